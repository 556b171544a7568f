/*
 * Shows the apps that can be launched from the home screen as a scrollable list of switches, and
 * lets the user choose which of them go through the proxy. initView builds the list on an io
 * thread into the shared AppProxyManager.Instance.mlistAppInfo. On the main thread it then
 * attaches the adapter, fades out the loading view and asks the server for a default app list.
 * Server entries marked open are added to the proxy set, and each row's click handler checks
 * serverAppList before it lets the user turn an app on. The adapter reads its rows straight from
 * mlistAppInfo, so that list must be filled before the adapter is attached.
 */
package com.cydanix.app.ui

import android.animation.Animator
import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.futuremind.recyclerviewfastscroll.FastScroller
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider
import com.pridavio.unblocklibs.ui.DataBindingActivity
import com.cydanix.app.R
import com.cydanix.app.databinding.LayoutAppsBinding
import com.cydanix.vp.core.AppInfo
import com.cydanix.vp.core.AppProxyManager
import com.wp.commonlib.enums.PersonEnum
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.ProxyDefaultResp
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections

class AppManagerActivity : DataBindingActivity<LayoutAppsBinding>() {

    private var appListView: RecyclerView? = null
    private var adapter: AppManagerAdapter? = null
    private var loadingView: View? = null
    private var fastScroller: FastScroller? = null
    /**
     * Starts empty, so clicks made before the server replies skip the server checks in onClick. It
     * is replaced as a whole by the response's applist.
     */
    private var serverAppList: List<ProxyDefaultResp.ApplistBean> = ArrayList()

    override fun getLayoutId(): Int =
        R.layout.layout_apps

    override fun needScrollView(): Boolean = false

    /**
     * Left empty because all loading happens in initView.
     */
    override fun requestData() {

    }

    /**
     * Rebuilds the shared mlistAppInfo from launcher activities and runs on the io thread started
     * in initView. If mlistAppInfo is null, nothing is filled and the list shows no rows.
     */
    fun queryAppInfo() {
        val pm = packageManager

        // 查询所有可从桌面启动的应用程序
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val resolveInfoList = pm.queryIntentActivities(intent, 0)

        // Sorting before the loop keeps the shared list in display-name order, which the fast
        // scroller's section titles follow.
        Collections.sort(resolveInfoList,
            ResolveInfo.DisplayNameComparator(pm))

        if (AppProxyManager.Instance.mlistAppInfo != null) {

            // Clearing first keeps a repeated call from adding every app a second time.
            AppProxyManager.Instance.mlistAppInfo.clear()

            for (reInfo in resolveInfoList) {
                val pkgName = reInfo.activityInfo.packageName
                val appLabel = reInfo.loadLabel(pm).toString()
                val icon = reInfo.loadIcon(pm)

                val appInfo = AppInfo()
                appInfo.appLabel = appLabel
                appInfo.pkgName = pkgName
                appInfo.appIcon = icon
                // 不列出本应用自身
                if (appInfo.pkgName != "com.cydanix.app") {
                    AppProxyManager.Instance.mlistAppInfo.add(appInfo)
                }
            }
        }
    }


    override fun initView() {
        title = "分应用列表"
        UserManager.addPersonCount(PersonEnum.App)
        loadingView = findViewById(R.id.loading)
        appListView = findViewById<RecyclerView>(R.id.list)
        appListView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        appListView!!.itemAnimator = DefaultItemAnimator()
        fastScroller = findViewById<FastScroller>(R.id.fastscroller)
        // The dialog is shown at once, while the app list keeps loading behind it.
        AlertDialog.Builder(this)
            .setMessage("已选择分应用模式\n\n已选应用将会通过本软件提供的网络上网")
            .setNegativeButton("确定") { dialog, _ -> dialog.dismiss() }
            .show()
        // The emitter never calls onNext. onComplete alone signals that mlistAppInfo and the
        // adapter are ready, so all the UI work lives in that callback.
        Observable.create<List<AppInfo>> {
            queryAppInfo()
            adapter = AppManagerAdapter()
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<AppInfo>> {
                override fun onComplete() {
                    appListView!!.adapter = adapter
                    fastScroller!!.setRecyclerView(appListView)
                    // The list starts fully transparent and fades in over 1 ms, which in effect
                    // shows it at once.
                    appListView!!.alpha = 0f
                    appListView!!.visibility = View.VISIBLE
                    appListView!!.animate().alpha(1f).setDuration(1)
                    if (loadingView != null) {
                        // The loading view becomes GONE only when its fade ends, and from then on
                        // it no longer takes layout space.
                        loadingView!!.animate()?.alpha(0f)?.setDuration(1)
                            ?.setListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    if (loadingView != null) {
                                        loadingView!!.visibility = View.GONE
                                    }
                                }

                                override fun onAnimationRepeat(animation: Animator) {}
                                override fun onAnimationCancel(animation: Animator) {}
                            })
                    }
                    // The request is made only after the local list is attached, so the
                    // notifyDataSetChanged calls below have rows to redraw.
                    ApiService.getInstance(this@AppManagerActivity)
                        .getProxyDefaultList(object : ApiService.OnFinishListener<ProxyDefaultResp>() {
                            override fun onResp(respData: ProxyDefaultResp) {
                                // A null or empty applist leaves serverAppList unchanged.
                                if (respData.applist != null && respData.applist.size > 0) {
                                    serverAppList = respData.applist
                                    for (app in respData.applist) {
                                        // isopen is compared as the string "true", and apps that
                                        // are already proxied are skipped. For example, entries A
                                        // (isopen "true", not proxied) and B (isopen "false") lead
                                        // to only A being added and one refresh.
                                        if (app.isopen == "true" &&
                                            !AppProxyManager.Instance.isAppProxy(app.packageName)
                                        ) {
                                            AppProxyManager.Instance.addProxyApp(app.packageName)
                                            adapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        })
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onNext(appInfos: List<AppInfo>) {}
                // If queryAppInfo throws, the error arrives here and nothing in the UI changes, so
                // the adapter is never attached.
                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Holds no data of its own: positions index into the shared mlistAppInfo, and getSectionTitle
     * gives the fast scroller each app's label.
     */
    inner class AppManagerAdapter : RecyclerView.Adapter<AppViewHolder>(),
        SectionTitleProvider {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AppViewHolder {
            return AppViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.layout_apps_item, viewGroup, false)
            )
        }

        override fun onBindViewHolder(appViewHolder: AppViewHolder, position: Int) {
            val appInfo = AppProxyManager.Instance.mlistAppInfo[position]
            appViewHolder.bind(appInfo)
            // The first row sends D-pad focus up to left_view; the other rows leave it to the
            // default search.
            appViewHolder.itemView.nextFocusUpId = if (position == 0) R.id.left_view else View.NO_ID
        }

        override fun getItemCount(): Int {
            return AppProxyManager.Instance.mlistAppInfo.size
        }

        override fun getSectionTitle(position: Int): String {
            val data = AppProxyManager.Instance.mlistAppInfo[position]
            return data.appLabel
        }
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val icon: ImageView = itemView.findViewById(R.id.itemicon)
        private val check: Switch = itemView.findViewById(R.id.itemcheck)
        private var item: AppInfo? = null
        /**
         * Cached in bind. onClick flips this value instead of asking AppProxyManager again.
         */
        private var proxied = false
        fun bind(app: AppInfo) {
            item = app
            // Read again on every bind because recycled holders carry over state from earlier
            // rows.
            proxied = AppProxyManager.Instance.isAppProxy(app.pkgName)
            icon.setImageDrawable(app.appIcon)
            check.text = app.appLabel
            check.isChecked = proxied
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Finds the server entry by package name. It is null when the server list is empty or
            // does not contain this app.
            val serverApp: ProxyDefaultResp.ApplistBean? = serverAppList.firstOrNull { it.packageName == item!!.pkgName }
            // Turning an app off is allowed whether or not it has a server entry.
            if (proxied) {
                AppProxyManager.Instance.removeProxyApp(item!!.pkgName)
                check.isChecked = false
            } else {
                if (serverApp != null) {
                    // A server entry with isSelect false blocks turning the app on. It shows
                    // select_false_msg and returns before proxied flips, so the switch stays off.
                    if (!serverApp.isSelect) {
                        ToastUtil.showToast(this@AppManagerActivity, serverApp.select_false_msg)
                        return
                    } else {
                        ToastUtil.showToast(this@AppManagerActivity, serverApp.select_true_msg)
                    }
                }
                AppProxyManager.Instance.addProxyApp(item!!.pkgName)
                check.isChecked = true
            }
            // Flipped only when a change was applied, because the early return above skips this
            // line.
            proxied = !proxied
        }
    }
}
