// Stand-in for the maps SDK's GoogleMap: draws nothing, only records state. The camera starts at
// (0, 0) zoom 2; moveCamera() jumps at once and then posts the idle listener on the main thread
// (as does handing the map out from MapView.getMapAsync). The listener is read when the post runs.
// getMarkers() lists, in order added, the markers added and not removed (Marker.remove(), clear()).
// setMyLocationEnabled only stores the flag.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap() {}

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /**
     * Only stores the flag; the maps SDK throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
        postCameraIdle();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }

    /** Ignored: the stand-in never clicks markers. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {}

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes all markers. */
    public void clear() {
        for (Marker m : markers) m.remove();
        markers.clear();
    }

    /** Markers added and not removed, oldest first (a copy). */
    public List<Marker> getMarkers() {
        markers.removeIf(Marker::isRemoved);
        return new ArrayList<>(markers);
    }

    void postCameraIdle() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }
}
