// Stand-in for a Play services API token (e.g. Places.PLACE_DETECTION_API): just a name.
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
