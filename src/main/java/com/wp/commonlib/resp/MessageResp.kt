/*
 * One entry of the message list; content and url stay null when they are absent.
 */
package com.wp.commonlib.resp

class MessageResp {
    var content: String? = null
    var url: String? = null
}
