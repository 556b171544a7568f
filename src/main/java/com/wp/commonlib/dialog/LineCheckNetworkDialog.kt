/*
 * Shows a list of network lines and pings each one, so the user can only pick a line that
 * answered. `onCreate` fills the adapter from `resp.netlist` and starts `NetUtils.ping` over the
 * same list in the same order, so each callback's position indexes both the list and the adapter.
 * Every ping result is written into that entry's `delay`, and the row is rebound. Each result is
 * also reported to the state URL by `loadApi`. Choosing a row or a root-level button dismisses the
 * dialog and passes a string to `listener`, and `doAfterDismiss` calls `NetUtils.clearPing`.
 */
package com.wp.commonlib.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Button
import androidx.core.content.ContextCompat
import com.flyco.roundview.RoundTextView
import com.pridavio.baserecyclerview.BaseAdapter
import com.wp.commonlib.CommonManager
import com.wp.commonlib.R
import com.wp.commonlib.databinding.ItemChooseNetEnvBinding
import com.wp.commonlib.http.api.Url
import com.wp.commonlib.resp.KeyValueEntity
import com.wp.commonlib.resp.Netlist
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.resp.PingEntity
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.NetUtils
import com.wp.commonlib.utils.PreferenceHelper
import com.wp.commonlib.utils.ScreenUtil
import com.wp.commonlib.utils.UrlUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_choose_api.view.*
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

@SuppressLint("ViewConstructor")
class LineCheckNetworkDialog(
    context: Context,
    var resp: NoChooseLineResp,
    var listener: OnChooseNetListener
) : BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choose_api
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RoundTextView>(R.id.tv_type).delegate.backgroundColor =
            ContextCompat.getColor(context, CommonManager.normalButtonColor)

        // Each ping result triggers `notifyItemChanged`, so removing the animator stops every row
        // update from playing a change animation.
        listAPis.itemAnimator = null
        tvTitle.text = "请选择可用网络环境"
        tvHint.text = "无可用请返回切换云商"
        tvHint2.text = "向上滑动查看更多环境"
        val adapter = ChooseNetEnvAdapter()
        listAPis.adapter = adapter
        listAPis.setOnKeyListener(BackPressListener())
        adapter.setNewData(resp.netlist)

        // Hosts and ports are mapped from `netlist` without reordering, which keeps ping positions
        // aligned with adapter positions.
        NetUtils.ping(resp.netlist?.map {
            PingEntity(it.selectlinehost, it.getPort())
        }, object : NetUtils.OnPingListener {
            override fun success(position: Int, ms: Long) {
                // For example, a 35 ms reply stores `delay = 35`, and the rebind shows "延时:35ms"
                // with the row enabled at full opacity.
                resp.netlist?.get(position)?.delay = ms
                adapter.notifyItemChanged(position)
                loadApi(resp.netlist?.get(position)?.selectlinename,ms.toString(),true)
            }

            override fun fail(position: Int, e: Throwable) {
                // Clearing the delay makes `convert` show the timeout text and disable the row;
                // the failure is reported with an empty timeout and status "fail".
                resp.netlist?.get(position)?.delay = null
                adapter.notifyItemChanged(position)
                loadApi(resp.netlist?.get(position)?.selectlinename,"",false)
            }
        }, false)

        //普通控件伪装焦点 处理
        val count = llRoot.childCount

        // Only `Button` children of `llRoot` are wired; each one dismisses the dialog and hands
        // its tag, as text, to the listener.
        for (i in 0..count) {
            val view = llRoot.getChildAt(i)
            if (view is Button) {
                view.setOnClickListener { v ->
                    dismiss()
                    listener.onChooseNet(v.tag.toString())
                }
                FocusViewManager.setFocus(view)
            }

        }

    }

    /**
     * Declared as an inner class so row clicks can reach the dialog's `dismiss` and `listener`.
     */
    inner class ChooseNetEnvAdapter : BaseAdapter<Netlist, ItemChooseNetEnvBinding>(R.layout.item_choose_net_env) {

        override fun convert(
            binding: ItemChooseNetEnvBinding,
            position: Int,
            item: Netlist
        ) {
            binding.tvName.text = item.selectlinename
            binding.llRoot.delegate.backgroundColor =
                ContextCompat.getColor(context, CommonManager.normalButtonColor)
            FocusViewManager.setFocus(binding.root)
            if (item.delay == null) {
                binding.tvDelay.text = "延时:超时"
            } else {
                binding.tvDelay.text = "延时:${item.delay}ms"
            }
            // A null delay marks a line with no ping answer, so it is drawn at half opacity and
            // disabled.
            if (item.delay == null) {
                binding.root.isEnabled = false
                binding.llRoot.alpha = 0.5f
            } else {
                binding.root.isEnabled = true
                binding.llRoot.alpha = 1f
            }


            // Disabled rows do not dispatch this click, so only lines with a measured delay pass
            // their `selectlineparm` on.
            binding.root.setOnClickListener {
                dismiss()
                listener.onChooseNet(item.selectlineparm)
            }
        }
    }

    /**
     * Reports one ping outcome without waiting for it. For example, network "A" with 35 ms adds
     * network=A, timeout=35 and status=pass to `Url.api.STATE`.
     */
    private fun loadApi(network:String?,ms:String,isOpen:Boolean) {
        val params: ArrayList<KeyValueEntity> = ArrayList()
        params.add(KeyValueEntity("network",network))
        params.add(KeyValueEntity("timeout",ms))
        params.add(KeyValueEntity("status",if (isOpen)"pass"else"fail"))
        var url = UrlUtil.addOrChangeParam(Url.api.STATE, params)
        // The stored "net_cloud" preference is appended as-is to the end of the built URL.
        url = url + PreferenceHelper.readString("net_cloud", "")

        val task = Observable.create(object : ObservableOnSubscribe<String?> {
            @Throws(IOException::class)
            override fun subscribe(emitter: ObservableEmitter<String?>) {
                // The request is made with 10-second connect and read timeouts; reading
                // `responseCode` performs it, and the code is only logged.
                val urlConnection = URL(url).openConnection() as HttpURLConnection
                urlConnection.setRequestProperty("Content-type", "application/json;charset=UTF-8")
                urlConnection.requestMethod = "GET"
                urlConnection.connectTimeout = 10 * 1000
                urlConnection.readTimeout = 10 * 1000
                urlConnection.doOutput = true//打开输出流以便向服务器提交数据
                urlConnection.doInput = true
                urlConnection.connect()
                val responseCode = urlConnection.responseCode
                Log.e("state",responseCode.toString())
                urlConnection.disconnect()
            }
        })

        // The connection runs on the IO scheduler, so the UI thread never blocks on it.
        task.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    interface OnChooseNetListener {
        fun onChooseNet(info: String?)
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 80% of screen height; a 1920 px screen gives 1536.
        return (ScreenUtil.getScreenHeight(context) * 0.8f).toInt()
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        NetUtils.clearPing()
    }

}
