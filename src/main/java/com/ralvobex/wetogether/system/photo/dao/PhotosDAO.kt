/*
 * Manages the app's image files: it lists, names, copies and deletes pictures in a "We Together"
 * folder under the shared Pictures directory, and keeps one background image in the app's private
 * files directory. Each method finds its folder by itself, so the calls need no set order. The
 * prepare methods only build a Uri for a file that does not exist yet.
 */
package com.ralvobex.wetogether.system.photo.dao

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.util.Log

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class PhotosDAO {

    companion object {
        val LOG_TAG = "STORAGE_DEBUG"
        val PHOTO_ALBUM_DIR = "We Together"
        val BACKGROUND_NAME = "background"
        /**
         * Matching against these is case-sensitive, so a file ending in .JPG is not listed.
         */
        val EXTENSIONS = arrayOf("gif", "png", "bmp", "jpg", "jpeg")
    }


    fun getPhotosList(): MutableList<Uri> {
        val uris: MutableList<Uri> = ArrayList()

        val dir = getAlbumStorageDir()

        // A missing album folder or a failed listing leaves the list empty; apply is used only for
        // its side effect of filling uris through mapTo.
        dir?.listFiles()?.apply {
            filter { getExtension(it) in EXTENSIONS   }
            .filter { !it.isBackground()                }
            .mapTo(uris) { Uri.fromFile(it) }
        }

        return uris
    }

    fun prepareBackgroundUri(context: Context): Uri {
        val ext = "jpg"
        val file = File(context.filesDir, "$BACKGROUND_NAME.$ext")

        // From N on, handing a file Uri to another app fails, so the provider's content Uri is
        // returned instead.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(context, "com.ralvobex.wetogether.system.provider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun preparePhotoUri(context: Context): Uri {
        val ext = "jpg"
        val file = File(getAlbumStorageDir(), "${genStamp()}.$ext")

        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(context, "com.ralvobex.wetogether.system.provider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun copyPhotoToAlbum(file: File) {
        val ext = getExtension(file)
        // The stamp has one-second resolution, so a unique suffix keeps copies within the same
        // second apart.
        val dest = File.createTempFile("${genStamp()}_", ".$ext", getAlbumStorageDir())

        // createTempFile has already created an empty file at dest, so overwrite must be true or
        // copyTo would throw.
        file.copyTo(dest, overwrite = true)
    }

    fun saveBackground(context: Context, file: File): Uri {
        val ext = getExtension(file)
        val dest = File(context.filesDir, "$BACKGROUND_NAME.$ext")

        file.copyTo(dest, overwrite = true)

        return Uri.fromFile(dest)
    }

    fun deletePhoto(uri: Uri): Boolean {
        return File(uri.path).delete()
    }


    @SuppressLint("SimpleDateFormat")
    private fun genStamp(): String {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return "WeTogether_$timeStamp"
    }

    private fun  getExtension(file: File): String {
        // With no dot, lastIndexOf gives -1, so index is 0 and the whole name is returned; for
        // "a.b.jpg" it returns "jpg".
        val index = file.name.lastIndexOf(".") + 1
        return file.name.substring(index)
    }

    private fun isExternalStorageWritable(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Returns null when external storage is not mounted; otherwise returns the folder whether or
     * not mkdirs created it.
     */
    private fun getAlbumStorageDir(): File? {
        var file: File? = null

        if (isExternalStorageWritable()) {
            file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PHOTO_ALBUM_DIR)

            if (!file.mkdirs()) {
                Log.d(LOG_TAG, "Directory not created")
            }
        } else {
            Log.d(LOG_TAG, "Storage is not available")
        }

        return file
    }

    private fun File.isBackground(): Boolean {
        return this.nameWithoutExtension == BACKGROUND_NAME
    }

}
