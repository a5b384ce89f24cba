/*
 * A LinearLayout that serves as the moment selection view and builds its own
 * MomentsSelectionPresenter with itself as the target.
 */
package com.ralvobex.wetogether.view.moments.selection

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.ralvobex.wetogether.view.View

class MomentsSelectionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View<MomentsSelectionPresenter> {

    override val presenter = MomentsSelectionPresenter(this)

}
