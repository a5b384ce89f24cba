/*
 * Shows the settings screen for the stored user. A tap on the background image lets the user pick
 * a picture from any app that offers images. The picked picture is copied to the cache and saved
 * through PhotosDAO. The resulting Uri string becomes the user's background, and then the
 * presenter is updated.
 */
package com.ralvobex.wetogether.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.photo.dao.PhotosDAO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.view.settings.SettingsView
import java.io.File

class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter needs the user before create runs, so this order must hold.
        this.view!!.findViewById<SettingsView>(R.id.settings).presenter.user = RealmUserDAO().getUser()
        this.view!!.findViewById<SettingsView>(R.id.settings).presenter.create()
        this.view!!.findViewById<View>(R.id.background_image).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_BACKGROUND_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        // Other request codes, a cancel, or a result without a Uri leave the settings as they are.
        if (requestCode != PICK_BACKGROUND_REQUEST || resultCode != Activity.RESULT_OK || picked == null) {
            return
        }
        // The picture is copied out of its provider first, since PhotosDAO stores a file.
        val file = File(context!!.cacheDir, "picked_background.jpg")
        // The fixed file name means each pick overwrites the previous copy. If openInputStream
        // returns null, the !! throws.
        context!!.contentResolver.openInputStream(picked)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        val presenter = view!!.findViewById<SettingsView>(R.id.settings).presenter
        presenter.user.backgroundUri = PhotosDAO().saveBackground(context!!, file).toString()
        // The change goes onto the presenter's own user object, and update then shows that same
        // instance.
        presenter.update(presenter.user)
    }

    override fun onDestroyView() {
        view!!.findViewById<SettingsView>(R.id.settings).presenter.destroy()
        super.onDestroyView()
    }

    companion object {
        private const val PICK_BACKGROUND_REQUEST = 1
    }
}
