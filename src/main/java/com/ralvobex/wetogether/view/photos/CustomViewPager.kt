/*
 * A ViewPager that stops swiping while the page under the touch is a PhotoDetailView whose image
 * is zoomed in, so the drag pans the image instead.
 */
package com.ralvobex.wetogether.view.photos

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import com.ralvobex.wetogether.R
import com.ortiz.touchview.TouchImageView

/**
 * For a PhotoDetailView, super.canScroll is never asked, so an unzoomed page always lets the pager
 * swipe.
 */
class CustomViewPager(context: Context, attrs: AttributeSet): ViewPager(context, attrs) {

    // a zoomed photo consumes the horizontal scroll instead of the pager
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean
    = if (v is PhotoDetailView) v.findViewById<TouchImageView>(R.id.photoContainer).isZoomed
    else super.canScroll(v, checkV, dx, x, y)
}
