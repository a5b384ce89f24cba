/*
 * Fills the memorable dates list. On each update it sets a vertical linear layout manager and a
 * new adapter, built from the user's relation start and the dates read from
 * SharedMemorableDatesDAO.
 */
package com.ralvobex.wetogether.view.memorableDates

import android.support.v7.widget.LinearLayoutManager
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.date.dao.SharedMemorableDatesDAO
import com.ralvobex.wetogether.system.user.UserPOJO
import com.ralvobex.wetogether.view.Presenter
import com.ralvobex.wetogether.view.memorableDates.adapter.MemorableDatesAdapter

class MemorableDatesPresenter(val view: MemorableDatesView) : Presenter {

  override fun create() {
  }

  fun update(user: UserPOJO) {
    // The layout manager and adapter are replaced on every call rather than reused.
    view.layoutManager = LinearLayoutManager(view.context)
    val dates = SharedMemorableDatesDAO().formattedDates
    val adapter = MemorableDatesAdapter(RoundedDate(user.relationStart), dates)
    view.adapter = adapter
  }

  override fun destroy() {
  }
}
