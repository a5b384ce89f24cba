/*
 * Schedules alarm broadcasts to NotificationReceiver for each memorable date that is still ahead,
 * one on the day itself and one three days before it. Dates come from SharedMemorableDatesDAO and
 * are placed in time relative to the user's relation start, rounded through RoundedDate. Each
 * alarm carries an action telling the receiver which text to show, plus the date type's name as an
 * extra. The receiver turns that name back into a MemorableDateType to pick the title.
 */
package com.ralvobex.wetogether.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ralvobex.wetogether.system.date.MemorableDate
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.date.dao.SharedMemorableDatesDAO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

class MemorableDateNotificationDispatcher {
    companion object {
        /**
         * The extra key under which the MemorableDateType name travels; NotificationReceiver reads
         * it with this same key.
         */
        val MEMORABLE_DATE_TYPE_KEY = "memorable_date_type_key"
        val THREE_DAYS_LEFT_NOTIFICATION_ACTION = "three_days_left_notification_action"
        val DATE_DAY_NOTIFICATION_ACTION = "date_day_notification_action"
    }

    /**
     * Sets two one-shot alarms per upcoming memorable date: one on the day and one three days
     * before, while that is still ahead.
     */
    fun schedule(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val user = RealmUserDAO().getUser()
        val relationStartRounded = RoundedDate(user.relationStart)
        val today = Calendar.getInstance()
        val datesDAO = SharedMemorableDatesDAO()
        val datesToSchedule = ArrayList<MemorableDate>()
        val dates = datesDAO.dates
        // Only dates that are still ahead get alarms
        for (date in dates) {
            // The comparison is strict, so a date that resolves to exactly now is skipped as well.
            if (date.getDate(relationStartRounded).time.time > today.timeInMillis) {
                datesToSchedule.add(date)
            }
        }
        for (memorableDate in datesToSchedule) {
            // Both intents use the type's ordinal as request code but differ in action, so they
            // are separate PendingIntents and both alarms can be pending at once.
            val dateDayNotificationPendingIntent =
                    createNotificationIntent(
                            context,
                            memorableDate.type.ordinal,
                            DATE_DAY_NOTIFICATION_ACTION,
                            memorableDate.type.name
                    )
            val threeDaysLeftNotificationPendingIntent =
                    createNotificationIntent(
                            context,
                            memorableDate.type.ordinal,
                            THREE_DAYS_LEFT_NOTIFICATION_ACTION,
                            memorableDate.type.name
                    )
            val dateDay = memorableDate.getDate(relationStartRounded)
            // RTC does not wake the device; the alarm is delivered at the first wake-up after the
            // trigger time. Setting an alarm with an equal PendingIntent replaces the earlier one,
            // so calling schedule again does not stack alarms.
            alarmManager.set(
                    AlarmManager.RTC,
                    dateDay.time.time,
                    dateDayNotificationPendingIntent
            )
            val threeDaysLeftDay = getThreeDaysLeftDay(dateDay)
            // A three-days-left time already past would fire at once, so it is set only while ahead.
            if (threeDaysLeftDay.time.time > today.timeInMillis) {
                alarmManager.set(
                        AlarmManager.RTC,
                        threeDaysLeftDay.time.time,
                        threeDaysLeftNotificationPendingIntent
                )
            }
        }
    }

    /**
     * Rebuilds the calendar from year, month and day only, then steps back three days.
     * Calendar.add carries across month and year boundaries, so 2 January becomes 30 December of
     * the previous year.
     */
    private fun getThreeDaysLeftDay(dateDay: RoundedDate): RoundedDate {
        val threeDaysLeftCalendar: Calendar = GregorianCalendar(
                dateDay.year,
                dateDay.month,
                dateDay.day
        )
        threeDaysLeftCalendar.add(Calendar.DAY_OF_YEAR, -3)
        return RoundedDate(threeDaysLeftCalendar)
    }

    private fun createNotificationIntent(
            context: Context,
            requestCode: Int,
            action: String,
            typeName: String
    ): PendingIntent {
        // The intent is explicit, so only NotificationReceiver gets the broadcast.
        val memorableDateIntent = Intent(context, NotificationReceiver::class.java)
        memorableDateIntent.action = action
        memorableDateIntent.putExtra(MEMORABLE_DATE_TYPE_KEY, typeName)
        // FLAG_UPDATE_CURRENT puts the new type-name extra into an existing matching PendingIntent
        // instead of keeping the old one.
        return PendingIntent.getBroadcast(
                context,
                requestCode,
                memorableDateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
