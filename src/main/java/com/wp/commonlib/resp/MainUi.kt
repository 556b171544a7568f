/*
 * Nullable strings for background, icon, start icon and status bar color.
 */
package com.wp.commonlib.resp

data class MainUi(
        var bg: String?,
        var icon: String?,
        var icon_start: String?,
        var statusBarColor: String?
)
