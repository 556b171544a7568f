/*
 * Navigation helpers that send the current task to the background or finish a launcher-started
 * activity that is not the root of its task.
 */
package com.wp.commonlib.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object HomeUtil {

    fun goHome(context: Context) {
        // The context must be an Activity or null; a null context does nothing, and any other
        // Context type throws ClassCastException.
        val activity: Activity? = context as Activity?
        activity?.moveTaskToBack(true)
    }

    /**
     * Returns true only when it has finished the activity, and false when it has left the activity
     * alone.
     */
    fun resolveRoot(activity: Activity): Boolean {
        // Finish a non-root activity that was started again from the launcher
        if (!activity.isTaskRoot) {
            val intent: Intent = activity.intent

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                activity.finish()
                return true
            }
        }
        return false
    }

}
