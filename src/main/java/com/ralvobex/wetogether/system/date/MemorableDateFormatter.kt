/*
 * Turns a MemorableDate into display text: a localized name, a date string in the default locale
 * format, and a plural phrase for the days remaining or passed.
 */
package com.ralvobex.wetogether.system.date

import android.content.res.Resources
import com.ralvobex.wetogether.R
import java.text.DateFormat

class MemorableDateFormatter(private val memorableDate: MemorableDate) {

    fun getMemorableDateName(resources: Resources): String = resources.getString(memorableDate.type.resourceId)

    fun getFormattedDateValue(relationStart: RoundedDate): String =
        DateFormat.getDateInstance().format(memorableDate.getDate(relationStart).time)

    /**
     * The sign picks the phrase: -3 uses passed_days with 3 as both plural count and value, 3 uses
     * remain_days, and 0 gives the plain today string.
     */
    fun getFormattedDaysInterval(relationStart: RoundedDate, resources: Resources): String {
        val daysInterval = memorableDate.getDaysInterval(relationStart)
        return when {
            daysInterval < 0 -> {
                val interval = kotlin.math.abs(daysInterval)
                resources.getQuantityString(R.plurals.passed_days, interval, interval)
            }
            daysInterval > 0 -> resources.getQuantityString(R.plurals.remain_days, daysInterval, daysInterval)
            else -> resources.getString(R.string.today)
        }
    }

}
