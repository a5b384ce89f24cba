/*
 * FrameLayout for the nearest-date card that builds its NearestDatePresenter at construction;
 * CounterPresenter reaches it through findViewById.
 */
package com.ralvobex.wetogether.view.counter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ralvobex.wetogether.view.View

class NearestDateView(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs), View<NearestDatePresenter> {

    override val presenter: NearestDatePresenter = NearestDatePresenter(this)
}
