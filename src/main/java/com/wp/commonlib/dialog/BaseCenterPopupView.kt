/*
 * Lets a centered popup handle the Back key on release: it runs the popup's own onBackPressed
 * first, then the callback, then dismissal. BackPressListener lets any view send its key events
 * down the same path.
 */
package com.wp.commonlib.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View

import com.lxj.xpopup.core.CenterPopupView

open class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    fun setBackKey() {
    }

    inner class BackPressListener : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            return processKeyEvent(keyCode, event)
        }
    }

    override fun processKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Only Back on key-up counts. Once popupInfo exists the event is always consumed, even
        // with dismiss-on-back off, so Back never reaches the window behind.
        val processed = keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        if (processed && popupInfo != null) {
            if (onBackPressed()) return true
            if (popupInfo.isDismissOnBackPressed) {
                if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) {
                    return true
                }
                dismissOrHideSoftInput()
            }
            return true
        }
        return false
    }
}
