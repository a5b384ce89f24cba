/*
 * Helpers for runtime permissions. One checks whether a permission is granted. The other requests
 * one from a fragment and enrolls that fragment as an observer of its activity so it can receive
 * the result.
 */
package com.ralvobex.wetogether.activity

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.ralvobex.wetogether.system.PermissionObservable
import com.ralvobex.wetogether.system.PermissionObserver

fun Activity.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Asks for the permission and registers the screen with its activity to get the result.
 */
fun <T> T.requestPermission(permission: String, requestCode: Int) where T : Fragment, T : PermissionObserver {
    // Below Android M nothing is requested and the fragment is not added as an observer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // The fragment must be attached and its activity must implement PermissionObservable, or
        // this line or the cast below throws.
        ActivityCompat.requestPermissions(activity!!, arrayOf(permission), requestCode)
        (activity as PermissionObservable).permissionObservers.add(this)
    }
}
