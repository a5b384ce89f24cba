/*
 * Runs the couple section of settings: an editable names field, and a relation start date chosen
 * with a date picker opened from a clickable layout. create must run before update, because it
 * builds the lateinit watcher, date listener, today's calendar and date format that update uses.
 * update then points the listeners at a user and loads that user's name and date into the views.
 * destroy removes the text watcher and the layout click listener.
 */
package com.ralvobex.wetogether.view.settings

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText

import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.fragment.OnDateLayoutClickListener
import com.ralvobex.wetogether.fragment.OnRelationDateChanged
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.UserPOJO
import com.ralvobex.wetogether.view.Presenter

import java.text.DateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

class PairPresenter(private val view: PairView) : Presenter {
    private lateinit var nameWatcher: NamesChangeWatcher
    private lateinit var onRelationDateChanged: OnRelationDateChanged
    private lateinit var today: Calendar
    private lateinit var dateFormat: DateFormat

    override fun create() {
        nameWatcher = NamesChangeWatcher()
        view.findViewById<EditText>(R.id.names).addTextChangedListener(nameWatcher)
        view.findViewById<EditText>(R.id.names).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter hides the keyboard and makes the field unfocusable, which ends editing.
                // The touch listener below restores focusability.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    val inputMethodManager =
                            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0);
                    view.findViewById<EditText>(R.id.names).isFocusable = false
                    return true
                }
                return false
            }

        }
        )

        view.findViewById<EditText>(R.id.names).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                view.findViewById<EditText>(R.id.names).isFocusableInTouchMode = true
                // Returning false leaves the touch to the EditText so it can still take focus
                // normally.
                return false
            }
        })

        // Captured once per create. update uses it as the latest date the picker allows.
        today = Calendar.getInstance()
        onRelationDateChanged = OnRelationDateChanged(view.findViewById(R.id.date))
        // The picker starts at today's date until update moves it to the user's relation start.
        view.findViewById<DatePicker>(R.id.date_picker).init(today.get(YEAR), today.get(MONTH), today.get(DAY_OF_MONTH), onRelationDateChanged)
        dateFormat = DateFormat.getDateInstance()
        view.findViewById<LinearLayoutCompat>(R.id.date_layout).setOnClickListener(OnDateLayoutClickListener(view.findViewById(R.id.date_picker)))
    }

    override fun destroy() {
        view.findViewById<EditText>(R.id.names).removeTextChangedListener(nameWatcher)
        view.findViewById<LinearLayoutCompat>(R.id.date_layout).setOnClickListener(null)
    }

    fun update(user: UserPOJO) {
        // Assigned before setText, which fires the watcher and would otherwise reach an unset
        // lateinit user.
        nameWatcher.user = user
        // Likewise set before updateDate, which may notify this listener.
        onRelationDateChanged.user = user
        view.findViewById<DatePicker>(R.id.date_picker).maxDate = today.time.time
        view.findViewById<EditText>(R.id.names).setText(user.name)
        val date = RoundedDate(user.relationStart)
        view.findViewById<DatePicker>(R.id.date_picker).updateDate(date.year, date.month, date.day)
        // Formatted in the default locale's date style.
        view.findViewById<AppCompatTextView>(R.id.date).text = dateFormat.format(date.time)
    }
}
