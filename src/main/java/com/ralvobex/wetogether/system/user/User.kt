/*
 * Holds a user's profile and progress in a mutable data class that points to UserModel as its
 * replacement. Each setter for name, relation and background stamps lastProfileUpdate with the
 * current time before storing the new value.
 */
package com.ralvobex.wetogether.system.user

import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.background.Alpha
import com.ralvobex.wetogether.system.user.background.Background
import com.ralvobex.wetogether.system.user.background.Path
import com.ralvobex.wetogether.system.user.name.Name
import com.ralvobex.wetogether.system.user.relation.Relation
import com.ralvobex.wetogether.system.user.relation.Start

import java.util.Calendar
import java.util.GregorianCalendar

@Deprecated(message = "Deprecated in v.6.0.1_8, use UserModel")
data class User(
    private val _name: Name,
    private val _relation: Relation,
    private val _background: Background,
    var coins: Int,
    var lastVisit: Long,
    var lastDailyReward: Long,
    var lastMomentTime: Long,
    private var _lastProfileUpdate: Long
): CanValidate {

    /**
     * equals, hashCode, toString and copy use the constructor parameters, so changes made through
     * these setters do not show in them.
     */
    var name: Name = _name
        set(value) {
            updateLastProfileUpdate()
            field = value
        }
    var relation: Relation = _relation
        set(value) {
            updateLastProfileUpdate()
            field = value
        }
    var background: Background = _background
        set(value) {
            updateLastProfileUpdate()
            field = value
        }

    /**
     * Changes only through the constructor or the setters above.
     */
    var lastProfileUpdate: Long = _lastProfileUpdate
        private set(value) {
            field = value
        }

    private fun updateLastProfileUpdate() {
        lastProfileUpdate = Calendar.getInstance().timeInMillis
    }

    override fun isValid(): Boolean {
        return name.isValid() && relation.start.isValid()
    }
    companion object {
        private const val DEFAULT_COINS = 30
        private const val DEFAULT_ALPHA = 50
        /**
         * DEFAULT is built once, when the companion is first loaded, so its visit and reward times
         * stay fixed at that moment. It is a single shared object whose var properties any caller
         * can change.
         */
        val DEFAULT = User(
            Name(""),
            Relation(Start(RoundedDate(GregorianCalendar.getInstance()))),
            Background(Path(""), Alpha(DEFAULT_ALPHA)),
            DEFAULT_COINS,
            RoundedDate(Calendar.getInstance()).time.time,
            RoundedDate(Calendar.getInstance()).time.time,
            0,
            0
        )
    }

}
