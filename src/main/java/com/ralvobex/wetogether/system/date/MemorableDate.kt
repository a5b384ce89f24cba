/*
 * Anniversary defined as an offset from the relation start, with a type.
 */
package com.ralvobex.wetogether.system.date

import java.util.Calendar

data class MemorableDate(val delta: CalendarInterval,
                         val type: MemorableDateType) {

    fun getDate(relationStart: RoundedDate): RoundedDate {
        return relationStart.getRoundedDateByAddingInterval(delta)
    }

    fun getDaysInterval(relationStart: RoundedDate): Int {
        val date = getDate(relationStart)
        // Positive while the date is still ahead of today, negative once past, zero today.
        return date.getDiffInDays(RoundedDate(Calendar.getInstance()))
    }

}
