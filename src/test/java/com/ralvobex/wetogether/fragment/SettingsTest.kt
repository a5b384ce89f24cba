/*
 * Exercises the settings screen opened with the OPEN_SETTINGS action: the names field, the date
 * row and its picker, the transparency bar, the background picture and two link buttons. Edits are
 * read back from RealmUserDAO only after the test leaves settings through the menu. The open
 * helper does that and then idles the looper. The background test delivers a cancelled picker
 * result and then an accepted one, and polls until the image has loaded off the main thread.
 */
package com.ralvobex.wetogether.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.MainActivity
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.saveUser
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.view.MenuView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.DateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Selects a menu item as a tap on the navigation menu would, then runs pending main-looper
     * work so the fragment switch completes.
     */
    private fun MainActivity.open(item: Int) {
        findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(item, 0)
        idle()
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so the Calendar fields pass straight
     * through.
     */
    private fun MainActivity.pick(date: Calendar) =
            findViewById<DatePicker>(R.id.date_picker).updateDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])

    @Test
    fun savesNamesDateAndAlphaWhenLeft() {
        val main = startMain("OPEN_SETTINGS")
        val picker = main.findViewById<DatePicker>(R.id.date_picker)
        val row = main.findViewById<View>(R.id.date_layout)
        // Each click on the date row toggles the picker between visible and gone.
        row.performClick()
        assertEquals(View.VISIBLE, picker.visibility)
        row.performClick()
        assertEquals(View.GONE, picker.visibility)

        main.findViewById<EditText>(R.id.names).setText("Ann & Bob")
        val start = day(-10)
        main.pick(start)
        assertEquals(DateFormat.getDateInstance().format(start.time), main.findViewById<TextView>(R.id.date).text.toString())
        main.findViewById<SeekBar>(R.id.transparency).progress = 100
        // Leaving settings is what stores the values that are read back below.
        main.open(R.id.nav_counter)

        val user = RealmUserDAO().getUser()
        assertEquals(listOf("Ann & Bob", start.timeInMillis, 100), listOf(user.name, user.relationStart, user.backgroundAlpha))
        assertEquals(listOf("Ann & Bob", "0 years", "0 months", "10 days"),
                listOf(R.id.names, R.id.field1, R.id.field2, R.id.field3).map { main.findViewById<TextView>(it).text.toString() })
        // The transparency of 100 is saved as backgroundAlpha, and the card's alpha becomes 255
        // minus 100, which is 155.
        assertEquals(155, main.findViewById<View>(R.id.timerCard).background.alpha)
    }

    @Test
    fun refusesDaysAfterToday() {
        saveUser { relationStart = day(-30).timeInMillis }
        val main = startMain("OPEN_SETTINGS")
        // A date five days ahead is replaced by today, both in the shown text and in the stored
        // start.
        main.pick(day(5))
        assertEquals(DateFormat.getDateInstance().format(day(0).time), main.findViewById<TextView>(R.id.date).text.toString())
        main.open(R.id.nav_counter)
        assertEquals(day(0).timeInMillis, RealmUserDAO().getUser().relationStart)
    }

    @Test
    fun storesPickedBackground() {
        val main = startMain("OPEN_SETTINGS")
        val image = main.findViewById<ImageView>(R.id.background_image)
        val background = File(main.filesDir, "background.jpg")
        // Each click starts a content request for images; the lambda returns the started intent so
        // a result can be delivered to it.
        val request = { image.performClick(); shadowOf(main).nextStartedActivityForResult.intent }
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), request().let { listOf(it.action, it.type) })
        val picture = File(main.cacheDir, "picture.png")
        // A 7 by 5 PNG gives a width that the loaded drawable can be checked against.
        picture.outputStream().use { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Cancelled: nothing stored.
        shadowOf(main).receiveResult(request(), Activity.RESULT_CANCELED, Intent().setData(Uri.fromFile(picture)))
        assertFalse(background.exists())

        // After the accepted result, the loop below polls up to 50 times, 20 ms apart, for about
        // one second in all, and idles the looper each time until a 7 pixel wide bitmap is shown.
        shadowOf(main).receiveResult(request(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Glide decodes on its own threads and hands the picture back on the main looper.
        repeat(50) { if ((image.drawable as? BitmapDrawable)?.bitmap?.width != 7) { Thread.sleep(20); idle() } }
        assertEquals(7, (image.drawable as BitmapDrawable).bitmap.width)
        // The stored file holds exactly the picked bytes, not a re-encoded image.
        assertArrayEquals(picture.readBytes(), background.readBytes())
        main.open(R.id.nav_counter)
        // The saved background URI points at the copy in the app's files folder, not at the picked
        // file.
        assertEquals(Uri.fromFile(background).toString(), RealmUserDAO().getUser().backgroundUri)
    }

    @Test
    fun rateAndPolicyButtonsOpenTheirLinks() {
        val main = startMain("OPEN_SETTINGS")
        main.findViewById<View>(R.id.rate_app).performClick()
        val rate = shadowOf(main).nextStartedActivity
        main.findViewById<View>(R.id.policy).performClick()
        val policy = shadowOf(main).nextStartedActivity
        // Both buttons start view intents; for the policy link only the host is checked.
        assertEquals(listOf(Intent.ACTION_VIEW, "market://details?id=com.ralvobex.wetogether"), listOf(rate.action, rate.dataString))
        assertEquals(listOf(Intent.ACTION_VIEW, "drive.google.com"), listOf(policy.action, policy.data.host))
    }
}
