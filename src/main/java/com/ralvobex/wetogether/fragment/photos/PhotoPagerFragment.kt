/*
 * Reads the album and the selected photo from its arguments and feeds a pager whose pages are
 * PhotoDetailFragments. Each page is built on demand with its own photo. The pages live in the
 * child fragment manager, and the drawer stays locked from view creation until the view is
 * destroyed.
 */
package com.ralvobex.wetogether.fragment.photos

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.DrawerLocker
import com.ralvobex.wetogether.view.photos.CustomViewPager

/**
 * Pages through the album's photos from the selected one; the drawer is locked while it is shown.
 */
class PhotoPagerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments must hold an array of Uri under PHOTOS_KEY; any other Parcelable type
        // fails the cast.
        val photos = arguments!!.getParcelableArray(PHOTOS_KEY)!!.map { it as Uri }
        val selectedPhoto = arguments!!.getParcelable<Uri>(SELECTED_PHOTO_KEY)
        val pager = this.view!!.findViewById<CustomViewPager>(R.id.photoPager)
        // The state adapter keeps only the pages near the current one and saves the state of the
        // rest.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = PhotoDetailFragment.newInstance().also {
                it.arguments = Bundle().apply { putParcelable(SELECTED_PHOTO_KEY, photos[position]) }
            }

            override fun getCount() = photos.size
        }
        // For photos a, b, c with b selected, the pager opens at page 1. A Uri that is not in the
        // list gives -1, which ViewPager clamps to the first page.
        pager.currentItem = photos.indexOf(selectedPhoto)
        (activity as DrawerLocker).setDrawerEnabled(false)
    }

    override fun onDestroyView() {
        (activity as DrawerLocker).setDrawerEnabled(true)
        super.onDestroyView()
    }

    companion object {
        const val SELECTED_PHOTO_KEY = "selected_photo"
        const val PHOTOS_KEY = "photos"

        fun newInstance(): Fragment {
            return PhotoPagerFragment()
        }
    }
}
