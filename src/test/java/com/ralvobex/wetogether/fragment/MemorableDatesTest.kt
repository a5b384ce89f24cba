/*
 * Opens the memorable dates list through the menu and checks its eleven rows. Each row must show
 * the anniversary's name, its formatted date and its distance from today, which the test computes
 * by adding months to the start. The list is measured and laid out by hand at 480 by 10000 pixels
 * so that every row gets a view holder the test can read.
 */
package com.ralvobex.wetogether.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.view.MenuView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.DateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MemorableDatesTest {

    @Test
    fun listsAllDatesWithTheirDaysFromTheStart() {
        // A year ago, so the first year is today (on a 29 February, four years ago).
        val today = day(0)
        // One year back from 29 February has no such day, so four years back is used, which puts
        // an anniversary on today.
        val years = if (today[Calendar.MONTH] == Calendar.FEBRUARY && today[Calendar.DAY_OF_MONTH] == 29) 4 else 1
        val start = day(0).apply { add(Calendar.YEAR, -years) }
        saveUser { relationStart = start.timeInMillis }
        val main = startMain()
        main.findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(R.id.nav_memorable_dates, 0)
        idle()

        val list = main.findViewById<RecyclerView>(R.id.memorableDates)
        // An exact height this large lets the RecyclerView bind all eleven rows at once, not only
        // those that fit a normal screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 10000)
        val names = listOf("Start of the relationship", "One month", "Half a year", "One year", "Two years",
                "Three years", "Four years", "Five years", "Ten years", "Fifteen years", "Twenty-five years")
        val months = listOf(0, 1, 6, 12, 24, 36, 48, 60, 120, 180, 300)
        val expected = names.zip(months) { name, m ->
            val date = (start.clone() as Calendar).apply { add(Calendar.MONTH, m) }
            // The rounded day difference picks the label: -3 gives "3 days ago", -1 "1 day ago", 0
            // "Today", 1 "1 day left" and 5 "5 days left".
            val n = Math.round((date.timeInMillis - today.timeInMillis) / 86400000.0)
            val days = when {
                n < -1 -> "${-n} days ago"
                n == -1L -> "1 day ago"
                n == 0L -> "Today"
                n == 1L -> "1 day left"
                else -> "$n days left"
            }
            listOf(name, DateFormat.getDateInstance().format(date.time), days)
        }
        assertEquals(11, list.adapter.itemCount)
        val shown = (0 until 11).map { i ->
            val item = list.findViewHolderForAdapterPosition(i).itemView
            listOf(R.id.date_name, R.id.date_value, R.id.days_left).map { item.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(expected, shown)
        // Row 3 is "One year" and row 6 is "Four years", which is years plus 2, so the anniversary
        // chosen above is the row shown as today.
        assertEquals("Today", shown[years + 2][2])
    }
}
