package com.ralvobex.wetogether.fragment

import android.widget.DatePicker
import android.widget.TextView
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.UserPOJO
import java.text.DateFormat
import java.util.GregorianCalendar

/**
 * Stores a picked day as the user's relation start and shows it in the date text.
 */
class OnRelationDateChanged(private val dateView: TextView) : DatePicker.OnDateChangedListener {

    /**
     * Must be set before the picker first reports a change, or the listener throws.
     */
    lateinit var user: UserPOJO

    override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, as GregorianCalendar expects. Nothing is saved here; only the
        // user object changes.
        val date = RoundedDate(GregorianCalendar(year, monthOfYear, dayOfMonth))
        user.relationStart = date.time.time
        dateView.text = DateFormat.getDateInstance().format(date.time)
    }
}
