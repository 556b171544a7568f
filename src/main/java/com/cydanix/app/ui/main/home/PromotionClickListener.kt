/*
 * Each click runs an API check first, and OpenPromotionResp opens the promotion page only after
 * that check responds.
 */
package com.cydanix.app.ui.main.home

import android.view.View
import com.wp.commonlib.http.ApiService

class PromotionClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ApiService.getInstance(fragment.requireActivity()).checkApi(OpenPromotionResp(this))
    }
}
