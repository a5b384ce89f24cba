// Small working replacement for android-maps-utils' DefaultClusterRenderer. It first removes the
// markers it drew before. A group of more than getMinClusterSize() items (default 4) becomes one
// marker at the items' mean position, title = the count, icon = a 40dp circle in getColor(count)
// with the count in white; otherwise each item gets a marker whose options (the item's position)
// went through onBeforeClusterItemRendered.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import java.util.ArrayList;
import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final Context mContext;
    private final GoogleMap mMap;
    private final List<Marker> mMarkers = new ArrayList<>();
    private int mMinClusterSize = 4;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mContext = context;
        mMap = map;
    }

    public int getMinClusterSize() { return mMinClusterSize; }

    public void setMinClusterSize(int minClusterSize) { mMinClusterSize = minClusterSize; }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {}

    /**
     * One colour for every size, while android-maps-utils shades the colour by cluster size.
     */
    protected int getColor(int clusterSize) { return 0xFF0099CC; }

    /** Called by ClusterManager: replaces this renderer's markers with ones for these groups. */
    public void onClustersChanged(List<List<T>> clusters) {
        for (Marker m : mMarkers) m.remove();
        mMarkers.clear();
        for (List<T> cluster : clusters) {
            if (cluster.size() > mMinClusterSize) {
                double lat = 0, lng = 0;
                for (T item : cluster) {
                    lat += item.getPosition().latitude;
                    lng += item.getPosition().longitude;
                }
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(lat / cluster.size(), lng / cluster.size()))
                        .icon(clusterIcon(cluster.size()))
                        .title(String.valueOf(cluster.size()));
                mMarkers.add(mMap.addMarker(options));
            } else {
                for (T item : cluster) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    mMarkers.add(mMap.addMarker(options));
                }
            }
        }
    }

    private BitmapDescriptor clusterIcon(int size) {
        float density = mContext == null ? 1f : mContext.getResources().getDisplayMetrics().density;
        int px = Math.max(1, Math.round(40 * density));
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor(size));
        canvas.drawCircle(px / 2f, px / 2f, px / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(px / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Draws the exact count; android-maps-utils shows counts of 10 and up as a bucket such as
        // "20+".
        canvas.drawText(String.valueOf(size), px / 2f, px / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
