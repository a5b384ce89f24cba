/*
 * Single-method contract for enabling or disabling a drawer, implemented by its owner.
 */
package com.ralvobex.wetogether.activity

interface DrawerLocker {
    fun setDrawerEnabled(enabled: Boolean)
}
