/*
 * Converts dp to pixels with rounding: 1.3dp at density 2 gives 2.6 + 0.5, which truncates to 3px.
 */
package com.wp.commonlib.utils

import com.wp.commonlib.CommonManager

object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int =
        (dp * CommonManager.application.resources.displayMetrics.density + 0.5f).toInt()
}
