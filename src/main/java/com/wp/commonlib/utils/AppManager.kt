package com.wp.commonlib.utils

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the activities added to it so that they can all be finished at once. */
class AppManager private constructor() {
    /**
     * Weak references let added activities still be collected; entries that were cleared are
     * skipped.
     */
    private val activities = ArrayList<WeakReference<Activity>>()

    fun addActivity(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    fun killAllActivity() {
        // Skips activities already finishing. Afterwards the list is empty, so activities must be
        // added again.
        activities.mapNotNull { it.get() }.filter { !it.isFinishing }.forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
