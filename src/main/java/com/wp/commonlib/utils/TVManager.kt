/*
 * Tells whether the device runs in television UI mode. A missing service gives false.
 */
package com.wp.commonlib.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object TVManager {
    fun isTv(ctx: Context): Boolean {
        val manager = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return manager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
}
