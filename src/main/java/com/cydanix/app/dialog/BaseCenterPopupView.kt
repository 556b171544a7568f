/*
 * Base for center popups that handles the back key itself: it acts only on key release and lets
 * the popup and its callback claim the event before any dismiss.
 */
package com.cydanix.app.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

open class BaseCenterPopupView(
    context: Context
) : CenterPopupView(context) {

    /**
     * Lets any view forward its key events into processKeyEvent, so back presses there follow the
     * same rules.
     */
    inner class BackPressListener : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            return processKeyEvent(keyCode, event)
        }
    }

    fun setBackKey() {

    }

    /**
     * The back key on ACTION_UP is always consumed once popupInfo exists. The popup dismisses or
     * hides the soft keyboard only if onBackPressed returns false, dismiss-on-back is enabled and
     * no callback claims the event. Other keys and key-down return false.
     */
    override fun processKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            popupInfo ?: return false
            if (onBackPressed()) return true
            if (popupInfo.isDismissOnBackPressed) {
                if (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this)) {
                    dismissOrHideSoftInput()
                }
            }
            return true
        }
        return false
    }
}
