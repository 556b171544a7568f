/*
 * On click, runs ApiService.checkApi and opens WebViewActivity on Url.api.cooperate, titled "合作",
 * only from its onResp callback. The fragment must still be attached then, since requireActivity
 * throws otherwise.
 */
package com.cydanix.app.ui.main.home

import android.view.View
import com.cydanix.app.ui.web.WebViewActivity
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url

/**
 * 合作点击事件
 */
class CooperateClickListener(private val fragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ApiService.getInstance(fragment.requireActivity())
            .checkApi(object : ApiService.OnLoadApiResp() {        // 访问接口
                override fun onResp() {
                    WebViewActivity.openWeb(
                        fragment.requireActivity(),
                        Url.api.cooperate,
                        "合作"
                    )
                }
            })
    }
}
