/*
 * Coordinator layout for the moments screen that builds its MomentsPresenter at construction,
 * passing itself in.
 */
package com.ralvobex.wetogether.view.moments

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import com.ralvobex.wetogether.view.View

class MomentsView (context: Context?, attrs: AttributeSet?)
    : CoordinatorLayout(context, attrs) , View<MomentsPresenter> {
    override val presenter = MomentsPresenter(this)
}
