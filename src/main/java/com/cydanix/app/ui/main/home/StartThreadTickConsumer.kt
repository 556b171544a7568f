/*
 * Singleton, so one instance serves every subscription, and the possibly null Long is unused.
 */
package com.cydanix.app.ui.main.home

import io.reactivex.functions.Consumer

/**
 * 忽略每次计时回调
 */
object StartThreadTickConsumer : Consumer<Long> {
    override fun accept(aLong: Long?) {
    }
}
