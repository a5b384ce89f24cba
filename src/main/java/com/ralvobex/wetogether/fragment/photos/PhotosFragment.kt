/*
 * Shows the album. Its presenter gets this fragment's manager before create, is updated each time
 * the fragment resumes, and is destroyed before the view goes away.
 */
package com.ralvobex.wetogether.fragment.photos

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.view.photos.PhotosView

class PhotosFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The manager must be set before create runs.
        this.view!!.findViewById<PhotosView>(R.id.photos).presenter.fragmentManager = fragmentManager!!
        this.view!!.findViewById<PhotosView>(R.id.photos).presenter.create()
    }

    override fun onResume() {
        super.onResume()
        // The album may have changed while another screen was shown.
        view!!.findViewById<PhotosView>(R.id.photos).presenter.update()
    }

    override fun onDestroyView() {
        // This runs before super, so the view lookup still succeeds.
        view!!.findViewById<PhotosView>(R.id.photos).presenter.destroy()
        super.onDestroyView()
    }
}
