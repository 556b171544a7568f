/*
 * Checks for and asks for exemption from battery optimisation, which exists only from Android M
 * on.
 */
package com.wp.commonlib.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

object BatteryUtil {
    /** Whether the app is exempt from battery optimisations. */
    fun hasBatteryPermission(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        // Versions before M, and a missing power service, both count as exempt.
        val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return true
        return pm.isIgnoringBatteryOptimizations(activity.packageName)
    }

    @SuppressLint("BatteryLife")
    fun requestBatteryPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        // The direct request dialog comes first. If nothing can open it, the general optimisation
        // settings list is opened instead. If that also fails, the error is only printed.
        try {
            activity.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.packageName)))
        } catch (e: Exception) {
            try {
                activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
