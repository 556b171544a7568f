/*
 * Drives a dialog that lists candidate API lines, probes each one and lets the user pick one,
 * reporting the chosen URL through the listener. Each probe runs two TCP connects (ports 80 and
 * 443) and three HTTP requests on the io scheduler, writes the results into the row's
 * ChooseApiEntity and redraws that row on the main thread. Connect results are also reported back
 * to the line via loadApi. All subscriptions, including the refresh countdowns, share one
 * CompositeDisposable, so clearDispose and dismissal stop every pending probe and timer together.
 * Opening the dialog probes only the first row; the refresh button then probes every row in turn,
 * five seconds apart.
 */
package com.wp.commonlib.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.pridavio.baserecyclerview.BaseAdapter
import com.pridavio.baserecyclerview.LMyRecyclerView
import com.lxj.xpopup.XPopup
import com.wp.commonlib.CommonManager
import com.wp.commonlib.R
import com.wp.commonlib.databinding.ItemChooseApiBinding
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.log.EnvLogActivity
import com.wp.commonlib.log.EnvLogManager
import com.wp.commonlib.resp.ChooseApiEntity
import com.wp.commonlib.resp.IconResp
import com.wp.commonlib.resp.KeyValueEntity
import com.wp.commonlib.utils.NetUtils
import com.wp.commonlib.utils.ScreenUtil
import com.wp.commonlib.utils.TVManager
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UrlUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.InetSocketAddress
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.Request

import com.google.gson.GsonBuilder

/**
 * Abstract base for the line-picker popup: subclasses supply the rows and a fixed first entry.
 * Every selection path dismisses the dialog, clears the subscriptions and then hands a URL string
 * to listener.onChooseNet.
 */
abstract class BaseChooseApiDialog(
    context: Context,
    var listener: LineCheckNetworkDialog.OnChooseNetListener
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choose_api
    }

    /**
     * Supplies the rows shown in the list; it is read once when the list property is initialized,
     * so the rows are fixed at construction.
     */
    protected abstract fun getApiList(): MutableList<ChooseApiEntity>
    /**
     * Entry behind the separate llRootFirst row; it is never probed, and tapping that row always
     * reports its URL.
     */
    abstract fun getFirstEntity(): ChooseApiEntity
    lateinit var adapter: ChooseApiAdapter
    private val compositeDisposable = CompositeDisposable()
    /**
     * Same list object is given to the adapter and indexed by position in probes and clicks, so
     * row positions and list indices match; it must hold at least one entry because probing starts
     * at index 0.
     */
    val list = getApiList()
    /**
     * True while a countdown is running; the per-row refresh button checks it so a second
     * countdown cannot start on top of one already running.
     */
    var isRefreshing = false
    /**
     * Holds the latest countdown subscription so its own tick handler can dispose it when it
     * reaches zero.
     */
    var disposable: Disposable? = null

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        // Initialized before any probe runs, because check and getRequest write failures to
        // EnvLogManager.
        EnvLogManager.init(context)
        findViewById<LMyRecyclerView>(R.id.listAPis).setItemAnimator(null)
        adapter = ChooseApiAdapter()
        findViewById<LMyRecyclerView>(R.id.listAPis).adapter = adapter
        // Rows start with null delay and status fields, which convert shows as not yet refreshed
        // and as disabled rows.
        adapter.setNewInstance(list)
        // BackPressListener is attached to the RecyclerView, so the key handling applies while the
        // list has focus, as it does on TV.
        findViewById<LMyRecyclerView>(R.id.listAPis).setOnKeyListener(BackPressListener())
        findViewById<RoundTextView>(R.id.tv_type).delegate
            .setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
        findViewById<RoundTextView>(R.id.tvEnvLog).delegate
            .setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
        findViewById<RoundTextView>(R.id.tvRefresh).delegate
            .setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
        findViewById<RoundTextView>(R.id.tvSettings).delegate
            .setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
        //打开日志页面
        findViewById<RoundTextView>(R.id.tvEnvLog).setOnClickListener {
            val intent = Intent(context, EnvLogActivity::class.java)
            context.startActivity(intent)
        }
        findViewById<RoundLinearLayout>(R.id.llRootFirst).visibility = View.VISIBLE
        findViewById<View>(R.id.viewFirst).visibility = View.VISIBLE
        findViewById<RoundLinearLayout>(R.id.llRootFirst).delegate
            .setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
        // Selects the fixed first entry with no probe result, so it is always available, unlike
        // list rows that convert disables.
        findViewById<RoundLinearLayout>(R.id.llRootFirst).setOnClickListener {
            dismiss()
            clearDispose()
            listener.onChooseNet(getFirstEntity().url.toString())
        }
        // Stops all pending probes and timers and resets the env log before starting a full
        // staggered probe, so results from a previous round cannot overwrite the new ones.
        findViewById<RoundTextView>(R.id.tvRefresh).setOnClickListener {
            clearDispose()
            EnvLogManager.clearAndClose(context)
            checkNet()
        }
        // The position from the adapter indexes list directly, relying on the adapter and list
        // holding the same rows in the same order.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            clearDispose()
            listener.onChooseNet(list.get(position).url.toString())
        }
        // Once the delay settings are saved, the running probes and countdown are cancelled and
        // the refresh button is restored so the user can refresh with the new settings.
        findViewById<RoundTextView>(R.id.tvSettings).setOnClickListener {
            XPopup.Builder(context).asCustom(
                DelaySettingDialog(context, object : OnSetDelayListener {
                    override fun onSet() {
                        clearDispose()
                        changeRefreshUi()
                    }
                })
            ).show()
        }
        // Only row 0 is probed on open; the other rows stay unrefreshed until the refresh button
        // or their own row refresh is used.
        checkPingAndRequest(0)

    }

    //刷新按钮的时间倒计时
    @SuppressLint("SetTextI18n", "CheckResult")
    fun countdownRefresh(time: Int) {
        // Locks the refresh button for the length of the countdown; changeRefreshUi reverses each
        // of these three steps.
        isRefreshing = true
        findViewById<RoundTextView>(R.id.tvRefresh).delegate.setBackgroundColor(Color.parseColor("#666666"))
        findViewById<RoundTextView>(R.id.tvRefresh).isEnabled = false
        findViewById<RoundTextView>(R.id.tvRefresh).text = time.toString()
        // This disposable overwrites the shared field and is added to compositeDisposable, so
        // dismissing the dialog stops it.
        disposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Worked example: with time 5, ticks it = 0..4 give 4, 3, 2, 1, 0, and on 0 the
                // stream is disposed and the button restored; the test is exact equality, unlike
                // the <= 0 check in checkNet.
                val i = time - 1 - it
                findViewById<RoundTextView>(R.id.tvRefresh).text = i.toString()
                if (i == 0L) {
                    disposable?.dispose()
                    changeRefreshUi()
                }
            }, {
                changeRefreshUi()
                it.printStackTrace()
            })
        compositeDisposable.add(disposable!!)
    }

    /**
     * Undoes the locked state set by countdownRefresh and checkNet, and clears isRefreshing so row
     * refreshes are accepted again.
     */
    private fun changeRefreshUi() {
        isRefreshing = false
        findViewById<RoundTextView>(R.id.tvRefresh).delegate
            .setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
        findViewById<RoundTextView>(R.id.tvRefresh).isEnabled = true
        findViewById<RoundTextView>(R.id.tvRefresh).text = "刷新"
    }

    // 依次检测每条线路
    @SuppressLint("CheckResult")
    private fun checkNet() {
        //每次ping都5秒5秒往后排
        val time: Int = 5 * (list.size - 1)
        //刷新按钮置灰并显示倒计时
        isRefreshing = true
        // Grey background marks the disabled state; changeRefreshUi puts back the configured
        // button colour.
        findViewById<RoundTextView>(R.id.tvRefresh).delegate.setBackgroundColor(Color.parseColor("#666666"))
        findViewById<RoundTextView>(R.id.tvRefresh).isEnabled = false
        findViewById<RoundTextView>(R.id.tvRefresh).text = time.toString()
        // count tracks seconds since the last probe and index points at the next row to probe;
        // both are captured by the tick lambda.
        var count = 0
        var index = 0
        // Row 0 is probed at once, so with n rows the probes start at seconds 0, 5, ..., 5*(n-1).
        checkPingAndRequest(index)
        index++
        disposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // `it` counts ticks from 0, so the first tick after one second shows time-1; the
                // stream is disposed once this reaches 0, or at the first tick when time is 0 (a
                // single line).
                val i = time - 1 - it
                findViewById<RoundTextView>(R.id.tvRefresh).text = i.toString()
                if (i <= 0) {
                    disposable?.dispose()
                    changeRefreshUi()
                }
                // This runs after the dispose check, so the last probe still fires on the final
                // tick. Worked example with 3 rows: time is 10, row 0 at once, row 1 at tick 5 (i
                // = 5), row 2 at tick 10, where i = 0 also ends the countdown.
                count++
                if (count == 5) {
                    Log.e("5秒到了", index.toString())
                    checkPingAndRequest(index)
                    // index stays on the last row instead of going past it, so list[index] in
                    // checkPingAndRequest never goes out of range.
                    if (index != list.size - 1) {
                        index++
                    }
                    count = 0
                }
            }, {
                changeRefreshUi()
                it.printStackTrace()
            })
        // The refresh countdown subscription is put in compositeDisposable, so clearDispose() also
        // stops the staggered probes, as it does the one from countdownRefresh.
        compositeDisposable.add(disposable!!)
    }

    /**
     * Caps the popup at 80% of the screen height, e.g. 2000 px gives 1600 px.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtil.getScreenHeight(context) * 0.8F).toInt()
    }


    /**
     * Starts five independent async probes for the row at index; each callback stores its result
     * on the shared entity and redraws that row, so the row fills in piece by piece as results
     * arrive in any order.
     */
    @SuppressLint("CheckResult")
    fun checkPingAndRequest(index: Int) {
        Log.e("checkPingAndRequest", index.toString())
        // The entity is changed in place and then written back at the same index, so the adapter
        // keeps the same object.
        val entity = list[index]
        val reqUrlHttp = "http://" + entity.url + "/biz/android/status.php"
        val reqUrlHttps = "https://" + entity.url + "/biz/android/status.php"
        val reqUrlIcon = "https://" + entity.url + "/biz/android/status.php?cmd=icon"
        // A connect delay of -1 marks failure; the same value drives both the report sent by
        // loadApi (status fail) and the timeout text shown in convert.
        check(entity.url, 80, object : NetUtils.OnPingListener {
            override fun success(position: Int, ms: Long) {
                entity.httpDelay = ms
                loadApi(entity.url, entity.httpDelay.toString(), entity.httpDelay != -1L, "http")
                adapter.data.set(index, entity)
                adapter.notifyItemChanged(index)
            }

            override fun fail(position: Int, e: Throwable) {
                entity.httpDelay = -1
                loadApi(entity.url, entity.httpDelay.toString(), entity.httpDelay != -1L, "http")

                adapter.data.set(index, entity)
                adapter.notifyItemChanged(index)
            }
        })
        check(entity.url, 443, object : NetUtils.OnPingListener {
            override fun success(position: Int, ms: Long) {
                entity.httpsDelay = ms
                loadApi(entity.url, entity.httpsDelay.toString(), entity.httpsDelay != -1L, "https")

                adapter.data.set(index, entity)
                adapter.notifyItemChanged(index)
            }

            override fun fail(position: Int, e: Throwable) {
                entity.httpsDelay = -1
                loadApi(entity.url, entity.httpsDelay.toString(), entity.httpsDelay != -1L, "https")
                adapter.data.set(index, entity)
                adapter.notifyItemChanged(index)
            }
        })
        // The status endpoint's body is parsed as a bare JSON boolean; a non-200 code or a parse
        // error ends in onFail, which shows the request as abnormal.
        getRequest(reqUrlHttp,
            //主要不要随便混淆，不然这个功能需要自己动手修改此库
            java.lang.Boolean.TYPE,
            object : ApiService.OnFinishListener<Boolean>() {
                override fun onResp(t: Boolean) {
                    entity.isHttpRequestSuccess = t
                    adapter.data.set(index, entity)
                    adapter.notifyItemChanged(index)
                }

                override fun onFail(t: Throwable) {
                    entity.isHttpRequestSuccess = false
                    adapter.data.set(index, entity)
                    adapter.notifyItemChanged(index)
                }
            })
        getRequest(reqUrlHttps,
            //主要不要随便混淆，不然这个功能需要自己动手修改此库
            java.lang.Boolean.TYPE,
            object : ApiService.OnFinishListener<Boolean>() {
                override fun onResp(t: Boolean) {
                    entity.isHttpsRequestSuccess = t
                    adapter.data.set(index, entity)
                    adapter.notifyItemChanged(index)
                }

                override fun onFail(t: Throwable) {
                    entity.isHttpsRequestSuccess = false
                    adapter.data.set(index, entity)
                    adapter.notifyItemChanged(index)
                }
            })
        // Icon URLs come from a separate cmd=icon request over https only; convert uses them only
        // once iconResp is set.
        getRequest(reqUrlIcon,
            //主要不要随便混淆，不然这个功能需要自己动手修改此库
            IconResp::class.java,
            object : ApiService.OnFinishListener<IconResp>() {
                override fun onResp(t: IconResp) {
                    entity.iconResp = t
                    adapter.data.set(index, entity)
                    adapter.notifyItemChanged(index)
                }

                // A failed icon request leaves iconResp as it was, so the row keeps its earlier
                // icons or none.
                override fun onFail(t: Throwable) {
                }
            })
    }

    fun check(ip: String?, port: Int, onPingListener: NetUtils.OnPingListener) {
        Log.e("区域检测-ping", ip + ":" + port.toString())
        val disposable =
            Observable.create { emitter: ObservableEmitter<Long> ->
                val socketAddress = InetSocketAddress(ip, port)
                val socket = Socket()
                // Wall-clock time around connect only; closing the socket happens after endTime,
                // so it is not part of the delay.
                val startTime = System.currentTimeMillis()
                try {
                    // Times out after NetUtils.pingTimeOut milliseconds and then throws, which is
                    // sent to fail.
                    socket.connect(socketAddress, NetUtils.pingTimeOut.toInt())
                    val endTime = System.currentTimeMillis()
                    socket.close()
                    emitter.onNext(endTime - startTime)
                } catch (e: java.lang.Exception) {
                    // The error is emitted before logging, so subscribers see the failure even if
                    // logging is slow.
                    emitter.onError(e)
                    EnvLogManager.addLog(" ping 失败,,url:" + ip + ":" + port + ",错误信息：" + e.message)
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { l -> onPingListener.success(0, l) }
                ) { throwable -> onPingListener.fail(0, throwable) }
        compositeDisposable.add(disposable)
    }

    /**
     * Runs a blocking OkHttp GET on the io scheduler and delivers the parsed body of type clazz,
     * or a failure, on the main thread; the subscription goes into compositeDisposable so
     * clearDispose cancels delivery.
     */
    private fun <T> getRequest(
        url: String?,
        clazz: Class<T>,
        onFinishListener: ApiService.OnFinishListener<T>
    ) {
        Log.e("区域检测-请求", url.toString())
        // The URL is first passed through ApiService.appendUrlParams, so the request sent can
        // carry more query parameters than the string given here.
        val disposable = Observable.create<T> { emitter: ObservableEmitter<T> ->
            //从网络拉取
            val request = Request.Builder().url(ApiService.appendUrlParams(url)).get().build()
            val call = ApiService.okHttpClient.newCall(request)
            try {
                val response = call.execute()
                val code = response.code()
                // Only HTTP 200 is parsed; any other code becomes an error whose message is the
                // numeric code, e.g. "404".
                if (code == 200) {
                    // Lenient Gson accepts a bare top-level value such as true, which the Boolean
                    // status requests depend on.
                    val gson =
                        GsonBuilder().setLenient().create()
                    val result = response.body()?.string()
                    emitter.onNext(gson.fromJson(result, clazz))
                } else {
                    // The response is closed on this path because the body is never read here.
                    response.close()
                    emitter.onError(Exception(code.toString()))
                    EnvLogManager.addLog("请求失败,,url:" + url + ",错误信息：" + code)

                }
            } catch (e: java.lang.Exception) {
                emitter.onError(e)
                EnvLogManager.addLog("请求失败,,url:" + url + ",错误信息：" + e.message)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp: T ->
                onFinishListener.onResp(resp)
            }
            ) { throwable: Throwable? ->
                onFinishListener.onFail(throwable)
            }
        compositeDisposable.add(disposable)
    }

    /**
     * Collects one timestamped line per loadApi call; nothing in this class reads it back.
     */
    val sb = StringBuilder()
    // 上报检测结果，并记录请求时间
    private fun loadApi(url: String?, ms: String, passed: Boolean, scheme: String) {
        // Worked example: scheme "http", ms "120", passed true gives http.timeout=120 and
        // http.status=pass; a failed connect gives http.timeout=-1 and http.status=fail.
        val params = ArrayList<KeyValueEntity>()
        params.add(KeyValueEntity("$scheme.timeout", ms))
        params.add(KeyValueEntity("$scheme.status", if (passed) "pass" else "fail"))
        // The report always goes over https to new_api.php on the probed host, even for the http
        // result.
        val reqUrl = UrlUtil.addOrChangeParam("https://" + url + "/biz/android/new_api.php", params)
        val sdf = SimpleDateFormat("HH:mm:ss")
        sb.append("当前时间:")
            .append(sdf.format(Date()))
            .append("***")
            .append("请求url:")
            .append(url)
            .append("***")
            .append("\n")
        // The report is sent with no callback, so its outcome does not affect the dialog.
        ApiService.getInstance(context).callOtherApi(reqUrl, null)
    }

    /**
     * Runs after the popup closes: cancels every probe and countdown so no callback touches the
     * dismissed views, then closes the env log.
     */
    override fun doAfterDismiss() {
        super.doAfterDismiss()
        clearDispose()
        EnvLogManager.close()
    }

    /**
     * clear() rather than dispose() keeps the composite usable, so later probes and countdowns can
     * still be added after a refresh or settings change.
     */
    fun clearDispose() {
        compositeDisposable.clear()
    }

    /**
     * Inner class so rows can read the dialog's isRefreshing flag and start countdownRefresh and
     * checkPingAndRequest for their own position.
     */
    inner class ChooseApiAdapter :
        BaseAdapter<ChooseApiEntity, ItemChooseApiBinding>(R.layout.item_choose_api) {

        /**
         * Maps the entity's nullable probe fields to text: null means not yet refreshed, -1 delay
         * means timeout, false request means abnormal.
         */
        override fun convert(
            binding: ItemChooseApiBinding,
            position: Int,
            item: ChooseApiEntity
        ) {
            binding.tvName.setText(item.areaName)
            // Icons are only replaced when an icon response exists, so a row with no icon response
            // shows whatever the layout provides.
            if (item.iconResp != null) {
                binding.imgHttp.setImageUri(item.iconResp!!.http_icon)
                binding.imgDelayHttp.setImageUri(item.iconResp!!.http_delay_icon)
                binding.imgRequestHttp.setImageUri(item.iconResp!!.http_request_icon)
                binding.imgHttps.setImageUri(item.iconResp!!.https_icon)
                binding.imgDelayHttps.setImageUri(item.iconResp!!.https_delay_icon)
                binding.imgRequestHttps.setImageUri(item.iconResp!!.https_request_icon)
            }
            // On TV the row must be focusable for remote navigation, and its background follows
            // focus; elsewhere it always uses the normal colour.
            if (TVManager.isTv(context)) {
                binding.llRoot.isFocusable = true
                if (binding.llRoot.hasFocus()) {
                    binding.llRoot.delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.focus_bg))
                } else {
                    binding.llRoot.delegate.setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
                }
                binding.llRoot.setOnFocusChangeListener { _, b ->
                    if (b) {
                        binding.llRoot.delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.focus_bg))
                    } else {
                        binding.llRoot.delegate
                            .setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
                    }
                }
            } else {
                binding.llRoot.delegate.setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor))
            }
            binding.tvRefresh.visibility = View.VISIBLE
            binding.tvEnter.visibility = View.VISIBLE
            // Three states: null shows 未刷新, -1 shows 超时, anything else shows the delay, e.g. 85
            // gives "85ms".
            if (item.httpDelay == null) {
                binding.tvDelayHttp.setText("未刷新")
            } else if (item.httpDelay != null && item.httpDelay != -1L) {
                binding.tvDelayHttp.setText("" + item.httpDelay.toString() + "ms")
            } else {
                binding.tvDelayHttp.text = "超时"
            }
            if (item.httpsDelay == null) {
                binding.tvDelayHttps.setText("未刷新")
            } else if (item.httpsDelay != null && item.httpsDelay != -1L) {
                binding.tvDelayHttps.text = "" + item.httpsDelay.toString() + "ms"
            } else {
                binding.tvDelayHttps.text = "超时"
            }
            if (item.isHttpRequestSuccess == null) {
                binding.tvDelayHttpRequest.setText("未刷新")
            } else if (item.isHttpRequestSuccess!!) {
                binding.tvDelayHttpRequest.text = "正常"
            } else {
                binding.tvDelayHttpRequest.text = "异常"
            }
            if (item.isHttpsRequestSuccess == null) {
                binding.tvDelayHttpsRequest.setText("未刷新")
            } else if (item.isHttpsRequestSuccess!!) {
                binding.tvDelayHttpsRequest.text = "正常"
            } else {
                binding.tvDelayHttpsRequest.text = "异常"
            }
            // The row is clickable only when both delays are set and both status requests returned
            // true; a delay of -1 does not disable it, so a timed-out connect with working
            // requests still allows selection.
            if (item.httpDelay == null || item.httpsDelay == null || item.isHttpRequestSuccess == null || !item.isHttpRequestSuccess!! || item.isHttpsRequestSuccess == null || !item.isHttpsRequestSuccess!!
            ) {
                binding.llRoot.isEnabled = false
                binding.llRoot.alpha = 0.5F
            } else {
                binding.llRoot.isEnabled = true
                binding.llRoot.alpha = 1F
            }
            // A row refresh locks the global refresh button for five seconds and probes just this
            // position; while any countdown runs it only shows a toast.
            binding.tvRefresh.setOnClickListener {
                if (isRefreshing) {
                    ToastUtil.showToast(context, "请等倒计时结束后再试")
                } else {
                    countdownRefresh(5)
                    checkPingAndRequest(position)
                }
            }

        }


    }


}
