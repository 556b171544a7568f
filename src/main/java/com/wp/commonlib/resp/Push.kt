/*
 * Holds non-null end, images, start and url strings plus an ad_countdown integer.
 */
package com.wp.commonlib.resp

data class Push(val end: String, val images: String, val start: String, val url: String, val ad_countdown: Int)
