/*
 * A nested scroll view hosting the settings screen. It creates its SettingsPresenter during
 * construction and passes itself in for child view lookups.
 */
package com.ralvobex.wetogether.view.settings

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet

import com.ralvobex.wetogether.view.View

class SettingsView(context: Context, attrs: AttributeSet?) :
        NestedScrollView(context, attrs), View<SettingsPresenter> {
    override val presenter: SettingsPresenter = SettingsPresenter(this)

    override fun isInEditMode(): Boolean = true
}
