/*
 * A FrameLayout that serves as the moments summary view and builds its own MomentsSummaryPresenter
 * with itself as the target.
 */
package com.ralvobex.wetogether.view.moments.summary

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ralvobex.wetogether.view.View

class MomentsSummaryView(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs), View<MomentsSummaryPresenter> {

    override val presenter = MomentsSummaryPresenter(this)

}
