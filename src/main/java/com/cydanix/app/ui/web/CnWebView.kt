/*
 * Hosts web pages with local loading off and gives their script a bridge object named android.
 * Through it the page can log out, jump to line selection with a toast, close the screen, open the
 * main screen or refresh the login. Each bridge method treats the view's context as an activity,
 * so the view must sit in one. The line-selection call also needs a fragment activity. The refresh
 * logs in again with the stored name and password, then posts a sticky login-change event.
 */
package com.cydanix.app.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.webkit.JavascriptInterface

import com.cydanix.app.ui.main.MainActivity
import com.cydanix.app.ui.main.buy.BuyFragment
import com.cydanix.app.ui.main.line.LineFragment
import com.cydanix.vp.VpnManager
import com.wp.commonlib.event.LoginChangeEvent
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager
import com.wp.commonlib.views.MyWebView

import androidx.fragment.app.FragmentActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus

class CnWebView(context: Context, attrs: AttributeSet?) : MyWebView(context, attrs) {
    init {
        useLocalLoading = false
        addJavascriptInterface(Android(),"android")
    }

    // Methods callable from the page's JavaScript as window.android.*
    inner class Android{

        @JavascriptInterface
        fun logout(){
            // The page calls in on the bridge's thread; the logout shows its loading popup, so it runs on the main thread.
            (context as Activity).runOnUiThread {
                VpnManager.getInstance().stopVpn()
                // Runs after the VPN stop so the logout happens with the tunnel already shut.
                BuyFragment.logout(context as Activity)
            }
        }

        @JavascriptInterface
        fun toChooseLine(){
            // Subscribing on the main thread moves the toast and navigation off the bridge thread.
            // The empty error handler means an exception inside, such as a failed FragmentActivity
            // cast, ends the call silently.
            Observable.create<Any> {
                ToastUtil.showCenterToast(context,"恭喜支付成功\n请您选择线路")
                LineFragment.toLine(context as FragmentActivity)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({

                },{})
        }

        @JavascriptInterface
        fun back(){
            (context as Activity).finish()
        }

        @JavascriptInterface
        fun main(){
            // Already on the main screen, so a second copy is not started.
            if(context is MainActivity) return
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }

        @JavascriptInterface
        fun reload_payment(){
            ApiService.getInstance(context).login(UserManager.getUserName(),UserManager.getPassword(),object : ApiService.OnFinishListener<LoginResp>(){
                override fun onResp(resp: LoginResp?) {
                    // Sticky, so a subscriber that registers later still gets the latest change.
                    // Posted whatever resp holds, including null.
                    EventBus.getDefault().postSticky(LoginChangeEvent())
                }
            })
        }

    }
}
