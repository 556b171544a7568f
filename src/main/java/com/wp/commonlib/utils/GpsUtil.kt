/*
 * Checks whether location is on, and opens the location settings.
 */
package com.wp.commonlib.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

object GpsUtil {
    fun isGpsOpen(ctx: Context): Boolean {
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        // Either GPS or network location counts as open. A missing service counts as closed.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun toOpenGps(activity: FragmentActivity) {
        try {
            // A device without this settings screen gets a toast instead of a crash.
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } catch (e: Exception) {
            ToastUtil.showToast(activity, "无法打开定位设置")
        }
    }
}
