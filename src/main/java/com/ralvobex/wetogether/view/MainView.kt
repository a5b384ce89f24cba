/*
 * FrameLayout with no behaviour of its own, built through the inflation constructor.
 */
package com.ralvobex.wetogether.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MainView(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs)
