/*
 * Mutable data class holding two nullable strings, circle and jiesuo.
 */
package com.wp.commonlib.resp

data class ButtonUi(
        var circle: String?,
        var jiesuo: String?
)
