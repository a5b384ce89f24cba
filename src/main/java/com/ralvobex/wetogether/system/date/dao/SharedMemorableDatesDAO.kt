/*
 * Keeps one memorable date per MemorableDateType, in enum order, and serves them as formatters.
 * The nearest-date lookup starts from the largest-delta entry and checks each date, computed from
 * the relation start, against today's rounded time.
 */
package com.ralvobex.wetogether.system.date.dao

import com.ralvobex.wetogether.system.date.MemorableDate
import com.ralvobex.wetogether.system.date.MemorableDateFormatter
import com.ralvobex.wetogether.system.date.MemorableDateType
import com.ralvobex.wetogether.system.date.RoundedDate
import java.util.GregorianCalendar

class SharedMemorableDatesDAO : MemorableDatesDAO {

    val dates = ArrayList<MemorableDate>()

    init {
        for (type in MemorableDateType.values()) {
            dates.add(MemorableDate(type.interval, type))
        }
    }

    override val formattedDates: List<MemorableDateFormatter>
        get() {
            return dates.map(::MemorableDateFormatter)
        }

    override fun getNearestDate(relationStart: RoundedDate): MemorableDateFormatter {
        val todayTime = RoundedDate(GregorianCalendar()).time.time
        var nearestDate = getLatestDate()

        dates.forEach {
            val dateTime = it.getDate(relationStart).time.time
            val nearestDateTime = nearestDate.getDate(relationStart).time.time
            // A date replaces the pick only if it is not before today and not after the pick;
            // later entries win ties, and with no match the largest-delta date stays.
            if (todayTime <= dateTime && nearestDateTime >= dateTime) {
                nearestDate = it
            }
        }

        return MemorableDateFormatter(nearestDate)
    }

    private fun getLatestDate(): MemorableDate {
        // Needs at least one enum value, because dates[0] is the first candidate.
        var latestDate = dates[0]
        dates.asSequence()
                .filter { it.delta > latestDate.delta }
                .forEach { latestDate = it }
        return latestDate
    }

}
