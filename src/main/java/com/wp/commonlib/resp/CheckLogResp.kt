package com.wp.commonlib.resp

/**
 * Answer of the log password check: status is "true" or "false".
 */
class CheckLogResp {
    /**
     * A string, not a boolean, so compare it with "true".
     */
    var status: String? = null
}
