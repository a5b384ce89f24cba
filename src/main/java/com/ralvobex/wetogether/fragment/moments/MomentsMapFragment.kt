/*
 * Hosts a Google Maps MapView beside a MomentsMapView and forwards the fragment lifecycle to the
 * MapView, as the Maps SDK requires. The presenter gets two lambdas, one that checks
 * ACCESS_FINE_LOCATION through the activity and one that requests it with requestCode. create() is
 * called after both are set. When a permission result arrives and the permission is now granted,
 * the presenter is asked to update.
 */
package com.ralvobex.wetogether.fragment.moments

import android.Manifest
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.MapView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.isPermissionGranted
import com.ralvobex.wetogether.activity.requestPermission
import com.ralvobex.wetogether.system.PermissionObservable
import com.ralvobex.wetogether.system.PermissionObserver
import com.ralvobex.wetogether.view.moments.map.MomentsMapView

class MomentsMapFragment : Fragment(), PermissionObserver {

    /**
     * Passed to requestPermission for the location request.
     */
    override val requestCode: Int = 211

    private lateinit var mapView: MapView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_moments_map, container, false)
        mapView = view.findViewById(R.id.mapView)
        // MapView.onCreate must run before the map is used; the saved state is passed through so
        // the map can restore itself.
        mapView.onCreate(savedInstanceState)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lambdas are evaluated on each call, so they read activity at that time and throw if
        // the fragment is detached.
        this.view!!.findViewById<MomentsMapView>(R.id.momentsMap).presenter.isPermissionGranted = {
            activity!!.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        this.view!!.findViewById<MomentsMapView>(R.id.momentsMap).presenter.requestPermission = {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, requestCode)
        }
        this.view!!.findViewById<MomentsMapView>(R.id.momentsMap).presenter.create()
    }

    override fun onResume() {
        super.onResume()
        // The MapView's resume and pause follow the fragment's own, keeping the map active only
        // while the fragment is.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * Unregisters from the activity's observer list; the cast throws ClassCastException unless the
     * activity implements PermissionObservable.
     */
    override fun onDestroy() {
        (activity as PermissionObservable).permissionObservers.remove(this)
        super.onDestroy()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroyView() {
        view!!.findViewById<MomentsMapView>(R.id.momentsMap).presenter.destroy()
        // Each view has its own MapView, so it is destroyed with the view it belongs to.
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult() {
        // The permission is re-checked through the activity rather than read from a result array,
        // so only a granted permission triggers update().
        if (activity!!.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            view!!.findViewById<MomentsMapView>(R.id.momentsMap).presenter.update()
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return MomentsMapFragment()
        }
    }
}
