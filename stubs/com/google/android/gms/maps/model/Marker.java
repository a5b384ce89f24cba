// Stand-in for the maps SDK's Marker: what it was added with; remove() takes it off the map's
// GoogleMap.getMarkers().
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions o;
    private boolean removed;

    public Marker(MarkerOptions options) {
        o = new MarkerOptions().position(options.getPosition()).icon(options.getIcon())
                .title(options.getTitle()).snippet(options.getSnippet());
    }

    public LatLng getPosition() { return o.getPosition(); }

    public BitmapDescriptor getIcon() { return o.getIcon(); }

    public String getTitle() { return o.getTitle(); }

    public String getSnippet() { return o.getSnippet(); }

    /**
     * Only flags the marker; the maps SDK removes it at once.
     */
    public void remove() { removed = true; }

    public boolean isRemoved() { return removed; }
}
