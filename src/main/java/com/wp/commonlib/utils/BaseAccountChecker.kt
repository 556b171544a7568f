/*
 * Checks whether the locally stored session is still usable and reports the outcome through
 * callback interfaces. check runs a chain: a local test of UserManager state, then the getIslogin
 * request, then, only if that reports ok, a login request with the stored credentials whose
 * response decides between valid, expired and server error. Each step writes a progress line to a
 * LogDialog. checkLoginLocal does only the local test and may open the login screen through the
 * abstract toLogin, which subclasses supply along with the two dialogs.
 */
package com.wp.commonlib.utils

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.wp.commonlib.dialog.LogDialog
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.CheckLoginResp
import com.wp.commonlib.resp.LoginResp

/**
 *  Desc:  账号检测 需要具体实现toLogin和showAccountExpireDialog
 */
abstract class BaseAccountChecker {

    /**
     * Default message passed to noLogin when the local test fails; being a mutable var, changing
     * it changes what both check and checkLoginLocal report.
     */
    companion object {
        var msg = "登录状态失效"
    }

    /**
     * Each path through check ends in a call to one of these methods, or to onAccountExpire for
     * the subtype.
     */
    interface OnCheckLoginHandler {
        /**
         * 账号有效
         */
        fun valid()

        /**
         * 没有登录
         */
        fun noLogin(msg: String?)

        /**
         * 网络请求失败
         */
        fun onHttpError(t: Throwable)

        /**
         * 请求成功,但是status !=1
         */
        fun onServerError(t: Throwable)

    }

    /**
     * Adds the expired outcome, which check reaches only from the login request's response.
     */
    interface OnCheckAccountHandler : OnCheckLoginHandler {

        /**
         * 账号过期
         */
        fun onAccountExpire(loginResp: LoginResp)

    }


    /**
     * activity must be non-null, since building the LogDialog dereferences it with !!. Only the
     * login step's response can yield valid or expire; a getIslogin response that is neither ok
     * nor not-ok goes to onServerError.
     */
    fun check(activity: Activity?, listener: OnCheckAccountHandler) {
        val logDialog = LogDialog(activity!!)
        val instance = ApiService.getInstance(activity)
        val userName = UserManager.userName
        val password = UserManager.password

        logDialog.showLog("开始检测账号")

        // A missing user name counts as logged out even when isLogin is true, and then no request
        // is sent.
        if (!UserManager.isLogin || TextUtils.isEmpty(userName)) {
            //用户未登录
            listener.noLogin(msg)
            logDialog.showLog("检测完毕:本地未登录")
            return
        }

        logDialog.showLog("本地登录,开始调用logincheck接口")
        instance.getIslogin(userName, object : ApiService.OnFinishListener<CheckLoginResp>() {
            override fun onResp(resp: CheckLoginResp) {
                logDialog.showLog("logincheck接口调用成功")
                if (resp.isOk()) {
                    logDialog.showLog("if status为1，开始调用登录接口检测账号")
                    // Uses the credentials captured in userName and password when check started,
                    // not values read after getIslogin returns.
                    instance.login(userName, password, object : ApiService.OnFinishListener<LoginResp>() {

                        override fun onResp(loginResp: LoginResp) {
                            logDialog.showLog("获取定时参数成功")
                            // isNotOk is tested before isExpire, so a failed response is reported
                            // as a server error even if it also carries an expired state.
                            if (loginResp.isNotOk()) {
                                logDialog.showLog("登录接口status为0，不作处理")
                                listener.onServerError(Throwable(loginResp.msg))
                            } else if (loginResp.isExpire()) {
                                logDialog.showLog("账号过期，返回过期")
                                listener.onAccountExpire(loginResp)
                            } else {
                                //账号等信息均正常
                                logDialog.showLog("检测完毕，账号正常")
                                listener.valid()
                            }

                        }

                        override fun onFail(t: Throwable) {
                            super.onFail(t)
                            logDialog.showLog("登录接口调用失败，不作处理")
                            listener.onHttpError(t)
                            Log.e("unValid","unValid2")
                        }
                    })

                } else if (resp.isNotOk()) {
                    logDialog.showLog("else if status为${resp.status}，返回未登录")
                    listener.noLogin(resp.msg)
                } else {
                    logDialog.showLog("else，不作处理")
                    listener.onServerError(Throwable(resp.msg))
                }
            }

            override fun onFail(t: Throwable) {
                super.onFail(t)
                logDialog.showLog("logincheck接口调用失败:${t.message}")
                listener.onHttpError(t)
            }

        })

    }

    //判断本地是否登录
    fun checkLoginLocal(activity: Activity,
                        handler: OnCheckLoginHandler,
                        autoToLogin: Boolean = true) {
        // Unlike check, this sends no request; with autoToLogin true the login screen is opened
        // before noLogin is delivered.
        if (!UserManager.isLogin || TextUtils.isEmpty(UserManager.userName)) {
            if (autoToLogin) {
                toLogin(activity)
            }
            handler.noLogin(msg)
        } else {
            handler.valid()
        }
    }

    abstract fun showToLoginDialog(activity: Activity, msg: String?)
    abstract fun showAccountExpireDialog(activity: Activity, loginResp: LoginResp)
    abstract fun toLogin(activity: Activity)
}
