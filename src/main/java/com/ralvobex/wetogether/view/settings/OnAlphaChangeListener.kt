/*
 * Forwards each seek bar progress value to a replaceable callback. It ignores fromUser, so
 * programmatic changes pass through too.
 */
package com.ralvobex.wetogether.view.settings

import android.widget.SeekBar

class OnAlphaChangeListener(var onChangeCallback: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        onChangeCallback(progress)
    }
}
