/*
 * Navigation drawer view that owns its MenuPresenter, created during construction with this view
 * as its target.
 */
package com.ralvobex.wetogether.view

import android.content.Context
import android.support.design.widget.NavigationView
import android.util.AttributeSet

class MenuView(context: Context?, attrs: AttributeSet?) : NavigationView(context, attrs), View<MenuPresenter> {

    override fun isInEditMode(): Boolean = true

    override val presenter = MenuPresenter(this)
}
