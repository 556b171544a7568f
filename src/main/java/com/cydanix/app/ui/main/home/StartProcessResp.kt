/*
 * Callback for the state request that begins a connect attempt. Failure logs and calls
 * errorConnect, while success calls showNetNotOper and runs CnAccountChecker.
 */
package com.cydanix.app.ui.main.home

import com.cydanix.app.utils.CnAccountChecker
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.NoChooseLineResp

class StartProcessResp(val fragment: HomeFragment) :
    ApiService.OnFinishListener<NoChooseLineResp>() {
    override fun onFail(e: Throwable) {
        super.onFail(e)
        fragment.showLog("请求state失败")
        fragment.errorConnect(e, false)
    }

    override fun onResp(noChooseLineResp: NoChooseLineResp) {
        fragment.showLog("请求state成功")

        // With no current VPN response, the check goes to CheckAccountFromResp, which stops the
        // process. Otherwise it goes to VpnAccountHandler, which can start the VPN.
        if (HomeFragment.curVpnresp == null) {
            fragment.showNetNotOper()
            CnAccountChecker.check(
                fragment.requireActivity(),
                CheckAccountFromResp(this, noChooseLineResp)
            )
            return
        } else {
            fragment.showLog("准备检查账号状态")

            fragment.showNetNotOper()
            CnAccountChecker.check(fragment.activity!!, VpnAccountHandler(this))
        }
    }
}
