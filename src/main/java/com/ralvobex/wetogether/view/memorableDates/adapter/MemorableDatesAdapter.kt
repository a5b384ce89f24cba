/*
 * Feeds a RecyclerView one date_item row per MemorableDateFormatter. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder through the DateItemView presenter, using
 * relationStart and the formatter at that position; an empty list shows no rows.
 */
package com.ralvobex.wetogether.view.memorableDates.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.MemorableDateFormatter
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.view.memorableDates.DateItemView

class MemorableDatesAdapter
/**
 * relationStart is public and mutable, but nothing here calls notify, so a new value only reaches
 * rows bound after the change.
 */
constructor(
    var relationStart: RoundedDate,
    private var memorableDates: List<MemorableDateFormatter>) :
    RecyclerView.Adapter<MemorableDatesAdapter.Holder>() {

    class Holder(val itemLayout: View) : RecyclerView.ViewHolder(itemLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemLayout =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.date_item, parent, false)

        return Holder(itemLayout)

    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // If findViewById finds no date_item view, the safe call skips the whole block. Otherwise
        // create() runs on every bind, recycled rows included, before update() fills in the date.
        holder.itemLayout.findViewById<DateItemView>(R.id.date_item)?.presenter?.apply {
            create()
            update(relationStart, memorableDates[position])
        }
    }

    override fun getItemCount(): Int =
        memorableDates.size

}
