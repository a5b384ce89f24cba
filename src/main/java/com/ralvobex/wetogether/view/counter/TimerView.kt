/*
 * A coordinator layout acting as the counter view, which creates its TimePresenter with itself as
 * the view to update.
 */
package com.ralvobex.wetogether.view.counter

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import com.ralvobex.wetogether.view.View

class TimerView(context: Context?, attrs: AttributeSet?) : CoordinatorLayout(context, attrs),
    View<TimePresenter> {

  override val presenter = TimePresenter(this)

}
