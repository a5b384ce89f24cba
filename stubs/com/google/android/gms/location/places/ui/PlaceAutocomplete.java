// Stand-in for Play services' place search screen. No screen exists: build() returns an Intent with
// action ACTION_AUTOCOMPLETE (nothing handles it), extras EXTRA_MODE (int) and, when a bias is set,
// EXTRA_BOUNDS_BIAS (double[] {swLat, swLng, neLat, neLng}). It never throws the declared exceptions.
// A result intent is any Intent with extras EXTRA_PLACE_NAME, EXTRA_PLACE_ADDRESS (Strings),
// EXTRA_PLACE_LATITUDE, EXTRA_PLACE_LONGITUDE (doubles); getPlace() reads them back (missing
// strings -> "", missing numbers -> 0.0; a null intent -> null).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_BOUNDS_BIAS = "bounds_bias";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";

    public static Place getPlace(Context context, Intent data) {
        if (data == null) return null;
        return new Place(data.getStringExtra(EXTRA_PLACE_NAME), data.getStringExtra(EXTRA_PLACE_ADDRESS),
                new LatLng(data.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0.0), data.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0.0)));
    }

    public static class IntentBuilder {
        private final int mode;
        private LatLngBounds bounds;

        public IntentBuilder(int mode) { this.mode = mode; }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // No component is set, so unlike Play services' intent, this one opens no search
            // screen.
            Intent intent = new Intent(ACTION_AUTOCOMPLETE).putExtra(EXTRA_MODE, mode);
            if (bounds != null) {
                intent.putExtra(EXTRA_BOUNDS_BIAS, new double[] {bounds.southwest.latitude,
                        bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude});
            }
            return intent;
        }
    }
}
