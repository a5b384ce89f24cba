/*
 * Builds StartupActivity from a launcher intent, then builds MainActivity from the intent
 * StartupActivity started, and runs queued main-thread work. It then walks the window's view tree
 * to print the visible texts and renders the whole window into a PNG.
 */
package com.ralvobex.wetogether

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvobex.wetogether.activity.MainActivity
import com.ralvobex.wetogether.activity.StartupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, as the launcher does: `mvn -B test -Dtest=StartApp`. Prints the texts
 * on the first screen and writes target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val startup = Robolectric.buildActivity(StartupActivity::class.java, launcher).setup().get()
        // nextStartedActivity is the intent StartupActivity passed to startActivity, so the main
        // window opens on whichever screen the stored user leads to.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(startup).nextStartedActivity).setup().get()
        // Runs posted work, such as the menu setup and the fragment commit, before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = main.window.decorView
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    private fun printTexts(view: View) {
        // A view that is not visible is skipped along with all its children, so hidden screens
        // print nothing.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
