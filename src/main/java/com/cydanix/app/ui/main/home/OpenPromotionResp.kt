/*
 * Runs after the API check started by PromotionClickListener responds, and opens the promotion URL
 * in WebViewActivity with the title 领取会员.
 */
package com.cydanix.app.ui.main.home

import com.cydanix.app.ui.web.WebViewActivity
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url

class OpenPromotionResp(val listener: PromotionClickListener) : ApiService.OnLoadApiResp() {
    override fun onResp() {
        WebViewActivity.openWeb(
            listener.fragment.requireActivity(),
            Url.api.PROMOTION, "领取会员"
        )
    }
}
