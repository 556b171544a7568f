package com.wp.commonlib.utils

import android.app.Activity
import com.wp.commonlib.http.ApiService

object UmengManager {
    /** Fetches the push config, then initialises and registers Umeng push with it. */
    fun initUmeng(activity: Activity, listener: OnUmengInitListener) {
        // The application context keeps the callback from holding the activity.
        ApiService.getInstance(activity).getPush(UmengInitCallback(activity.applicationContext, listener))
    }
}
