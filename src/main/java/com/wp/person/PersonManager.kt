package com.wp.person

import android.app.Activity
import android.content.Context
import android.content.Intent

object PersonManager {
    /** Opens the personal information screen, a PersonalInfoActivity subclass. */
    fun toPerson(ctx: Context, cls: Class<out Activity>) {
        // Callers pass an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added here.
        ctx.startActivity(Intent(ctx, cls))
    }
}
