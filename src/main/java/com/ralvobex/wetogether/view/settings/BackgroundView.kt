/*
 * A linear layout holding the background settings controls. It builds its BackgroundPresenter
 * during construction and hands itself over so the presenter can find child views by id.
 */
package com.ralvobex.wetogether.view.settings

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet

import com.ralvobex.wetogether.view.View

class BackgroundView(context: Context?, attrs: AttributeSet?) :
        LinearLayoutCompat(context, attrs),
        View<BackgroundPresenter> {
    override val presenter: BackgroundPresenter =
            BackgroundPresenter(this)

    override fun isInEditMode(): Boolean = true
}
