/*
 * Holds the selected calendar date and a listener notified when moment data changes.
 */
package com.ralvobex.wetogether.view.moments.calendar

import java.util.Calendar

interface CalendarDelegate {
    var selectedDate: Calendar?
    var onDataChangedListener: Listener

    interface Listener {
        fun onDataChanged()
    }
}
