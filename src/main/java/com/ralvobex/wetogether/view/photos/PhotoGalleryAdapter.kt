/*
 * Binds a list of photo Uris to grid cells, loading each into a centre-cropped image with Glide
 * and hiding that cell's spinner when loading succeeds or fails. Each ViewHolder listens for taps
 * and long presses on its whole cell. It forwards the Uri at its current adapter position to the
 * matching callback. The photos list is public and mutable, so its owner can replace or edit it,
 * but must then call a notify method for the cells to match.
 */
package com.ralvobex.wetogether.view.photos

import android.content.Context
import android.net.Uri
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.CallbackCase

/**
 * photos is read again at click time rather than captured at bind time, so callbacks always see
 * the list as it currently stands.
 */
class PhotoGalleryAdapter (
        val context: Context,
        var photos: MutableList<Uri>,
        val onItemSelectedCallback: CallbackCase<Uri, Unit>,
        val onItemLongClickCallback: CallbackCase<Uri, Unit>
) : RecyclerView.Adapter<PhotoGalleryAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        override fun onClick(v: View?) {
            val position = adapterPosition
            // NO_POSITION shows up while an item is being removed or the data is being reset
            // before the next layout; skipping the event avoids indexing the list with -1.
            if (position != RecyclerView.NO_POSITION)
                onItemSelectedCallback.invoke(photos[position])
        }

        override fun onLongClick(v: View?): Boolean {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION)
                onItemLongClickCallback.invoke(photos[position])

            // Always reports the long press as consumed, so no ordinary click follows it.
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the cell's views on every bind and starts a new Glide load into the image view,
     * which replaces any load still pending for the recycled view.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = photos[position]
        val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.photo)
        val hintLoading = holder.itemView.findViewById<ProgressBar>(R.id.loadingProgress)

        Glide.with(context)
                .load(item)
                .centerCrop()
                .listener(object : RequestListener<Uri, GlideDrawable> {
                    override fun onResourceReady(resource: GlideDrawable?, model: Uri?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        hintLoading.visibility = View.GONE
                        // Returning false lets Glide still put the drawable into the image view.
                        return false
                    }

                    override fun onException(e: Exception?, model: Uri?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        hintLoading.visibility = View.GONE
                        return false
                    }

                })
                .into(imageView)

    }

    override fun getItemCount(): Int = photos.size
}
