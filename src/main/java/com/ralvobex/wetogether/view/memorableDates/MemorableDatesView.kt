/*
 * A RecyclerView that hosts the memorable dates list and constructs its MemorableDatesPresenter
 * with itself as the view.
 */
package com.ralvobex.wetogether.view.memorableDates

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.ralvobex.wetogether.view.View

class MemorableDatesView(context: Context?, attrs: AttributeSet?) : RecyclerView(context, attrs),
    View<MemorableDatesPresenter> {

  override val presenter = MemorableDatesPresenter(this)

}
