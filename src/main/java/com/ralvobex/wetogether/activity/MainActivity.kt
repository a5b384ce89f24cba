/*
 * A menu tap goes through openScreen, which checks the matching menu item and replaces the
 * fragment in R.id.container, and then the drawer closes. The menu presenter is created after the
 * first layout, refreshed each time the drawer opens and destroyed with the activity. Permission
 * results are passed on to registered observers by request code. Child screens can lock the drawer
 * through setDrawerEnabled.
 */
package com.ralvobex.wetogether.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.fragment.CounterFragment
import com.ralvobex.wetogether.fragment.GetCoinsDialog
import com.ralvobex.wetogether.fragment.MemorableDatesFragment
import com.ralvobex.wetogether.fragment.SettingsFragment
import com.ralvobex.wetogether.fragment.moments.MomentsFragment
import com.ralvobex.wetogether.fragment.photos.PhotosFragment
import com.ralvobex.wetogether.system.PermissionObservable
import com.ralvobex.wetogether.system.PermissionObserver
import com.ralvobex.wetogether.view.MenuView

/**
 * Holds the screens in its container and switches them from the drawer menu; the intent's action
 * picks the first one.
 */
class MainActivity : BaseActivity(), DrawerLocker, PermissionObservable {

    /**
     * Because this is a set, adding the same observer twice keeps only one entry. Observers add
     * and remove themselves.
     */
    override val permissionObservers: MutableSet<PermissionObserver> = mutableSetOf()

    /**
     * Both are assigned in onCreate, so calling setDrawerEnabled before that throws.
     */
    private lateinit var drawer: DrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        drawer = findViewById(R.id.drawer)
        toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close)
        drawer.addDrawerListener(toggle)
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()

        val menu = findViewById<MenuView>(R.id.menu)
        menu.presenter.setMenuListener { item ->
            openScreen(item.itemId)
            drawer.closeDrawer(GravityCompat.START)
        }
        menu.presenter.setCoinsOnClickListener { GetCoinsDialog().show(supportFragmentManager, null) }
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Refreshes the menu, such as its coin balance, every time the drawer opens.
            override fun onDrawerOpened(drawerView: View) = menu.presenter.update()
        })
        // The header lives in the menu's list, so its views exist only after the first layout.
        menu.post { menu.presenter.create() }

        // On recreation the fragment manager restores the previous screen, so a screen is opened
        // only on a first start. OPEN_SETTINGS opens settings; any other action, null included,
        // opens the counter.
        if (savedInstanceState == null) {
            openScreen(if (intent.action == "OPEN_SETTINGS") R.id.nav_settings else R.id.nav_counter)
        }
    }

    override fun onDestroy() {
        findViewById<MenuView>(R.id.menu).presenter.destroy()
        super.onDestroy()
    }

    private fun openScreen(itemId: Int) {
        // Any id not listed here, nav_counter included, falls back to the counter screen.
        val fragment: Fragment = when (itemId) {
            R.id.nav_memorable_dates -> MemorableDatesFragment()
            R.id.nav_moments -> MomentsFragment.newInstance()
            R.id.nav_photos -> PhotosFragment()
            R.id.nav_settings -> SettingsFragment()
            else -> CounterFragment()
        }
        findViewById<MenuView>(R.id.menu).setCheckedItem(itemId)
        // commit is asynchronous, so the new fragment is in the container only after the main
        // looper runs the transaction.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun setDrawerEnabled(enabled: Boolean) {
        // Locked closed means a swipe cannot open the drawer, and disabling the indicator replaces
        // the toolbar's drawer icon.
        drawer.setDrawerLockMode(if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        toggle.isDrawerIndicatorEnabled = enabled
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For example, a result for code 211 reaches only observers whose requestCode is 211.
        notifyObservers(requestCode)
    }

    override fun notifyObservers(requestCode: Int) {
        // A copy, since an observer may remove itself while it is told.
        permissionObservers.filter { it.requestCode == requestCode }.forEach { it.onRequestPermissionsResult() }
    }
}
