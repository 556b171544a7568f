/*
 * Loads the third-party platform configuration from the server and sets up each platform service
 * for the running app. getPayment can show a loading popup, then requests the configuration. From
 * each platform list it picks the entry whose packageName equals the activity's package and passes
 * these picks to the service init methods. It then forwards the full response to the caller and
 * dismisses the popup.
 */
package com.wp.commonlib.utils

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView
import com.wp.commonlib.dialog.LoadingDialog
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.ApiService.OnFinishListener
import com.wp.commonlib.resp.PaymentResp
import com.wp.commonlib.third.AliPayService
import com.wp.commonlib.third.PaypalService
import com.wp.commonlib.third.QQService
import com.wp.commonlib.third.WeiboService
import com.wp.commonlib.third.WeixinService

object PlatformManager {

    /**
     * JvmStatic lets Java call PlatformManager.getPayment directly; without JvmOverloads, Java
     * callers must still pass showLoading.
     */
    @JvmStatic
    fun getPayment(activity: Activity, onGetPlatformListener: OnFinishListener<PaymentResp>,showLoading:Boolean=true) {
        // Stays null when showLoading is false, so both dismiss calls are skipped.
        var loading :BasePopupView? = null
        if(showLoading) loading = LoadingDialog.showLoading(activity)
        ApiService.getInstance(activity).getPayment(object : OnFinishListener<PaymentResp>() {
            override fun onResp(paymentResp: PaymentResp) {
                // Each pick stays null when no entry matches this package, and that null is what
                // the matching service's init receives.
                var qq: PaymentResp.qq? = null
                var wechat: PaymentResp.wechat? = null
                var weibo: PaymentResp.weibo? = null
                var aliPay: PaymentResp.alipay? = null
                var payPealMainland: PaymentResp.paypal? = null
                var payPealOverseas: PaymentResp.paypal? = null
                paymentResp.qq.let {
                    // The loop does not stop at a match, so if two entries share the package name
                    // the last one wins.
                    for (i in it.indices) {
                        if (activity.packageName == it[i].packageName) qq = paymentResp.qq[i]
                    }
                }
                paymentResp.weibo.let {
                    for (i in it.indices) {
                        if (activity.packageName == it[i].packageName) weibo =
                            paymentResp.weibo[i]
                    }
                }
                paymentResp.paypal_mainland.let {
                    for (i in it.indices) {
                        if (activity.packageName == it[i].packageName) payPealMainland =
                            paymentResp.paypal_mainland[i]
                    }
                }
                paymentResp.paypal_overseas.let {
                    for (i in it.indices) {
                        if (activity.packageName == it[i].packageName) payPealOverseas =
                            paymentResp.paypal_overseas[i]
                    }
                }
                paymentResp.alipay.let {
                    for (i in it.indices) {
                        if (activity.packageName == it[i].packageName) aliPay =
                            paymentResp.alipay[i]
                    }
                }
                paymentResp.wechat.let {
                    for (i in it.indices) {
                        if (activity.packageName == it[i].packageName) wechat =
                            paymentResp.wechat[i]
                    }
                }
                // The services are initialised before the caller's onResp runs, so the caller can
                // use them from inside its callback.
                WeixinService.init(activity, wechat)
                AliPayService.init(aliPay)
                WeiboService.init(activity, weibo)
                QQService.init(qq)
                PaypalService.init(payPealMainland, payPealOverseas)
                onGetPlatformListener.onResp(paymentResp)
                loading?.dismiss()
            }

            // A failure skips every service init and is forwarded to the caller after the base
            // OnFinishListener.onFail has run.
            override fun onFail(t: Throwable) {
                super.onFail(t)
                onGetPlatformListener.onFail(t)
                loading?.dismiss()
            }
        })
    }
}
