/*
 * Shows the moments summary, whose presenter is created with the view and destroyed before the
 * view goes away. As the calendar's listener, it rebuilds the summary by calling create again
 * whenever the calendar reports changed data.
 */
package com.ralvobex.wetogether.fragment.moments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.view.moments.calendar.CalendarDelegate
import com.ralvobex.wetogether.view.moments.summary.MomentsSummaryView

class MomentsSummaryFragment : Fragment(), CalendarDelegate.Listener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moments_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<MomentsSummaryView>(R.id.momentsSummary).presenter.create()
    }

    /**
     * A moment was deleted in the calendar: the summary is built again from the stored moments.
     */
    override fun onDataChanged() {
        // If the view is already gone, the ?. calls make this do nothing.
        view?.findViewById<MomentsSummaryView>(R.id.momentsSummary)?.presenter?.create()
    }

    override fun onDestroyView() {
        view!!.findViewById<MomentsSummaryView>(R.id.momentsSummary).presenter.destroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so every instance is the same empty fragment.
         */
        fun newInstance(): Fragment {
            return MomentsSummaryFragment()
        }
    }
}
