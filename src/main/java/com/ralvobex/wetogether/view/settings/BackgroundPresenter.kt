/*
 * Shows and edits the user's background settings: a transparency seek bar and an image loaded from
 * the user's background URI. create attaches one shared OnAlphaChangeListener to the seek bar.
 * Each update call points that listener's callback at the given user, starts the image load behind
 * a progress spinner, and sets the seek bar from the stored alpha. destroy detaches the listener.
 */
package com.ralvobex.wetogether.view.settings

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatSeekBar
import android.view.View
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.MediaStoreSignature
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.user.UserPOJO
import com.ralvobex.wetogether.view.Presenter

class BackgroundPresenter(private val view: BackgroundView) : Presenter {
    /**
     * Starts with a no-op callback, so seek bar moves before the first update change nothing. The
     * same instance is kept and only its callback is swapped.
     */
    private var alphaChangeListener: OnAlphaChangeListener = OnAlphaChangeListener { }

    override fun create() {
        view.findViewById<AppCompatSeekBar>(R.id.transparency).setOnSeekBarChangeListener(alphaChangeListener)
    }

    override fun destroy() {
        view.findViewById<AppCompatSeekBar>(R.id.transparency).setOnSeekBarChangeListener(null)
    }

    fun update(user: UserPOJO) {
        // Writes into this user object, so a later update with another user redirects changes.
        // Setting progress at the end of update also arrives here, carrying the stored value.
        alphaChangeListener.onChangeCallback = { user.backgroundAlpha = it }
        val imageTarget = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                view.findViewById<AppCompatImageView>(R.id.background_image)
                        .setImageBitmap(resource)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                view.findViewById<AppCompatImageView>(R.id.background_image).setImageDrawable(errorDrawable)
            }
        }
        // Shown here and hidden by the request listener on both success and failure.
        val loader = view.findViewById<ProgressBar>(R.id.background_loader)
        loader.visibility = View.VISIBLE
        // With no disk or memory cache, each update reloads the image from the URI. The signature
        // ties the request to lastProfileUpdate.
        Glide.with(view.context)
                .load(Uri.parse(user.backgroundUri))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(MediaStoreSignature("image", user.lastProfileUpdate, 0))
                .listener(object : RequestListener<Uri, Bitmap> {
                    override fun onResourceReady(
                            resource: Bitmap?,
                            model: Uri?,
                            target: Target<Bitmap>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                    ): Boolean {
                        view.findViewById<ProgressBar>(R.id.background_loader).visibility = View.GONE
                        // Returning false lets Glide still deliver the bitmap to imageTarget.
                        return false
                    }

                    override fun onException(
                            e: Exception?,
                            model: Uri?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        view.findViewById<ProgressBar>(R.id.background_loader).visibility = View.GONE
                        // Returning false passes the failure on to imageTarget, which then shows
                        // the error drawable set below.
                        return false
                    }

                })
                .error(R.drawable.background)
                .centerCrop()
                .into(imageTarget)
        view.findViewById<AppCompatSeekBar>(R.id.transparency).progress = user.backgroundAlpha
    }
}
