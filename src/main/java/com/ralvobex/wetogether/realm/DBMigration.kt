/*
 * Realm migration that upgrades a version-0 database. It creates the UserModel class, copies the
 * one user formerly kept in shared preferences into it, and adds location and photo fields to the
 * existing Moment class, all within one migrate call on the DynamicRealm schema.
 */
package com.ralvobex.wetogether.realm

import android.content.Context
import android.net.Uri
import com.ralvobex.wetogether.system.user.User
import com.ralvobex.wetogether.system.user.UserModel
import com.ralvobex.wetogether.system.user.dao.SharedUserDAO
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import java.io.File

class DBMigration(val context: Context): RealmMigration {

    /**
     * Only oldVersion 0 triggers any change; newVersion is not consulted, so any other starting
     * version leaves the schema as it is.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        if (oldVersion == 0L) {
            // Every field is REQUIRED, so none of them can hold null and the copied user values
            // must be non-null.
            val userSchema = schema.create("UserModel")
                .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("name", String::class.java, FieldAttribute.REQUIRED)
                .addField("relationStart", Long::class.java, FieldAttribute.REQUIRED)
                .addField("backgroundUri", String::class.java, FieldAttribute.REQUIRED)
                .addField("backgroundAlpha", Int::class.java, FieldAttribute.REQUIRED)
                .addField("coins", Int::class.java, FieldAttribute.REQUIRED)
                .addField("lastVisit", Long::class.java, FieldAttribute.REQUIRED)
                .addField("lastDailyReward", Long::class.java, FieldAttribute.REQUIRED)
                .addField("lastMomentTime", Long::class.java, FieldAttribute.REQUIRED)
                .addField("lastProfileUpdate", Long::class.java, FieldAttribute.REQUIRED)

            // Move the user previously kept in shared preferences into the new UserModel object
            val userDao = SharedUserDAO(context.getSharedPreferences(User::class.simpleName, Context.MODE_PRIVATE))
            val user = userDao.getUser()

            // Creates the single UserModel object keyed by UserModel.USER_ID; because the class
            // was created just above, the transform below visits only this object.
            realm.createObject("UserModel", UserModel.USER_ID)
            userSchema.transform {
                it.setString("name", user.name.toString())
                // Stored as epoch milliseconds of the rounded start date, which sits at local
                // midnight.
                it.setLong("relationStart", user.relation.start.roundedDate.time.time)
                it.setString("backgroundUri", Uri.fromFile(File(user.background.path.getValue())).toString())
                it.setInt("backgroundAlpha", user.background.alpha.getValue())
                it.setInt("coins", user.coins)
                it.setLong("lastVisit", user.lastVisit)
                it.setLong("lastDailyReward", user.lastDailyReward)
                it.setLong("lastMomentTime", user.lastMomentTime)
                it.setLong("lastProfileUpdate", user.lastProfileUpdate)
            }


            // The !! throws if the Moment class is absent; typeName and customName stop accepting
            // null from here on.
            schema.get("Moment")!!
                .addField("hasLocation", Boolean::class.java, FieldAttribute.REQUIRED)
                .addField("locationName", String::class.java, FieldAttribute.REQUIRED)
                .addField("latitude", Double::class.java, FieldAttribute.REQUIRED)
                .addField("longitude", Double::class.java, FieldAttribute.REQUIRED)
                .addField("photoUri", String::class.java, FieldAttribute.REQUIRED)
                .setNullable("typeName", false)
                .setNullable("customName", false)

        }


    }
}
