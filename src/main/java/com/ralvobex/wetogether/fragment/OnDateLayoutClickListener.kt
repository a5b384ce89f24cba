package com.ralvobex.wetogether.fragment

import android.view.View
import android.widget.DatePicker

/**
 * Shows the date picker on a tap of the date row, and hides it on the next.
 */
class OnDateLayoutClickListener(private val datePicker: DatePicker) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the next tap
        // shows the picker.
        datePicker.visibility = if (datePicker.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
