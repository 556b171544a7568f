/*
 * Each click fetches the no-line info and passes it to LockNetDialogResp, which builds the lock
 * net dialog.
 */
package com.cydanix.app.ui.main.home

import android.view.View
import com.wp.commonlib.http.ApiService

class LockNetClickListener(val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        ApiService.getInstance(fragment.requireActivity())
            .getNoChooseLine(LockNetDialogResp(this))
    }
}
