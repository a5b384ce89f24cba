/*
 * Wraps an integer alpha value and exposes 255 as MAX.
 */
package com.ralvobex.wetogether.system.user.background

data class Alpha(private val value: Int) {

    fun getValue() = value

    companion object {

        val MAX = 255

    }

}
