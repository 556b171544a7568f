/*
 * Callback telling the caller whether the Umeng push setup succeeded or failed.
 */
package com.wp.commonlib.utils

interface OnUmengInitListener {
    fun onSuccess()
    fun onFail()
}
