/*
 * Coordinator layout for the counter screen; it builds its CounterPresenter during construction
 * and passes itself so the presenter can find child views.
 */
package com.ralvobex.wetogether.view.counter

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet

import com.ralvobex.wetogether.view.View

class CounterView(context: Context?, attrs: AttributeSet?) :
        CoordinatorLayout(context, attrs), View<CounterPresenter> {

    override val presenter = CounterPresenter(this)
}
