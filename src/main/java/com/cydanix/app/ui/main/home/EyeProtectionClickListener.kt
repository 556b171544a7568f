/*
 * Each click fetches the no-line info and passes it to EyeProtectionResp, which builds the eye
 * protection dialog.
 */
package com.cydanix.app.ui.main.home

import android.view.View
import com.wp.commonlib.http.ApiService

class EyeProtectionClickListener(val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        ApiService.getInstance(fragment.requireActivity())
            .getNoChooseLine(EyeProtectionResp(this))
    }
}
