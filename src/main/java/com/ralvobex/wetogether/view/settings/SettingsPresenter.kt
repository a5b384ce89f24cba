/*
 * Coordinates the whole settings screen: it drives the pair and background child presenters, wires
 * the rate and policy buttons, and saves the user on teardown. user must be assigned before
 * create, which creates both children before calling update so their lateinit fields exist. Both
 * children edit the same user object, and destroy then saves it.
 */
package com.ralvobex.wetogether.view.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.AppCompatButton
import android.view.View

import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.notification.MemorableDateNotificationDispatcher
import com.ralvobex.wetogether.system.user.UserPOJO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.view.Presenter
import java.util.Calendar

class SettingsPresenter(private val view: SettingsView) : Presenter {
    lateinit var user: UserPOJO

    override fun create() {
        view.findViewById<PairView>(R.id.pair).presenter.create()
        view.findViewById<BackgroundView>(R.id.back).presenter.create()
        // Needs the children created first and user already set, or the lateinit access throws.
        update(user)
        view.findViewById<AppCompatButton>(R.id.rate_app).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tries the market scheme first. When no app handles it, startActivity throws
                // ActivityNotFoundException and the web store page opens instead.
                val uri = Uri.parse("market://details?id=" + view.context.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Opens the store in its own new task and keeps it out of the history stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

                try {
                    view.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + view.context.packageName)))
                }
            }

        })
        view.findViewById<AppCompatButton>(R.id.policy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val uri =
                        Uri.parse("https://drive.google.com/file/d/PLACEHOLDER_FILE_ID/view?usp=sharing")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                view.context.startActivity(intent)
            }

        })
    }

    /**
     * Saves the user, stamped as a profile update, before scheduling notifications so the schedule
     * is based on the stored data.
     */
    override fun destroy() {
        user.lastProfileUpdate = Calendar.getInstance().timeInMillis
        RealmUserDAO().saveUser(user)
        MemorableDateNotificationDispatcher().schedule(view.context)
        // The children are torn down only after the save and schedule above.
        view.findViewById<PairView>(R.id.pair).presenter.destroy()
        view.findViewById<BackgroundView>(R.id.back).presenter.destroy()
    }

    fun update(user: UserPOJO) {
        // Stored so that destroy saves the most recently shown user.
        this.user = user
        view.findViewById<PairView>(R.id.pair).presenter.update(user)
        view.findViewById<BackgroundView>(R.id.back).presenter.update(user)
    }
}
