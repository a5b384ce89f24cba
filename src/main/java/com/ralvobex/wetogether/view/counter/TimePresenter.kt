/*
 * Renders the time since a relation start date into three text fields, using one of four layouts
 * chosen by timerType, and registers a click listener on the timer layout. create must run before
 * update, because update writes the callback of the lateinit listener; destroy detaches that
 * listener again. Each update measures both the calendar interval and the absolute day count
 * against the current date, then fills or clears the fields for the active layout.
 */
package com.ralvobex.wetogether.view.counter

import android.support.annotation.PluralsRes
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.CalendarInterval
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.view.Presenter
import com.ralvobex.wetogether.view.counter.TimerType.*
import java.util.Calendar
import kotlin.math.absoluteValue

class TimePresenter(private val view: TimerView) : Presenter {

  /**
   * Starting format; a change only shows after the next call to update.
   */
  var timerType = YEARS_MONTHS_DAYS
  lateinit var listener: OnTimerClickListener

  override fun create() {
    listener = OnTimerClickListener(this)
    view.findViewById<LinearLayoutCompat>(R.id.timer).setOnClickListener(listener)
  }

  override fun destroy() {
    view.findViewById<LinearLayoutCompat>(R.id.timer).setOnClickListener(null)
  }

  fun update(relationStart: RoundedDate) {
    // Overwritten on every call so the listener can re-run update with the latest start date; this
    // throws an uninitialized property error if create has not run.
    listener.callback = { update(relationStart) }
    val currentDate = RoundedDate(Calendar.getInstance())
    val dateInterval = relationStart.getDiffInInterval(currentDate)
    // Made non-negative so the weeks and days split below never works on a negative count.
    val dayInterval = relationStart.getDiffInDays(currentDate).absoluteValue

    when (timerType) {
      YEARS_MONTHS_DAYS -> {
        view.findViewById<AppCompatTextView>(R.id.field1).text = buildValueString(R.plurals.years, dateInterval.years)
        view.findViewById<AppCompatTextView>(R.id.field2).text = buildValueString(R.plurals.months, dateInterval.months)
        view.findViewById<AppCompatTextView>(R.id.field3).text = buildValueString(R.plurals.days, dateInterval.days)
      }
      MONTHS_DAYS -> {
        // Years are folded into months, e.g. 2 years 3 months gives 27, while the days still come
        // from the interval.
        val monthsInterval = convertToMonths(dateInterval)
        view.findViewById<AppCompatTextView>(R.id.field1).text = buildValueString(R.plurals.months, monthsInterval)
        view.findViewById<AppCompatTextView>(R.id.field2).text = buildValueString(R.plurals.days, dateInterval.days)
        // Fields the format does not use are cleared so text from a previous format does not
        // linger.
        view.findViewById<AppCompatTextView>(R.id.field3).text = ""
      }
      WEEKS_DAYS -> {
        val (weeks, days) = convertToWeeks(dayInterval)
        view.findViewById<AppCompatTextView>(R.id.field1).text = buildValueString(R.plurals.weeks, weeks)
        view.findViewById<AppCompatTextView>(R.id.field2).text = buildValueString(R.plurals.days, days)
        view.findViewById<AppCompatTextView>(R.id.field3).text = ""
      }
      DAYS -> {
        view.findViewById<AppCompatTextView>(R.id.field1).text = buildValueString(R.plurals.days, dayInterval)
        view.findViewById<AppCompatTextView>(R.id.field2).text = ""
        view.findViewById<AppCompatTextView>(R.id.field3).text = ""
      }
    }
  }

  /**
   * Integer division and remainder, e.g. 17 days gives 2 weeks and 3 days.
   */
  private fun convertToWeeks(daysInterval: Int): Pair<Int, Int> {
    val weeks = daysInterval / 7
    val days = daysInterval % 7
    return Pair(weeks, days)
  }

  private fun convertToMonths(interval: CalendarInterval): Int =
      interval.years * 12 + interval.months

  /**
   * Picks the plural form that matches value from the resources, then formats value into that
   * pattern.
   */
  private fun buildValueString(@PluralsRes pluralsId: Int, value: Int): String {
    return view.resources.getQuantityString(pluralsId, value)
        .let { plural -> String.format(plural, value) }
  }

}
