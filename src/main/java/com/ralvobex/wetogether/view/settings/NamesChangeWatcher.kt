/*
 * Copies every text change of the watched field into the assigned user's name. user must be set
 * before the first change, or the lateinit access throws.
 */
package com.ralvobex.wetogether.view.settings

import android.text.Editable
import android.text.TextWatcher

import com.ralvobex.wetogether.system.user.UserPOJO

class NamesChangeWatcher : TextWatcher {
    lateinit var user: UserPOJO

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        user.name = s.toString()
    }
}
