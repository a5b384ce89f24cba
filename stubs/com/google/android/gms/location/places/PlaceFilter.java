// Stand-in for Play services' PlaceFilter: only a parameter type; the stand-in ignores filters.
package com.google.android.gms.location.places;

public class PlaceFilter {
}
