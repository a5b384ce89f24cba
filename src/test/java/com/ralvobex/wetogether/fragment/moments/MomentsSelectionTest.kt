/*
 * Covers adding a moment from the moments screen: the coin check, the place suggestions built from
 * a shadow Geocoder, the place autocomplete result, the camera photo, the type grid and the name
 * dialog for OTHER. Creating a moment stores it under the date selected in MomentsFragment and
 * charges 10 coins. It also records lastMomentTime, schedules alarms one, two and three weeks
 * after that time, and returns to MomentsFragment. Places.PlaceDetectionApi.geocoder is static
 * state set by the first test and cleared after each test.
 */
package com.ralvobex.wetogether.fragment.moments

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.location.places.Places
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.MainActivity
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.fragment.GetCoinsDialog
import com.ralvobex.wetogether.fragment.moments.selection.MomentsSelectionFragment
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.view.MenuView
import com.ralvobex.wetogether.view.moments.selection.CustomMomentNameDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MomentsSelectionTest {

    @After
    fun resetGeocoder() {
        Places.PlaceDetectionApi.geocoder = null
    }

    @Test
    fun addsMomentWithPlaceAndPhoto() {
        val app = RuntimeEnvironment.getApplication()
        // A device with mounted storage, its Pictures folder inside it as on Android.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Makes the public pictures folder resolve inside the external storage directory set up
        // above.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.7; longitude = 37.6; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // Any location lookup on this Geocoder returns seven addresses, named Place 1 to Place 7.
        Places.PlaceDetectionApi.geocoder = Geocoder(app).also { geocoder ->
            shadowOf(geocoder).setFromLocation((1..7).map { Address(Locale.US).apply { featureName = "Place $it" } })
        }
        val main = openMoments()
        // The day picked in the calendar, handed over as its date listener does.
        (main.supportFragmentManager.findFragmentById(R.id.container) as MomentsFragment).selectedDate = day(-1)
        // The add button opens the selection screen, whose views the rest of the test uses.
        click(main, R.id.addMoment)

        val predictions = main.findViewById<RecyclerView>(R.id.placePredictionList)
        // Seven addresses yield eight rows, and the row at position 5 has a different view type
        // from the rest.
        assertEquals(listOf(0, 0, 0, 0, 0, 1, 0, 0), (0 until predictions.adapter.itemCount).map { predictions.adapter.getItemViewType(it) })
        // The first row is Place 1; picking it fills the selected location box, and clearPlace
        // hides the box again.
        predictions.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.selectedLocationContainer).visibility)
        assertEquals("Place 1", main.findViewById<TextView>(R.id.primaryText).text.toString())
        click(main, R.id.clearPlace)
        assertEquals(View.GONE, main.findViewById<View>(R.id.selectedLocationContainer).visibility)

        click(main, R.id.addLocationView)
        val search = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PlaceAutocomplete.ACTION_AUTOCOMPLETE, search.action)
        // The autocomplete result carries the name and coordinates as extras, and these become the
        // stored location.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, Intent()
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, "Gorky Park")
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LATITUDE, 55.73)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LONGITUDE, 37.6))
        assertEquals("Gorky Park", main.findViewById<TextView>(R.id.primaryText).text.toString())

        click(main, R.id.photoMiniature)
        val camera = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The result has no data intent; the stored photoUri must equal the EXTRA_OUTPUT URI that
        // the capture intent carried.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)
        idle()

        // Position 7 of the type grid is OTHER, which opens the name dialog.
        pickType(main, 7)
        nameOther(main, "Picnic")
        val before = System.currentTimeMillis()
        click(main, R.id.createMomentButton)

        val moment = MomentDAO().getAllMoments().single()
        assertEquals(listOf("OTHER", "Picnic", "Gorky Park", "true", "55.73", "37.6", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString()),
                moment.run { listOf(typeName, customName, locationName, "$hasLocation", "$latitude", "$longitude", photoUri) })
        assertEquals(day(-1).timeInMillis, moment.date)
        val user = RealmUserDAO().getUser()
        // After one moment is paid for, the balance is 20; addNeedsCoinsAndType shows that the
        // price is 10.
        assertEquals(20, user.coins)
        assertTrue(user.lastMomentTime >= before)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // One week is 7 × 24 × 3600 × 1000 = 604,800,000 ms; the alarms must lie exactly one, two
        // and three weeks after lastMomentTime.
        assertEquals(listOf(1L, 2L, 3L).map { it * 7 * 24 * 3600 * 1000 }, alarms.map { it.triggerAtMs - user.lastMomentTime }.sorted())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is MomentsFragment)
        val row = main.findViewById<RecyclerView>(R.id.dayMoments).getChildAt(0)
        assertEquals("Picnic", row.findViewById<TextView>(R.id.moment_name).text.toString())
    }

    @Test
    fun addNeedsCoinsAndType() {
        // With 9 coins, the add button shows GetCoinsDialog and the container keeps
        // MomentsFragment.
        saveUser { coins = 9 }
        val main = openMoments()
        click(main, R.id.addMoment)
        assertTrue(main.supportFragmentManager.fragments.any { it is GetCoinsDialog })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is MomentsFragment)

        saveUser { coins = 10 }
        click(main, R.id.addMoment)
        // With 10 coins but no type chosen, create saves nothing and stays on the selection
        // screen.
        click(main, R.id.createMomentButton)
        assertTrue(MomentDAO().getAllMoments().isEmpty())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is MomentsSelectionFragment)

        // A name given for OTHER does not stay on another type picked afterwards.
        pickType(main, 7)
        nameOther(main, "Walk")
        // Position 3 is GIFT; the moment is stored with an empty customName, and the 10 coins paid
        // leave a balance of 0.
        pickType(main, 3)
        click(main, R.id.createMomentButton)
        assertEquals(listOf("GIFT" to ""), MomentDAO().getAllMoments().map { it.typeName to it.customName })
        assertEquals(0, RealmUserDAO().getUser().coins)
    }

    /**
     * Starts MainActivity, selects the moments menu item and idles so that the moments fragment is
     * in place.
     */
    private fun openMoments(): MainActivity = startMain().also {
        it.findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(R.id.nav_moments, 0)
        idle()
    }

    private fun pickType(main: MainActivity, index: Int) {
        main.findViewById<RecyclerView>(R.id.momentList).getChildAt(index).performClick()
        idle()
    }

    /** Types the name into the dialog that OTHER opens and presses OK. */
    private fun nameOther(main: MainActivity, name: String) {
        // Exactly one dialog fragment of this type must exist; its AlertDialog gives access to the
        // text field and the OK button.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<CustomMomentNameDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.customName)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun click(main: MainActivity, id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }
}
