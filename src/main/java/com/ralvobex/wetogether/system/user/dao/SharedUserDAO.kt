/*
 * Stores one User as Gson JSON in SharedPreferences, keyed by the User class's simple name.
 */
package com.ralvobex.wetogether.system.user.dao

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ralvobex.wetogether.system.user.User

class SharedUserDAO(private val preferences: SharedPreferences) : UserDAO {

    override fun getUser(): User {
        val saved = preferences.getString(User::class.simpleName, "")!!
        // A missing entry and malformed JSON both fall back to User.DEFAULT.
        return if (saved.isEmpty()) {
            User.DEFAULT
        } else try {
            gson.fromJson(saved, User::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            User.DEFAULT
        }
    }

    override fun saveUser(user: User) {
        preferences
            .edit()
            .putString(User::class.simpleName, gson.toJson(user))
            .apply()
    }

    companion object {

        private val gson = Gson()

    }

}
