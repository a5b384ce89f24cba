/*
 * Loads one photo Uri with Glide as a bitmap, places it in the detail view's TouchImageView, and
 * hides the loading spinner once the load ends either way. The photo Uri must be assigned before
 * create runs, because create reads it at once. The listener only handles the spinner and an error
 * toast, while the SimpleTarget puts the image in place.
 */
package com.ralvobex.wetogether.view.photos

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.view.Presenter
import com.ortiz.touchview.TouchImageView

class PhotoDetailPresenter(val view: PhotoDetailView) : Presenter {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var photo: Uri

    override fun create() {
        // Receives the decoded, fit-centred bitmap and hands it to setImageBitmap as it arrives,
        // null included.
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                view.findViewById<TouchImageView>(R.id.photoContainer).setImageBitmap(resource)
            }
        }

        Glide.with(view.context).load(photo).asBitmap().listener(object : RequestListener<Uri, Bitmap>{

            override fun onResourceReady(resource: Bitmap?, model: Uri?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                view.findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.GONE
                // Returning false lets Glide go on to deliver the bitmap to the target.
                return false
            }

            override fun onException(e: Exception?, model: Uri?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                Toast.makeText(view.context, "ERROR", Toast.LENGTH_SHORT).show()
                view.findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.GONE
                // Returning false leaves Glide's normal failure handling in place after the toast.
                return false
            }

        })
        .fitCenter()
        .into(target)
    }

    override fun destroy() {

    }

}
