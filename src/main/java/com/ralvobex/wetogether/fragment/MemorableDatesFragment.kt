/*
 * Shows the memorable-dates screen. Its presenter is created and filled with the stored user once
 * the view exists, and destroyed before the view goes away.
 */
package com.ralvobex.wetogether.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.view.memorableDates.MemorableDatesView

class MemorableDatesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_memorable_dates, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<MemorableDatesView>(R.id.memorableDates).presenter.create()
        // The user is read when the view is created, so changes made elsewhere show only when the
        // view is built again.
        this.view!!.findViewById<MemorableDatesView>(R.id.memorableDates).presenter.update(RealmUserDAO().getUser())
    }

    override fun onDestroyView() {
        view!!.findViewById<MemorableDatesView>(R.id.memorableDates).presenter.destroy()
        super.onDestroyView()
    }
}
