/*
 * Manages the user's coin balance and daily reward on top of RealmUserDAO. Each call loads the
 * user, changes it and saves it back, and nothing is cached between calls.
 */
package com.ralvobex.wetogether.system.user.dao

import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.UserPOJO
import java.util.Calendar
import java.util.GregorianCalendar

class CoinsDAO {

    val balance get() = RealmUserDAO().getUser().coins

    fun incrementCoins(value: Int) {
        val user = RealmUserDAO().getUser()
        user.coins += value
        RealmUserDAO().saveUser(user)
    }

    fun decrementCoins(value: Int) {
        val user = RealmUserDAO().getUser()
        user.coins -= value
        RealmUserDAO().saveUser(user)
    }

    fun isCoinsEnough(value: Int) = balance >= value

    fun dailyReward() {
        val user = RealmUserDAO().getUser()
        val today = RoundedDate(Calendar.getInstance())
        val yesterday = RoundedDate(GregorianCalendar(today.year, today.month, today.day - 1))

        // Reward only consecutive daily visits, once per day
        if (user.lastDailyReward != today.time.time && user.lastVisit == yesterday.time.time) {
            user.coins += COINS_DAILY_REWARD
            user.lastDailyReward = today.time.time
        }

        // This is stored even when no reward is given, so a visit on day 2 after day 1 earns 5
        // coins. Skipping day 2 leaves a day-3 visit unrewarded.
        user.lastVisit = today.time.time
        RealmUserDAO().saveUser(user)
    }

    companion object {
        const val COINS_MOMENT_PRICE = 10
        const val COINS_PHOTO_PRICE = 10
        const val COINS_DAILY_REWARD = 5
        const val COINS_ADS_REWARD = 10
    }

}
