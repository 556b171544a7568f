/*
 * One share entry with a nullable url, parsed as part of a list.
 */
package com.wp.commonlib.resp

class ShareResp {
    var url: String? = null
}
