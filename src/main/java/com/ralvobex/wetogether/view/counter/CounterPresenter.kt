/*
 * Drives the counter screen. It forwards create and destroy to the timer and nearest-date child
 * presenters, and update pushes one user's data into those children and into the screen's own
 * widgets. Children are looked up by id on every call, so these methods only work after the layout
 * has been inflated. update converts the relation start once and hands the same RoundedDate to
 * both children. It then sets card transparency and names, and starts an asynchronous background
 * image load while the progress bar stays visible.
 */
package com.ralvobex.wetogether.view.counter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.MediaStoreSignature
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.UserModel
import com.ralvobex.wetogether.system.user.UserPOJO
import com.ralvobex.wetogether.view.Presenter

class CounterPresenter(val view: CounterView) : Presenter {

    override fun create() {
        view.findViewById<TimerView>(R.id.timer_container).presenter.create()
        view.findViewById<NearestDateView>(R.id.nearest_date).presenter.create()
    }

    override fun destroy() {
        view.findViewById<TimerView>(R.id.timer_container).presenter.destroy()
        view.findViewById<NearestDateView>(R.id.nearest_date).presenter.destroy()
    }

    fun update(user: UserPOJO) {

        val date = RoundedDate(user.relationStart)
        view.findViewById<TimerView>(R.id.timer_container).presenter.update(date)
        view.findViewById<NearestDateView>(R.id.nearest_date).presenter.update(date)

        // Inverts the stored value. When backgroundAlpha equals MAX_ALPHA the card backgrounds get
        // alpha 0 and become fully transparent. When backgroundAlpha is 0 they get MAX_ALPHA.
        val alpha = UserModel.MAX_ALPHA - user.backgroundAlpha
        view.findViewById<LinearLayout>(R.id.timerCard).background.alpha = alpha
        view.findViewById<LinearLayoutCompat>(R.id.nearestDateCard).background.alpha = alpha

        view.findViewById<TextView>(R.id.names).text = user.name

        val uri = Uri.parse(user.backgroundUri)
        // Receives the final bitmap, or the error drawable if loading fails, and places it on the
        // background image view.
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                view.findViewById<AppCompatImageView>(R.id.counter_background).setImageBitmap(resource)
            }
            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                view.findViewById<AppCompatImageView>(R.id.counter_background).setImageDrawable(errorDrawable)
            }
        }
        Glide.with(view.context)
                .load(uri)
                .asBitmap()
                .signature(MediaStoreSignature("image", user.lastProfileUpdate, 0))
                .listener(object : RequestListener<Uri, Bitmap> {

                    override fun onResourceReady(resource: Bitmap?, model: Uri?, target: Target<Bitmap>?,
                                                 isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        view.findViewById<ProgressBar>(R.id.counter_loader).visibility = View.GONE
                        // Returning false leaves the event unhandled, so Glide still delivers the
                        // bitmap to the target.
                        return false
                    }

                    override fun onException(e: Exception?, model: Uri?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        view.findViewById<ProgressBar>(R.id.counter_loader).visibility = View.GONE
                        // Returning false lets Glide pass the error drawable set below to the
                        // target's onLoadFailed.
                        return false
                    }
                })
                .error(R.drawable.background)
                .fitCenter()
                .into(target)
    }
}
