/*
 * Groups nullable proxy server settings: server and port, method and password, DNS, route and
 * per-app rules in ProxyApps.
 */
package com.wp.commonlib.resp

data class JsonResp(
        var ipv6: Boolean?,
        var metered: Boolean?,
        var method: String?,
        var password: String?,
        var proxy_apps: ProxyApps?,
        var remarks: String?,
        var remote_dns: String?,
        var route: String?,
        var server: String?,
        var server_port: Int?,
        var udpdns: Boolean?
)
