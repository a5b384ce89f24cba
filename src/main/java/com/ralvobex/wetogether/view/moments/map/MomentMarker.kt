/*
 * Wraps a Moment as a cluster item placed at the supplied coordinates, keeping the moment for
 * rendering.
 */
package com.ralvobex.wetogether.view.moments.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.ralvobex.wetogether.system.moment.model.Moment

class MomentMarker(
    val moment: Moment,
    private val latLng: LatLng
) : ClusterItem {

    override fun getPosition() = latLng
}
