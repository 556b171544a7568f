/*
 * Signs and sends an Alipay app-pay order. init stores the alipay settings from the payment answer
 * and must run before pay; without them, pay reports a failure at once through
 * PayManager.payListener. pay builds the order on an io thread. The business fields go into JSON
 * and the public parameters into a TreeMap, which sorts them by key. An RSA2 signature is made
 * over the unencoded key=value string, and the URL-encoded string goes to PayTask.payV2. The
 * result comes back on the main thread: resultStatus 9000 counts as success, and anything else, or
 * an exception, as failure.
 */
package com.wp.commonlib.third

import android.app.Activity
import android.util.Base64
import com.alipay.sdk.app.PayTask
import com.wp.commonlib.resp.PaymentResp
import com.wp.commonlib.utils.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

object AliPayService {
    private var alipay: PaymentResp.alipay? = null

    fun init(alipay: PaymentResp.alipay?) {
        this.alipay = alipay
    }

    /** Builds and signs (RSA2) an app-pay order, then pays it off the main thread. */
    fun pay(activity: Activity, subject: String, body: String, price: String) {
        val config = alipay ?: return PayManager.payListener.onFail("暂不支持支付宝支付")
        Observable.fromCallable {
            val biz = JSONObject()
                .put("out_trade_no", PayManager.newOrderNo())
                .put("total_amount", price)
                .put("subject", subject)
                .put("body", body)
                .put("product_code", "QUICK_MSECURITY_PAY")
                .put("passback_params", URLEncoder.encode(UserManager.getUserName() + "|" + PayManager.vipType, "UTF-8"))
            // The TreeMap's ascending key order fixes the order of the string that gets signed,
            // for example app_id, then biz_content, then charset.
            val params = TreeMap<String, String>()
            params["app_id"] = config.APPID
            params["biz_content"] = biz.toString()
            params["charset"] = "utf-8"
            params["method"] = "alipay.trade.app.pay"
            params["sign_type"] = "RSA2"
            params["timestamp"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
            params["version"] = "1.0"
            // The signature covers the raw values; only afterwards is each value, the signature
            // included, URL-encoded for the order string.
            val sign = sign(params.entries.joinToString("&") { "${it.key}=${it.value}" }, config.RSA2_PRIVATE)
            params["sign"] = sign
            val orderInfo = params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
            PayTask(activity).payV2(orderInfo, true)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result["resultStatus"] == "9000") PayManager.payListener.onSuccess()
                else PayManager.payListener.onFail(result["memo"])
            }, { PayManager.payListener.onFail(it.message) })
    }

    private fun sign(content: String, privateKey: String): String {
        val key = KeyFactory.getInstance("RSA")
            .generatePrivate(PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)))
        val signature = Signature.getInstance("SHA256WithRSA")
        signature.initSign(key)
        signature.update(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }
}
