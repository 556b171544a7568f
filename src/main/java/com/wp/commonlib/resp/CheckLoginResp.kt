/*
 * Extends Resp with nullable fields, where each of three string lists pairs with its own message
 * string.
 */
package com.wp.commonlib.resp

data class CheckLoginResp(
        var delay: String?,
        var direct: List<String>?,
        var directmsg: String?,
        var intelligent: List<String>?,
        var intelligentmsg: String?,
        var msg: String?,
        var rotation: String?,
        var transit: List<String>?,
        var transitmsg: String?,
        var type: String?
) : Resp() {
    /**
     * Declared outside the constructor, so equals, copy and toString ignore it; null reads as 1.
     */
    var interval: Int? = null
        get() = field ?: 1
}
