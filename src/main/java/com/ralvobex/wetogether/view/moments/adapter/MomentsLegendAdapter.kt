/*
 * Fills a legend list with one row per moment summary, showing a colored square, the type name and
 * the numeric value. At most one row is highlighted with a scale-up animation. selectItem turns a
 * MomentType into a position and calls notifyDataSetChanged, so onBindViewHolder runs again for
 * the visible rows. Each bind clears any old animation and starts a new one only on the matching
 * position.
 */
package com.ralvobex.wetogether.view.moments.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.moment.model.MomentSummary
import com.ralvobex.wetogether.view.moments.MomentType

class MomentsLegendAdapter(var moments: List<MomentSummary>)
    : RecyclerView.Adapter<MomentsLegendAdapter.Holder>() {

    class Holder(val itemLayout: View) : RecyclerView.ViewHolder(itemLayout)


    /**
     * The position of the highlighted row. -1 means no selection, because no real position equals
     * it.
     */
    private var selectedItem = -1


    /**
     * Creates new view (invoked by the layout manager).
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.moment_legend_item, parent, false)
        return Holder(view)
    }


    /**
     * Binds the data with the created above ViewHolder.
     */

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val momentItemLayout = holder.itemLayout

        // Color.parseColor throws IllegalArgumentException if legendColor is not a format it
        // accepts, such as "#RRGGBB" or a known color name.
        val color = Color.parseColor(moments[position].type.legendColor)
        momentItemLayout.findViewById<ImageView>(R.id.coloredQuad).setBackgroundColor(color)

        momentItemLayout.findViewById<TextView>(R.id.name).setText(moments[position].type.nameResourceId)

        momentItemLayout.findViewById<TextView>(R.id.value).text = moments[position].value.toString()

        // Reset animation
        momentItemLayout.clearAnimation()

        // The animation is cleared just before this because fillAfter can leave a recycled row
        // scaled from an earlier binding.
        if (position == selectedItem) {
            // Running animation of pushed item
            val anim = ScaleAnimation(
                    1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            // fillAfter keeps the row at 1.1 times its size after the 300 ms run, scaled around
            // its own center (pivots 0.5, 0.5).
            anim.fillAfter = true
            anim.duration = 300
            momentItemLayout.startAnimation(anim)
        }
    }

    override fun getItemCount() = moments.size

    fun selectItem(momentType: MomentType?) {
        if (momentType == null) {
            selectedItem = -1
        } else {
            // first throws NoSuchElementException when no summary has this type. Otherwise indexOf
            // returns the position of that first matching summary.
            selectedItem = moments.indexOf(moments.first { it.type == momentType })
        }
        notifyDataSetChanged()
    }
}
