/*
 * Close callback for Umeng in-app messages; closing does nothing.
 */
package com.cydanix.app.ui.main.home

import com.umeng.message.inapp.IUmengInAppMsgCloseCallback

object InAppMsgCloseCallback : IUmengInAppMsgCloseCallback {
    override fun onClose() {
    }
}
