/*
 * Highlights one calendar date: the day equal to date gets textColor as a foreground span and
 * backgroundDrawable as its background.
 */
package com.ralvobex.wetogether.view.moments.calendar.calendarDecorators

import android.graphics.drawable.Drawable
import android.text.style.ForegroundColorSpan

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Date decorator class which represents a calendar date selection area
 */
class DayDecorator(
    val date: CalendarDay,
    private val backgroundDrawable: Drawable,
    val textColor: Int) : DayViewDecorator {

    /**
     * Matches by equality with date, so a null day never matches.
     */
    override fun shouldDecorate(day: CalendarDay?) = day == date

    override fun decorate(view: DayViewFacade?) {
        // view is dereferenced with !!, so the calendar must pass a non-null facade.
        view!!.addSpan(ForegroundColorSpan(textColor))
        view.setBackgroundDrawable(backgroundDrawable)
    }
}
