/*
 * Robolectric tests of the two alarm schedulers. MomentNotificationDispatcher sets reminders one,
 * two and three weeks after lastMomentTime. MemorableDateNotificationDispatcher sets, for each
 * relation date still ahead, an alarm on the day and one three days before, tagged with a date
 * type extra. Each test stores user state with saveUser, calls schedule, and reads the alarms back
 * from ShadowAlarmManager. The first test also fires each alarm and checks the notification it
 * posts and where that notification leads.
 */
package com.ralvobex.wetogether.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.StartupActivity
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.notification.MemorableDateNotificationDispatcher.Companion.DATE_DAY_NOTIFICATION_ACTION
import com.ralvobex.wetogether.notification.MemorableDateNotificationDispatcher.Companion.MEMORABLE_DATE_TYPE_KEY
import com.ralvobex.wetogether.notification.MemorableDateNotificationDispatcher.Companion.THREE_DAYS_LEFT_NOTIFICATION_ACTION
import com.ralvobex.wetogether.notification.MomentNotificationDispatcher.Companion.THREE_WEEKS_MOMENT_NOTIFICATION_ACTION
import com.ralvobex.wetogether.notification.MomentNotificationDispatcher.Companion.TWO_WEEKS_MOMENT_NOTIFICATION_ACTION
import com.ralvobex.wetogether.notification.MomentNotificationDispatcher.Companion.WEEK_MOMENT_NOTIFICATION_ACTION
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.view.MenuView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Milliseconds in seven days: 7 × 24 × 3600 × 1000 = 604,800,000.
     */
    private val week = 7 * 24 * 3600 * 1000L

    /** Each scheduled alarm as (action, date type extra, time). */
    private fun alarms() = shadowOf(alarmManager).scheduledAlarms.map {
        // Reads the action and the date type extra from the PendingIntent's saved intent. Moment
        // reminders carry no such extra, so their second element is null.
        val intent = shadowOf(it.operation).savedIntent
        Triple(intent.action, intent.getStringExtra(MEMORABLE_DATE_TYPE_KEY), it.triggerAtMs)
    }

    @Test
    fun eachReminderPostsItsNotificationThatOpensTheApp() {
        // A relation start 45 days back puts the half-year date ahead, and a last moment of now
        // puts all three moment reminders ahead.
        saveUser { relationStart = day(-45).timeInMillis; lastMomentTime = System.currentTimeMillis() }
        MomentNotificationDispatcher().schedule(app)
        MemorableDateNotificationDispatcher().schedule(app)
        val res = app.resources
        val titles = res.getStringArray(R.array.moment_title_notification).toList()
        val texts = mapOf(WEEK_MOMENT_NOTIFICATION_ACTION to R.array.one_week_later_notification,
                TWO_WEEKS_MOMENT_NOTIFICATION_ACTION to R.array.two_weeks_later_notification,
                THREE_WEEKS_MOMENT_NOTIFICATION_ACTION to R.array.three_weeks_later_notification)
        // Keeps only alarms with no date type or with HALF_YEAR. The expected five are the three
        // moment reminders plus the half-year alarms for the day and for three days before.
        val fired = shadowOf(alarmManager).scheduledAlarms.filter {
            shadowOf(it.operation).savedIntent.getStringExtra(MEMORABLE_DATE_TYPE_KEY) in listOf(null, "HALF_YEAR")
        }
        assertEquals(5, fired.size)
        fired.forEach { alarm ->
            notificationManager.cancelAll()
            alarm.operation!!.send()
            idle()
            val notification = shadowOf(notificationManager).allNotifications.single()
            val title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
            val text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
            assertEquals("main", notification.channelId)
            when (val action = shadowOf(alarm.operation).savedIntent.action) {
                DATE_DAY_NOTIFICATION_ACTION -> assertEquals("Half a year" to "Today", title to text)
                THREE_DAYS_LEFT_NOTIFICATION_ACTION -> assertEquals("Half a year" to "Three days left", title to text)
                else -> assertEquals(res.getStringArray(texts.getValue(action))[titles.indexOf(title)], text)
            }

            // Tapping the notification must start StartupActivity.
            notification.contentIntent.send()
            assertEquals(StartupActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun leavingSettingsSchedulesTheDatesAhead() {
        // The first of the month five months ago: the start and the first month have passed.
        val start = day(0).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -5) }
        saveUser { relationStart = start.timeInMillis }
        // Starts in settings and then picks the counter item; leaving settings this way is what
        // should schedule the date alarms.
        val activity = startMain("OPEN_SETTINGS")
        activity.findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(R.id.nav_counter, 0)
        idle()

        // Expected dates are 6 months after the start (HALF_YEAR) and 12·n months after it
        // (YEAR_n) for n in 1, 2, 3, 4, 5, 10, 15 and 25. Each date gets a day alarm and a
        // three-days-before alarm, so 9 dates give 18 triples.
        val expected = (listOf(6 to "HALF_YEAR") + listOf(1, 2, 3, 4, 5, 10, 15, 25).map { it * 12 to "YEAR_$it" })
                .flatMap { (months, type) ->
                    val date = (start.clone() as Calendar).apply { add(Calendar.MONTH, months) }
                    val threeDaysBefore = (date.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -3) }
                    listOf(Triple(DATE_DAY_NOTIFICATION_ACTION, type, date.timeInMillis),
                            Triple(THREE_DAYS_LEFT_NOTIFICATION_ACTION, type, threeDaysBefore.timeInMillis))
                }
        // Both lists are sorted by time so that the order in which alarms were scheduled does not
        // matter.
        assertEquals(expected.sortedBy { it.third }, alarms().sortedBy { it.third })
    }

    @Test
    fun aDateFewerThanThreeDaysAheadGetsNoThreeDaysLeftAlarm() {
        // Four years back stays on the same day, even from February 29.
        saveUser { relationStart = day(1).apply { add(Calendar.YEAR, -4) }.timeInMillis }
        MemorableDateNotificationDispatcher().schedule(app)

        // Only the day alarm may exist for YEAR_4.
        assertEquals(listOf(Triple(DATE_DAY_NOTIFICATION_ACTION, "YEAR_4", day(1).timeInMillis)),
                alarms().filter { it.second == "YEAR_4" })
    }

    @Test
    fun newMomentSchedulesReminderWeeks() {
        // As addMoment does after saving the moment.
        val now = Calendar.getInstance().timeInMillis
        saveUser { lastMomentTime = now }
        MomentNotificationDispatcher().schedule(app)

        // The three reminders fall at now plus 1, 2 and 3 weeks and carry no date type.
        assertEquals(listOf(Triple(WEEK_MOMENT_NOTIFICATION_ACTION, null, now + week),
                Triple(TWO_WEEKS_MOMENT_NOTIFICATION_ACTION, null, now + 2 * week),
                Triple(THREE_WEEKS_MOMENT_NOTIFICATION_ACTION, null, now + 3 * week)), alarms().sortedBy { it.third })
    }

    @Test
    fun reschedulingReplacesTheAlarms() {
        saveUser { relationStart = day(-1).timeInMillis; lastMomentTime = 1000L }
        MemorableDateNotificationDispatcher().schedule(app)
        MomentNotificationDispatcher().schedule(app)
        // Scheduling again with the same dates must replace the alarms, not add to them. Added
        // alarms would give 46 (40 date alarms and 6 reminders) instead of 23.
        saveUser { lastMomentTime = 5000L }
        MemorableDateNotificationDispatcher().schedule(app)
        MomentNotificationDispatcher().schedule(app)

        // Ten dates ahead (all but the start), two alarms each, and the three moment reminders.
        assertEquals(23, alarms().size)
        // The reminders must follow the new lastMomentTime: 5000 + 604,800,000 and so on. None may
        // remain at 1000 + week.
        assertEquals(listOf(5000 + week, 5000 + 2 * week, 5000 + 3 * week),
                alarms().filter { it.second == null }.map { it.third }.sorted())
    }
}
