/*
 * Runs once when the process starts, before any activity. It initializes Realm and sets the
 * default configuration that later default Realm instances use, then registers the "main"
 * notification channel on Android 8.0 and later, where notifications must name a channel.
 */
package com.ralvobex.wetogether

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.ralvobex.wetogether.realm.DBMigration
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Opens the database with the current schema and creates the notification channel that
 * NotificationReceiver posts to.
 */
class WeTogetherApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(DBMigration(this))
                .build())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                    NotificationChannel("main", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    companion object {
        /**
         * When the stored database has a lower schema version than this, Realm runs DBMigration on
         * it.
         */
        const val SCHEMA_VERSION = 1L
    }
}
