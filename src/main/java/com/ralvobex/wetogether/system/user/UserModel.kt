/*
 * Defines the user record that Realm stores: every field has a default, so Realm can build it with
 * no arguments, and the three date fields start at the rounded current time. A default-built
 * record always gets the same primary key.
 */
package com.ralvobex.wetogether.system.user

import com.ralvobex.wetogether.system.date.RoundedDate
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.GregorianCalendar

open class UserModel (
    @PrimaryKey var id: String = USER_ID,
    var name: String = "",
    var relationStart: Long = RoundedDate(GregorianCalendar.getInstance()).time.time,
    var backgroundUri: String = "",
    var backgroundAlpha: Int = DEFAULT_ALPHA,
    var coins: Int = DEFAULT_COINS,
    var lastVisit: Long = RoundedDate(GregorianCalendar.getInstance()).time.time,
    var lastDailyReward: Long = RoundedDate(GregorianCalendar.getInstance()).time.time,
    var lastMomentTime: Long = 0,
    var lastProfileUpdate: Long = 0
): RealmObject() {
    companion object {
        const val USER_ID = "USER_ID"

        /**
         * Upper bound for backgroundAlpha, which starts at 50 (DEFAULT_ALPHA).
         */
        const val MAX_ALPHA = 255

        private const val DEFAULT_COINS = 30
        private const val DEFAULT_ALPHA = 50
    }
}
