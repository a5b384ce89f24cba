/*
 * Fills MomentDAO with moments dated three days back, opens the third page of the moments pager
 * and takes the GoogleMap from getMapAsync after idling. The first test grants location and sets a
 * last known GPS fix. It then checks the camera, the marker titles, the single merged marker for
 * two nearby moments and the snippets. The second test checks that without the permission a
 * request with code 211 is made, and that granting it turns on the my-location layer without
 * moving the camera.
 */
package com.ralvobex.wetogether.fragment.moments

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.support.v4.view.ViewPager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.MainActivity
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.view.MenuView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.text.DateFormat
import java.util.Date
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MomentsMapTest {

    private val app = RuntimeEnvironment.getApplication()
    private val date = day(-3).timeInMillis

    /**
     * A null latitude saves the moment without a location and with coordinates of 0; every saved
     * moment gets the place name "Place" followed by its type.
     */
    private fun save(type: String, lat: Double?, lng: Double = 0.0, name: String = "", photo: String = "") =
        MomentDAO().saveMoment(Moment(type, date, name, lat != null, "Place $type", lat ?: 0.0, lng, photo))

    private fun openMap(): Pair<MainActivity, GoogleMap> {
        val activity = startMain()
        activity.findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(R.id.nav_moments, 0)
        idle()
        // Index 2 is the map page of the pager.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        idle()
        var map: GoogleMap? = null
        // The callback runs only once the looper is idled, so map is read after that.
        activity.findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        idle()
        return activity to map!!
    }

    @Test
    fun showsMomentsAroundLastLocation() {
        val png = File(app.cacheDir, "photo.png")
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png)
        // at zoom 15 the first two lie about 8 px apart, the others thousands
        save("TRIP", 50.0, 14.0)
        save("GIFT", 50.0002, 14.0002, name = "Ring")
        // This moment has no location, so it gets no marker.
        save("SEX", null)
        save("REST", 50.1, 14.1, name = "Spa", photo = Uri.fromFile(png).toString())
        save("CINEMA", 49.9, 13.9)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.05; longitude = 14.05 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)

        val map = openMap().second

        assertTrue(map.isMyLocationEnabled)
        assertEquals(50.05, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(14.05, map.cameraPosition.target.longitude, 1e-9)
        assertEquals(15f, map.cameraPosition.zoom)
        val cinema = app.getString(R.string.cinema)
        // Five moments give three markers: the one without a location drops out and the two close
        // ones merge under the title "2".
        assertEquals(listOf("2", "Spa", cinema).sorted(), map.markers.map { it.title }.sorted())
        val cluster = map.markers.first { it.title == "2" }
        // The merged marker sits at the mean latitude, (50.0 + 50.0002) / 2 = 50.0001.
        assertEquals(50.0001, cluster.position.latitude, 1e-9)
        val shortDate = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(date))
        // A snippet is the short date followed by the place name; a moment without a custom name
        // takes its type's string as the title.
        assertEquals("$shortDate Place CINEMA", map.markers.first { it.title == cinema }.snippet)
        assertEquals("$shortDate Place REST", map.markers.first { it.title == "Spa" }.snippet)
        map.markers.forEach { assertNotNull(it.icon.bitmap) }
    }

    @Test
    fun asksForLocationThenShowsItOnGrant() {
        save("TRIP", 50.0, 14.0)
        val (activity, map) = openMap()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(211, request.requestCode)
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        assertFalse(map.isMyLocationEnabled)
        val trip = listOf(app.getString(R.string.trip))
        assertEquals(trip, map.markers.map { it.title })

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The grant is delivered by hand with the same request code, as the system would do after
        // the dialog.
        activity.onRequestPermissionsResult(211, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        idle()
        assertTrue(map.isMyLocationEnabled)
        // no last known location: the camera stays where it was
        assertEquals(2f, map.cameraPosition.zoom)
        // Granting the permission leaves the markers as they were.
        assertEquals(trip, map.markers.map { it.title })
    }
}
