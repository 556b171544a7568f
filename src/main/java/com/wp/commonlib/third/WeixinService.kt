/*
 * Wraps the WeChat SDK for login and in-app payment, keeping the app credentials in a singleton.
 * init must run first: it copies the credentials from the server's payment config and registers
 * the API handle that wxLogin and pay use. pay builds a sorted parameter map and signs it. It
 * turns the map into flat XML through toXml and MapEntryConverter and posts it to the
 * unified-order endpoint on an IO thread. It parses the reply with toResult and then sends a
 * second signed PayReq to WeChat, while failures reach PayManager.payListener on the main thread.
 */
package com.wp.commonlib.third

import android.app.Activity
import android.content.Context
import android.os.SystemClock

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.thoughtworks.xstream.XStream
import com.thoughtworks.xstream.converters.Converter
import com.thoughtworks.xstream.converters.MarshallingContext
import com.thoughtworks.xstream.converters.UnmarshallingContext
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter
import com.thoughtworks.xstream.security.NoTypePermission
import com.thoughtworks.xstream.security.NullPermission
import com.thoughtworks.xstream.security.PrimitiveTypePermission
import com.wp.commonlib.resp.PaymentResp
import com.wp.commonlib.utils.SysTools
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.AbstractMap
import java.util.HashMap
import java.util.Random
import java.util.TreeMap

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object WeixinService {
    /**
     * Null until init runs; pay goes on when this is null, but wxLogin does not.
     */
    var wxApi: IWXAPI? = null
     var AppId = "YOUR_WECHAT_APP_ID"
     var MchId = "YOUR_MCH_ID"
    public var AppSecret = "YOUR_APP_SECRET"
     var NotifyUrl = ""
     var key = "YOUR_API_KEY"
    /**
     * Throws if wechat is null. The credentials are copied before createWXAPI so that the handle
     * is built and registered with the new AppId.
     */
    fun init(activity: Activity,wechat: PaymentResp.wechat?){
        this.AppId = wechat!!.APPID
        this.AppSecret = wechat.APPSECRET
        this.key = wechat.KEY
        this.MchId = wechat.MCH_ID
        this.NotifyUrl = wechat.NOTIFY_URL

        wxApi = WXAPIFactory.createWXAPI(activity, AppId)
        wxApi!!.registerApp(AppId)
    }


     fun wxLogin(activity: Activity) {
        // The !! here throws if init has not run yet.
        if (!wxApi!!.isWXAppInstalled) {
            ToastUtil.showCenterToast(activity, "未安装微信")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // state holds the calling thread's CPU time in milliseconds, as text.
        req.state = "" + SystemClock.currentThreadTimeMillis()
        wxApi?.sendReq(req)
    }

     fun pay(orderNo: String, description: String, context: Context, totalFee: String) {
        // Falls back to 1 when totalFee is not a whole number: "30" gives 3000, while "30.5" or ""
        // leaves fee at 1.
        var fee = 1
        try {
            fee = Integer.parseInt(totalFee) * 100
        } catch (ex: NumberFormatException) {
        }

        if (wxApi != null && !wxApi!!.isWXAppInstalled) {
            ToastUtil.showCenterToast(context, "未安装微信")
            return
        }
        // TreeMap keeps the keys in sorted order, and both the signature input and the XML element
        // order follow that order.
        val params = TreeMap<String, String>()
        params["appid"] = AppId
        params["attach"] = UserManager.getUserName() + "|" + PayManager.vipType
        params["body"] = description
        params["mch_id"] = MchId
        params["nonce_str"] = getNonceStr()
        params["notify_url"] = NotifyUrl
        params["out_trade_no"] = orderNo
        params["spbill_create_ip"] = SysTools.getLocalHostIp(context)
        params["total_fee"] = "" + fee
        params["trade_type"] = "APP"

        // Signed over all the other entries; sign is inserted only after it is computed, so it is
        // not part of its own input.
        params["sign"] = SignUtils.createWxSign(key,params)

        val xml = toXml(params)

        Observable.create(ObservableOnSubscribe<String> { subscriber ->
            val request = Request.Builder()
                .url(UnifiedOrderUrl)
                .post(
                    RequestBody.create(MediaType.parse("application/xml,charset=utf-8"), xml)
                )
                .build()
            try {
                // A blocking call, which can run here because subscribeOn moves the whole block
                // onto the IO scheduler.
                val response = OkHttpClient().newCall(request).execute()
                val respStr = response.body()!!.string()

                val resp = toResult(respStr)
                // A missing or non-SUCCESS result_code becomes an error that carries return_msg,
                // and onFail receives that message.
                if (resp.result_code == null || resp.result_code != "SUCCESS") {
                    subscriber.onError(Exception(resp.return_msg))
                } else {
                    val req = PayReq()
                    req.appId = resp.appid
                    req.partnerId = resp.mch_id
                    req.prepayId = resp.prepay_id
                    req.packageValue = "Sign=WXPay"
                    // A fresh nonce and a timestamp in seconds, unrelated to the order request, go
                    // into this second signature.
                    req.nonceStr = getNonceStr()
                    req.timeStamp = (System.currentTimeMillis() / 1000).toString()

                    req.sign = SignUtils.createWxSign(req,key)
                    wxApi?.sendReq(req)
                    // Only signals success; the success consumer ignores the value.
                    subscriber.onNext("")
                }
            } catch (e: IOException) {
                subscriber.onError(e)
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(Consumer { }, Consumer<Throwable> { throwable ->
                PayManager.payListener.onFail(throwable.message)
            })
    }

    const val UnifiedOrderUrl = "https://api.mch.weixin.qq.com/pay/unifiedorder"


    internal fun toResult(response: String): UnifiedOrderResp {
        val xs = XStream()
        // Denies every type first, then allows only null, primitives, UnifiedOrderResp and String,
        // with the root <xml> element mapped to UnifiedOrderResp.
        xs.addPermission(NoTypePermission.NONE)
        xs.addPermission(NullPermission.NULL)
        xs.addPermission(PrimitiveTypePermission.PRIMITIVES)
        xs.allowTypes(arrayOf<Class<*>>(UnifiedOrderResp::class.java, String::class.java))
        xs.alias("xml", UnifiedOrderResp::class.java)
        return xs.fromXML(response) as UnifiedOrderResp
    }

    private fun toXml(req: Any): String {
        val xs = XStream()
        // With this converter and the TreeMap alias, a map of appid=x, body=y is written as
        // <xml><appid>x</appid><body>y</body></xml>.
        xs.registerConverter(MapEntryConverter())
        xs.alias("xml", TreeMap::class.java)
        xs.setMode(XStream.NO_REFERENCES)
        // XStream writes '_' in element names as '__'
        return xs.toXML(req).replace("__".toRegex(), "_")
    }

    internal fun getNonceStr(): String {
        val str = StringBuilder()
        // Builds 32 characters, each drawn at random from the 62 letters and digits.
        for (i in 0..31) {
            val ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            str.append(ch[Random().nextInt(62)])
        }
        return str.toString()
    }

    class MapEntryConverter : Converter {
        override fun canConvert(type: Class<*>?): Boolean {
            // Accepts any AbstractMap subclass, so both TreeMap and HashMap go through this
            // converter; a null type throws.
            return AbstractMap::class.java.isAssignableFrom(type!!)
        }

        override fun marshal(
            value: Any,
            writer: HierarchicalStreamWriter,
            context: MarshallingContext
        ) {
            val map = value as AbstractMap<*, *>
            for ((key, value1) in map) {
                writer.startNode(key.toString())
                // A null value gives an empty element instead of being skipped.
                if (value1 != null) {
                    writer.setValue(value1.toString())
                }
                writer.endNode()
            }
        }

        override fun unmarshal(reader: HierarchicalStreamReader, context: UnmarshallingContext): Any {
            val map = HashMap<String, String>()
            // Reads only one level: each child's name and text become one map entry, and a
            // repeated name keeps its last value.
            while (reader.hasMoreChildren()) {
                reader.moveDown()
                map[reader.nodeName] = reader.value
                reader.moveUp()
            }
            return map
        }
    }
}
