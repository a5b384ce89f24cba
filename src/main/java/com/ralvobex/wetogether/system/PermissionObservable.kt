/*
 * Contract for holding permission observers and notifying them by request code.
 */
package com.ralvobex.wetogether.system

interface PermissionObservable {

    val permissionObservers: MutableSet<PermissionObserver>

    fun notifyObservers(requestCode: Int)
}
