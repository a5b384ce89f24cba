// Stand-in for the maps SDK's LatLngBounds: the two corners as given.
package com.google.android.gms.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // There is no check here; the maps SDK throws when southwest lies north of northeast.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
