/*
 * Marks every day contained in dates with a colored dot, sizing the dot from the screen density so
 * it keeps the same physical size on different displays.
 */
package com.ralvobex.wetogether.view.moments.calendar.calendarDecorators

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan

import java.util.HashSet

/**
 * Date decorator class which represents a calendar date area with moments
 */
class MomentDecorator(
    private val density: Float,
    private val color: Int,
    private val dates: HashSet<CalendarDay>
) : DayViewDecorator {

    companion object {
        val RADIUS_COEFFICIENT = 2.5F
    }

    /**
     * A HashSet lookup, so CalendarDay equality decides which days get a dot.
     */
    override fun shouldDecorate(day: CalendarDay) = dates.contains(day)

    /**
     * The radius in pixels is density times 2.5; for example, density 2.0 gives a 5 px dot.
     */
    override fun decorate(view: DayViewFacade) =
        view.addSpan(DotSpan(density * RADIUS_COEFFICIENT, color))
}
