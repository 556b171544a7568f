/*
 * Handles QQ sign-in. init keeps the app id from the server config. beforeQqLogin starts the
 * Tencent login and stores its listener. onActivityResult hands the host activity's results to
 * that listener, and the openid then reaches the caller's handler.
 */
package com.wp.commonlib.third

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.wp.commonlib.resp.PaymentResp
import com.wp.commonlib.utils.ToastUtil
import org.json.JSONObject

object QQService {
    private var appId: String? = null
    private var listener: IUiListener? = null

    fun init(qq: PaymentResp.qq?) {
        appId = qq?.APPID
    }

    /** Signs in with QQ; the handler gets the account's openid. */
    fun beforeQqLogin(activity: FragmentActivity, handler: WeiboService.OnAuthHandler) {
        // With no configured id, QQ sign-in is off: the toast is shown and the call ends.
        val id = appId ?: return ToastUtil.showCenterToast(activity, "暂不支持QQ登录")
        val tencent = Tencent.createInstance(id, activity.applicationContext)
        if (!tencent.isQQInstalled(activity)) {
            ToastUtil.showCenterToast(activity, "未安装QQ")
            return
        }
        val uiListener = object : IUiListener {
            override fun onComplete(response: Any?) {
                // A response that is not a JSONObject, or has no openid, counts as a failure.
                val openId = (response as? JSONObject)?.optString("openid")
                if (openId.isNullOrEmpty()) ToastUtil.showCenterToast(activity, "QQ登录失败")
                else handler.onComplete(openId)
            }

            override fun onError(error: UiError?) {
                ToastUtil.showCenterToast(activity, error?.errorMessage)
            }

            override fun onCancel() {}
        }
        // Kept so that onActivityResult can route the login result. A later login replaces it.
        listener = uiListener
        tencent.login(activity, "all", uiListener)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        listener?.let { Tencent.onActivityResultData(requestCode, resultCode, data, it) }
    }
}
