/*
 * Shows the memorable date nearest to the relation start, with its name and days remaining, read
 * from a DAO the owner injects. create and destroy do nothing.
 */
package com.ralvobex.wetogether.view.counter

import android.support.v7.widget.AppCompatTextView

import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.date.dao.SharedMemorableDatesDAO
import com.ralvobex.wetogether.view.Presenter

class NearestDatePresenter(private val view: NearestDateView) : Presenter {

    /**
     * Must be assigned before update runs, or reading it throws.
     */
    lateinit var memorableDatesDAO: SharedMemorableDatesDAO

    override fun create() { }

    override fun destroy() { }

    fun update(relationStart: RoundedDate) {
        view.findViewById<AppCompatTextView>(R.id.nearest_date_name).text = memorableDatesDAO
                .getNearestDate(relationStart)
                .getMemorableDateName(view.resources)
        // Looks up the nearest date a second time with the same start instead of reusing the first
        // result.
        view.findViewById<AppCompatTextView>(R.id.nearest_date_days_left).text = memorableDatesDAO
                .getNearestDate(relationStart)
                .getFormattedDaysInterval(relationStart, view.resources)
    }
}
