/*
 * Holds a relation's start and gets the interval from it to a given day through today's
 * RoundedDate.
 */
package com.ralvobex.wetogether.system.user.relation

import com.ralvobex.wetogether.system.date.CalendarInterval
import com.ralvobex.wetogether.system.date.RoundedDate

data class Relation(var start: Start) {

    fun getInterval(today: RoundedDate): CalendarInterval {
        return today.getDiffInInterval(start.roundedDate)
    }
}
