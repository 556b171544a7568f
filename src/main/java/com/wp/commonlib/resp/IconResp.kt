/*
 * Six nullable icon URLs: a plain, a delay and a request icon for each of http and https.
 */
package com.wp.commonlib.resp

/**
 * Icon URLs of status.php?cmd=icon.
 */
class IconResp {
    var http_icon: String? = null
    var http_delay_icon: String? = null
    var http_request_icon: String? = null
    var https_icon: String? = null
    var https_delay_icon: String? = null
    var https_request_icon: String? = null
}
