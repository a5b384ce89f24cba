// Stand-in for Play services' Place: a plain immutable value (name, address, position).
// Name and address are never null ("" when unknown); freeze() returns the place itself.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name == null ? "" : name;
        this.address = address == null ? "" : address;
        this.latLng = latLng;
    }

    public CharSequence getName() { return name; }

    public CharSequence getAddress() { return address; }

    public LatLng getLatLng() { return latLng; }

    /**
     * Returns this place, unlike Play services, which returns a frozen copy.
     */
    public Place freeze() { return this; }
}
