package com.wp.commonlib.third

/** Answer of WeChat's unified order, read from its XML by XStream (field names are the element names). */
class UnifiedOrderResp {
    /**
     * XStream fills fields by element name, so renaming a field leaves it null.
     */
    var return_code: String? = null
    var return_msg: String? = null
    var appid: String? = null
    var mch_id: String? = null
    var device_info: String? = null
    var nonce_str: String? = null
    var sign: String? = null
    var result_code: String? = null
    var err_code: String? = null
    var err_code_des: String? = null
    var trade_type: String? = null
    var prepay_id: String? = null
}
