/*
 * Handles the account check when a current VPN response exists. A valid account starts the VPN,
 * while expiry, errors or no login call errorConnect, and expiry and no login also open the login
 * screen.
 */
package com.cydanix.app.ui.main.home

import com.cydanix.app.ui.login.LoginActivity
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.utils.BaseAccountChecker

class VpnAccountHandler(val process: StartProcessResp) : BaseAccountChecker.OnCheckAccountHandler {
    override fun onAccountExpire(loginResp: LoginResp) {
        process.fragment.showLog("onAccountExpire: 账号到期")

        // Wraps the response message in a Throwable so that errorConnect receives the same type as
        // for network errors.
        process.fragment.errorConnect(Throwable(loginResp.msg), false)
        LoginActivity.commonToLogin(process.fragment.activity!!)
    }

    override fun onHttpError(t: Throwable) {
        process.fragment.showLog("onHttpError: 服务器返回错误:${t.message}")
        process.fragment.errorConnect(t, false)
    }

    override fun onServerError(t: Throwable) {
        process.fragment.showLog("onServerError: 接口返回错误:${t.message}")
        process.fragment.errorConnect(t, false)
    }

    override fun noLogin(msg: String?) {
        process.fragment.showLog("noLogin: 账号未登录")

        process.fragment.errorConnect(Throwable(msg), false)
        LoginActivity.commonToLogin(process.fragment.activity!!)
    }

    override fun valid() {
        process.fragment.showLog("valid: 账号有效，开始连接vpn")

        // Exceptions from startVpn are caught and passed with true as errorConnect's second
        // argument, unlike the false used for check failures.
        try {
            process.fragment.startVpn()
        } catch (e: Exception) {
            process.fragment.showLog("vpn连接出错:${e.message}")
            process.fragment.errorConnect(e, true)
        }
    }

}
