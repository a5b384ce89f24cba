// Stand-in for the maps SDK's MapView: an empty FrameLayout, draws nothing; lifecycle calls do
// nothing. Each getMapAsync() posts on the main thread a runnable that hands this view's one
// GoogleMap to the callback and then lets the camera settle (the idle listener is posted).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void onCreate(Bundle savedInstanceState) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    public void onLowMemory() {}

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onMapReady(map);
            map.postCameraIdle();
        });
    }
}
