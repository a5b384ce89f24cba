/*
 * Robolectric tests that drive MainActivity through its side menu into the photo grid, then the
 * photo pager and the photo detail screens, using files written into the public Pictures folder.
 * The album helper writes the files, open picks a menu item, cell fetches a grid row, and touch
 * and drag feed synthetic MotionEvents to a view. The tests check which files appear in the grid,
 * that a swipe turns pages and a zoomed image pans instead, that a long press deletes a photo
 * after confirmation, and that a moment's photo opens from the moments screen.
 */
package com.ralvobex.wetogether.fragment.photos

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.ortiz.touchview.TouchImageView
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.activity.MainActivity
import com.ralvobex.wetogether.day
import com.ralvobex.wetogether.idle
import com.ralvobex.wetogether.startMain
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.view.MenuView
import com.ralvobex.wetogether.view.photos.CustomViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotosTest {

    /**
     * Marks external storage as mounted in the shadow environment so the public Pictures directory
     * can be used. It then writes each named file into its "We Together" subfolder, using the name
     * as the text content, and returns the files in argument order. The files hold text, not image
     * data.
     */
    private fun album(vararg names: String): List<File> {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "We Together")
        dir.mkdirs()
        return names.map { File(dir, it).apply { writeText(it) } }
    }

    /**
     * Starts MainActivity and runs the menu action with the given id as if it were chosen in
     * MenuView.
     */
    private fun open(item: Int): MainActivity = startMain().also {
        it.findViewById<MenuView>(R.id.menu).menu.performIdentifierAction(item, 0)
        idle()
    }

    /**
     * The position must already be laid out; otherwise findViewHolderForAdapterPosition gives null
     * and reading itemView throws.
     */
    private fun cell(activity: MainActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.photosRV).findViewHolderForAdapterPosition(position).itemView

    /**
     * Each pair is (action, x) with y fixed at 200f. Event i is stamped 100 ms × i after a down
     * time of 0, so a four-event drag spans 300 ms. The events are never recycled.
     */
    private fun touch(view: View, vararg moves: Pair<Int, Float>) = moves.forEachIndexed { i, (action, x) ->
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100L * i, action, x, 200f, 0))
    }

    /**
     * A leftward swipe from x = 250 to x = 30, 220 px in 300 ms. A pager that is not blocked
     * should move to the next page.
     */
    private fun drag(pager: ViewPager) = touch(pager, MotionEvent.ACTION_DOWN to 250f,
        MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 30f)

    @Test
    fun opensTappedPhotoInPagerWithDrawerLocked() {
        // Five files, but the assertion below expects only three cells: a.png, b.jpg and c.gif.
        // background.png and notes.txt must stay out of the grid.
        album("a.png", "b.jpg", "c.gif", "background.png", "notes.txt")
        val activity = open(R.id.nav_photos)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.photosRV).adapter.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noPhotos).visibility)

        // Tapping position 1 must open the pager on the same index and lock the drawer closed
        // while the pager is shown.
        cell(activity, 1).performClick()
        idle()
        val pager = activity.findViewById<CustomViewPager>(R.id.photoPager)
        assertEquals(1, pager.currentItem)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        drag(pager)
        assertEquals(2, pager.currentItem)

        // Popping the back stack must bring the grid fragment back and unlock the drawer again.
        activity.supportFragmentManager.popBackStack()
        idle()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is PhotosFragment)
    }

    @Test
    fun zoomedPhotoPansInsteadOfTurningPage() {
        album("a.png", "b.png")
        val activity = open(R.id.nav_photos)
        cell(activity, 0).performClick()
        idle()
        val pager = activity.findViewById<CustomViewPager>(R.id.photoPager)
        // ViewPager keeps neighbouring pages as children, so child 0 need not be the visible page.
        // The visible page is the child whose left edge equals the pager's scrollX.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
        val image = page.findViewById<TouchImageView>(R.id.photoContainer)
        // The files hold no image data, so a 40×30 bitmap gives TouchImageView something to zoom.
        image.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        // Two down/up pairs at the same point, 100 ms apart, form a double tap. That double tap is
        // what must leave the image zoomed.
        touch(image, MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_UP to 100f, MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_UP to 100f)
        assertTrue(image.isZoomed)
        drag(pager)
        // With the image zoomed, the same drag that turned the page in the first test must pan the
        // image, so the pager stays on page 0.
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun longPressDeletesPhotoAfterConfirmation() {
        val files = album("a.png", "b.png")
        val activity = open(R.id.nav_photos)
        val adapter = activity.findViewById<RecyclerView>(R.id.photosRV).adapter
        val hint = activity.findViewById<View>(R.id.noPhotos)
        // Deletes the first cell twice, so left is 1 and then 0. After each confirmation, the
        // adapter count and the number of surviving files must both equal left. The empty hint
        // must show only once nothing is left.
        for (left in 1 downTo 0) {
            cell(activity, 0).performLongClick()
            // Confirms the deletion with the positive button of the most recently shown
            // AlertDialog.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(left, adapter.itemCount)
            assertEquals(left, files.count { it.exists() })
            assertEquals(if (left == 0) View.VISIBLE else View.GONE, hint.visibility)
        }
    }

    @Test
    fun momentPhotoOpensFromCalendar() {
        val photo = Uri.fromFile(album("m.png")[0])
        MomentDAO().saveMoment(Moment("TRIP", day(0).timeInMillis, photoUri = photo.toString()))
        val activity = open(R.id.nav_moments)
        // Clicks the first row of the day's moment list, which should open PhotoDetailFragment in
        // the container.
        activity.findViewById<RecyclerView>(R.id.dayMoments).findViewHolderForAdapterPosition(0).itemView.performClick()
        idle()
        val detail = activity.supportFragmentManager.findFragmentById(R.id.container) as PhotoDetailFragment
        // The detail fragment must receive, under PhotoPagerFragment.SELECTED_PHOTO_KEY, the same
        // file Uri that was stored as the moment's photoUri.
        assertEquals(photo, detail.arguments!!.getParcelable<Uri>(PhotoPagerFragment.SELECTED_PHOTO_KEY))
    }
}
