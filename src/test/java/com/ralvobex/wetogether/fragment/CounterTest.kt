/*
 * Drives the counter screen of MainActivity with a saved user and compares its text fields with
 * values the test computes from Calendar arithmetic. Each click on the timer view moves the three
 * fields to the next format: years-months-days, months-days, weeks-days, days alone, then back to
 * the first. The nearest memorable date and the card transparency are checked as well. The
 * clock-change test swaps the default time zone and restores it in a finally block, because that
 * zone is process-wide and other tests depend on it.
 */
package com.ralvobex.wetogether.fragment

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.startMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CounterTest {

    private fun Activity.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    private fun Activity.fields() = texts(R.id.field1, R.id.field2, R.id.field3)

    /**
     * Singular only for exactly 1: 1 gives "1 day", while 0 and 14 give "0 days" and "14 days".
     */
    private fun count(n: Long, unit: String) = if (n == 1L) "1 $unit" else "$n ${unit}s"

    /**
     * Rounds to the nearest whole day, so a span that holds a 23- or 25-hour day still counts
     * right: 29.96 days becomes 30.
     */
    private fun daysBetween(from: Calendar, to: Calendar) = Math.round((to.timeInMillis - from.timeInMillis) / 86400000.0)

    @Test
    fun showsNamesTimeInFourFormatsAndNearestDate() {
        // The first of the month, a year and two months back: no month end to clamp.
        val start = day(0).apply { add(Calendar.YEAR, -1); add(Calendar.MONTH, -2); set(Calendar.DAY_OF_MONTH, 1) }
        // The start is the first of a month, so the days part is today's day of month minus one;
        // on the 15th that is "14 days".
        val days = count(day(0)[Calendar.DAY_OF_MONTH] - 1L, "day")
        val total = daysBetween(start, day(0))
        saveUser { name = "Ann & Bob"; relationStart = start.timeInMillis; backgroundAlpha = 55 }
        val main = startMain()

        assertEquals("Ann & Bob", main.texts(R.id.names)[0])
        assertEquals(listOf("1 year", "2 months", days), main.fields())
        val timer = main.findViewById<View>(R.id.timer)
        timer.performClick()
        // One year and two months shown as months alone is 14 months; the third field is emptied.
        assertEquals(listOf("14 months", days, ""), main.fields())
        timer.performClick()
        // Weeks plus leftover days of the total; for 437 days that is "62 weeks" and "3 days".
        assertEquals(listOf(count(total / 7, "week"), count(total % 7, "day"), ""), main.fields())
        timer.performClick()
        assertEquals(listOf(count(total, "day"), "", ""), main.fields())
        timer.performClick()
        // A fourth click wraps around to the first format.
        assertEquals(listOf("1 year", "2 months", days), main.fields())

        // The half year and the first year have passed; two years is next.
        val twoYears = (start.clone() as Calendar).apply { add(Calendar.YEAR, 2) }
        assertEquals(listOf("Two years", count(daysBetween(day(0), twoYears), "day") + " left"),
                main.texts(R.id.nearest_date_name, R.id.nearest_date_days_left))
        // A saved backgroundAlpha of 55 gives both cards an alpha of 200, which is 255 minus 55.
        assertEquals(200, main.findViewById<View>(R.id.timerCard).background.alpha)
        assertEquals(200, main.findViewById<View>(R.id.nearestDateCard).background.alpha)
    }

    @Test
    fun nearestDateIsTheNextOneAheadOrToday() {
        val start = day(-20)
        saveUser { relationStart = start.timeInMillis }
        val month = (start.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
        // With a start 20 days back, the one-month date is still ahead, so it is shown with its
        // days left.
        assertEquals(listOf("One month", "${daysBetween(day(0), month)} days left"),
                startMain().texts(R.id.nearest_date_name, R.id.nearest_date_days_left))

        saveUser { relationStart = day(0).timeInMillis }
        // A start today makes the start itself the nearest date, shown as "Today", and the days
        // field reads "0 days".
        assertEquals(listOf("Start of the relationship", "Today", "0 days"),
                startMain().texts(R.id.nearest_date_name, R.id.nearest_date_days_left, R.id.field3))
    }

    @Test
    fun countsWholeDaysAcrossClockChange() {
        val saved = TimeZone.getDefault()
        try {
            // A zone on summer time today, and a start on winter time: the days between are not
            // all 24 hours long.
            TimeZone.setDefault(listOf("Europe/Berlin", "Australia/Sydney").map { TimeZone.getTimeZone(it) }
                    .first { it.inDaylightTime(day(0).time) })
            // The zone set above is whichever of the two is on summer time today; n is the most
            // recent past day, up to 366 back, on standard time, so the span crosses a clock
            // change.
            val n = (1..366).first { !TimeZone.getDefault().inDaylightTime(day(-it).time) }
            saveUser { relationStart = day(-n).timeInMillis }
            val main = startMain()
            // Three clicks reach the days-only format, which must read exactly n days although one
            // day in the span was not 24 hours long.
            repeat(3) { main.findViewById<View>(R.id.timer).performClick() }
            assertEquals(listOf(count(n.toLong(), "day"), "", ""), main.fields())
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
