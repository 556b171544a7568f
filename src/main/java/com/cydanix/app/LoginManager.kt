/*
 * Runs user login for the app: password login, QQ, WeChat and Weibo login, and one-tap logins
 * picked in a popup dialog. Each third-party flow first awaits PlatformManager.getPayment, then
 * runs the platform's auth and passes the returned account to thirdLogin. thirdLogin builds a
 * mail-style username from the account and LoginType, uses the account itself as the password, and
 * registers the account when the login is rejected. The singleton fields hold the last activity,
 * loading popup, dialog and listener, and all login paths share them. Results go through
 * onLoginSuccess and onLoginFail. Register a listener first, and have the host activity forward
 * onActivityResult here.
 */
package com.cydanix.app

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.cydanix.app.dialog.OtherLoginDialog
import com.wp.commonlib.dialog.LoadingDialog
import com.wp.commonlib.enums.PersonEnum
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.resp.PaymentResp
import com.wp.commonlib.resp.RegisterResp
import com.wp.commonlib.third.BaseWXEntryActivity
import com.wp.commonlib.third.QQService
import com.wp.commonlib.third.WeiboService
import com.wp.commonlib.third.WeixinService
import com.wp.commonlib.utils.PlatformManager
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager
import org.greenrobot.eventbus.EventBus

object LoginManager {

    /**
     * Holds the latest loading popup. Each network step assigns a new one, and the callbacks
     * dismiss whichever is stored when they run.
     */
    var loadingDialog: BasePopupView? = null

    /**
     * Set by every login entry point. It is used for toasts, popups, ApiService calls and
     * onActivityResult forwarding.
     */
    private var activity: FragmentActivity? = null
    /**
     * Created by youkeLogin and kept so that onActivityResult can reach it.
     */
    var otherLoginDialog: OtherLoginDialog? = null

    /**
     * The global listener that every login result reaches through onLoginSuccess and onLoginFail.
     */
    private var onLoginListener: OnLoginListener? = null

    /**
     * For third-party logins, password receives the account name, because that account is also
     * sent as the password.
     */
    interface OnLoginListener {
        fun onLoginSuccess(resp: LoginResp, password: String)
        fun onLoginFail(msg: String?)
    }

    enum class LoginType(var type: String) {
        MAIL("mail"), IMEI("imei"), WECHAT("wechat"), QQ("qqchat"), WEIBO("weibo"), OLDWECHAT("cydanix"), OLDWECHATYOUKU("unblockyouku"), ANDROID_ID("android"), PHOTO("image");
    }

    fun isYouke(name:String):Boolean{
        return name.contains("@${LoginType.IMEI.type}.com") ||
                name.contains("@${LoginType.ANDROID_ID.type}.com") ||
                name.contains("@${LoginType.PHOTO.type}.com");
    }

    @JvmStatic
    fun getUserTypeNameLogin(): String {
        return UserManager.getUserName()?.let {
            when {
                it.contains("@${LoginType.IMEI.type}.com") -> {
                    "一键登录→登录方式一"
                }
                it.contains("@${LoginType.ANDROID_ID.type}.com") -> {
                    "一键登录→登录方式二"
                }
                it.contains("@${LoginType.PHOTO.type}.com") -> {
                    "一键登录→登录方式三"
                }
                // The WeChat label covers the current "@wechat.com" suffix and both legacy ".cc"
                // suffixes.
                it.contains("@${LoginType.WECHAT.type}.com") || it.contains("@${LoginType.OLDWECHAT.type}.cc") || it.contains("@${LoginType.OLDWECHATYOUKU.type}.cc") -> {
                    "微信登录"
                }
                it.contains("@${LoginType.WEIBO.type}.com") -> {
                    "微博登录"
                }
                it.contains("@${LoginType.QQ.type}.com") -> {
                    "QQ登录"
                }
                else -> {
                    it
                }
            }
        } ?: ""
    }

    /**
     * Like getUserTypeNameLogin, but it prefixes the full username with the account kind, and all
     * three one-tap kinds share a single label.
     */
    @JvmStatic
    fun getUserTypeName(): String {
        return UserManager.getUserName()?.let {
            when {
                isYouke(it) -> {
                    "一键登录: $it"
                }
                it.contains("@${LoginType.WECHAT.type}.com") || it.contains("@${LoginType.OLDWECHAT.type}.cc") || it.contains("@${LoginType.OLDWECHATYOUKU.type}.cc") -> {
                    "微信用户: $it"
                }
                it.contains("@${LoginType.WEIBO.type}.com") -> {
                    "微博用户: $it"
                }
                it.contains("@${LoginType.QQ.type}.com") -> {
                    "ＱＱ用户: $it"
                }
                else -> {
                    it
                }
            }
        } ?: ""
    }

    /**
     * Starts QQ auth only after the payment lookup answers. The response content is ignored. No
     * per-call handler is passed, so only the global listener hears the result.
     */
    fun qqLogin(activity: FragmentActivity) {
        LoginManager.activity = activity
        PlatformManager.getPayment(
            activity,
            object : ApiService.OnFinishListener<PaymentResp>() {
                override fun onResp(resp: PaymentResp?) {
                    QQService.beforeQqLogin(
                        activity,
                        object : WeiboService.OnAuthHandler {
                            override fun onComplete(account: String) {
                                thirdLogin(account, LoginType.QQ, null)
                            }
                        })
                }
            })
    }

    /**
     * Installs the auth handler on BaseWXEntryActivity before launching WeChat, so the handler is
     * in place when that activity receives the result. Each completed WeChat auth also counts a
     * WXLogin.
     */
    fun wxLogin(activity: FragmentActivity) {
        LoginManager.activity = activity
        PlatformManager.getPayment(
            activity,
            object : ApiService.OnFinishListener<PaymentResp>() {
                override fun onResp(resp: PaymentResp?) {
                    BaseWXEntryActivity.setHandler(object : WeiboService.OnAuthHandler {
                        override fun onComplete(account: String) {
                            UserManager.addPersonCount(PersonEnum.WXLogin)
                            thirdLogin(account, LoginType.WECHAT, null)
                        }
                    })
                    WeixinService.wxLogin(activity)
                }
            })
    }

    /**
     * Same sequence as qqLogin, but it uses Weibo auth.
     */
    fun weiboLogin(activity: FragmentActivity) {
        LoginManager.activity = activity
        PlatformManager.getPayment(
            activity,
            object : ApiService.OnFinishListener<PaymentResp>() {
                override fun onResp(resp: PaymentResp?) {
                    WeiboService.wbLogin(
                        activity,
                        object : WeiboService.OnAuthHandler {
                            override fun onComplete(account: String) {
                                thirdLogin(account, LoginType.WEIBO, null)
                            }
                        })
                }
            })
    }

    /**
     * Shows the one-tap dialog. The account and type the user picks go through thirdLogin with the
     * caller's handler, so the handler hears success alongside the global listener.
     */
    @JvmStatic
    fun youkeLogin(activity: FragmentActivity, handler: OnLoginListener?) {
        LoginManager.activity = activity
        otherLoginDialog =
            OtherLoginDialog(activity, object : OtherLoginDialog.OnOtherLoginHandler {
                override fun onChooseType(account: String, type: LoginType) {
                    thirdLogin(account, type, handler)
                }
            })
        XPopup.Builder(activity)
            .asCustom(otherLoginDialog)
            .show()
    }

    /**
     * Only reports whether UserManager already holds a logged-in user. No request is made.
     */
    @JvmStatic
    fun autoLogin(): Boolean {
        return UserManager.isLogin()
    }

    /**
     * Counts a Login on every server response, whether it succeeds or not. A rejected response
     * becomes a failure carrying the server's msg. The popup is dismissed after the listeners are
     * notified.
     */
    @JvmStatic
    fun login(username: String?, password: String, activity: FragmentActivity?) {
        LoginManager.activity = activity
        loadingDialog = LoadingDialog.showLoading(activity)
        ApiService.getInstance(activity).login(
            username, password,
            object : ApiService.OnFinishListener<LoginResp>() {
                override fun onResp(resp: LoginResp) {
                    UserManager.addPersonCount(PersonEnum.Login)
                    if (resp.isNotOk()) {
                        onLoginFail(Throwable(resp.msg))
                    } else {
                        onLoginSuccess(resp, password)
                    }
                    loadingDialog?.dismiss()
                }

                override fun onFail(e: Throwable) {
                    onLoginFail(e)
                    loadingDialog?.dismiss()
                }
            })
    }

    /**
     * The argument order picks the overload. Types other than WECHAT go straight to the regular
     * flow. The WeChat branch passes null in its regular-flow fallback, so a handler given here is
     * not notified on that route.
     */
    private fun thirdLogin(userName: String, type: LoginType, handler: OnLoginListener?) {
        if (type != LoginType.WECHAT) {
            thirdLogin(type, userName, handler)
        } else {
            // WeChat accounts may still use one of the legacy suffixes; try those before the regular flow
            loadingDialog = LoadingDialog.showLoading(activity)
            // The password is the account itself, as in the regular flow. The literal domain
            // matches LoginType.OLDWECHAT.type.
            ApiService.getInstance(activity).login("$userName@cydanix.cc", userName,
                object : ApiService.OnFinishListener<LoginResp>() {
                    override fun onResp(resp: LoginResp) {
                        if (resp.isNotOk()) {
                            // The second legacy attempt uses the OLDWECHATYOUKU suffix with the
                            // same password.
                            ApiService.getInstance(activity)
                                .login("$userName@${LoginType.OLDWECHATYOUKU.type}.cc", userName,
                                    object : ApiService.OnFinishListener<LoginResp>() {
                                        override fun onResp(resp: LoginResp) {
                                            loadingDialog?.dismiss()
                                            if (resp.isNotOk()) {
                                                // Both legacy attempts were rejected, so the regular
                                                // flow tries "<account>@wechat.com". It shows its
                                                // own new loading popup.
                                                thirdLogin(type, userName, null)
                                            } else {
                                                onLoginSuccess(resp, userName)
                                            }
                                        }

                                        override fun onFail(e: Throwable) {
                                            onLoginFail(e)
                                            loadingDialog?.dismiss()
                                        }
                                    })
                        } else {
                            loadingDialog?.dismiss()
                            onLoginSuccess(resp, userName)
                        }
                    }

                    override fun onFail(e: Throwable) {
                        onLoginFail(e)
                        loadingDialog?.dismiss()
                    }
                })
        }
    }

    // Logs in with the third-party account, registering it first if the login is rejected
    private fun thirdLogin(type: LoginType, userName: String, handler: OnLoginListener?) {
        val email = "$userName@${type.type}.com"
        loadingDialog = LoadingDialog.showLoading(activity)
        ApiService.getInstance(activity).login(email, userName, object : ApiService.OnFinishListener<LoginResp>() {
            override fun onResp(resp: LoginResp) {
                if (resp.isNotOk()) {
                    ApiService.getInstance(activity).Register(email, userName, object : ApiService.OnFinishListener<RegisterResp>() {
                            override fun onResp(registerResp: RegisterResp) {
                                // Registration success is judged by the code string "200", not by
                                // isNotOk. After success, the same credentials are sent to login
                                // again.
                                if (registerResp.code == "200") {
                                    ApiService.getInstance(activity).login(email, userName, object : ApiService.OnFinishListener<LoginResp>() {
                                            override fun onResp(resp: LoginResp) {
                                                loadingDialog?.dismiss()
                                                if (resp.isNotOk()) {
                                                    onLoginFail(Throwable(resp.msg))
                                                } else {
                                                    // The per-call handler is notified before the global
                                                    // success path, so both receive the same response.
                                                    handler?.onLoginSuccess(resp, userName)
                                                    onLoginSuccess(resp, userName)
                                                }
                                            }

                                            override fun onFail(e: Throwable) {
                                                onLoginFail(e)
                                                loadingDialog?.dismiss()
                                            }
                                        })
                                } else {
                                    loadingDialog?.dismiss()
                                    // The failure text comes from registerResp.data.error rather
                                    // than from msg.
                                    onLoginFail(Throwable(registerResp.data.error))
                                }
                            }

                            override fun onFail(e: Throwable) {
                                onLoginFail(e)
                                loadingDialog?.dismiss()
                            }
                        })
                } else {
                    loadingDialog?.dismiss()
                    // The login was accepted on the first try, so no registration is needed.
                    handler?.onLoginSuccess(resp, userName)
                    onLoginSuccess(resp, userName)
                }
            }

            override fun onFail(e: Throwable) {
                onLoginFail(e)
                loadingDialog?.dismiss()
            }
        })
    }

    /**
     * Toasts the message, which may be null, and forwards it to the listener. It never dismisses
     * the popup, so every caller dismisses it itself.
     */
    internal fun onLoginFail(t: Throwable?) {
        ToastUtil.showCenterToast(activity, t?.message)
        onLoginListener?.onLoginFail(t?.message)
    }

    /**
     * Toasts the server msg, then posts the LoginResp on the default EventBus for subscribers,
     * then notifies the listener.
     */
    internal fun onLoginSuccess(loginResp: LoginResp, password: String) {
        ToastUtil.showCenterToast(activity, loginResp.msg)
        EventBus.getDefault().post(loginResp)
        onLoginListener?.onLoginSuccess(loginResp, password)
    }

    /**
     * Forwards activity results to Weibo, QQ and the one-tap dialog only once some login entry
     * point has set the activity. WeChat results arrive through BaseWXEntryActivity instead.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activity?.let {
            WeiboService.onActivityResult(it, requestCode, resultCode, data)
            QQService.onActivityResult(requestCode, resultCode, data)
            otherLoginDialog?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Replaces the single global listener. Passing null stops notifications.
     */
    fun setOnLoginListener(onLoginListener: OnLoginListener?) {
        this.onLoginListener = onLoginListener
    }

}
