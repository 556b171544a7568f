/*
 * Holds a nullable Android app list plus nullable bypass and enabled flags.
 */
package com.wp.commonlib.resp

data class ProxyApps(var android_list: List<String>?, var bypass: Boolean?, var enabled: Boolean?)
