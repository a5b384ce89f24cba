/*
 * Robolectric tests of the app's stored data. RealmUserDAO reads and writes the single user
 * record, CoinsDAO keeps the coin balance and the daily reward, and MomentDAO saves, finds, sums
 * and deletes moments. The last test covers the upgrade of an older moment file and a
 * SharedPreferences user. Calling app.onCreate() again stands for a restart, and the stored values
 * must survive it.
 */
package com.ralvobex.wetogether.system

import android.content.Context
import android.net.Uri
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.ralvobex.wetogether.WeTogetherApplication
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.system.moment.model.MomentSummary
import com.ralvobex.wetogether.system.user.User
import com.ralvobex.wetogether.system.user.UserModel
import com.ralvobex.wetogether.system.user.UserPOJO
import com.ralvobex.wetogether.system.user.background.Alpha
import com.ralvobex.wetogether.system.user.background.Background
import com.ralvobex.wetogether.system.user.background.Path
import com.ralvobex.wetogether.system.user.dao.CoinsDAO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.system.user.dao.SharedUserDAO
import com.ralvobex.wetogether.system.user.name.Name
import com.ralvobex.wetogether.system.user.relation.Relation
import com.ralvobex.wetogether.system.user.relation.Start
import com.ralvobex.wetogether.view.moments.MomentType
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    /**
     * A getter, so the application is fetched again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication() as WeTogetherApplication

    private fun ms(fromToday: Int) = day(fromToday).timeInMillis

    @Test
    fun userIsCreatedSavedAndKeptOverRestart() {
        val dao = RealmUserDAO()
        val user = dao.getUser()
        // A new user defaults to an empty name and background, today for each of the three dates,
        // 50 and 30 for the next two numbers, and 0 for the last two.
        assertEquals(UserPOJO("", ms(0), "", 50, 30, ms(0), ms(0), 0, 0), user)
        dao.saveUser(user.copy(name = "Ann & Bob", relationStart = ms(-40), coins = 12))
        app.onCreate()
        val saved = RealmUserDAO().getUser()
        assertEquals("Ann & Bob", saved.name)
        assertEquals(ms(-40), saved.relationStart)
        assertEquals(12, saved.coins)
        // Exactly one user row after save and restart, so saving updates the record rather than
        // adding one.
        assertEquals(1, Realm.getDefaultInstance().where(UserModel::class.java).findAll().size)
    }

    @Test
    fun coinsAreCountedAndSpent() {
        saveUser { coins = 10 }
        val coins = CoinsDAO()
        // isCoinsEnough is inclusive: a balance of 10 covers 10 but not 11.
        assertTrue(coins.isCoinsEnough(10))
        assertFalse(coins.isCoinsEnough(11))
        // 10 − 10 leaves 0, and adding 5 then gives 5.
        coins.decrementCoins(10)
        assertEquals(0, coins.balance)
        coins.incrementCoins(5)
        assertEquals(5, coins.balance)
    }

    @Test
    fun dailyRewardOnlyForAFirstVisitTheDayAfter() {
        val dao = CoinsDAO()
        // With both the last visit and the last reward yesterday, the reward adds 5 (10 → 15) and
        // moves lastVisit to today. A second call on the same day adds nothing.
        saveUser { coins = 10; lastVisit = ms(-1); lastDailyReward = ms(-1) }
        dao.dailyReward()
        assertEquals(15, dao.balance)
        assertEquals(ms(0), RealmUserDAO().getUser().lastVisit)
        dao.dailyReward()
        assertEquals(15, dao.balance)

        // Visited yesterday but already rewarded today: no reward.
        saveUser { lastVisit = ms(-1); lastDailyReward = ms(0) }
        dao.dailyReward()
        assertEquals(15, dao.balance)

        // A last visit two days back gives no reward, but lastVisit is still moved to today.
        saveUser { lastVisit = ms(-2); lastDailyReward = ms(-2) }
        dao.dailyReward()
        assertEquals(15, dao.balance)
        assertEquals(ms(0), RealmUserDAO().getUser().lastVisit)
    }

    @Test
    fun momentsAreSavedFoundSummedAndDeleted() {
        val dao = MomentDAO()
        // Six moments on days −12 to −8, each with custom name "m" plus its day. Day −10 holds
        // both a GIFT and a TRIP.
        listOf(-12 to "TRIP", -11 to "TRIP", -10 to "GIFT", -10 to "TRIP", -9 to "TRIP", -8 to "GIFT")
                .forEach { (d, type) -> dao.saveMoment(Moment(type, ms(d), "m$d")) }
        assertEquals(listOf("GIFT", "TRIP"), dao.getMomentsByDate(RoundedDate(day(-10))).map { it.typeName })
        // Days −11 to −9 include both ends: TRIP on −11, −10 and −9 counts 3, and GIFT on −10
        // counts 1. The moments on days −12 and −8 fall outside.
        assertEquals(listOf(MomentSummary(MomentType.TRIP, 3), MomentSummary(MomentType.GIFT, 1)),
                dao.getMomentsByPeriod(RoundedDate(day(-11)), RoundedDate(day(-9))))
        assertTrue(dao.getDatesWithMoments().contains(CalendarDay.from(day(-10))))

        // Deleting the GIFT of day −10 and then restarting must leave its TRIP and 5 of the 6
        // moments.
        dao.deleteMoment(dao.getMomentsByDate(RoundedDate(day(-10))).first { it.typeName == "GIFT" })
        app.onCreate()
        assertEquals(listOf("TRIP"), MomentDAO().getMomentsByDate(RoundedDate(day(-10))).map { it.typeName })
        assertEquals(5, MomentDAO().getAllMoments().size)
    }

    @Test
    fun oldDatabaseAndSharedUserAreUpgraded() {
        // Writes an older, schema version 0 moment file. Its second moment has no customName, so
        // onCreate must fill defaults during the upgrade.
        File(app.filesDir, "default.realm").writeText("""{"schemaVersion":0,"classes":{"Moment":[
            {"typeName":"GIFT","date":${ms(-3)},"customName":"Roses"},{"typeName":"TRIP","date":${ms(-5)}}]}}""")
        // A user in the older wrapped model, written through SharedUserDAO to the "User"
        // preferences for onCreate to move into the Realm record.
        val old = User(Name("Ann & Bob"), Relation(Start(RoundedDate(day(-100)))),
                Background(Path("/sdcard/bg.jpg"), Alpha(120)), 42, ms(-1), ms(-2), 1000, 2000)
        SharedUserDAO(app.getSharedPreferences("User", Context.MODE_PRIVATE)).saveUser(old)
        app.onCreate()

        // The background path must become a file Uri string, and every other value must carry over
        // unchanged.
        assertEquals(UserPOJO("Ann & Bob", ms(-100), Uri.fromFile(File("/sdcard/bg.jpg")).toString(),
                120, 42, ms(-1), ms(-2), 1000, 2000), RealmUserDAO().getUser())
        val moments = MomentDAO().getAllMoments().map {
            listOf(it.typeName, it.date, it.customName, it.hasLocation, it.locationName, it.latitude, it.longitude, it.photoUri)
        }
        // Fields missing from the old moments read back as empty strings, false and 0.0.
        assertEquals(listOf(listOf("GIFT", ms(-3), "Roses", false, "", 0.0, 0.0, ""),
                listOf("TRIP", ms(-5), "", false, "", 0.0, 0.0, "")), moments)
        // A second start must not undo or break the upgraded data.
        app.onCreate()
        assertEquals("Ann & Bob", RealmUserDAO().getUser().name)
    }
}
