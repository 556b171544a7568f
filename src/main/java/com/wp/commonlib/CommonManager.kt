/*
 * Holds process-wide settings for the library and caches the device location. init must run first,
 * because application, baseUrl and versionName are lateinit and throw if read earlier. init also
 * installs a global uncaught exception handler and an RxJava error handler that discards errors.
 * startLocation answers from the cached latitude and longitude when they are present. Otherwise it
 * checks location permission and asks LocationService, storing the result so later calls return at
 * once.
 */
package com.wp.commonlib

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.wp.commonlib.location.LocationHandler
import com.wp.commonlib.location.LocationResp
import com.wp.commonlib.location.LocationService
import com.wp.commonlib.permission.PermissionManager
import com.wp.commonlib.permission.WpPermission
import com.wp.commonlib.utils.ExceptionHandler
import io.reactivex.plugins.RxJavaPlugins

@SuppressLint("StaticFieldLeak")
object CommonManager {

    lateinit var application: Application
        private set
    var versionCode: Int? = null
        private set
    lateinit var versionName: String
        private set
    var appName: String? = null
    var ip: String? = null
    var colorPrimary: Int = 0
    var normalButtonColor: Int = 0
    var locationHandler: LocationHandler? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var needHttps: Boolean = true

    lateinit var baseUrl: String;

    @SuppressLint("InvalidWakeLockTag", "HardwareIds")
    fun init(
        application: Application,
        baseUrl: String,
        versionCode: Int,
        versionName: String,
        colorPrimary: Int
    ) {
        CommonManager.application = application
        this.baseUrl = baseUrl
        this.versionName = versionName
        this.versionCode = versionCode
        this.colorPrimary = colorPrimary
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler(application))
        // An empty handler means errors RxJava cannot deliver to a subscriber are dropped instead
        // of being rethrown.
        RxJavaPlugins.setErrorHandler { }
        disableAPIDialog()
    }

    var focusAlpha = 0.8f

    fun startLocation(activity: FragmentActivity, handler: LocationHandler?) {
        // Once a fix is cached, the handler is answered synchronously with no permission check.
        // The !! holds because latitude was just checked, while longitude may still be null.
        if (latitude != null) {
            handler?.onLocation(LocationResp(latitude!!, longitude))
            return
        }
        CommonManager.locationHandler = handler
        // Either fine or coarse permission is enough; the call fails with a fixed message only
        // when both are missing.
        if (!PermissionManager.hasPermission(activity, WpPermission.ACCESS_FINE_LOCATION) && !PermissionManager.hasPermission(activity, WpPermission.ACCESS_COARSE_LOCATION)) {
            locationHandler?.onFail("无权限")
            return
        }
        LocationService.location(application, object : LocationHandler {
            override fun onLocation(resp: LocationResp) {
                latitude = resp.lat
                longitude = resp.lon
                locationHandler?.onLocation(resp)
                // The handler is cleared after success so it is not kept or called again; onFail
                // leaves it in place.
                locationHandler = null
            }

            override fun onFail(msg: String) {
                locationHandler?.onFail(msg)
            }
        })
    }

    private fun disableAPIDialog() {
        // The hidden field is only touched from Android 9 (P) onward, and any reflection failure
        // is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val currentActivityThread =
                clazz.getDeclaredMethod("currentActivityThread")
            currentActivityThread.isAccessible = true
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
