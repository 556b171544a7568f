package com.wp.commonlib.utils

import com.wp.commonlib.resp.PingEntity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.InetSocketAddress
import java.net.Socket

object NetUtils {
    interface OnPingListener {
        fun success(position: Int, ms: Long)
        fun fail(position: Int, e: Throwable)
    }

    /**
     * clear disposes pending pings without calling their listeners, and leaves this container
     * usable for later pings.
     */
    private val pings = CompositeDisposable()

    /** TCP connect timeout of a ping, in ms. */
    var pingTimeOut: Long
        get() = PreferenceHelper.preferences.getLong("ping_time_out", 3000L)
        set(value) = PreferenceHelper.preferences.edit().putLong("ping_time_out", value).apply()

    /** Timeout of a request, in ms. */
    var requestTimeOut: Long
        get() = PreferenceHelper.preferences.getLong("request_time_out", 10000L)
        set(value) = PreferenceHelper.preferences.edit().putLong("request_time_out", value).apply()

    /**
     * Times a TCP connect to each entry's host:port; results come back on the main thread with the
     * entry's index. clearBefore drops the pings still pending first.
     */
    fun ping(list: List<PingEntity>?, listener: OnPingListener, clearBefore: Boolean) {
        if (clearBefore) clearPing()
        // Read once per call. Socket.connect takes int milliseconds (default 3000).
        val timeout = pingTimeOut.toInt()
        // A null list sends no pings. Each index is the entity's position in the list.
        list?.forEachIndexed { index, entity ->
            pings.add(Single.fromCallable { connect(entity.host, entity.port, timeout) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listener.success(index, it) }, { listener.fail(index, it) }))
        }
    }

    private fun connect(host: String?, port: Int, timeout: Int): Long {
        // use closes the socket on success, failure and timeout alike.
        Socket().use {
            val start = System.currentTimeMillis()
            // InetSocketAddress resolves the host here, so the lookup counts in the time. A
            // timeout throws and reaches fail.
            it.connect(InetSocketAddress(host, port), timeout)
            return System.currentTimeMillis() - start
        }
    }

    fun clearPing() = pings.clear()
}
