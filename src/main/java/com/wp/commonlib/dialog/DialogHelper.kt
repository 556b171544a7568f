/*
 * Builds and shows AlertDialogs with a message, one confirm button and an optional cancel button.
 * Each shorter overload fills the missing title, cancel text or listeners with null and forwards.
 * Every path ends in the last overload, which builds the dialog and also sets whether it can be
 * dismissed.
 */
package com.wp.commonlib.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.wp.commonlib.utils.DensityUtil

object DialogHelper {

    fun showConfirmDialog(context: Context, msg: String, confirmTxt: String) {
        showConfirmDialog(context, msg, confirmTxt, null)
    }

    fun showConfirmDialog(context: Context, title: String, msg: String, confirmTxt: String) {
        showConfirmDialog(context, title, msg, confirmTxt, null)
    }

    fun showConfirmDialog(context: Context, msg: String, confirmTxt: String, confirmClickListener: DialogInterface.OnClickListener?) {
        // Passing a null title means no title view is built at all.
        showConfirmDialog(context, null, msg, confirmTxt, confirmClickListener, null, null)
    }

    fun showConfirmDialog(context: Context, title: String, msg: String?, confirmTxt: String, confirmClickListener: DialogInterface.OnClickListener?) {
        showConfirmDialog(context, title, msg, confirmTxt, confirmClickListener, null, null)
    }

    fun showConfirmDialog(context: Context, msg: String, confirmTxt: String, confirmClickListener: DialogInterface.OnClickListener?, cancelTxt: String?, cancelClickListener: DialogInterface.OnClickListener?) {
        showConfirmDialog(context, null, msg, confirmTxt, confirmClickListener, cancelTxt, cancelClickListener)
    }

    fun showConfirmDialog(context: Context, title: String?, msg: String?, confirmTxt: String, confirmClickListener: DialogInterface.OnClickListener?, cancelTxt: String?, cancelClickListener: DialogInterface.OnClickListener?) {
        showConfirmDialog(context, title, msg, confirmTxt, confirmClickListener, cancelTxt, cancelClickListener, true)
    }

    /**
     * The context must be an Activity, since it is cast without a check. A non-Activity context
     * throws ClassCastException. A destroyed one returns without showing anything.
     */
    fun showConfirmDialog(context: Context, title: String?, msg: String?, confirmTxt: String, confirmClickListener: DialogInterface.OnClickListener?, cancelTxt: String?, cancelClickListener: DialogInterface.OnClickListener?, canDismiss: Boolean = true) {
        val builder = AlertDialog.Builder(context)
        if ((context as Activity).isDestroyed) {
            return
        }
        if (title != null) {
            val tv = TextView(context)
            tv.textSize = 18f
            tv.setTextColor(Color.BLACK)
            tv.typeface = Typeface.DEFAULT_BOLD
            tv.text = title
            val padding = DensityUtil.dp2px(20f)
            tv.setPadding(padding, padding, padding, padding)

            // A bold, black, 18sp TextView with 20dp padding on every side replaces the default
            // title.
            builder.setCustomTitle(tv).setTitle(title)
        }
        // Confirm sits in the negative-button slot and cancel in the positive slot, so their
        // on-screen order follows AlertDialog's placement for those slots. Each button dismisses
        // the dialog before calling its listener.
        builder.setMessage(msg)
                .setNegativeButton(confirmTxt) { dialog, which ->
                    dialog?.dismiss()
                    if (confirmClickListener != null) {
                        confirmClickListener.onClick(dialog, which)
                    }
                }
                .setCancelable(canDismiss)

        // With no cancel text, the dialog shows only the confirm button, and any cancel listener
        // is ignored.
        if (cancelTxt != null) {

            builder.setPositiveButton(cancelTxt) { dialog, which ->
                dialog?.dismiss()
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(dialog, which)
                }
            }
        }

        val dialog = builder.create()
        dialog.show()
    }
}
