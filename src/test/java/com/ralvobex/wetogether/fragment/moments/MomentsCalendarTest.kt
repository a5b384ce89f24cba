/*
 * Saves two moments, one today with a name and one 400 days back with a photo, then drives the
 * moments calendar. A day cell carries a dot span when a moment falls on it. Tapping a day either
 * fills the day list or shows the empty hint and disables adding. A left swipe on a row deletes
 * its moment, which the test checks in MomentDAO, in the calendar dots and in the summary page's
 * own empty hint. Tapping the row of a moment with a photo puts PhotoDetailFragment in the
 * container.
 */
package com.ralvobex.wetogether.fragment.moments

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.fragment.photos.PhotoDetailFragment
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.view.MenuView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MomentsCalendarTest {

    @Test
    fun calendarListsDeletesAndOpensMoments() {
        MomentDAO().saveMoment(Moment("TRIP", day(0).timeInMillis, "Picnic"))
        MomentDAO().saveMoment(Moment("CINEMA", day(-400).timeInMillis, photoUri = "file:///sdcard/p.jpg"))
        val main = startMain()
        main.findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(R.id.nav_moments, 0)
        idle()
        val calendar = main.findViewById<MaterialCalendarView>(R.id.calendar)
        val list = main.findViewById<RecyclerView>(R.id.dayMoments)
        val add = main.findViewById<View>(R.id.addMoment)
        // Both pages hold a view with the id noMoments, so each one is looked up inside its own
        // parent.
        val hint = main.findViewById<View>(R.id.momentsCalendar).findViewById<View>(R.id.noMoments)
        val summaryHint = main.findViewById<View>(R.id.momentsSummary).findViewById<View>(R.id.noMoments)
        assertTrue(hasDot(dayView(calendar, day(0))))
        assertFalse(hasDot(dayView(calendar, day(1))))

        dayView(calendar, day(1)).performClick()
        idle()
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, hint.visibility)
        // A day with no moments hides the list, shows the hint and disables the add button.
        assertFalse(add.isEnabled)

        dayView(calendar, day(0)).performClick()
        idle()
        assertEquals(listOf("Picnic"), names(list))
        assertTrue(add.isEnabled)
        // Selecting today's moment also hides the summary page's empty hint.
        assertEquals(View.GONE, summaryHint.visibility)

        // A left swipe deletes the moment; the calendar and the summary follow.
        val row = list.getChildAt(0)
        val y = row.top + row.height / 2f
        // Down near the right edge, a small move, a long move to a third of the width and up near
        // the left edge make a leftward swipe across the row's middle.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to list.width - 10f, MotionEvent.ACTION_MOVE to list.width - 60f,
                MotionEvent.ACTION_MOVE to list.width / 3f, MotionEvent.ACTION_UP to 10f)) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        // Advances the main looper by one second so that delayed work posted after the swipe runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("CINEMA"), MomentDAO().getAllMoments().map { it.typeName })
        assertEquals(View.VISIBLE, hint.visibility)
        assertFalse(hasDot(dayView(calendar, day(0))))
        assertEquals(View.VISIBLE, summaryHint.visibility)

        assertTrue(hasDot(dayView(calendar, day(-400))))
        dayView(calendar, day(-400)).performClick()
        idle()
        // The unnamed CINEMA moment is listed as "Cinema", while the named TRIP moment was listed
        // by its name.
        assertEquals(listOf("Cinema"), names(list))
        list.getChildAt(0).performClick()
        idle()
        // Clicking the row of the moment that has a photoUri replaces the container content with
        // the photo detail screen.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is PhotoDetailFragment)
    }

    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.moment_name).text.toString()
    }

    /**
     * True only when the cell's text is a Spanned that carries at least one DotSpan.
     */
    private fun hasDot(view: TextView) = (view.text as? Spanned)?.getSpans(0, view.text.length, DotSpan::class.java)?.isNotEmpty() == true

    /** The calendar's cell of the given day, in that day's month page. */
    private fun dayView(calendar: MaterialCalendarView, day: Calendar): TextView {
        // Switches the calendar to the day's month so that its cell exists, then searches the
        // whole view tree depth first.
        calendar.setCurrentDate(day)
        idle()
        val date = CalendarDay.from(day)
        fun find(v: View): View? = when {
            // A DayView is matched by class name and its date is read through reflection; only
            // enabled cells count, and the first match in depth-first order is returned.
            v.javaClass.simpleName == "DayView" ->
                v.takeIf { it.isEnabled && v.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(v) == date }
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return find(calendar) as TextView
    }
}
