/*
 * Declares formatted memorable dates and a lookup of the nearest one from a relation start.
 */
package com.ralvobex.wetogether.system.date.dao

import com.ralvobex.wetogether.system.date.MemorableDateFormatter
import com.ralvobex.wetogether.system.date.RoundedDate

interface MemorableDatesDAO {

    val formattedDates: List<MemorableDateFormatter>

    fun getNearestDate(relationStart: RoundedDate): MemorableDateFormatter

}
