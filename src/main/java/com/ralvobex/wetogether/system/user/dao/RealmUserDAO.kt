/*
 * Maps the one stored UserModel in the default Realm to and from UserPOJO. getUser copies fields
 * into a plain object and stores a default model when none exists. saveUser writes a new model
 * under the fixed UserModel.USER_ID.
 */
package com.ralvobex.wetogether.system.user.dao

import com.ralvobex.wetogether.system.user.UserModel
import com.ralvobex.wetogether.system.user.UserPOJO
import io.realm.Realm

class RealmUserDAO {

    fun getUser(): UserPOJO {
        // The default Realm instance is closed once the values are copied out.
        val realm = Realm.getDefaultInstance()
        val model = realm.where(UserModel::class.java).findFirst()
            ?: UserModel().apply {
                // The transaction is opened only when the record is missing, since
                // copyToRealmOrUpdate must run inside one.
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(this)
                realm.commitTransaction()
            }
        return UserPOJO(
            model.name,
            model.relationStart,
            model.backgroundUri,
            model.backgroundAlpha,
            model.coins,
            model.lastVisit,
            model.lastDailyReward,
            model.lastMomentTime,
            model.lastProfileUpdate
        ).also { realm.close() }
    }

    fun saveUser(user: UserPOJO) {
        val userModel = with(user) {
            UserModel(
                UserModel.USER_ID,
                name,
                relationStart,
                backgroundUri,
                backgroundAlpha,
                coins,
                lastVisit,
                lastDailyReward,
                lastMomentTime,
                lastProfileUpdate
            )
        }
        with(Realm.getDefaultInstance()) {
            beginTransaction()
            // Matching on the primary key makes repeated saves overwrite a single record instead
            // of adding rows.
            copyToRealmOrUpdate(userModel)
            commitTransaction()
            close()
        }
    }

}
