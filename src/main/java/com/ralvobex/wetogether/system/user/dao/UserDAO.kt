/*
 * Declares loading and saving of a User, implemented by SharedUserDAO.
 */
package com.ralvobex.wetogether.system.user.dao

import com.ralvobex.wetogether.system.user.User

interface UserDAO {

    fun getUser(): User
    fun saveUser(user: User)

}
