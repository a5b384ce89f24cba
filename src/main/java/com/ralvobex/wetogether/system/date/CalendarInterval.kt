/*
 * Year, month and day span that can be ordered against another span.
 */
package com.ralvobex.wetogether.system.date

import java.util.GregorianCalendar

data class CalendarInterval(val years: Int,
                            val months: Int,
                            val days: Int): Comparable<CalendarInterval> {

    /**
     * Orders spans by reading them as lenient calendar dates, so (0, 1, 0) rolls back to January
     * 31 and ranks above (0, 0, 30).
     */
    override fun compareTo(other: CalendarInterval): Int {
        val thisCalendar = GregorianCalendar(years, months, days)
        val thatCalendar = GregorianCalendar(other.years, other.months, other.days)
        return thisCalendar.compareTo(thatCalendar)
    }



    companion object {
        val ZERO = CalendarInterval(0, 0, 0)
    }
}
