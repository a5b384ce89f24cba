/*
 * ViewPager that ignores touch. Both handlers return false, so swipes neither change pages nor get
 * intercepted, and pages move only from code or linked tabs.
 */
package com.ralvobex.wetogether.view.moments

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NonScrollableViewPager : ViewPager {

    constructor(context: Context) :super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves touches to the child page views.
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
