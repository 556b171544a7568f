/*
 * Login check handler that acts only on a valid result by posting ChangeTabBean(2) on the default
 * EventBus. Errors and the no-login result do nothing.
 */
package com.cydanix.app.ui.main.home

import com.cydanix.app.ui.main.ChangeTabBean
import com.wp.commonlib.utils.BaseAccountChecker
import org.greenrobot.eventbus.EventBus

class TabSwitchLoginHandler : BaseAccountChecker.OnCheckLoginHandler {
    override fun onHttpError(throwable: Throwable) {
    }

    override fun onServerError(throwable: Throwable) {

    }

    override fun noLogin(msg: String?) {
    }

    override fun valid() {
        EventBus.getDefault().post(ChangeTabBean(2))
    }
}
