/*
 * Wraps a path string, readable only through getValue.
 */
package com.ralvobex.wetogether.system.user.background

data class Path(private val path: String) {

    fun getValue() = path

}
