// Small working replacement for android-maps-utils' ClusterManager. On each camera idle it groups
// the items at the camera's zoom and hands the groups to the renderer, which replaces the markers
// it drew before. Grouping (greedy, in the order added): an item not yet grouped starts a group,
// and every later ungrouped item within 100 px of it joins. Distances are Euclidean in Web-Mercator
// world pixels, the world being 256 * 2^zoom px wide. Marker clicks are not consumed (false).
package com.google.maps.android.clustering;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    static final double MAX_DISTANCE_PX = 100;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItem(T item) { items.add(item); }

    public DefaultClusterRenderer<T> getRenderer() { return renderer; }

    /** The old renderer's markers are removed. */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.onClustersChanged(Collections.emptyList());
        this.renderer = renderer;
    }

    @Override public void onCameraIdle() {
        renderer.onClustersChanged(group(items, map.getCameraPosition().zoom));
    }

    @Override public boolean onMarkerClick(Marker marker) { return false; }

    static <T extends ClusterItem> List<List<T>> group(List<T> items, float zoom) {
        // Zoom is used unrounded; android-maps-utils' default algorithm floors it and joins items
        // inside a square, not a circle.
        double worldPx = 256 * Math.pow(2, zoom);
        int n = items.size();
        double[][] points = new double[n][];
        for (int i = 0; i < n; i++) points[i] = project(items.get(i).getPosition(), worldPx);
        boolean[] taken = new boolean[n];
        List<List<T>> groups = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (taken[i]) continue;
            List<T> group = new ArrayList<>();
            group.add(items.get(i));
            for (int j = i + 1; j < n; j++) {
                if (!taken[j] && Math.hypot(points[j][0] - points[i][0], points[j][1] - points[i][1]) <= MAX_DISTANCE_PX) {
                    taken[j] = true;
                    group.add(items.get(j));
                }
            }
            groups.add(group);
        }
        return groups;
    }

    private static double[] project(LatLng p, double worldPx) {
        double x = (p.longitude / 360 + 0.5) * worldPx;
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldPx;
        return new double[] {x, y};
    }
}
