/*
 * Shows a confirm dialog that joins the two one-click lock net messages from the fetched line info
 * with a newline. Confirming opens the system VPN settings screen, and the cancel button has no
 * listener.
 */
package com.cydanix.app.ui.main.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.utils.ToastUtil

class LockNetDialogResp(val listener: LockNetClickListener) :
    ApiService.OnFinishListener<NoChooseLineResp>() {

    override fun onResp(noChooseLineResp: NoChooseLineResp) {
        DialogHelper.showConfirmDialog(listener.fragment.requireActivity(), "提示",
            "${noChooseLineResp.one_click_lock_net_msg1}\n${noChooseLineResp.one_click_lock_net_msg2}",
            "立即前往"
            , DialogInterface.OnClickListener { di, _ ->
                try {
                    val intent: Intent
                    // Up to API 23 (M) the plain action string is used, and newer versions use the
                    // Settings constant: SDK 23 takes the first branch and SDK 24 takes the
                    // second.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        intent = Intent("android.net.vpn.SETTINGS")
                    } else {
                        intent = Intent(Settings.ACTION_VPN_SETTINGS)
                    }
                    // Started from the activity rather than the fragment. Any failure to resolve
                    // or start it falls to the toast below.
                    listener.fragment.requireActivity().startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.showToast(listener.fragment.requireActivity(), "暂不支持")
                }
            }, "取消", null
        )
    }
}
