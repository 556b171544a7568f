/*
 * Starts PayPal payments and reports their outcome through PayManager.payListener. init stores the
 * two account configs. pay picks one of them, starts the SDK's PayPalService, then starts
 * PaymentActivity under REQUEST_CODE. The host activity must pass its results on to
 * onActivityResult for the user to be told the outcome.
 */
package com.wp.commonlib.third

import android.app.Activity
import android.content.Intent
import com.paypal.android.sdk.payments.PayPalConfiguration
import com.paypal.android.sdk.payments.PayPalPayment
import com.paypal.android.sdk.payments.PayPalService
import com.paypal.android.sdk.payments.PaymentActivity
import com.paypal.android.sdk.payments.PaymentConfirmation
import com.wp.commonlib.resp.PaymentResp
import com.wp.commonlib.utils.UserManager
import java.math.BigDecimal

object PaypalService {
    private const val REQUEST_CODE = 2001
    private var mainland: PaymentResp.paypal? = null
    private var overseas: PaymentResp.paypal? = null

    fun init(mainland: PaymentResp.paypal?, overseas: PaymentResp.paypal?) {
        this.mainland = mainland
        this.overseas = overseas
    }

    /** type 1 uses the mainland account, any other the overseas one; the answer comes to onActivityResult. */
    fun pay(activity: Activity, amount: Float, name: String, type: Int) {
        // With no account for the chosen type, the call reports a failure and ends before anything
        // starts.
        val account = (if (type == 1) mainland else overseas)
            ?: return PayManager.payListener.onFail("暂不支持paypal支付")
        // An account without ENVIRONMENT falls back to production.
        val config = PayPalConfiguration()
            .environment(account.ENVIRONMENT ?: PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId(account.CLIENT_ID)
        activity.startService(Intent(activity, PayPalService::class.java)
            .putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config))
        // The Float goes through its string form, so BigDecimal gets 9.99 rather than the float's
        // full binary expansion. custom joins the user name and plan with '|' for the server.
        val payment = PayPalPayment(BigDecimal(amount.toString()), "USD", name, PayPalPayment.PAYMENT_INTENT_SALE)
            .custom(UserManager.getUserName() + "|" + PayManager.vipType)
        activity.startActivityForResult(Intent(activity, PaymentActivity::class.java)
            .putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config)
            .putExtra(PaymentActivity.EXTRA_PAYMENT, payment), REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val confirmation = data?.getParcelableExtra<PaymentConfirmation>(PaymentActivity.EXTRA_RESULT_CONFIRMATION)
        // Success needs both RESULT_OK and a confirmation. Anything else, such as the user backing
        // out, is reported as cancelled.
        if (resultCode == Activity.RESULT_OK && confirmation != null) PayManager.payListener.onSuccess()
        else PayManager.payListener.onFail("支付已取消")
    }
}
