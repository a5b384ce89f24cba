/*
 * A CoordinatorLayout screen that owns a PhotosPresenter, built with a reference back to this view
 * while the view is constructed.
 */
package com.ralvobex.wetogether.view.photos

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import com.ralvobex.wetogether.view.View

class PhotosView (context: Context?, attrs: AttributeSet?) : CoordinatorLayout(context, attrs),
        View<PhotosPresenter> {

    override val presenter: PhotosPresenter = PhotosPresenter(this)
}
