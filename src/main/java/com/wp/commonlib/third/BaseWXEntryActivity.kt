/*
 * Handles WeChat's answers through the SDK: each intent, whether it arrives on create or as a new
 * intent, goes to WeixinService.wxApi.handleIntent, which calls back onReq or onResp. A successful
 * sign-in answer has its code exchanged over HTTP on an IO thread for the access-token JSON. The
 * account id from that JSON reaches the static handler on the main thread.
 */
package com.wp.commonlib.third

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.wp.commonlib.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * WeChat opens the app's wxapi.WXEntryActivity with its answer. A sign-in code is exchanged for the
 * account id (unionid, else openid), which goes to the handler set by setHandler.
 */
open class BaseWXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        /**
         * It is static, so a handler set before WeChat starts this activity is still there when
         * the answer comes. It stays until setHandler replaces it.
         */
        private var handler: WeiboService.OnAuthHandler? = null

        @JvmStatic
        fun setHandler(handler: WeiboService.OnAuthHandler) {
            this.handler = handler
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // A null API, or an intent the SDK does not accept, leaves nothing to wait for, so the
        // screen closes at once.
        if (WeixinService.wxApi?.handleIntent(intent, this) != true) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            // Only sign-in answers are acted on. On failure the SDK's error text is shown, or the
            // fallback text when that is null.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) getAccount(resp.code)
            else ToastUtil.showCenterToast(applicationContext, resp.errStr ?: "微信登录已取消")
        }
        finish()
    }

    private fun getAccount(code: String) {
        // The request outlives this activity, because finish runs right after it starts. It holds
        // the application context, so its toasts still show once the screen is gone.
        val context = applicationContext
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${WeixinService.AppId}" +
                "&secret=${WeixinService.AppSecret}&code=$code&grant_type=authorization_code"
        Observable.fromCallable {
            JSONObject(OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string())
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val account = json.optString("unionid").ifEmpty { json.optString("openid") }
                // unionid is preferred over openid. When both are empty the JSON is read as an
                // error answer and its errmsg is shown.
                if (account.isEmpty()) ToastUtil.showCenterToast(context, json.optString("errmsg"))
                else handler?.onComplete(account)
            }, { ToastUtil.showCenterToast(context, it.message) })
    }
}
