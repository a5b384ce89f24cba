/*
 * Holds the same fields as UserModel except id, with no defaults and no Realm base class.
 */
package com.ralvobex.wetogether.system.user

data class UserPOJO (
    var name: String,
    var relationStart: Long,
    var backgroundUri: String,
    var backgroundAlpha: Int,
    var coins: Int,
    var lastVisit: Long,
    var lastDailyReward: Long,
    var lastMomentTime: Long,
    var lastProfileUpdate: Long
)
