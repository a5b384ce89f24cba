/*
 * Each click moves the timer presenter to its next type, then runs callback, which must already be
 * assigned.
 */
package com.ralvobex.wetogether.view.counter

import android.view.View

class OnTimerClickListener(private val timerPresenter: TimePresenter) : View.OnClickListener {

    lateinit var callback: () -> Unit

    override fun onClick(v: View?) {
        timerPresenter.timerType = timerPresenter.timerType.next()
        callback.invoke()
    }
}
