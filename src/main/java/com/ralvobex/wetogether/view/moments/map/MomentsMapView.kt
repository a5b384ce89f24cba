/*
 * Container for the moments map; its presenter, built eagerly with this view, looks up the child
 * MapView with id mapView.
 */
package com.ralvobex.wetogether.view.moments.map

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ralvobex.wetogether.view.View

/**
 * View with moments map
 */
class MomentsMapView(context: Context?, attrs: AttributeSet?)
    : FrameLayout(context, attrs), View<MomentsMapPresenter> {

    override val presenter = MomentsMapPresenter(this)
}
