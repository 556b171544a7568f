/*
 * Dialog button handler that only dismisses the clicked dialog.
 */
package com.cydanix.app.ui.main.home

import android.content.DialogInterface

/**
 * 推送对话框点击监听器
 */
object PushDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
