/*
 * Holds one nullable string per payment channel: alipay, paypal and weixin.
 */
package com.wp.commonlib.resp

data class NativePay(
        var alipay: String?,
        var paypal: String?,
        var weixin: String?
)
