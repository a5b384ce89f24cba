/*
 * Drives MainActivity under Robolectric and steps the main looper by hand so that fragment
 * commits, the posted menu setup and the drawer's closing slide finish before each check. The
 * tests cover screen switching from the drawer, the coin balance, the intent action choosing the
 * first screen, location-permission results reaching the map through the observer set,
 * request-code filtering and the drawer lock.
 */
package com.ralvobex.wetogether.activity

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.fragment.CounterFragment
import com.ralvobex.wetogether.fragment.GetCoinsDialog
import com.ralvobex.wetogether.fragment.MemorableDatesFragment
import com.ralvobex.wetogether.fragment.SettingsFragment
import com.ralvobex.wetogether.fragment.moments.MomentsFragment
import com.ralvobex.wetogether.fragment.moments.MomentsMapFragment
import com.ralvobex.wetogether.fragment.photos.PhotosFragment
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.system.PermissionObserver
import com.ralvobex.wetogether.system.user.dao.CoinsDAO
import com.ralvobex.wetogether.view.MenuView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Returns the fragment now shown in the container, or null if there is none.
     */
    private fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity.tap(id: Int): Fragment? {
        // Fires the menu item as a tap would, so the screen opens and the drawer starts to close.
        findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(id, 0)
        // Nothing draws here, so the drawer's closing slide is stepped by hand, frame by frame.
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        // Twenty steps of 20 ms give the slide 400 ms of looper time, and computeScroll advances
        // the drawer at each step.
        repeat(20) {
            drawer.computeScroll()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return screen()
    }

    @Test
    fun drawerOpensEachScreenAndShowsTheBalance() {
        val activity = startMain()
        val menu = activity.findViewById<MenuView>(R.id.menu)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)
        val balance = menu.findViewById<TextView>(R.id.coinsCount)
        // The header shows the stored balance as soon as the activity starts.
        assertEquals(CoinsDAO().balance.toString(), balance.text.toString())
        listOf(R.id.nav_memorable_dates to MemorableDatesFragment::class.java, R.id.nav_moments to MomentsFragment::class.java,
                R.id.nav_photos to PhotosFragment::class.java, R.id.nav_settings to SettingsFragment::class.java,
                R.id.nav_counter to CounterFragment::class.java).forEach { (id, screen) ->
            drawer.openDrawer(GravityCompat.START, false)
            assertTrue(screen.isInstance(activity.tap(id)))
            assertTrue(menu.menu.findItem(id).isChecked)
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }

        // The balance changes while the menu is not watching; only opening the drawer again
        // refreshes the header text.
        saveUser { coins = 42 }
        drawer.openDrawer(GravityCompat.START, false)
        idle()
        assertEquals("42", balance.text.toString())

        // The balance view opens GetCoinsDialog. Showing it is a fragment transaction, hence the
        // idle.
        menu.findViewById<View>(R.id.balanceView).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is GetCoinsDialog })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text
        // The message must begin with the balance line built from the same string resource.
        assertTrue(message.startsWith(activity.getString(R.string.coins_balance, 42)))
    }

    @Test
    fun intentActionPicksTheFirstScreen() {
        // Each call builds a new activity, so the two checks share no state.
        assertTrue(startMain("OPEN_SETTINGS").screen() is SettingsFragment)
        assertTrue(startMain("OPEN_COUNTER").screen() is CounterFragment)
    }

    @Test
    fun locationPermissionResultReachesTheMap() {
        val activity = startMain()
        val moments = activity.tap(R.id.nav_moments)!!
        // Page 2 of the moments pager is the map screen, which asks for location as soon as it
        // appears.
        moments.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        idle()
        val mapScreen = moments.childFragmentManager.fragments.single { it is MomentsMapFragment } as MomentsMapFragment
        // The map requests its permission with code 211, unlike the selection screen's 212.
        assertEquals(211, shadowOf(activity).lastRequestedPermission.requestCode)
        assertTrue(mapScreen in activity.permissionObservers)
        var map: GoogleMap? = null
        mapScreen.view!!.findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        idle()
        // Without the permission, my-location stays off.
        assertFalse(map!!.isMyLocationEnabled)

        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        // Granting in the shadow first makes the permission checks pass; the result is then
        // delivered under 211.
        activity.onRequestPermissionsResult(211, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        idle()
        assertTrue(map!!.isMyLocationEnabled)
    }

    @Test
    fun onlyMatchingObserversAreToldRetapIsIgnoredDrawerLocks() {
        val activity = startMain()
        // Observers may remove themselves while they are told.
        val told = mutableListOf<Int>()
        // Each anonymous object is a separate set entry, so three observers are registered: one
        // for code 1 and two for code 2.
        listOf(1, 2, 2).forEach { code ->
            activity.permissionObservers.add(object : PermissionObserver {
                override val requestCode = code
                override fun onRequestPermissionsResult() {
                    told.add(code)
                    activity.permissionObservers.remove(this)
                }
            })
        }
        activity.onRequestPermissionsResult(2, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        // Both code-2 observers are told. Their removing themselves during delivery does not
        // disturb it, because notifyObservers walks a filtered copy.
        assertEquals(listOf(2, 2), told)
        // Only the code-1 observer, which was never told, remains.
        assertEquals(1, activity.permissionObservers.single().requestCode)

        // Tapping the checked entry keeps the screen as it is.
        val counter = activity.screen()
        assertSame(counter, activity.tap(R.id.nav_counter))

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)
        // The lock mode is checked on the START edge, where MainActivity's drawer sits.
        activity.setDrawerEnabled(false)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        activity.setDrawerEnabled(true)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
    }
}
