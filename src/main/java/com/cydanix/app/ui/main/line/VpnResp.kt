package com.cydanix.app.ui.main.line

import java.net.URLEncoder

/**
 * One line of the chosen type, as the line list shows it and the VPN starts it.
 */
class VpnResp {
    enum class Type { HTTP, SOCK, SSR }

    var ip: String? = null
    var port = 0
    var name: String? = null
    var password: String? = null
    var encrypt = ""
    var type: Type? = null
    var status: String? = null
    // Ping time in ms; -1 marks a failed ping, 0 a line not pinged yet.
    var delay = 0

    /**
     * The line URL that ProxyConfig parses: http://name:password@ip:port, socks5://name:password@ip:port
     * or ss://encrypt:password@ip:port, the user info URL-encoded.
     */
    val formatStr: String
        get() = when (type) {
            // A null type falls to the else branch and yields an http URL.
            Type.SOCK -> "socks5://${enc(name)}"
            Type.SSR -> "ss://${enc(encrypt)}"
            else -> "http://${enc(name)}"
        } + ":${enc(password)}@$ip:$port"

    /**
     * Spaces become %20, not +; a literal + is encoded as %2B first. Example: "a b" gives a%20b,
     * "p+q" gives p%2Bq, null gives "".
     */
    private fun enc(s: String?) = URLEncoder.encode(s ?: "", "UTF-8").replace("+", "%20")
}
