/*
 * Gives the screen size in pixels and hides the navigation bar.
 */
package com.wp.commonlib.utils

import android.app.Activity
import android.content.Context
import android.view.View

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(ctx: Context): Int = ctx.resources.displayMetrics.heightPixels

    @JvmStatic
    fun hideNavKey(activity: Activity) {
        // Immersive sticky keeps the bar hidden after a swipe shows it briefly.
        // Layout-hide-navigation lets content draw where the bar was.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }
}
