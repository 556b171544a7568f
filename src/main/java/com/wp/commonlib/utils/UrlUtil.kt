/*
 * Sets query parameters on a URL string, with URL-encoded values.
 */
package com.wp.commonlib.utils

import com.wp.commonlib.resp.KeyValueEntity
import java.net.URLEncoder

object UrlUtil {
    /** Replaces the value of each parameter already in the query, appends the others. */
    fun addOrChangeParam(url: String?, params: List<KeyValueEntity>): String {
        var result = url ?: ""
        for (param in params) {
            val pair = param.key + "=" + URLEncoder.encode(param.value ?: "", "UTF-8")
            // The key must follow ? or &, so setting id on ?uid=1 appends &id=... instead of
            // changing uid. Every match is replaced, and its separator is kept.
            val regex = Regex("([?&])" + Regex.escape(param.key) + "=[^&#]*")
            result = if (regex.containsMatchIn(result)) {
                regex.replace(result) { it.groupValues[1] + pair }
            } else {
                // No '?' starts a query. A URL already ending in ? or & needs no separator.
                val sep = if (!result.contains('?')) "?" else if (result.endsWith("?") || result.endsWith("&")) "" else "&"
                result + sep + pair
            }
        }
        return result
    }
}
