/*
 * Schedules three reminder alarms at one, two and three weeks after the user's last moment time.
 * Each alarm is sent as a broadcast to NotificationReceiver with its own action, and the receiver
 * uses that action to pick the reminder text. All three share request code 0 but stay separate
 * PendingIntents because their actions differ. Calling schedule again replaces the pending alarms
 * rather than adding more.
 */
package com.ralvobex.wetogether.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO

class MomentNotificationDispatcher {
    companion object {
        const val WEEK_MOMENT_NOTIFICATION_ACTION = "week_moment_notification_action"
        const val TWO_WEEKS_MOMENT_NOTIFICATION_ACTION = "two_weeks_moment_notification_action"
        const val THREE_WEEKS_MOMENT_NOTIFICATION_ACTION = "three_weeks_moment_notification_action"
        /**
         * 604,800,000 ms. Even three times that is 1,814,400,000, still below Int.MAX_VALUE, so
         * the Int products below do not overflow before they are added to the Long.
         */
        private const val WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000
    }

    fun schedule(context: Context) {
        val oneWeekNotificationPendingIntent =
                createNotificationIntent(
                        context,
                        0,
                        WEEK_MOMENT_NOTIFICATION_ACTION
                )
        val twoWeeksLaterNotificationPendingIntent =
                createNotificationIntent(
                        context,
                        0,
                        TWO_WEEKS_MOMENT_NOTIFICATION_ACTION
                )
        val threeWeeksLaterNotificationPendingIntent =
                createNotificationIntent(
                        context,
                        0,
                        THREE_WEEKS_MOMENT_NOTIFICATION_ACTION
                )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val user = RealmUserDAO().getUser()
        // RTC reads the sums below as wall-clock epoch milliseconds. None of them is compared with
        // now, and AlarmManager fires a trigger time already in the past right away.
        val lastMomentTime: Long = user.lastMomentTime

        alarmManager.set(
                AlarmManager.RTC,
                lastMomentTime + WEEK_IN_MILLIS,
                oneWeekNotificationPendingIntent
        )
        alarmManager.set(
                AlarmManager.RTC,
                lastMomentTime + 2 * WEEK_IN_MILLIS,
                twoWeeksLaterNotificationPendingIntent
        )
        alarmManager.set(
                AlarmManager.RTC,
                lastMomentTime + 3 * WEEK_IN_MILLIS,
                threeWeeksLaterNotificationPendingIntent
        )
    }

    private fun createNotificationIntent(
            context: Context,
            requestCode: Int,
            action: String
    ): PendingIntent {
        // The intent is explicit, so the broadcast goes only to NotificationReceiver; it carries
        // no extras, because the action alone names the reminder.
        val momentUploadIntent = Intent(
                context,
                NotificationReceiver::class.java
        )
        momentUploadIntent.action = action
        return PendingIntent.getBroadcast(
                context,
                requestCode,
                momentUploadIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
