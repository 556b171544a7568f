/*
 * Turns the fetched line info into a confirm dialog that joins its two eye protection messages
 * with a newline. Confirming dismisses the dialog and opens the system display settings, and the
 * cancel button has no listener.
 */
package com.cydanix.app.ui.main.home

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.utils.ToastUtil

class EyeProtectionResp(val listener: EyeProtectionClickListener) :
    ApiService.OnFinishListener<NoChooseLineResp>() {

    override fun onResp(noChooseLineResp: NoChooseLineResp) {
        DialogHelper.showConfirmDialog(listener.fragment.requireActivity(), "提示",
            "${noChooseLineResp.eye_protection_mode_msg1}\n${noChooseLineResp.eye_protection_mode_msg2}",
            "立即前往"
            , DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
                // If no activity handles the display settings intent, startActivity throws, and
                // the catch shows a "not supported" toast instead of crashing.
                try {
                    listener.fragment.startActivity(Intent(Settings.ACTION_DISPLAY_SETTINGS))
                } catch (e: Exception) {
                    ToastUtil.showToast(listener.fragment.requireActivity(), "暂不支持")
                }
            }, "取消", null
        )
    }

}
