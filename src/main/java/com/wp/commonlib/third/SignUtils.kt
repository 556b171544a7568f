/*
 * Builds WeChat pay signatures. The PayReq overload puts the six request fields into a sorted map
 * and hands it to the general overload.
 */
package com.wp.commonlib.third

import com.tencent.mm.opensdk.modelpay.PayReq
import java.security.MessageDigest
import java.util.TreeMap

/** WeChat pay signature: MD5 of the sorted non-empty key=value pairs plus "&key=KEY", upper-cased. */
object SignUtils {
    fun createWxSign(key: String, params: TreeMap<String, String>): String {
        // TreeMap keeps the keys in ascending order, giving e.g. appid=a&noncestr=n&...&key=K.
        // Empty values and any existing sign entry are left out.
        val content = params.filter { it.value.isNotEmpty() && it.key != "sign" }
            .entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=" + key
        // Each digest byte becomes two hex digits, which gives 32 characters.
        return MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }.uppercase()
    }

    fun createWxSign(req: PayReq, key: String): String {
        val params = TreeMap<String, String>()
        params["appid"] = req.appId
        params["noncestr"] = req.nonceStr
        params["package"] = req.packageValue
        params["partnerid"] = req.partnerId
        params["prepayid"] = req.prepayId
        params["timestamp"] = req.timeStamp
        return createWxSign(key, params)
    }
}
