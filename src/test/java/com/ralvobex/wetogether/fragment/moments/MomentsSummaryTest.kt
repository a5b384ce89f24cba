/*
 * Saves pairs of moments around the start of the week, month and year, opens the moments summary,
 * and checks each pie and its legend. Each must count exactly the moments from its period start
 * on, grouped by localized type name. A tap in the middle of the year pie's second slice must
 * animate only the matching legend row. A single moment from last year leaves all three pies gone
 * and the empty hint shown.
 */
package com.ralvobex.wetogether.fragment.moments

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.PieChart
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.MainActivity
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.view.MenuView
import com.ralvobex.wetogether.view.moments.MomentType
import com.ralvobex.wetogether.view.moments.MomentType.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MomentsSummaryTest {

    @Test
    fun piesAndLegendsCountMomentsPerPeriod() {
        val today = day(0)
        // Offset back to Monday: DAY_OF_WEEK counts from Sunday = 1, so Monday (2) gives 0,
        // Tuesday (3) gives -1 and Sunday (1) gives -6.
        val monday = -((today[Calendar.DAY_OF_WEEK] + 5) % 7)
        val firstOfMonth = 1 - today[Calendar.DAY_OF_MONTH]
        val firstOfYear = 1 - today[Calendar.DAY_OF_YEAR]
        // Each period start gets one moment on that day and one on the day before, so a bound that
        // is one day off changes the counts.
        val moments = listOf(0 to TRIP, 0 to TRIP, monday to REST, monday - 1 to CINEMA, firstOfMonth to GIFT,
                firstOfMonth - 1 to SEX, firstOfYear to FLOWERS, firstOfYear - 1 to SURPRISE)
        moments.forEach { (days, type) -> MomentDAO().saveMoment(Moment(type.name, day(days).timeInMillis)) }
        val main = openSummary()

        for ((start, pie, legend) in listOf(Triple(monday, R.id.weekPieChart, R.id.onThisWeek),
                Triple(firstOfMonth, R.id.monthPieChart, R.id.inThisMonth), Triple(firstOfYear, R.id.yearPieChart, R.id.inThisYear))) {
            // Expected counts per localized type name, over the moments dated on or after the
            // period start.
            val expected = moments.filter { it.first >= start }.groupingBy { main.getString(it.second.nameResourceId) }.eachCount()
            val chart = main.findViewById<PieChart>(pie)
            assertEquals(View.VISIBLE, chart.visibility)
            assertEquals(expected, chart.data.dataSet.entries.associate { it.label to it.value.toInt() })
            assertEquals(expected, rows(main, legend).associate { it.text(R.id.name) to it.text(R.id.value).toInt() })
        }
        assertEquals(View.GONE, main.findViewById<View>(R.id.momentsSummary).findViewById<View>(R.id.noMoments).visibility)

        // A tap on the middle of the year pie's second slice enlarges that type's legend row.
        val chart = main.findViewById<PieChart>(R.id.yearPieChart)
        val values = chart.data.dataSet.entries.map { it.value }
        // With y pointing down, 270° is the top of the pie and angles grow clockwise; the target
        // is the first slice plus half of the second. For values 2, 1 and 3 that is 270 + 360 ×
        // 2.5 / 6 = 420°, which is 60°.
        val angle = Math.toRadians(270.0 + 360.0 * (values[0] + values[1] / 2) / values.sum())
        // The tap point lies at 0.65 of the radius left inside the padding.
        val radius = (minOf(chart.width, chart.height) / 2 - PieChart.PADDING) * 0.65
        val x = (chart.width / 2 + radius * Math.cos(angle)).toFloat()
        val y = (chart.height / 2 + radius * Math.sin(angle)).toFloat()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The event is built with a down time of 0, the current uptime as event time, and no
            // meta state.
            chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        }
        idle()
        // The label of the entry at index 1 names the legend row that should be animated.
        val tapped = chart.data.dataSet.entries[1].label
        rows(main, R.id.inThisYear).forEach {
            if (it.text(R.id.name) == tapped) assertNotNull(it.animation) else assertNull(it.animation)
        }
    }

    @Test
    fun noMomentsThisYearShowsHint() {
        // day(-DAY_OF_YEAR) is the last day of the previous year; on 1 January, DAY_OF_YEAR is 1,
        // so it is one day back.
        MomentDAO().saveMoment(Moment(MomentType.TRIP.name, day(-day(0)[Calendar.DAY_OF_YEAR]).timeInMillis))
        val main = openSummary()
        val summary = main.findViewById<View>(R.id.momentsSummary)
        assertEquals(View.VISIBLE, summary.findViewById<View>(R.id.noMoments).visibility)
        for (pie in listOf(R.id.weekPieChart, R.id.monthPieChart, R.id.yearPieChart)) {
            assertEquals(View.GONE, summary.findViewById<View>(pie).visibility)
        }
    }

    private fun openSummary(): MainActivity = startMain().also {
        it.findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(R.id.nav_moments, 0)
        idle()
    }

    /**
     * Reads only the rows currently attached to the legend's RecyclerView.
     */
    private fun rows(main: MainActivity, legend: Int) = main.findViewById<RecyclerView>(legend).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
