/*
 * Base activity that gives its subclasses the system UI visibility flags for an immersive
 * full-screen mode.
 */
package com.ralvobex.wetogether.activity

import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.View

abstract class BaseActivity : AppCompatActivity() {

    //флаги полноэкранного режима со скрытыми системными панелями:
    protected fun getImmersiveFlag(): Int {
        // The flags build up by API level. Below 16 only these two apply. From 16 on,
        // layout-stable, layout-hide-navigation, layout-fullscreen and fullscreen are added, and
        // from 19 immersive is added too.
        var flag = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = flag or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
        return flag
    }

}
