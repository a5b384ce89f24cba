package com.ralvobex.wetogether

import android.content.Intent
import android.os.Looper
import com.ralvobex.wetogether.activity.MainActivity
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.UserPOJO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Runs what is waiting on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Changes the stored user as the screens do: read, change, save. */
fun saveUser(change: UserPOJO.() -> Unit) = RealmUserDAO().let { dao -> dao.saveUser(dao.getUser().apply(change)) }

/** Midnight of the day that lies the given number of days from today. */
fun day(fromToday: Int): Calendar = Calendar.getInstance().also {
    // Negative values give past days; for example, -1 is yesterday.
    it.add(Calendar.DAY_OF_MONTH, fromToday)
    RoundedDate(it)
}

/** Starts the main window as StartupActivity does, with OPEN_COUNTER or OPEN_SETTINGS. */
fun startMain(action: String = "OPEN_COUNTER"): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(action)).setup().get().also { idle() }
