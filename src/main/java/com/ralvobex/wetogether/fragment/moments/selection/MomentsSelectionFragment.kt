/*
 * Hosts the selection view for a new moment. It gives the presenter the date, a fragment manager,
 * a location client and callbacks for permissions, place search and closing. The client is built
 * with the view, connected while the fragment is started and disconnected when it stops. Place
 * search and camera results come back through onActivityResult and go to the presenter.
 * Location-permission results arrive through the activity's observer set.
 */
package com.ralvobex.wetogether.fragment.moments.selection

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.places.Places
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.isPermissionGranted
import com.ralvobex.wetogether.activity.requestPermission
import com.ralvobex.wetogether.system.Bound
import com.ralvobex.wetogether.system.PermissionObservable
import com.ralvobex.wetogether.system.PermissionObserver
import com.ralvobex.wetogether.system.photo.dao.PhotosDAO
import com.ralvobex.wetogether.view.moments.selection.MomentsSelectionView
import java.util.Calendar

/**
 * Picks the type, place and photo of a new moment on the selected day.
 */
class MomentsSelectionFragment : Fragment(), PermissionObserver {

    /**
     * MainActivity tells only observers whose code matches, so this value must be the one passed
     * to requestPermission below.
     */
    override val requestCode: Int = 212

    /**
     * Defaults to now. It is copied to the presenter only once, when the view is created.
     */
    private var selectedDate: Calendar = Calendar.getInstance()
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Holds the file Uri the camera writes to. It stays null until takePhoto runs.
     */
    private var photoUri: Uri? = null

    /**
     * Takes effect only if called before the view is created, since onViewCreated copies the date
     * a single time.
     */
    fun setSelectedDate(date: Calendar) {
        selectedDate = date
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built here rather than in onCreate, so each new view comes with a new client.
        googleApiClient = GoogleApiClient.Builder(context!!).addApi(Places.PLACE_DETECTION_API).build()
        return inflater.inflate(R.layout.fragment_moments_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = this.view!!.findViewById<MomentsSelectionView>(R.id.momentsSelection).presenter
        presenter.selectedDate = selectedDate
        presenter.fragmentManager = fragmentManager!!
        presenter.googleApiClient = googleApiClient
        // Checked each time the presenter calls it, not once at setup.
        presenter.isGooglePlayServicesAvailable = {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }
        presenter.isPermissionGranted = { activity!!.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) }
        presenter.requestPermission = { requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, requestCode) }
        presenter.startSearchActivity = { bounds ->
            val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).setBoundsBias(bounds).build(activity)
            startActivityForResult(intent, SEARCH_REQUEST)
        }
        // A finished selection returns to the screen below this one on the back stack.
        presenter.onSelectCallBack = object : Bound<Unit> {
            override fun invoke(value: Unit) {
                fragmentManager!!.popBackStack()
            }
        }
        this.view!!.findViewById<View>(R.id.photoMiniature).setOnClickListener { takePhoto() }
        // All the presenter fields above must be set before create runs.
        presenter.create()
    }

    override fun onStart() {
        super.onStart()
        googleApiClient.connect()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MomentsSelectionView>(R.id.momentsSelection).presenter.resume()
    }

    override fun onStop() {
        googleApiClient.disconnect()
        super.onStop()
    }

    override fun onDestroyView() {
        view!!.findViewById<MomentsSelectionView>(R.id.momentsSelection).presenter.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        (activity as PermissionObservable).permissionObservers.remove(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results from either request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val presenter = view!!.findViewById<MomentsSelectionView>(R.id.momentsSelection).presenter
        when (requestCode) {
            SEARCH_REQUEST -> presenter.selectPlace(PlaceAutocomplete.getPlace(context, data))
            // Uses the Uri saved in takePhoto rather than the result intent; if that Uri is null,
            // the result is dropped.
            PHOTO_REQUEST -> photoUri?.let { presenter.selectPhoto(it) }
        }
    }

    private fun takePhoto() {
        val uri = PhotosDAO().preparePhotoUri(context!!)
        photoUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, PHOTO_REQUEST)
    }

    override fun onRequestPermissionsResult() {
        // Only a granted permission refreshes the presenter; a denial leaves the view as it is.
        if (activity!!.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            view!!.findViewById<MomentsSelectionView>(R.id.momentsSelection).presenter.update()
        }
    }

    companion object {
        private const val SEARCH_REQUEST = 1
        private const val PHOTO_REQUEST = 2

        fun newInstance(): Fragment {
            return MomentsSelectionFragment()
        }
    }
}
