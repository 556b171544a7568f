package com.wp.commonlib.resp

/**
 * An API host of the region dialog with the results of its probes (null until probed).
 */
class ChooseApiEntity(var areaName: String?, var url: String?) {
    /**
     * Delays and flags stay null until probed, so null means not probed yet, not failed.
     */
    var httpDelay: Long? = null
    var httpsDelay: Long? = null
    var isHttpRequestSuccess: Boolean? = null
    var isHttpsRequestSuccess: Boolean? = null
    var iconResp: IconResp? = null
}
