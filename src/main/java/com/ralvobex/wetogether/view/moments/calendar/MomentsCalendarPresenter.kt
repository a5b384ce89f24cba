/*
 * Runs the calendar screen of moments. On create it adds moment marks and a today highlight to the
 * month grid, then fills the day list from MomentDAO using the delegate's selected date. Picking a
 * day writes it back to the delegate and calls update(), which reloads the list for the widget's
 * selection. Swiping a row left deletes that moment; when the day's list is empty, it shows the
 * hint, rebuilds the calendar decorations and then notifies the delegate's listener. Child views
 * are looked up by id in the wrapped view on each use.
 */
package com.ralvobex.wetogether.view.moments.calendar

import android.graphics.Canvas
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.LinearLayout

import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.view.Presenter
import com.ralvobex.wetogether.view.moments.adapter.MomentListAdapter
import com.ralvobex.wetogether.view.moments.calendar.calendarDecorators.DayDecorator
import com.ralvobex.wetogether.view.moments.calendar.calendarDecorators.MomentDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.format.TitleFormatter

class MomentsCalendarPresenter(val view: MomentsCalendarView) : Presenter {
    /**
     * Must be assigned, with a non-null selectedDate, before create(); reading a lateinit property
     * before it is assigned throws.
     */
    lateinit var delegate: CalendarDelegate
    /**
     * Handed to the list adapter once in create(), so assigning it later does not reach the
     * existing adapter.
     */
    lateinit var onMomentClickCallback: (Moment) -> Unit

    override fun create() {
        decorateCalendar()

        // Set up listener
        view.findViewById<MaterialCalendarView>(R.id.calendar).setOnDateChangedListener(OnDateSelectedListener { _, date, selected ->
            delegate.selectedDate = date.calendar

            // update() reads the date back from the calendar widget rather than from the delegate.
            update()
        })

        // Set up adapter
        view.findViewById<RecyclerView>(R.id.dayMoments).layoutManager = LinearLayoutManager(view.context)
        val momentDAO = MomentDAO()
        // The first load uses the delegate's date; the !! throws if it is still null at this
        // point.
        val moments = momentDAO.getMomentsByDate(RoundedDate(delegate.selectedDate!!))
        view.findViewById<RecyclerView>(R.id.dayMoments).adapter = MomentListAdapter(moments, onMomentClickCallback)
        // Adds the left-swipe delete behaviour defined in CustomSimpleCallback to the day list.
        val itemTouchHelper = ItemTouchHelper(CustomSimpleCallback())
        itemTouchHelper.attachToRecyclerView(view.findViewById<RecyclerView>(R.id.dayMoments))
        noMomentsHintVisibility(moments.isEmpty())
    }

    /**
     * Replaces the adapter's list with the moments for the widget's current selection and toggles
     * the empty hint to match.
     */
    fun update() {
        val momentDAO = MomentDAO()
        val selectedDateInCalendar = view.findViewById<MaterialCalendarView>(R.id.calendar).selectedDate.calendar
        val moments = momentDAO.getMomentsByDate(RoundedDate(selectedDateInCalendar))


        // Update adapter
        (view.findViewById<RecyclerView>(R.id.dayMoments).adapter as MomentListAdapter).moments = moments
        // The whole list is swapped, so a full refresh is used; for example, going from 3 rows to
        // 0 redraws everything.
        view.findViewById<RecyclerView>(R.id.dayMoments).adapter.notifyDataSetChanged()

        // No moments hint management
        noMomentsHintVisibility(moments.isEmpty())
    }

    override fun destroy() {

    }

    /**
     * Sets the title formatter and both decorators from current DAO data; it runs again after the
     * last moment of a day is deleted.
     */
    private fun decorateCalendar() {
        // Set month year label
        view.findViewById<MaterialCalendarView>(R.id.calendar).setTitleFormatter(TitleFormatter {
            val shortMonthLabels = view.resources.getStringArray(R.array.month_labels)
            // The month value of the shown day indexes the month_labels resource array directly.
            shortMonthLabels[it!!.month]
        })

        // Set moment marks
        // A hash set keeps the per-day lookup while decorating fast.
        val datesWithMoments = MomentDAO().getDatesWithMoments().toHashSet()
        val density = view.resources.displayMetrics.density
        val strokeColor = ContextCompat.getColor(view.context, R.color.colorAccent)
        view.findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(MomentDecorator(density, strokeColor, datesWithMoments))
        // Highlights today's cell with the oval drawable and white text colour.
        view.findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(DayDecorator(CalendarDay.today(), ContextCompat.getDrawable(view.context, R.drawable.current_date_oval)!!, ContextCompat.getColor(view.context, R.color.white)))
    }

    /**
     * Keeps exactly one of the day list and the no-moments hint visible.
     */
    private fun noMomentsHintVisibility(enable: Boolean) {
        if (enable) {
            view.findViewById<RecyclerView>(R.id.dayMoments).visibility = View.GONE
            view.findViewById<View>(R.id.noMoments).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.noMoments).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.dayMoments).visibility = View.VISIBLE
        }
    }

    /**
     * Drag directions are 0, so rows cannot be reordered; only left swipes are handled.
     */
    inner class CustomSimpleCallback: ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) {
            val adapter = view.findViewById<RecyclerView>(R.id.dayMoments).adapter as MomentListAdapter
            // The position is read before notifyItemRemoved so that it still refers to the swiped
            // row.
            val moment = adapter.moments[viewHolder!!.adapterPosition]
            MomentDAO().deleteMoment(moment)
            adapter.notifyItemRemoved(viewHolder.adapterPosition)

            // Last moment of the day removed: show hint and redraw calendar marks
            if (adapter.moments.isEmpty()) {
                noMomentsHintVisibility(true)
                // Clears both decorators first so that re-adding them in decorateCalendar() does
                // not stack duplicates.
                view.findViewById<MaterialCalendarView>(R.id.calendar).removeDecorators()
                decorateCalendar()
            }

            // Fires after every swipe deletion, whether or not the day is now empty.
            delegate.onDataChangedListener.onDataChanged()
        }

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            val itemView = viewHolder.itemView
            // Moves the shared background to the swiped row's top edge.
            view.findViewById<LinearLayout>(R.id.swipeBackground).y = itemView.top.toFloat()

            if (isCurrentlyActive) {
                view.findViewById<LinearLayout>(R.id.swipeBackground).visibility = View.VISIBLE
            } else {
                // Hides the background 100 ms after the finger lifts.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        view.findViewById<LinearLayout>(R.id.swipeBackground).visibility = View.GONE
                    }
                }, 100)

            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
