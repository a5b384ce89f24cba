// Stand-in for Play services' fused location client: hands on to Android's LocationManager.
// getLastLocation() looks up at call time the newest (greatest getTime()) last known location over
// all providers, or null (none, or SecurityException); listeners get it posted on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) { this.context = context; }

    public Task<Location> getLastLocation() {
        Location newest = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager != null) {
                for (String provider : manager.getAllProviders()) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            }
        } catch (SecurityException e) {
            newest = null;
        }
        return new Task<>(newest);
    }
}
