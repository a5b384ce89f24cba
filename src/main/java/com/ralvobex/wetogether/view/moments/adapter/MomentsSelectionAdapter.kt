/*
 * Shows the selectable moment types as rows with an icon and a name, and reports each tap to a
 * Listener. The selected row's name is colored with the accent color and every other row with the
 * primary color. Tapping does not change the selection by itself; the owner must call selectItem,
 * which recomputes the position and rebinds all rows.
 */
package com.ralvobex.wetogether.view.moments.adapter

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.view.moments.MomentType

class MomentsSelectionAdapter(private var momentTypes: List<MomentType>,
                              private val listener: Listener)
    : RecyclerView.Adapter<MomentsSelectionAdapter.Holder>() {


    class Holder(val itemLayout: View) : RecyclerView.ViewHolder(itemLayout)

    /**
     * -1 means nothing is highlighted.
     */
    private var selectedItem = -1


    /**
     * Creates new view (invoked by the layout manager).
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.moment_selection_item, parent, false)
        return Holder(view)
    }


    /**
     * Binds the data with the created above ViewHolder.
     */

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val momentItemLayout = holder.itemLayout.findViewById<LinearLayout>(R.id.moment_selection_item)
        momentItemLayout.findViewById<AppCompatImageView>(R.id.moment_icon)
                .setImageResource(momentTypes[position].imgResourceId)
        momentItemLayout.findViewById<TextView>(R.id.moment_name)
                .setText(momentTypes[position].nameResourceId)

        // The click reads momentTypes at the position captured when the row was bound.
        momentItemLayout.setOnClickListener {
            listener.onItemClick(momentTypes[position])
        }

        // Both branches set a color because a recycled row would otherwise keep the color from its
        // earlier position.
        if (position == selectedItem) {
            momentItemLayout.findViewById<TextView>(R.id.moment_name)
                    .setTextColor(momentItemLayout.resources.getColor(R.color.colorAccent))
        } else {
            momentItemLayout.findViewById<TextView>(R.id.moment_name)
                    .setTextColor(momentItemLayout.resources.getColor(R.color.colorPrimary))
        }
    }

    override fun getItemCount() = momentTypes.size

    fun selectItem(momentType: MomentType) {
        // indexOf returns -1 for a type that is not in the list, which clears the highlight.
        this.selectedItem = momentTypes.indexOf(momentType)
        notifyDataSetChanged()
    }


    /**
     * The owner implements this to react when a row is tapped.
     */
    interface Listener {

        fun onItemClick(momentType: MomentType)

    }

}
