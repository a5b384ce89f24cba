/*
 * Shows the coin balance in the navigation drawer and routes menu taps and balance-row taps to
 * callbacks set by the owner. Both setters must run before create(). The menu callback is read
 * inside create itself, so leaving it unset throws there. The coins callback is read only when the
 * balance row is tapped.
 */
package com.ralvobex.wetogether.view

import android.support.v7.widget.LinearLayoutCompat
import android.view.MenuItem
import android.widget.TextView

import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.user.dao.CoinsDAO

class MenuPresenter(private val view: MenuView) : Presenter {

    private lateinit var menuClickListener: (MenuItem) -> Unit

    private lateinit var coinsOnClickListener: () -> Unit

    fun setMenuListener(listener: (MenuItem) -> Unit) { menuClickListener = listener }

    fun setCoinsOnClickListener(listener: () -> Unit) { coinsOnClickListener = listener }

    override fun create() {
        view.findViewById<TextView>(R.id.coinsCount).text = CoinsDAO().balance.toString()
        view.setNavigationItemSelectedListener(MenuNavigationListener(menuClickListener))
        view.findViewById<LinearLayoutCompat>(R.id.balanceView).setOnClickListener {
            coinsOnClickListener.invoke()
        }
    }

    override fun destroy() {
        view.setNavigationItemSelectedListener(null)
    }

    fun update() {
        // Reads the balance again through a fresh CoinsDAO, so the header shows changes made since
        // create.
        view.findViewById<TextView>(R.id.coinsCount).text = CoinsDAO().balance.toString()
    }
}
