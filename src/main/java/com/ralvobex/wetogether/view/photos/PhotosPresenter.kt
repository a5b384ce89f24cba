/*
 * Builds a two-column photo grid from PhotosDAO and shows a placeholder when it is empty. A tap
 * opens PhotoPagerFragment with the tapped Uri and the full photo list, replacing the container
 * and adding the change to the back stack. A long press asks for confirmation, deletes the photo
 * through the DAO and then removes it from the adapter. create must run before update or any
 * callback, because they cast and use the adapter it installs, and fragmentManager must be set
 * before the first tap.
 */
package com.ralvobex.wetogether.view.photos

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.fragment.photos.PhotoPagerFragment
import com.ralvobex.wetogether.system.CallbackCase
import com.ralvobex.wetogether.system.photo.dao.PhotosDAO
import com.ralvobex.wetogether.view.Presenter

class PhotosPresenter(val view: PhotosView) : Presenter {

    /**
     * Only read when a photo is tapped; an unassigned value throws at that moment.
     */
    lateinit var fragmentManager: FragmentManager

    override fun create() {
        view.findViewById<RecyclerView>(R.id.photosRV).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.photosRV).layoutManager = GridLayoutManager(view.context, 2)
        val photos = PhotosDAO().getPhotosList()
        val adapter = PhotoGalleryAdapter(view.context, photos, OnPhotoSelectedCallback(), OnPhotoLongClickCallback())
        view.findViewById<RecyclerView>(R.id.photosRV).adapter = adapter
        // The placeholder is visible exactly when the adapter holds no photos.
        noPhotosHintVisibility(view.findViewById<RecyclerView>(R.id.photosRV).adapter.itemCount == 0)
    }

    fun update() {
        val adapter = view.findViewById<RecyclerView>(R.id.photosRV).adapter as PhotoGalleryAdapter
        // Swaps in a fresh read from the DAO; notifyDataSetChanged then redraws every cell, since
        // no per-item changes are reported.
        adapter.photos = PhotosDAO().getPhotosList()
        adapter.notifyDataSetChanged()

        noPhotosHintVisibility(adapter.itemCount == 0)
    }

    override fun destroy() {

    }

    private fun noPhotosHintVisibility(enable: Boolean) {
        view.findViewById<FrameLayout>(R.id.noPhotos).visibility = if (enable) View.VISIBLE else View.GONE
    }

    private inner class OnPhotoSelectedCallback: CallbackCase<Uri, Unit>() {

        override fun invoke(photo: Uri) {

            val fragment = PhotoPagerFragment.newInstance()
            val bundle = Bundle()
            bundle.putParcelable(PhotoPagerFragment.SELECTED_PHOTO_KEY, photo)
            // The list is read from the DAO again rather than taken from the adapter, so the pager
            // receives what storage holds right now.
            bundle.putParcelableArray(PhotoPagerFragment.PHOTOS_KEY, PhotosDAO().getPhotosList().toTypedArray())
            fragment.arguments = bundle

            // addToBackStack lets Back pop the pager and return to this grid.
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, fragment.tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()

        }
    }

    private inner class OnPhotoLongClickCallback: CallbackCase<Uri, Unit>() {

        override fun invoke(photo: Uri) {

            val builder = AlertDialog.Builder(view.context)
            builder.setMessage(R.string.delete_photo)
                    .setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // The grid changes only if the DAO reports success; otherwise the
                            // dialog closes and every cell stays as it was.
                            if(PhotosDAO().deletePhoto(photo)) {
                                val adapter = view.findViewById<RecyclerView>(R.id.photosRV).adapter as PhotoGalleryAdapter
                                // Finds the cell by Uri equality, so only that cell is animated
                                // out. For example, deleting the second of three photos removes
                                // index 1 and leaves two.
                                val position = adapter.photos.indexOf(photo)
                                adapter.photos.removeAt(position)
                                adapter.notifyItemRemoved(position)
                                noPhotosHintVisibility(adapter.itemCount == 0)
                            }
                        }

                    })
                    .setNegativeButton(android.R.string.cancel, null)

            builder.create().show()

        }
    }

}
