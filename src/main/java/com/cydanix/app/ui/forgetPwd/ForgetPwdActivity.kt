package com.cydanix.app.ui.forgetPwd

import com.cydanix.app.ui.web.WebViewActivity
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url

/**
 * 忘记密码: shows the server's service page, where the password is recovered, in the app's web view.
 */
class ForgetPwdActivity : WebViewActivity() {

    override fun initView() {
        // Set before the load starts; the page itself appears only once checkApi answers.
        title = "忘记密码"
        // Url.api holds the current addresses only after checkApi.
        ApiService.getInstance(this).checkApi(object : ApiService.OnLoadApiResp() {
            override fun onResp() {
                binding.webView.loadUrl(Url.api.getSERVICE())
            }
        })
    }
}
