/*
 * Hosts a MomentsCalendarView and wires its presenter. The presenter first gets the externally
 * supplied delegate and a click callback, then create() is called. destroy() is called when the
 * view is torn down. Clicking a moment that has a photo opens PhotoDetailFragment, with the photo
 * passed as a Parcelable Uri under PhotoPagerFragment.SELECTED_PHOTO_KEY.
 */
package com.ralvobex.wetogether.fragment.moments

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.fragment.photos.PhotoDetailFragment
import com.ralvobex.wetogether.fragment.photos.PhotoPagerFragment
import com.ralvobex.wetogether.view.moments.calendar.CalendarDelegate
import com.ralvobex.wetogether.view.moments.calendar.MomentsCalendarView

class MomentsCalendarFragment : Fragment() {

    /**
     * Must be assigned by whoever creates this fragment before onViewCreated runs; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var delegate: CalendarDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moments_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<MomentsCalendarView>(R.id.momentsCalendar).presenter.delegate = delegate
        // Moments with an empty photoUri are ignored, so only moments with a photo open the detail
        // screen.
        this.view!!.findViewById<MomentsCalendarView>(R.id.momentsCalendar).presenter.onMomentClickCallback = { moment ->
            if (moment.photoUri.isNotEmpty()) {
                val photoUri = Uri.parse(moment.photoUri)

                val bundle = Bundle().also {
                    it.putParcelable(PhotoPagerFragment.SELECTED_PHOTO_KEY, photoUri)
                }

                val detailFragment = PhotoDetailFragment.newInstance().also { it.arguments = bundle }

                // Uses the parent fragment's manager, so the detail screen replaces R.id.container
                // outside this fragment; this fragment must be nested in another fragment or the
                // !! throws.
                val manager = parentFragment!!.fragmentManager!!
                manager
                    .beginTransaction()
                    .replace(R.id.container, detailFragment, detailFragment.tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
        }
        // Called only after delegate and callback are set, so the presenter has both from the
        // start.
        this.view!!.findViewById<MomentsCalendarView>(R.id.momentsCalendar).presenter.create()
    }

    override fun onDestroyView() {
        // Releases the presenter, matching the create() in onViewCreated.
        view!!.findViewById<MomentsCalendarView>(R.id.momentsCalendar).presenter.destroy()
        super.onDestroyView()
    }


    companion object {
        fun newInstance() : Fragment {
            return MomentsCalendarFragment()
        }
    }
}
