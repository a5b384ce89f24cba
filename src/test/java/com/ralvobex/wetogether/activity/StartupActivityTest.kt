/*
 * Starts the launcher activity under Robolectric and checks which action it forwards to
 * MainActivity for the stored user. The launch helper asserts that the startup screen finishes
 * itself and starts exactly MainActivity, then returns that intent's action. Each test reads that
 * action, and one also reads the coin balance to check the daily reward.
 */
package com.ralvobex.wetogether.activity

import android.content.Intent
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.system.user.dao.CoinsDAO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    /** Launches as the launcher does; returns the action of the started MainActivity. */
    private fun launch(): String {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        return started.action!!
    }

    @Test
    fun incompleteUserLandsOnSettings() {
        // With no user saved, and again with a name but a start from day(1), launching opens the
        // settings screen.
        assertEquals("OPEN_SETTINGS", launch())
        saveUser { name = "Ann & Bob"; relationStart = day(1).timeInMillis }
        assertEquals("OPEN_SETTINGS", launch())
    }

    @Test
    fun completeUserLandsOnCounterAndIsRewardedOncePerDay() {
        saveUser {
            // Twenty coins, with the last visit and last reward from day(-1): the first launch
            // adds 5 for 25, and a second launch the same day must leave it at 25.
            name = "Ann & Bob"; relationStart = day(-30).timeInMillis; coins = 20
            lastVisit = day(-1).timeInMillis; lastDailyReward = day(-1).timeInMillis
        }
        assertEquals("OPEN_COUNTER", launch())
        assertEquals(25, CoinsDAO().balance)
        assertEquals("OPEN_COUNTER", launch())
        assertEquals(25, CoinsDAO().balance)
    }
}
