/*
 * Fills the moments map. Each update waits for the GoogleMap and clears it. When
 * isPermissionGranted allows, it enables the my-location layer and centers on the last known
 * position; otherwise it calls requestPermission. It then installs a fresh ClusterManager with
 * MomentMarkerRenderer and adds markers. Both permission lambdas are lateinit and must be assigned
 * before the map callback runs.
 */
package com.ralvobex.wetogether.view.moments.map

import android.annotation.SuppressLint

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.view.Presenter

class MomentsMapPresenter(val view: MomentsMapView): Presenter {

    private lateinit var clusterManager: ClusterManager<MomentMarker>
    lateinit var isPermissionGranted: () -> Boolean
    lateinit var requestPermission: () -> Unit

    override fun create() = update()

    private fun addMarkersByMoments() =
        MomentDAO().getAllMoments().filter { it.hasLocation }.forEach {
            clusterManager.addItem(MomentMarker(it, LatLng(it.latitude, it.longitude)))
        }

    /**
     * The permission is checked through the isPermissionGranted lambda, which lint cannot trace.
     */
    @SuppressLint("MissingPermission")
    fun update() =
        view.findViewById<MapView>(R.id.mapView).getMapAsync { googleMap ->
            // Markers drawn by an earlier update's cluster manager would otherwise stay behind.
            googleMap.clear()
            if (isPermissionGranted()) {
                googleMap.isMyLocationEnabled = true
                // Move map camera to user location
                LocationServices.getFusedLocationProviderClient(view.context).
                    lastLocation.addOnSuccessListener { location ->
                        if (location != null)
                            // A null last location leaves the camera unchanged.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                LatLng(location.latitude, location.longitude), 15f))
                    }
            }
            else requestPermission()

            clusterManager = ClusterManager<MomentMarker>(view.context, googleMap).apply {
                renderer = MomentMarkerRenderer(view.context, googleMap, this)
            }
            // The manager receives camera-idle and marker-click events, so it can recluster after
            // camera moves and handle marker taps.
            googleMap.setOnCameraIdleListener(clusterManager)
            googleMap.setOnMarkerClickListener(clusterManager)

            googleMap.uiSettings.isMapToolbarEnabled = false
            addMarkersByMoments()
        }

    override fun destroy() {}
}
