// Stand-in for Play services' current-place detection, the device replacing Google's server: at
// delivery (posted on the main thread) the newest last known location (as FusedLocationProviderClient)
// is reverse-geocoded with android.location.Geocoder (max 10). Each Address -> Place: name = feature
// name else first address line, address = lines joined by ", ", position = the address's else the
// location's; most likely first, in the Geocoder's order. No location/results/Geocoder error -> empty.
// Filter ignored; the client only gives the Context. ShadowGeocoder answers per instance, so a test
// may set Places.PlaceDetectionApi.geocoder (default null: a new Geocoder per query).
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceDetectionApi {
    public Geocoder geocoder;

    PlaceDetectionApi() {}

    /**
     * The filter is ignored, unlike Play services, which restricts the places to it.
     */
    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
        final Context context = client.getContext();
        return new PendingResult<>(() -> new PlaceLikelihoodBuffer(findPlaces(context, geocoder)));
    }

    @SuppressWarnings("deprecation")
    private static List<PlaceLikelihood> findPlaces(Context context, Geocoder geocoder) {
        Location location = LocationServices.getFusedLocationProviderClient(context).getLastLocation().getResult();
        if (location == null) return Collections.emptyList();
        List<Address> addresses;
        try {
            if (geocoder == null) geocoder = new Geocoder(context);
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
        } catch (Exception e) {
            addresses = null;
        }
        List<PlaceLikelihood> result = new ArrayList<>();
        if (addresses == null) return result;
        for (Address a : addresses) {
            List<String> lines = new ArrayList<>();
            for (int l = 0; l <= a.getMaxAddressLineIndex(); l++) if (a.getAddressLine(l) != null) lines.add(a.getAddressLine(l));
            String name = a.getFeatureName();
            if (name == null || name.isEmpty()) name = a.getAddressLine(0);
            LatLng latLng = a.hasLatitude() && a.hasLongitude()
                    ? new LatLng(a.getLatitude(), a.getLongitude())
                    : new LatLng(location.getLatitude(), location.getLongitude());
            result.add(new PlaceLikelihood(new Place(name, String.join(", ", lines), latLng)));
        }
        return result;
    }
}
