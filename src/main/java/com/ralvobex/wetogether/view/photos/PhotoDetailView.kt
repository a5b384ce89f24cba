/*
 * A FrameLayout page that owns a PhotoDetailPresenter, built with a reference back to this view
 * while the view is constructed.
 */
package com.ralvobex.wetogether.view.photos

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ralvobex.wetogether.view.View

class PhotoDetailView (context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs),
        View<PhotoDetailPresenter> {

    override val presenter: PhotoDetailPresenter = PhotoDetailPresenter(this)
}
