/*
 * Shows the moments screen and acts as its CalendarDelegate. The MomentsView presenter is given
 * the child fragment manager, the activity's tabs and this fragment as delegate, and is created
 * after those are set. Each later assignment of selectedDate enables or disables the add-moment
 * button by comparing that date with now. Pressing the button checks CoinsDAO against the moment
 * price, then either opens MomentsSelectionFragment for the selected date or shows GetCoinsDialog.
 */
package com.ralvobex.wetogether.fragment.moments

import android.content.res.ColorStateList
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.fragment.GetCoinsDialog
import com.ralvobex.wetogether.fragment.moments.selection.MomentsSelectionFragment
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.dao.CoinsDAO
import com.ralvobex.wetogether.view.moments.MomentsView
import com.ralvobex.wetogether.view.moments.calendar.CalendarDelegate
import java.util.Calendar

class MomentsFragment : Fragment(), CalendarDelegate {

    /**
     * The initial Calendar.getInstance() is stored directly without running the setter, so the
     * button state is only updated on later assignments.
     */
    override var selectedDate: Calendar? = Calendar.getInstance()
        set(value) {
            field = value
            // Assigning null throws here, and since dispatchFab reads view!!, assignments are only
            // valid while the view exists.
            dispatchFab(value!!)
        }

    /**
     * Must be assigned before it is read, or UninitializedPropertyAccessException is thrown.
     */
    override lateinit var onDataChangedListener: CalendarDelegate.Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<MomentsView>(R.id.moments).presenter.fragmentManager = childFragmentManager
        // Requires the hosting activity to contain a view with id R.id.tabs.
        this.view!!.findViewById<MomentsView>(R.id.moments).presenter.tabs = activity!!.findViewById(R.id.tabs)
        this.view!!.findViewById<MomentsView>(R.id.moments).presenter.delegate = this
        // create() runs last so the presenter already has its manager, tabs and delegate.
        this.view!!.findViewById<MomentsView>(R.id.moments).presenter.create()

        this.view!!.findViewById<FloatingActionButton>(R.id.addMoment).setOnClickListener {
            val enoughCoins = CoinsDAO().isCoinsEnough(CoinsDAO.COINS_MOMENT_PRICE)
            if (enoughCoins) {
                // newInstance is typed as Fragment, so the cast is needed to call setSelectedDate.
                val momentsSelectionFragment = MomentsSelectionFragment.newInstance() as MomentsSelectionFragment
                selectedDate?.let { momentsSelectionFragment.setSelectedDate(it) }
                // Uses the manager that hosts this fragment, so the selection screen replaces
                // R.id.container in that host and Back returns here.
                val manager = fragmentManager!!
                manager
                    .beginTransaction()
                    .replace(R.id.container, momentsSelectionFragment, momentsSelectionFragment.tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            } else {
                // Shown instead of navigating whenever isCoinsEnough returns false.
                GetCoinsDialog().also { it.show(fragmentManager, it.tag) }
            }
        }
    }

    override fun onDestroyView() {
        view!!.findViewById<MomentsView>(R.id.moments).presenter.destroy()
        super.onDestroyView()
    }

    // Adding moments is disabled for dates in the future
    private fun dispatchFab(calendar: Calendar) {
        // Compares both dates in milliseconds after RoundedDate is applied; only a strictly later
        // value disables the button, so a date equal to now after rounding stays enabled.
        if (RoundedDate(calendar).time.time > RoundedDate().time.time) {
            view!!.findViewById<FloatingActionButton>(R.id.addMoment).isEnabled = false
            val color = ContextCompat.getColor(context!!, R.color.colorPrimaryLight)
            view!!.findViewById<FloatingActionButton>(R.id.addMoment).backgroundTintList = ColorStateList.valueOf(color)
        } else {
            view!!.findViewById<FloatingActionButton>(R.id.addMoment).isEnabled = true
            // Re-enabling restores the normal primary tint, so moving from a future date back to
            // an earlier one undoes the lighter disabled look.
            val color = ContextCompat.getColor(context!!, R.color.colorPrimary)
            view!!.findViewById<FloatingActionButton>(R.id.addMoment).backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return MomentsFragment()
        }
    }
}
