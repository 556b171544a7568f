/*
 * Builds the line-list request URL from saved preferences and fetches lines through ApiService.
 * The response is logged before it is handed to the caller's listener. lineUrl is recomputed on
 * every read, so preference changes take effect on the next getLine call.
 */
package com.cydanix.app.ui.main.line

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.wp.commonlib.enums.RuleMode
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url
import com.wp.commonlib.resp.LineResp
import com.wp.commonlib.utils.PreferenceHelper
import com.wp.commonlib.utils.UserManager

object LineManager {
    val lineUrl: String
        get() {
            // Defaults apply when nothing is saved: env "wifi", mode CUSTOMER_RULE.
            var netEnv = PreferenceHelper.readString("net_env", "wifi")
            var netCloud: String = PreferenceHelper.readString("net_cloud", "")
            var ruleMode = RuleMode.getMode(
                PreferenceHelper.readString(
                    "rule_mode",
                    RuleMode.CUSTOMER_RULE.string
                )
            )
            // The mode picks the base path and a null mode falls back to LIST. Username, cloud and
            // env are then appended with no separators. For example, with TRANSIT, cloud "c" and
            // the default env, the result is TRANSIT + userName + "c" + "wifi".
            var url = when (ruleMode) {
                RuleMode.CUSTOMER_RULE -> {
                    Url.api.LIST + UserManager.userName
                }
                RuleMode.TRANSIT -> {
                    Url.api.TRANSIT + UserManager.userName
                }
                RuleMode.DIRECT -> {
                    Url.api.DIRECT + UserManager.userName
                }
                null -> {
                    Url.api.LIST + UserManager.userName
                }
            }
            url += netCloud
            url += netEnv
            return url
        }


    fun getLine(context: Context?, listener: ApiService.OnFinishListener<LineResp>) {
        ApiService.getInstance(context).getLine(
            lineUrl,
            object : ApiService.OnFinishListener<LineResp>() {
                override fun onResp(resp: LineResp) {
                    // Logs the whole response as JSON at error level, then forwards it unchanged.
                    // Failures are forwarded as they are.
                    Log.e("line", Gson().toJson(resp))
                    listener.onResp(resp)
                }

                override fun onFail(e: Throwable) {
                    listener.onFail(e)
                }
            }
        )
    }

}
