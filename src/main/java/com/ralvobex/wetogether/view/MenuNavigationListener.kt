/*
 * Passes navigation selections to a Kotlin callback, skipping the callback when the tapped item is
 * already checked; every selection returns true, so the item is shown as selected.
 */
package com.ralvobex.wetogether.view

import android.support.design.widget.NavigationView
import android.view.MenuItem

class MenuNavigationListener(private val onMenuItem: (MenuItem) -> Unit) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return if (item.isChecked) true else {
            onMenuItem.invoke(item)
            true
        }
    }
}
