/*
 * Listener identified by a request code, reacting to permission results.
 */
package com.ralvobex.wetogether.system

interface PermissionObserver {

    val requestCode: Int

    fun onRequestPermissionsResult()

}
