/*
 * Wraps the relation's start date, which counts as valid only when its millisecond time lies
 * strictly before the current clock.
 */
package com.ralvobex.wetogether.system.user.relation

import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.CanValidate

import java.util.Date

data class Start(val roundedDate: RoundedDate): CanValidate {

    override fun isValid(): Boolean {
        return roundedDate.time.time < Date().time
    }
}
