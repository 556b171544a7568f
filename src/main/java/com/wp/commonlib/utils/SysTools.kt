package com.wp.commonlib.utils

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

object SysTools {
    /** The first IPv4 address of an up, non-loopback interface, or the loopback address. */
    fun getLocalHostIp(ctx: Context): String {
        try {
            for (nif in NetworkInterface.getNetworkInterfaces()) {
                if (!nif.isUp || nif.isLoopback) continue
                // Only the first IPv4 address of each interface counts; IPv6-only interfaces are
                // skipped. A null hostAddress gives "".
                nif.inetAddresses.toList().firstOrNull { it is Inet4Address }?.let { return it.hostAddress ?: "" }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "127.0.0.1"
    }
}
