/*
 * Drives the moments screen. create() gives the view's pager a three-page adapter and links the
 * tabs to it, and destroy() unlinks and hides them. tabs, delegate and fragmentManager are
 * lateinit, so they must be set before create() or the first page build. When the pages are built,
 * the calendar page gets the shared CalendarDelegate and the summary page becomes its
 * onDataChangedListener, so calendar data changes reach the summary.
 */
package com.ralvobex.wetogether.view.moments

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.fragment.moments.MomentsCalendarFragment
import com.ralvobex.wetogether.fragment.moments.MomentsMapFragment
import com.ralvobex.wetogether.fragment.moments.MomentsSummaryFragment
import com.ralvobex.wetogether.view.Presenter
import com.ralvobex.wetogether.view.moments.calendar.CalendarDelegate

class MomentsPresenter
constructor(val view: MomentsView)
    : Presenter {
    lateinit var tabs: TabLayout
    lateinit var delegate: CalendarDelegate
    lateinit var fragmentManager: FragmentManager

    override fun create() {
        view.findViewById<NonScrollableViewPager>(R.id.viewPager)
            .apply {
                adapter = SectionsPagerAdapter(fragmentManager) }

        tabs.apply {
            // The tab titles come from getPageTitle on the adapter set just above.
            setupWithViewPager(view.findViewById<NonScrollableViewPager>(R.id.viewPager))
            visibility = View.VISIBLE
        }

    }

    override fun destroy() {
        tabs.apply {
            // Null detaches the tabs from the pager, and GONE also frees their space.
            setupWithViewPager(null)
            visibility = View.GONE
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private inner class SectionsPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm)  {

        /**
         * FragmentPagerAdapter calls this only when a page has no existing fragment, so the
         * delegate wiring runs once per page creation. Any position outside 0..2 gives null.
         */
        override fun getItem(position: Int): Fragment? {
            return when (position) {
                //todo make unique instance via param
                0 -> (MomentsCalendarFragment.newInstance() as MomentsCalendarFragment)
                    .also { fragment -> fragment.delegate = delegate  }

                1 -> MomentsSummaryFragment.newInstance()
                    .also { fragment ->
                        delegate.onDataChangedListener = fragment as CalendarDelegate.Listener
                    }
                2 -> MomentsMapFragment.newInstance()
                else -> null
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> view.resources.getString(R.string.calendar)
                1 -> view.resources.getString(R.string.summary)
                2 -> view.resources.getString(R.string.map)
                else -> null
            }

        }

        /**
         * Must match the three cases handled in getItem and getPageTitle.
         */
        override fun getCount(): Int {
            return 3
        }
    }
}
