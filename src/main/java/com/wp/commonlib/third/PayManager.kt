package com.wp.commonlib.third

import android.app.Activity
import android.content.Intent
import com.wp.commonlib.utils.ToastUtil

/**
 * Entry of the payments of the buy page. The account becomes paid only through the server, which
 * the payment platform notifies; the answers here only tell the user.
 */
object PayManager {
    interface OnPayListener {
        fun onSuccess()
        fun onFail(msg: String?)
    }

    /** The plan being bought; it goes with each order so the server knows what to grant. */
    @JvmStatic
    var vipType: String? = null

    /**
     * Set by init. Until then the toasts of payListener show nothing, because ToastUtil ignores a
     * null context.
     */
    private var activity: Activity? = null

    /**
     * Shared by the payment services; it only shows the outcome to the user.
     */
    @JvmStatic
    val payListener: OnPayListener = object : OnPayListener {
        override fun onSuccess() {
            ToastUtil.showCenterToast(activity, "支付成功")
        }

        override fun onFail(msg: String?) {
            ToastUtil.showCenterToast(activity, msg ?: "支付失败")
        }
    }

    /**
     * Call before paying: vipType goes into the PayPal custom field.
     */
    @JvmStatic
    fun init(activity: Activity, vipType: String) {
        this.activity = activity
        this.vipType = vipType
    }

    @JvmStatic
    fun alipay(activity: Activity, subject: String, body: String, price: String) {
        AliPayService.pay(activity, subject, body, price)
    }

    @JvmStatic
    fun wxpay(activity: Activity, name: String, price: String) {
        WeixinService.pay(newOrderNo(), name, activity, price)
    }

    /** type 1 pays with the mainland PayPal account, 2 with the overseas one. */
    @JvmStatic
    fun paypal(activity: Activity, amount: Float, name: String, type: Int) {
        PaypalService.pay(activity, amount, name, type)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PaypalService.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 13 digits of milliseconds plus the first 6 characters of the nonce, 19 characters in all.
     * getNonceStr must give at least 6 characters, or substring throws.
     */
    internal fun newOrderNo(): String =
        System.currentTimeMillis().toString() + WeixinService.getNonceStr().substring(0, 6)
}
