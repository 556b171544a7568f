/*
 * Data class of a possibly null host and an integer port.
 */
package com.wp.commonlib.resp

data class PingEntity(var host: String?, var port: Int)
