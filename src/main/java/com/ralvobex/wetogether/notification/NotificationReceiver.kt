/*
 * Turns the alarm broadcasts from both dispatchers into a notification that opens StartupActivity.
 * The intent action chooses the title and text. Moment reminders take one random entry from string
 * arrays for their week count. Memorable-date alarms use the date type's name resource as title,
 * with fixed text for the day itself or three days before.
 */
package com.ralvobex.wetogether.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.StartupActivity
import com.ralvobex.wetogether.system.date.MemorableDateType
import java.util.Calendar
import java.util.Random

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable in this signature; without a context or an intent nothing
        // is posted.
        if (context == null || intent == null) {
            return
        }
        val action = intent.action
        if (action == null) {
            return
        }
        var title = ""
        var contentText = ""
        // A single index is used for both title and text, so they come from the same position in
        // their arrays. Each array needs at least four entries, since the index runs from 0 to 3.
        val contentVariant = randomContentVariant
        if (action == MomentNotificationDispatcher.WEEK_MOMENT_NOTIFICATION_ACTION) {
            title = context.resources.getStringArray(R.array.moment_title_notification)[contentVariant]
            contentText = context.resources.getStringArray(R.array.one_week_later_notification)[contentVariant]
        } else if (action == MomentNotificationDispatcher.TWO_WEEKS_MOMENT_NOTIFICATION_ACTION) {
            title = context.resources.getStringArray(R.array.moment_title_notification)[contentVariant]
            contentText = context.resources.getStringArray(R.array.two_weeks_later_notification)[contentVariant]
        } else if (action == MomentNotificationDispatcher.THREE_WEEKS_MOMENT_NOTIFICATION_ACTION) {
            title = context.resources.getStringArray(R.array.moment_title_notification)[contentVariant]
            contentText = context.resources.getStringArray(R.array.three_weeks_later_notification)[contentVariant]
        } else if (action == MemorableDateNotificationDispatcher.DATE_DAY_NOTIFICATION_ACTION) {
            val typeName = intent.getStringExtra(MemorableDateNotificationDispatcher.MEMORABLE_DATE_TYPE_KEY)
            // The dispatcher wrote this extra from MemorableDateType.name, so valueOf maps it
            // back; a name matching no constant throws IllegalArgumentException.
            title = context.resources.getString(MemorableDateType.valueOf(typeName).resourceId)
            contentText = context.resources.getString(R.string.today)
        } else if (action == MemorableDateNotificationDispatcher.THREE_DAYS_LEFT_NOTIFICATION_ACTION) {
            val typeName = intent.getStringExtra(MemorableDateNotificationDispatcher.MEMORABLE_DATE_TYPE_KEY)
            title = context.resources.getString(MemorableDateType.valueOf(typeName).resourceId)
            contentText = context.resources.getString(R.string.three_days_left)
        }
        val startupIntent = Intent(
                context, StartupActivity::class.java
        )
        // The parent stack gives StartupActivity a back stack when it is opened from the
        // notification.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(StartupActivity::class.java)
        stackBuilder.addNextIntent(startupIntent)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share and refresh one
        // PendingIntent.
        val pendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        // On Android 8 and later, the notification is shown only if a channel with id "main"
        // exists.
        val notification = NotificationCompat.Builder(context, "main")
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
        // BigTextStyle lets a long text be read in full when the notification is expanded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            notification.setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
        }
        val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val today = Calendar.getInstance()
        // toInt keeps the low 32 bits of the time, so the id can be negative. Broadcasts received
        // in different milliseconds get different ids, so their notifications sit side by side
        // instead of replacing each other.
        val id = today.timeInMillis.toInt()
        notificationManager.notify(id, notification.build())
    }

    /**
     * Each read builds a new Random and returns a value from 0 to 3.
     */
    private val randomContentVariant: Int
        get() {
            return Random().nextInt(4)
        }
}
