/*
 * Drives a screen where the user picks a moment type from a two-column grid, optionally attaches a
 * nearby place and a photo, then saves the moment. The host must assign the lateinit lambdas,
 * googleApiClient, selectedDate, fragmentManager and onSelectCallBack before create(), because
 * create() runs initNearby, which may call them right away. Place handling switches between a
 * search mode, which lists places found by current-place detection, and a selected mode, which
 * shows the chosen place. The searchActivityStarted flag blocks a second search launch until
 * resume() or a failed launch clears it, and destroy() swaps the host lambdas for inert ones.
 */
package com.ralvobex.wetogether.view.moments.selection

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.FragmentManager
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.PlaceLikelihoodBuffer
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.model.LatLngBounds
import com.beltenix.d_titov.nearby.PlacePredictionsAdapter
import com.beltenix.d_titov.nearby.PredictionListItem
import com.beltenix.d_titov.nearby.PredictionListItemType
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.notification.MomentNotificationDispatcher
import com.ralvobex.wetogether.system.Bound
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.system.user.dao.CoinsDAO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.view.Presenter
import com.ralvobex.wetogether.view.moments.MomentType
import com.ralvobex.wetogether.view.moments.adapter.MomentsSelectionAdapter

import java.util.Calendar

class MomentsSelectionPresenter(val view: MomentsSelectionView) : Presenter {
    /**
     * Null until a type is picked; while null, the create button does nothing.
     */
    private var selectedMoment: MomentType? = null
    private lateinit var momentsSelectionAdapter: MomentsSelectionAdapter

    private var selectedPlace: Place? = null

    lateinit var googleApiClient: GoogleApiClient
    /**
     * Set only by a tap on addLocationView. Searches started from the prediction list's search
     * button do not set it.
     */
    private var searchActivityStarted: Boolean  = false
    /**
     * Supplied by the host; removeCallbacks replaces these lambdas with stubs that return false or
     * do nothing.
     */
    lateinit var isGooglePlayServicesAvailable: () -> Boolean
    lateinit var isPermissionGranted: () -> Boolean
    lateinit var requestPermission: () -> Unit
    lateinit var startSearchActivity: (nearbyBounds: LatLngBounds?) -> Unit

    /**
     * This stays set after a later non-OTHER selection, but only an OTHER moment is given it.
     */
    internal var customName: String = ""

    lateinit var onSelectCallBack: Bound<Unit>
    lateinit var selectedDate: Calendar
    lateinit var fragmentManager: FragmentManager
    /**
     * Null means no photo; it becomes an empty string when the moment is built.
     */
    private var photoUri: Uri? = null
    override fun create() {
        initNearby()
        view.findViewById<RecyclerView>(R.id.momentList).apply {
            isNestedScrollingEnabled = false
            // Two columns, vertical. Nested scrolling is disabled so the grid scrolls with its
            // parent.
            layoutManager = GridLayoutManager(view.context, 2, GridLayoutManager.VERTICAL, false)
        }
        val momentTypeList = MomentType.values().toList()
        view.findViewById<FrameLayout>(R.id.createMomentButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedMoment?.let { momentType ->
                    val uriString = if (photoUri != null) photoUri.toString() else ""
                    // The custom name is passed only for OTHER, so a name left over from an
                    // earlier OTHER pick never reaches another type.
                    val moment = createMoment(momentType, selectedDate, if (momentType == MomentType.OTHER) customName else "", selectedPlace, uriString)
                    // The moment is stored and paid for before onSelectCallBack tells the host
                    // that selection is done.
                    addMoment(moment)
                    onSelectCallBack.invoke(Unit)
                }


            }
        })
        momentsSelectionAdapter = MomentsSelectionAdapter(momentTypeList, object : MomentsSelectionAdapter.Listener {
            override fun onItemClick(momentType: MomentType) {
                // OTHER is selected only after the dialog's positive click. If the dialog is
                // dismissed any other way, the previous selection stays.
                if (momentType == MomentType.OTHER) {
                    val customMomentNameDialog = CustomMomentNameDialog()
                    customMomentNameDialog.listener = object : CustomMomentNameDialog.Listener {
                        override fun onPositiveClick(name: String) {
                            customName = name
                            selectMoment(momentType)
                        }
                    }
                    customMomentNameDialog.show(fragmentManager, customMomentNameDialog.tag)
                } else {
                    selectMoment(momentType)
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.momentList).apply {
            adapter = momentsSelectionAdapter
        }

    }


    internal fun selectMoment(moment: MomentType) {
        selectedMoment = moment
        // Recolours the create button to show that a type is chosen; nothing here resets the
        // colour.
        view.findViewById<FrameLayout>(R.id.createMomentButton).setBackgroundColor(view.resources.getColor(R.color.colorAccentLight))
        momentsSelectionAdapter.selectItem(moment)
    }

    /**
     * With a place, the moment gets a true flag, the place name and its coordinates. Without one,
     * it gets false, an empty name and 0.0, 0.0. The time is the epoch milliseconds of RoundedDate
     * built from selectedDate.
     */
    private fun createMoment(momentType: MomentType, selectedDate: Calendar, customName: String, selectedPlace: Place?, photoUri: String): Moment {
        return if (selectedPlace != null) {
            Moment(momentType.name, RoundedDate(selectedDate).time.time, customName, true, selectedPlace.name.toString(), selectedPlace.latLng.latitude, selectedPlace.latLng.longitude, photoUri)
        } else {
            Moment(momentType.name, RoundedDate(selectedDate).time.time, customName, false, "", 0.0, 0.0, photoUri)
        }
    }

    /**
     * Saves the moment, subtracts COINS_MOMENT_PRICE, stamps the user's lastMomentTime with the
     * current time, then schedules a notification. Each step creates a new DAO instance.
     */
    private fun addMoment(moment: Moment) {
        MomentDAO().saveMoment(moment)
        CoinsDAO().decrementCoins(CoinsDAO.COINS_MOMENT_PRICE)
        val user = RealmUserDAO().getUser()
        user.lastMomentTime = Calendar.getInstance().timeInMillis
        RealmUserDAO().saveUser(user)
        MomentNotificationDispatcher().schedule(view.context)
    }

    override fun destroy() {
        removeCallbacks()
    }

    /**
     * After destroy, listeners that are still attached get false or a no-op instead of reaching
     * the host.
     */
    private fun removeCallbacks() {
        isPermissionGranted = { false }
        isGooglePlayServicesAvailable = { false }
        requestPermission = {  }
        startSearchActivity = {  }
    }

    fun resume() {
        // Clears the launch guard so the next tap on addLocationView can open the search again.
        searchActivityStarted = false
    }

    fun update() {
        // Reapplies the place mode and listeners. If no place is selected, this also starts a new
        // predictions query.
        initNearby()
    }

    private fun initNearby() {
        // A kept place is redisplayed in selected mode; otherwise search mode starts, which may
        // query predictions.
        selectedPlace?.let { place ->
            updateSelectedPlaceView(place.name, place.address)
            dispatchSearchMode(false)
        } ?: dispatchSearchMode(true)
        view.findViewById<View>(R.id.addLocationView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Permission is checked on every tap. Without it, the tap only requests permission
                // and does not launch a search.
                if (isPermissionGranted()) {
                    if (!searchActivityStarted) {
                        searchActivityStarted = true
                        searchPlace()
                    }
                } else {
                    requestPermission()
                }
            }

        })
        view.findViewById<View>(R.id.selectedLocationContainer).apply {
            findViewById<ImageView>(R.id.clearPlace).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clearPlace()
                }

            })
        }
    }


    private fun dispatchSearchMode(enable: Boolean) {
        if (enable) {
            view.findViewById<View>(R.id.selectedLocationContainer).visibility = View.GONE
            view.findViewById<View>(R.id.addLocationView).visibility = View.VISIBLE
            // Without Play Services, search mode shows only the add-location view and no
            // predictions.
            if (isGooglePlayServicesAvailable()) {
                queryPlacePredictions(googleApiClient, { places ->
                    val context = view.context
                    view.findViewById<RecyclerView>(R.id.placePredictionList).apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        if (places.isEmpty()) {
                            // Returns from the result lambda only. The layout manager is already
                            // set, and the prediction container keeps its current visibility.
                            return@queryPlacePredictions
                        } else {
                            // A zero-area bounds at the first returned place. searchPlace later
                            // passes it to the search activity.
                            nearbyBounds = LatLngBounds(places[0].latLng, places[0].latLng)
                        }
                        val list = ArrayList<PredictionListItem>()
                        // a search button follows every fifth place
                        for (place in places) {
                            val item = PredictionListItem(PredictionListItemType.PLACE, place)
                            list.add(item)
                            // Uses the 1-based position. For example, with 12 places a search
                            // button is added after the 5th and the 10th place, giving 14 items.
                            if ((places.indexOf(place) + 1) % 5 == 0) {
                                val item = PredictionListItem(PredictionListItemType.SEARCH_BUTTON, null)
                                list.add(item)
                            }
                        }
                        if (places.isNotEmpty()) {
                            view.findViewById<RecyclerView>(R.id.placePredictionList).apply {
                                adapter = PlacePredictionsAdapter(
                                    list,
                                    { place ->
                                        selectPlace(place)
                                    },
                                    {
                                        // Goes straight to searchPlace, without checking
                                        // permission or the searchActivityStarted guard.
                                        searchPlace()
                                    }
                                )
                            }
                            view.findViewById<LinearLayout>(R.id.placePredictionContainer).visibility = View.VISIBLE
                        }
                    }
                })
            }
        } else {
            view.findViewById<View>(R.id.addLocationView).visibility = View.GONE
            view.findViewById<View>(R.id.selectedLocationContainer).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.placePredictionContainer).visibility = View.GONE
        }

    }

    /**
     * The view is updated and search mode is left before the place is stored; createMoment reads
     * the stored place.
     */
    fun selectPlace(place: Place) {
        updateSelectedPlaceView(place.name, place.address)
        dispatchSearchMode(false)
        selectedPlace = place
    }

    fun selectPhoto(uri: Uri) {
        photoUri = uri
        setPhotoMiniature(uri)
    }

    private fun updateSelectedPlaceView(primaryText: CharSequence, secondaryText: CharSequence) {
        view.findViewById<View>(R.id.selectedLocationContainer).findViewById<TextView>(R.id.primaryText).text = primaryText
        view.findViewById<View>(R.id.selectedLocationContainer).findViewById<TextView>(R.id.secondaryText).text = secondaryText


    }

    /**
     * Going back to search mode triggers a fresh predictions query when Play Services are
     * available.
     */
    private fun clearPlace() {
        dispatchSearchMode(true)
        selectedPlace = null
    }

    /**
     * Null until a non-empty prediction result arrives; it is sent as-is to startSearchActivity.
     */
    internal var nearbyBounds: LatLngBounds? = null

    internal fun searchPlace() {
        // If the launch throws either Play Services exception, the guard is cleared so that a
        // later tap can retry.
        try {
            startSearchActivity(nearbyBounds)
        } catch (ex: GooglePlayServicesRepairableException) {
            searchActivityStarted = false
        } catch (ex: GooglePlayServicesNotAvailableException) {
            searchActivityStarted = false
        }
    }

    private fun setPhotoMiniature(uri: Uri) {
        // Loads the image as a centre-cropped bitmap without animation and shows it in a circular
        // rounded drawable.
        Glide.with(view.context)
            .load(uri)
            .asBitmap()
            .centerCrop()
            .dontAnimate()
            .into(object : BitmapImageViewTarget(view.findViewById<ImageView>(R.id.photoMiniature)) {
                override fun setResource(resource: Bitmap?) {
                    val drawable = RoundedBitmapDrawableFactory.create(view.resources, resource);
                    drawable.isCircular = true
                    view.findViewById<ImageView>(R.id.photoMiniature).setImageDrawable(drawable);
                }

            })

    }

    /**
     * Runs only with permission; otherwise it requests permission and the result callback never
     * runs. getCurrentPlace is called with a null filter. Each place is frozen before the buffer
     * is released, so the list remains usable after release().
     */
    @SuppressLint("MissingPermission")
    private fun queryPlacePredictions(googleApiClient: GoogleApiClient, onResultCallback: (MutableList<Place>) -> Unit) {
        if (isPermissionGranted()) {
            val result = Places.PlaceDetectionApi.getCurrentPlace(googleApiClient, null)
            result.setResultCallback(object : ResultCallback<PlaceLikelihoodBuffer> {
                override fun onResult(likelyPlaces: PlaceLikelihoodBuffer) {
                    val list = likelyPlaces.map { likelihood -> likelihood.place.freeze() }
                    onResultCallback(list.toMutableList())
                    // Release happens after the callback, so the callback must not hold on to the
                    // buffer itself.
                    likelyPlaces.release()
                }
            })
        } else {
            requestPermission()
        }
    }
}
