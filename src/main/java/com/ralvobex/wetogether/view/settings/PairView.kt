/*
 * A linear layout for the couple settings. It builds its PairPresenter during construction and
 * hands itself over so the presenter can find child views by id.
 */
package com.ralvobex.wetogether.view.settings

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet

import com.ralvobex.wetogether.view.View

class PairView(context: Context?, attrs: AttributeSet?) :
        LinearLayoutCompat(context, attrs), View<PairPresenter> {
    override val presenter: PairPresenter = PairPresenter(this)

    override fun isInEditMode(): Boolean = true
}
