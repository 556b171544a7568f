/*
 * Holds a line's name, parameter, port, host and optional delay.
 */
package com.wp.commonlib.resp

import android.text.TextUtils

data class Netlist(
    var selectlinename: String?,
    var selectlineparm: String?,
    var selectlineport: String?,
    var selectlinehost: String?
) {
    var delay: Long? = null
    fun getPort(): Int {
        // A null or empty port gives 80; non-numeric text makes parseInt throw.
        return if (TextUtils.isEmpty(selectlineport)) {
            80
        } else {
            return Integer.parseInt(selectlineport!!);
        }
    }
}
