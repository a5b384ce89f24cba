// Stand-in for Play services' Places entry point: the API token and the detection API object.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public class Places {
    public static final Api PLACE_DETECTION_API = new Api("Places.PLACE_DETECTION_API");
    public static final PlaceDetectionApi PlaceDetectionApi = new PlaceDetectionApi();
}
