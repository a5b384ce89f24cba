package com.ralvobex.wetogether.activity

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

/**
 * True only if the permission is granted right now.
 */
fun Activity.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}
