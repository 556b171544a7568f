/*
 * Holds an optional nested Baidu block whose only field is appKey.
 */
package com.wp.commonlib.resp

/**
 * Statistics settings.
 */
class StatsResp {
    var baidu: Baidu? = null

    class Baidu {
        var appKey: String? = null
    }
}
