/*
 * Runs at launch without a lasting screen. It applies the immersive flag to the splash view,
 * grants the daily reward, checks the stored user, hands the result to IsUserValidBound and
 * finishes.
 */
package com.ralvobex.wetogether.activity

import android.os.Bundle
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.user.dao.CoinsDAO
import com.ralvobex.wetogether.system.user.dao.RealmUserDAO
import com.ralvobex.wetogether.system.user.name.Name
import com.ralvobex.wetogether.system.user.relation.Start
import com.ralvobex.wetogether.view.SplashView

/**
 * Launcher: grants the daily reward, then opens the counter for a complete user and the settings
 * otherwise.
 */
class StartupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup)
        findViewById<SplashView>(R.id.splash).systemUiVisibility = getImmersiveFlag()

        CoinsDAO().dailyReward()
        val user = RealmUserDAO().getUser()
        // A user is complete only when both the name and the rounded relation start pass their
        // checks; if either fails, the user counts as incomplete.
        val isValid = Name(user.name).isValid() && Start(RoundedDate(user.relationStart)).isValid()
        IsUserValidBound(this).invoke(isValid)
        // Finishing takes this activity off the back stack, so Back from the next screen does not
        // return to the splash.
        finish()
    }
}
