/*
 * Checks the home screen connection as an Observable source. It first initialises ApiService and
 * waits briefly, then stops if the fragment reports that the core process is not running.
 * Otherwise a nested Observable sends a GET to Url.IP163 and reads the body through the fragment.
 * Every outcome is logged with the time since fragment.start and then passed to successConnect or
 * errorConnect.
 */
package com.cydanix.app.ui.main.home

import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL

/**
 * 访问IP163网站
 */
internal class CheckIp163Task(private val fragment: HomeFragment) :
    ObservableOnSubscribe<Any> {
    /**
     * The outer emitter is never called, so results reach the fragment only through its callbacks.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        ApiService.getInstance(fragment.requireActivity()).initService(fragment.requireActivity())
        Thread.sleep(100)
        if (!fragment.isProcessRunning) {     //核心程序是否存活，如果不存活，跳过访问
            return
        }
        Observable.create<String> { bodyEmitter ->
            val conn = URL(Url.IP163).openConnection() as HttpURLConnection
            // 设置请求参数
            conn.setRequestProperty("Content-type", "application/json;charset=UTF-8")
            // 设置请求方式
            conn.requestMethod = "GET"
            // 设置超时时间
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            // No body is written, so output stays off and the request stays a GET.
            conn.doOutput = false
            conn.doInput = true
            conn.connect()
            bodyEmitter.onNext(fragment.convertStreamToString(conn))
        }.observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { res ->
                fragment.showLog("结束IP163请求,成功,耗时" + (System.currentTimeMillis() - fragment.start) + "毫秒")
                // Only the exact body "true" counts as success; "false" or an empty body becomes a
                // Throwable whose message is that body.
                if ("true" == res) {
                    fragment.successConnect()
                } else {
                    fragment.errorConnect(Throwable(res))
                }
            }, Consumer { t ->
                fragment.showLog(
                    "结束IP163请求,失败," + t.message + ",耗时" + (System.currentTimeMillis() - fragment.start) + "毫秒"
                )
                // Exceptions thrown inside the create block, such as a 10-second connect or read
                // timeout, arrive here.
                fragment.errorConnect(t)
            })
    }
}
