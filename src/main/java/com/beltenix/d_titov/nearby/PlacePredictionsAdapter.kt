/*
 * Fills a RecyclerView from a list of PredictionListItem, where each item's type picks both the
 * row layout and the click action. getItemViewType passes the type's id to RecyclerView, which
 * hands it back to onCreateViewHolder to choose the layout. onBindViewHolder then reads the item
 * by position again to fill the row. Place rows show the name and report the place through
 * onSelectCallback, and the search row calls onSearchCallback.
 */
package com.beltenix.d_titov.nearby

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.location.places.Place
import com.ralvobex.wetogether.R

class PlacePredictionsAdapter(
        private val placePredictions: List<PredictionListItem>,
        private val onSelectCallback: (Place) -> Unit,
        private val onSearchCallback: () -> Unit) : RecyclerView.Adapter<PlacePredictionsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // getById gives null for an id that matches no entry, and that case falls to the else
        // branch and gets the place layout.
        val itemType = PredictionListItemType.getById(viewType)
        val layout = when (itemType) {
            PredictionListItemType.PLACE -> {
                R.layout.place_prediction_item
            }
            PredictionListItemType.SEARCH_BUTTON -> {
                R.layout.palce_search_item
            }
            else -> {
                R.layout.place_prediction_item
            }
        }
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false);
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (placePredictions[position].itemType) {
            PredictionListItemType.PLACE -> {
                // A PLACE item whose place is null returns here before any name or listener is
                // set.
                val place = placePredictions[position].place ?: return
                holder.itemView.findViewById<TextView>(R.id.place_name).text = place.name
                holder.itemView.setOnClickListener { onSelectCallback(place) }
            }
            PredictionListItemType.SEARCH_BUTTON -> {
                holder.itemView.setOnClickListener { onSearchCallback() }
            }
        }
    }

    /**
     * This id is the viewType that onCreateViewHolder receives, so each enum entry needs a
     * distinct id.
     */
    override fun getItemViewType(position: Int): Int = placePredictions[position].itemType.id

    override fun getItemCount(): Int = placePredictions.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
