/*
 * Lets a type report through isValid whether its current state is acceptable.
 */
package com.ralvobex.wetogether.system.user

interface CanValidate {

    fun isValid(): Boolean

}
