/*
 * Supplies the app's own pieces of the shared account checker: which login screen to open, an
 * expiry dialog that asks for a recharge, and a prompt that sends the user to log in.
 */
package com.cydanix.app.utils

import android.app.Activity
import android.content.DialogInterface

import com.pridavio.unblocklibs.event.RechargeEvent
import com.cydanix.app.ui.login.LoginActivity
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.utils.BaseAccountChecker

import org.greenrobot.eventbus.EventBus

object CnAccountChecker : BaseAccountChecker() {
    override fun toLogin(activity: Activity) {
        LoginActivity.commonToLogin(activity)
    }

    override fun showAccountExpireDialog(activity: Activity, loginResp: LoginResp) {
        // The dialog text is the message from the login response. The recharge event is a plain
        // post, so only subscribers registered at that moment receive it.
        DialogHelper.showConfirmDialog(activity, "提示", loginResp.msg,"充值",DialogInterface.OnClickListener { dialog, which ->
            EventBus.getDefault().post(RechargeEvent())
        })
    }

    override fun showToLoginDialog(activity: Activity,msg:String?) {
        // Confirming reuses toLogin, so both login paths open the same screen.
        DialogHelper.showConfirmDialog(activity, "提示", msg,"去登录", DialogInterface.OnClickListener { dialog, which ->
            toLogin(activity)
        },"取消",null)
    }

}
