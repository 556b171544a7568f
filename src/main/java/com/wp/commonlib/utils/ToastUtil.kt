/*
 * Shows short toasts and skips a null context without error. The centered form is the one the
 * sign-in and payment code uses for its messages.
 */
package com.wp.commonlib.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToast(ctx: Context?, msg: String?) {
        if (ctx == null) return
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showCenterToast(ctx: Context?, msg: String?) {
        if (ctx == null) return
        val toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
