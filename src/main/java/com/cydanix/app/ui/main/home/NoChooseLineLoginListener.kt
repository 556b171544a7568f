/*
 * Callback for the login started from the no-line dialog: success opens the line screen through
 * the fragment's activity, and failure does nothing.
 */
package com.cydanix.app.ui.main.home

import com.cydanix.app.LoginManager
import com.cydanix.app.ui.main.line.LineFragment
import com.wp.commonlib.resp.LoginResp

class NoChooseLineLoginListener(val listener: NoChooseLineClickListener) : LoginManager.OnLoginListener {
    override fun onLoginFail(msg: String?) {
    }

    override fun onLoginSuccess(loginResp: LoginResp, password: String) {
        LineFragment.Companion.toLine(listener.fragment.requireActivity())
    }

}
