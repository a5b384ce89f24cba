/*
 * Shows one photo. Its Uri comes from the arguments under SELECTED_PHOTO_KEY, which must be set
 * before the view is created, as PhotoPagerFragment does for each page.
 */
package com.ralvobex.wetogether.fragment.photos

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.view.photos.PhotoDetailView

class PhotoDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the key are missing, this throws, since both are forced non-null.
        this.view!!.findViewById<PhotoDetailView>(R.id.photoDetail).presenter.photo =
                arguments!!.getParcelable(PhotoPagerFragment.SELECTED_PHOTO_KEY)!!
        this.view!!.findViewById<PhotoDetailView>(R.id.photoDetail).presenter.create()
    }

    override fun onDestroyView() {
        view!!.findViewById<PhotoDetailView>(R.id.photoDetail).presenter.destroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns an instance with no arguments, so the caller has to set them.
         */
        fun newInstance(): Fragment {
            return PhotoDetailFragment()
        }
    }
}
