/*
 * Once the view exists, gives the nearest-date view a shared memorable-dates DAO, creates the
 * counter presenter and fills it with the stored user. The presenter is destroyed before the view
 * goes away.
 */
package com.ralvobex.wetogether.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.dao.SharedMemorableDatesDAO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.view.counter.CounterView
import com.ralvobex.wetogether.view.counter.NearestDateView

class CounterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_counter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<NearestDateView>(R.id.nearest_date).presenter.memorableDatesDAO = SharedMemorableDatesDAO()
        // create runs before update, so the presenter is set up before it receives the user.
        this.view!!.findViewById<CounterView>(R.id.counter).presenter.create()
        this.view!!.findViewById<CounterView>(R.id.counter).presenter.update(RealmUserDAO().getUser())
    }

    override fun onDestroyView() {
        // This runs before super, while the view still exists, so the lookup still finds the
        // counter.
        view!!.findViewById<CounterView>(R.id.counter).presenter.destroy()
        super.onDestroyView()
    }
}
