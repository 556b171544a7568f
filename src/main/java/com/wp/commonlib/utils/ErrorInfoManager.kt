/*
 * Builds a newline-prefixed error line from a throwable's message; a null throwable prints "null".
 */
package com.wp.commonlib.utils

/**
 *  Desc:  错误信息处理类
 */
object ErrorInfoManager {
    fun transfer(t: Throwable?, hasN: Boolean = true): String {
        return "\n错误信息:${t?.message}"
    }
}
