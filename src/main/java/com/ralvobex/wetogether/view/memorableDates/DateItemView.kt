/*
 * A linear layout for a single memorable-date row that builds its own DateItemPresenter, passing
 * itself as the view to fill.
 */
package com.ralvobex.wetogether.view.memorableDates

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ralvobex.wetogether.view.View

class DateItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View<DateItemPresenter> {

  override val presenter: DateItemPresenter = DateItemPresenter(this)

}
