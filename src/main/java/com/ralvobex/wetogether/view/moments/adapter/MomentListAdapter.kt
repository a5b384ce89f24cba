/*
 * Binds a list of moments into RecyclerView rows, each showing the moment's photo cropped to a
 * circle and a name, and passes taps to the callback given at construction. The layout manager
 * calls onCreateViewHolder to inflate a row and onBindViewHolder to fill it for a position. The
 * moment's type supplies the placeholder image and the fallback name.
 */
package com.ralvobex.wetogether.view.moments.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.view.moments.MomentType

class MomentListAdapter(var moments: List<Moment>, val onItemClickCallback: (Moment) -> Unit)
    : RecyclerView.Adapter<MomentListAdapter.Holder>() {

    class Holder(val itemLayout: View) : RecyclerView.ViewHolder(itemLayout)


    /* Create new view (invoked by the layout manager) */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.moment_item, parent, false)
        return Holder(view)
    }


    /* Replace the contents of a view (invoked by the layout manager) */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val moment = moments[position]
        // valueOf throws IllegalArgumentException when typeName matches no MomentType constant, so
        // every stored typeName must be an exact constant name.
        val momentType = MomentType.valueOf(moment.typeName)
        val momentItemLayout = holder.itemLayout.findViewById<LinearLayout>(R.id.moment_item)

        // Set photo
        Glide
                .with(momentItemLayout.context)
                .load(Uri.parse(moment.photoUri))
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .placeholder(momentType.imgResourceId)
                .into(object : BitmapImageViewTarget(momentItemLayout.findViewById<AppCompatImageView>(R.id.moment_icon)) {
                    // Overriding setResource wraps the loaded bitmap in a circular
                    // RoundedBitmapDrawable, so the photo appears as a circle instead of the plain
                    // square bitmap the base target would set.
                    override fun setResource(resource: Bitmap?) {
                        val circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(momentItemLayout.resources, resource)
                        circularBitmapDrawable.isCircular = true
                        momentItemLayout.findViewById<AppCompatImageView>(R.id.moment_icon).setImageDrawable(circularBitmapDrawable)
                    }
                })

        // Set moment name
        if (moments[position].customName.isNotEmpty()) {
            // A non-empty custom name wins. An empty string falls through to the type's string
            // resource below.
            momentItemLayout.findViewById<TextView>(R.id.moment_name).text = moments[position].customName
        } else {
            momentItemLayout.findViewById<TextView>(R.id.moment_name).setText(momentType.nameResourceId)
        }

        // The listener is set again on every bind, so a recycled row reports the moment it now
        // shows rather than the one it showed before.
        momentItemLayout.setOnClickListener { onItemClickCallback(moment) }
    }

    override fun getItemCount() = moments.size
}
