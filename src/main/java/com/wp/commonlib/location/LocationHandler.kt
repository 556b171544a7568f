/*
 * Callback pair: onLocation receives a LocationResp, onFail a message string.
 */
package com.wp.commonlib.location

interface LocationHandler {
    fun onLocation(resp: LocationResp)
    fun onFail(msg: String)
}
