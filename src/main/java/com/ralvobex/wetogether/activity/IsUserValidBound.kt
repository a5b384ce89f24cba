/*
 * Turns a boolean result into navigation by starting MainActivity with an intent action chosen by
 * that value.
 */
package com.ralvobex.wetogether.activity

import android.content.Context
import android.content.Intent

import com.ralvobex.wetogether.system.Bound

class IsUserValidBound(private val context: Context) : Bound<Boolean> {
    override fun invoke(arg: Boolean) {
        with(Intent(context, MainActivity::class.java)){
            // true gives the action "OPEN_COUNTER" and false gives "OPEN_SETTINGS".
            action = if(arg)
                "OPEN_COUNTER"
            else
                "OPEN_SETTINGS"
            context.startActivity(this)
        }
    }
}
