/*
 * Dialog button handler for recharging. A logged-in user gets a RechargeEvent posted on the
 * default EventBus; anyone else is sent to LoginActivity with the PAY follow-up. The dialog is
 * dismissed either way.
 */
package com.cydanix.app.ui.main.home

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.pridavio.unblocklibs.event.RechargeEvent
import com.cydanix.app.ui.login.LoginActivity
import com.wp.commonlib.utils.UserManager
import org.greenrobot.eventbus.EventBus

/**
 * 充值点击监听器
 */
class RechargeClickListener(private val activity: FragmentActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        if (UserManager.isLogin()) {
            EventBus.getDefault().post(RechargeEvent())
            dialog.dismiss()
        } else {
            LoginActivity.commonToLogin(activity, LoginActivity.AfterLoginOper.PAY)
            dialog.dismiss()
        }
    }
}
