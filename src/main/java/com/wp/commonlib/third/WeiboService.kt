/*
 * Handles Weibo sign-in. init registers an SDK API object when the server config has Weibo
 * settings. wbLogin authorizes through it and gives the uid to the handler. onActivityResult must
 * be forwarded so the SDK can finish the authorization. OnAuthHandler is also the account callback
 * for the QQ and WeChat sign-ins.
 */
package com.wp.commonlib.third

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.wp.commonlib.resp.PaymentResp
import com.wp.commonlib.utils.ToastUtil

object WeiboService {
    /** Gets the third-party account id once a sign-in succeeds. */
    interface OnAuthHandler {
        fun onComplete(account: String)
    }

    private var wbApi: IWBAPI? = null

    fun init(activity: Activity, weibo: PaymentResp.weibo?) {
        // A null config leaves wbApi null, so wbLogin then only shows the unsupported toast.
        wbApi = weibo?.let {
            WBAPIFactory.createWBAPI(activity).apply {
                registerApp(activity, AuthInfo(activity, it.APP_KEY, it.REDIRECT_URL, it.SCOPE))
            }
        }
    }

    /** Signs in with Weibo; the handler gets the account's uid. */
    fun wbLogin(activity: FragmentActivity, handler: OnAuthHandler) {
        val api = wbApi ?: return ToastUtil.showCenterToast(activity, "暂不支持微博登录")
        if (!api.isWBAppInstalled) {
            ToastUtil.showCenterToast(activity, "未安装微博")
            return
        }
        api.authorize(activity, object : WbAuthListener {
            override fun onComplete(token: Oauth2AccessToken) {
                handler.onComplete(token.uid)
            }

            override fun onError(error: UiError) {
                ToastUtil.showCenterToast(activity, error.errorMessage)
            }

            // A cancel is silent, while errors get a toast.
            override fun onCancel() {}
        })
    }

    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing before init, or when there was no config.
        wbApi?.authorizeCallback(activity, requestCode, resultCode, data)
    }
}
