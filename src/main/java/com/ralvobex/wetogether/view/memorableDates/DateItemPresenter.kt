/*
 * Fills one memorable-date row with its name, date value and days-left text. The
 * MemorableDateFormatter produces each of these from the relation start date and the view's
 * resources. create and destroy do nothing, so update needs no prior setup call.
 */
package com.ralvobex.wetogether.view.memorableDates

import android.widget.TextView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.MemorableDateFormatter
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.view.Presenter

class DateItemPresenter(private val view: DateItemView) : Presenter {

  override fun create() {}

  fun update(relationStart: RoundedDate, date: MemorableDateFormatter) {
    view.findViewById<TextView>(R.id.date_name).text = date.getMemorableDateName(view.resources)
    view.findViewById<TextView>(R.id.date_value).text = date.getFormattedDateValue(relationStart)
    view.findViewById<TextView>(R.id.days_left).text = date.getFormattedDaysInterval(relationStart, view.resources)
  }

  override fun destroy() {}
}
