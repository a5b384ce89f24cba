/*
 * Calendar screen layout that builds its own MomentsCalendarPresenter and passes itself in as the
 * view.
 */
package com.ralvobex.wetogether.view.moments.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.ralvobex.wetogether.view.View

class MomentsCalendarView(context: Context?, attrs: AttributeSet?): LinearLayout(context, attrs), View<MomentsCalendarPresenter> {
    override val presenter = MomentsCalendarPresenter(this)
}
