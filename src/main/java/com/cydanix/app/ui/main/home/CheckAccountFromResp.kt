/*
 * Handles the account check made when no current VPN response exists. Every outcome stops the
 * start process, then leads to recharge, line choice, the no-line prompt or a retry.
 */
package com.cydanix.app.ui.main.home

import com.cydanix.app.event.StopVpnProcessEvent
import com.cydanix.app.ui.main.line.LineFragment
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.utils.BaseAccountChecker
import com.wp.commonlib.utils.ToastUtil

/**
 * Keeps the start callback for access to its fragment, and keeps the line info that noLogin passes
 * to showNoChooseLine.
 */
class CheckAccountFromResp(
    val process: StartProcessResp,
    val noChooseLineResp: NoChooseLineResp
) : BaseAccountChecker.OnCheckAccountHandler {
    override fun onAccountExpire(loginResp: LoginResp) {
        process.fragment.showLog("onAccountExpire:账号已到期")

        process.fragment.stopProcess(StopVpnProcessEvent())
        HomeFragment.Companion.showOnlyRechargeDialog(process.fragment.requireActivity())
    }

    /**
     * Even a valid account stops the process here, because a line must first be chosen on the line
     * screen.
     */
    override fun valid() {
        process.fragment.showLog("valid:账号有效,请选择线路")

        process.fragment.stopProcess(StopVpnProcessEvent())
        LineFragment.Companion.toLine(process.fragment.requireActivity())
    }

    /**
     * The no-line prompt is shown before stopping, unlike the other cases.
     */
    override fun noLogin(msg: String?) {
        process.fragment.showLog("valid:账号未登录")

        process.fragment.showNoChooseLine(noChooseLineResp)
        process.fragment.stopProcess(StopVpnProcessEvent())
    }

    /**
     * HTTP errors and server errors are handled alike: toast, log, show retry, then stop.
     */
    override fun onHttpError(throwable: Throwable) {
        ToastUtil.showToast(process.fragment.requireActivity(), throwable.message)
        process.fragment.showLog("onHttpError: 服务器返回错误:$" + throwable.message)

        process.fragment.showRePet()
        process.fragment.stopProcess(StopVpnProcessEvent())
    }

    override fun onServerError(throwable: Throwable) {
        ToastUtil.showToast(process.fragment.requireActivity(), throwable.message)
        process.fragment.showLog("onServerError: 接口返回错误:${throwable.message}")

        process.fragment.showRePet()
        process.fragment.stopProcess(StopVpnProcessEvent())
    }

}
