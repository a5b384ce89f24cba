/*
 * Wraps a user name, valid when non-empty, and prints as the raw string.
 */
package com.ralvobex.wetogether.system.user.name

import com.ralvobex.wetogether.system.user.CanValidate

data class Name(private val name: String) : CanValidate {

    override fun isValid() = name.isNotEmpty()

    override fun toString() = name

}
