/*
 * Shows the proxy lines for one protocol and lets the user switch protocol tab, rule mode and
 * network environment. Loading runs as a chain: requestData calls getMode, whose response fills
 * the protocol tabs and picks the server-selected one through searchLine. searchLine sets curType
 * and calls getLine, and getSplitResp turns the line response into VpnResp rows for the adapter.
 * Those rows keep the delays of the previous list, saved in the companion field pings. One loading
 * popup field is shared by these steps, and each success or failure handler dismisses it. The
 * companion also holds static entry points that check the account, location permission and saved
 * environment before posting ChangeTabBean(1) on EventBus.
 */
package com.cydanix.app.ui.main.line

import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.pridavio.unblocklibs.event.RechargeEvent
import com.pridavio.unblocklibs.ui.DatabindingFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.cydanix.app.LoginManager
import com.cydanix.app.R
import com.cydanix.app.databinding.FragmentLineBinding
import com.cydanix.app.dialog.ChooseModeDialog
import com.cydanix.app.ui.login.LoginActivity
import com.cydanix.app.ui.main.ChangeTabBean
import com.cydanix.app.ui.main.home.HomeFragment
import com.cydanix.app.utils.CnAccountChecker
import com.wp.commonlib.CommonManager
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.dialog.LoadingDialog
import com.wp.commonlib.enums.RuleMode
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.permission.OnCheckPermissionHandler
import com.wp.commonlib.permission.PermissionManager
import com.wp.commonlib.permission.WpPermission
import com.wp.commonlib.resp.LineResp
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.resp.ModeResp
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.utils.BaseAccountChecker
import com.wp.commonlib.utils.EnvManager
import com.wp.commonlib.utils.ErrorInfoManager
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.NetUtils
import com.wp.commonlib.utils.PreferenceHelper
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Every method here reaches the layout through binding!!, so they assume a live view between
 * initView and onDestroyView.
 */
class LineFragment : DatabindingFragment<FragmentLineBinding>() {

    /**
     * Built in initView; the private setter leaves other classes read-only access, and getLine
     * reads its current rows before each reload.
     */
    var adapter: LineAdapter? = null
        private set
    /**
     * Selects which account sub-record getSplitResp reads; it stays HTTP until a mode response or
     * a tab click changes it.
     */
    private var curType = VpnResp.Type.HTTP
    /**
     * Protocol tabs from the last mode response, keeping only http, sock and ssr entries in server
     * order; tab i shows entry i, so rl1 to rl3 read entries 0 to 2.
     */
    private val mTitleDataList = ArrayList<ModeResp.Entity>()
    /**
     * Shared popup: getMode replaces it, searchLine shows it again, and the line request's success
     * or failure dismisses it.
     */
    var loading: BasePopupView? = null
    private var modeResp: ModeResp? = null
    /**
     * One-shot callback: onGetLineResp passes it the next parsed list and then sets it to null, so
     * each assignment yields a single result.
     */
    var onRequestLineListener: OnRequestLineListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_line
    }

    override fun initView() {
        // Registered here and unregistered in onDestroyView, once per view.
        EventBus.getDefault().register(this)
        // Pull-to-refresh reloads lines for the current protocol only; the mode list is not
        // requested again.
        binding!!.refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout? ->
            getLine()
        }
        adapter = LineAdapter()
        binding!!.list.adapter = adapter

        // After the user picks an environment and cloud, the whole chain restarts from the mode
        // request.
        binding!!.tvChooseNetEnv.setOnClickListener {
            EnvManager.chooseEnvAndCloud(
                requireActivity(),
                object : EnvManager.OnChooseEnvHandler {
                    override fun onChoose() {
                        requestData()
                    }
                })
        }

        // Pressing up from the mode button moves focus to llLine instead of the default neighbour.
        binding!!.tvChooseMode.setNextFocusUpId(R.id.llLine)
        FocusViewManager.setFocusWithRedBg(binding!!.tvChooseMode, binding!!.tvChooseNetEnv)
        // The three tab rows map to positions 0, 1 and 2 of mTitleDataList.
        binding!!.rl1.setOnClickListener { v: View? ->
            searchLine(0)
        }
        binding!!.rl2.setOnClickListener { v: View? ->
            searchLine(1)
        }
        binding!!.rl3.setOnClickListener { v: View? ->
            searchLine(2)
        }
        FocusViewManager.setFocusWithLineBg(binding!!.rl1, binding!!.rl2, binding!!.rl3)

        // The per-mode explanation texts are fetched first, so the dialog can show the text that
        // matches the mode the user picks.
        binding!!.tvChooseMode.setOnClickListener { v: View? ->
            val loadingPopup = LoadingDialog.showLoading(requireContext())
            ApiService.getInstance(requireContext())
                .getNoChooseLine(object : ApiService.OnFinishListener<NoChooseLineResp>() {
                    override fun onResp(t: NoChooseLineResp?) {
                        var recmd_msg: String? = null
                        var direct_msg: String? = null
                        var proxy_msg: String? = null
                        // Only the first map in method_msg is read; a missing key leaves that
                        // message null, and the confirm dialog then shows an empty string.
                        if (t != null && t.method_msg != null && !t.method_msg.isEmpty()) {
                            with(t.method_msg[0]) {
                                if (containsKey("method_intelligent_msg")) {
                                    recmd_msg = get("method_intelligent_msg")
                                }

                                if (containsKey("method_direct_msg")) {
                                    direct_msg = get("method_direct_msg")
                                }

                                if (containsKey("method_transit_msg")) {
                                    proxy_msg = get("method_transit_msg")
                                }
                            }
                        }

                        XPopup.Builder(requireActivity()).asCustom(
                            ChooseModeDialog(
                                requireActivity()
                            ) { position, text ->
                                var msg: String? = ""
                                // Positions 0, 1 and 2 store CUSTOMER_RULE, DIRECT and TRANSIT
                                // under "rule_mode"; any other position writes nothing and shows
                                // an empty message.
                                when (position) {
                                    0 -> {
                                        msg = recmd_msg
                                        PreferenceHelper.write(
                                            "rule_mode",
                                            RuleMode.CUSTOMER_RULE.string
                                        )
                                    }

                                    1 -> {
                                        msg = direct_msg
                                        PreferenceHelper.write(
                                            "rule_mode",
                                            RuleMode.DIRECT.string
                                        )
                                    }

                                    2 -> {
                                        msg = proxy_msg
                                        PreferenceHelper.write(
                                            "rule_mode",
                                            RuleMode.TRANSIT.string
                                        )
                                    }
                                }

                                DialogHelper.showConfirmDialog(requireContext(), msg ?: "", "确定")
                                // The new rule_mode value is already in the preferences when the
                                // mode and line reload starts.
                                requestData()
                            }).show()
                        // Dismissed once the dialog is shown; on failure onFail dismisses it and
                        // no mode dialog appears.
                        loadingPopup?.dismiss()
                    }

                    override fun onFail(t: Throwable?) {
                        super.onFail(t)
                        loadingPopup?.dismiss()
                    }
                })
        }
    }

    /**
     * index must be 0 to 2 and within mTitleDataList. The matching tab gets a visible underline
     * and the primary text colour, and the other two get grey text. The entry's mode sets curType;
     * for example, index 1 holding mode "sock" gives SOCK. Lines then reload.
     */
    private fun searchLine(index: Int) {
        // The popup stays up until getLine's response or failure dismisses it.
        loading?.show()

        when (index) {
            0 -> {
                binding!!.view1.visibility = View.VISIBLE
                binding!!.view2.visibility = View.INVISIBLE
                binding!!.view3.visibility = View.INVISIBLE
                binding!!.tv1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
                binding!!.tv2.setTextColor(Color.GRAY)
                binding!!.tv3.setTextColor(Color.GRAY)
            }

            1 -> {
                binding!!.view1.visibility = View.INVISIBLE
                binding!!.view2.visibility = View.VISIBLE
                binding!!.view3.visibility = View.INVISIBLE
                binding!!.tv1.setTextColor(Color.GRAY)
                binding!!.tv2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
                binding!!.tv3.setTextColor(Color.GRAY)
            }

            2 -> {
                binding!!.view1.visibility = View.INVISIBLE
                binding!!.view2.visibility = View.INVISIBLE
                binding!!.view3.visibility = View.VISIBLE
                binding!!.tv1.setTextColor(Color.GRAY)
                binding!!.tv2.setTextColor(Color.GRAY)
                binding!!.tv3.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
            }
        }

        // The list holds only http, sock and ssr entries, so one of these branches always matches
        // for a valid index.
        when (mTitleDataList[index].mode) {
            "http" -> curType = VpnResp.Type.HTTP
            "sock" -> curType = VpnResp.Type.SOCK
            "ssr" -> curType = VpnResp.Type.SSR
        }
        // Row positions belong to the previous protocol's list, so the selection is cleared before
        // the new list arrives.
        adapter!!.selectIndex = -1
        getLine()
    }

    /**
     * Starts the load chain; any earlier popup is dismissed first so that only one stays on
     * screen.
     */
    fun getMode() {
        if (loading != null) {
            loading!!.dismiss()
        }

        loading = LoadingDialog.showLoading(requireContext())
        Log.e("showLoading", "mode")
        ApiService.getInstance(activity)
            .getMode(object : ApiService.OnFinishListener<ModeResp>() {
                // Success hands off to onGetModeResp, which continues the chain to the line
                // request.
                override fun onResp(modeResp: ModeResp) {
                    onGetModeResp(modeResp)
                }

                // A failure ends the chain here; the retry button in onLoadFail starts it again
                // from getMode.
                override fun onFail(t: Throwable?) {
                    super.onFail(t)
                    onLoadFail(t)
                    if (loading != null) {
                        loading!!.dismiss()
                    }
                    binding!!.refreshLayout.finishRefresh()
                }
            })
    }

    /**
     * The error text from ErrorInfoManager is appended to the fixed message. Retry restarts the
     * whole chain, and cancel only closes the dialog.
     */
    fun onLoadFail(t: Throwable?) {
        DialogHelper.showConfirmDialog(requireContext(),
            "提示",
            "应用接口加载失败\n请您检查手机网络" + ErrorInfoManager.transfer(t, false),
            "重试",
            { dialog: DialogInterface?, which: Int ->
                getMode()
            },
            "取消",
            { dialog: DialogInterface?, which: Int ->
                dialog?.dismiss()
            })
    }

    /**
     * Called after an environment or rule-mode choice and on LoginResp events, so each of these
     * reloads modes and then lines.
     */
    override fun requestData() {
        getMode()
    }

    /**
     * Each row's delay is saved in row order before the reload, so getSplitResp can copy it to the
     * row at the same position. For example, old delays [120, 80] go to rows 0 and 1 of a new
     * three-row list, and row 2 keeps the VpnResp default.
     */
    fun getLine() {
        pings = ArrayList()
        for (resp in adapter!!.data) {
            pings.add(resp.delay)
        }
        LineManager.getLine(activity, object : ApiService.OnFinishListener<LineResp>() {
            // The list is shown before the account check runs. An expired account gets the expiry
            // dialog and a missing login gets the login dialog; the other outcomes do nothing.
            override fun onResp(lineResp: LineResp) {
                onGetLineResp(lineResp)
                loading?.dismiss()
                CnAccountChecker.check(
                    requireActivity(),
                    object : BaseAccountChecker.OnCheckAccountHandler {
                        override fun onAccountExpire(loginResp: LoginResp) {
                            CnAccountChecker.showAccountExpireDialog(
                                requireActivity(),
                                loginResp
                            )
                        }

                        override fun onServerError(throwable: Throwable) {
                        }

                        override fun onHttpError(throwable: Throwable) {
                        }

                        override fun valid() {
                        }

                        override fun noLogin(msg: String?) {
                            CnAccountChecker.showToLoginDialog(requireActivity(), msg)
                        }
                    })
            }

            // Same failure handling as getMode: retry dialog, popup dismissed, refresh animation
            // stopped.
            override fun onFail(t: Throwable?) {
                super.onFail(t)
                onLoadFail(t)
                if (loading != null) {
                    loading!!.dismiss()
                }
                binding!!.refreshLayout.finishRefresh()
            }
        })
    }

    /**
     * The response is split for the current protocol and the stored pings are cleared through
     * NetUtils before the adapter gets the new rows.
     */
    fun onGetLineResp(lineResp: LineResp) {
        binding!!.refreshLayout.finishRefresh()
        val splitResp = getSplitResp(lineResp, curType)
        NetUtils.clearPing()
        adapter!!.setNewInstance(getSplitResp(lineResp, curType))
        // The selection is kept only while it is still in range: selection 4 with a new three-row
        // list becomes -1.
        if (adapter!!.selectIndex >= splitResp.size) {
            adapter!!.selectIndex = -1
        }
        // The listener gets a list built from the same response and type as the adapter's rows.
        if (onRequestLineListener != null) {
            onRequestLineListener!!.onReceived(splitResp)
            onRequestLineListener = null
        }
    }

    /**
     * Rebuilds the tabs from the response, selects the server's chosen mode, labels the tabs,
     * stores the response and requests lines.
     */
    fun onGetModeResp(resp: ModeResp) {
        mTitleDataList.clear()

        for (i in resp.mode.indices) {
            val entity = resp.mode[i]
            // Entries with other mode names are dropped, so tab order follows the server's order
            // of the three kept protocols.
            if (entity.mode == "http" || entity.mode == "sock" || entity.mode == "ssr") {
                mTitleDataList.add(entity)
            }
        }

        // searchLine highlights the tab of the server-selected mode and starts a line request; a
        // mode outside the three leaves curType and the tabs unchanged.
        when (resp.select.mode) {
            "http" -> {
                curType = VpnResp.Type.HTTP
                searchLine(mTitleDataList.indexOfFirst { it.mode == "http" })
            }

            "sock" -> {
                curType = VpnResp.Type.SOCK
                searchLine(mTitleDataList.indexOfFirst { it.mode == "sock" })
            }

            "ssr" -> {
                curType = VpnResp.Type.SSR
                searchLine(mTitleDataList.indexOfFirst { it.mode == "ssr" })
            }
        }
        // The three labels need at least three kept entries; with fewer, these index lookups
        // throw.
        binding!!.rlIndication.visibility = View.VISIBLE
        binding!!.tv1.text = mTitleDataList[0].name
        binding!!.tv2.text = mTitleDataList[1].name
        binding!!.tv3.text = mTitleDataList[2].name

        modeResp = resp

        getLine()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in initView, so the subscriber stays bound only while the view
        // exists.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Implemented by callers that want the next parsed line list; onGetLineResp calls it once and
     * then clears it.
     */
    interface OnRequestLineListener {
        fun onReceived(resps: List<VpnResp>)
    }

    /**
     * Any posted LoginResp, including null, restarts the load chain; with the default thread mode
     * it runs on the posting thread.
     */
    @Subscribe
    fun onRefreshData(event: LoginResp?) {
        requestData()
    }

    companion object {
        /**
         * Delays of the previous list by row position; as a companion field it is shared by every
         * instance of this fragment.
         */
        private var pings: MutableList<Int> = ArrayList()
        /**
         * Builds one VpnResp per account from the sub-record chosen by curType and returns them in
         * account order. An empty accounts list gives an empty result.
         */
        fun getSplitResp(lineResp: LineResp, curType: VpnResp.Type?): MutableList<VpnResp> {
            // Declared outside the loop; each row's values come from the branch that matches
            // curType.
            var ip: String? = ""
            var port = ""
            var name: String? = ""
            var pwd: String? = ""
            var encryption = ""
            val result: MutableList<VpnResp> = ArrayList()
            for (i in lineResp.accounts.indices) {
                when (curType) {
                    VpnResp.Type.HTTP -> {
                        ip = lineResp.accounts[i].http.ip
                        port = "" + lineResp.accounts[i].http.port
                        name = lineResp.accounts[i].http.name
                        pwd = lineResp.accounts[i].http.http_password
                    }

                    VpnResp.Type.SOCK -> {
                        ip = lineResp.accounts[i].socks.ip
                        port = "" + lineResp.accounts[i].socks.port
                        name = lineResp.accounts[i].socks.name
                        pwd = lineResp.accounts[i].socks.socks_password
                    }

                    VpnResp.Type.SSR -> {
                        ip = lineResp.accounts[i].ssr.ssr_ip
                        port = "" + lineResp.accounts[i].ssr.ssr_port
                        name = lineResp.accounts[i].ssr.name
                        pwd = lineResp.accounts[i].ssr.ssr_password
                        encryption = lineResp.accounts[i].ssr.ssr_encrypt
                    }

                    else -> {
                    }
                }
                val resp = VpnResp()
                resp.ip = ip
                // The port is converted to text and back, so a non-numeric value becomes 0. For
                // example, 8080 gives "8080" and then 8080, while a null port gives "null", which
                // fails to parse and yields 0.
                resp.port = try {
                    port.toInt()
                } catch (_: NumberFormatException) {
                    0
                }
                resp.name = name
                resp.password = pwd
                // The HTTP and SOCK branches never set encryption, so their rows carry rc4-md5; an
                // SSR account with an empty ssr_encrypt gets rc4-md5 too.
                if (encryption == "") {
                    encryption = "rc4-md5"
                }
                resp.encrypt = encryption
                resp.type = curType
                resp.status = lineResp.accounts[i].status
                // A delay is copied only where the previous list had a row at the same index.
                if (pings.size > i) {
                    resp.delay = pings[i]
                }

                result.add(resp)
            }
            return result
        }

        /**
         * 前往选路
         */
        fun toLine(activity: FragmentActivity) {
            // Fetches the line-choice state, then checks the account. A valid account goes to
            // realToLine, a missing login shows showNoChooseLine with this response, an expired
            // account shows the recharge dialog and errors show a toast. Each branch dismisses the
            // popup.
            val dialog = LoadingDialog.showLoading(activity)
            ApiService.getInstance(activity)
                .getNoChooseLine(object : ApiService.OnFinishListener<NoChooseLineResp>() {
                    override fun onResp(noChooseLineResp: NoChooseLineResp) {
                        CnAccountChecker.check(
                            activity,
                            object : BaseAccountChecker.OnCheckAccountHandler {
                                override fun onAccountExpire(loginResp: LoginResp) {
                                    dialog?.dismiss()
                                    HomeFragment.showOnlyRechargeDialog(activity)
                                }

                                override fun onServerError(throwable: Throwable) {
                                    ToastUtil.showToast(activity, throwable.message)
                                    dialog?.dismiss()
                                }

                                override fun onHttpError(throwable: Throwable) {
                                    ToastUtil.showToast(activity, throwable.message)
                                    dialog?.dismiss()
                                }

                                override fun valid() {
                                    dialog?.dismiss()
                                    realToLine(activity)
                                }

                                override fun noLogin(msg: String?) {
                                    dialog?.dismiss()
                                    showNoChooseLine(activity, noChooseLineResp)
                                }
                            })
                    }

                    // A failed request only dismisses the popup; no dialog or toast is shown here.
                    override fun onFail(e: Throwable) {
                        super.onFail(e)
                        dialog?.dismiss()
                    }
                })
        }

        /**
         * Asks for fine and coarse location. Only when both are granted does it start location and
         * route the user: without a login to the login screen with the LINE follow-up, and with a
         * login to tab 1 once an environment is saved. A denial does nothing.
         */
        fun realToLine(activity: FragmentActivity) {
            PermissionManager.requestPermission(
                activity,
                true,
                object : OnCheckPermissionHandler {
                    override fun onAllGranted() {
                        CommonManager.startLocation(activity, null)

                        if (!UserManager.isLogin()) {
                            LoginActivity.commonToLogin(activity, LoginActivity.AfterLoginOper.LINE)
                        } else {
                            val netEnv = PreferenceHelper.readString("net_env")
                            val netCloud = PreferenceHelper.readString("net_cloud")
                            // Both net_env and net_cloud must be non-empty; if either is missing,
                            // the chooser runs first and the tab switch waits for the user's
                            // choice.
                            if (TextUtils.isEmpty(netEnv) || TextUtils.isEmpty(netCloud)) {
                                EnvManager.chooseEnvAndCloud(
                                    activity,
                                    object : EnvManager.OnChooseEnvHandler {
                                        override fun onChoose() {
                                            EventBus.getDefault().post(ChangeTabBean(1))
                                        }
                                    })
                            } else {
                                EventBus.getDefault().post(ChangeTabBean(1))
                            }
                        }
                    }

                    override fun onAtLeastOneDeniedNotRemind() {
                    }

                    override fun onAtLeastOneDeniedCanRemind() {
                    }

                    override fun onFinish() {
                    }
                }, PermissionManager.PermissionHint.LOCATION,
                WpPermission.ACCESS_FINE_LOCATION,
                WpPermission.ACCESS_COARSE_LOCATION)
        }

        fun showNoChooseLine(activity: FragmentActivity, state: NoChooseLineResp) {
            // The message comes from ApiService's stateResp.selectinfo; the state argument only
            // decides whether the trial button appears.
            val alertDialog = AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(
                    ApiService.getInstance(activity).stateResp.selectinfo
                )
                .setNegativeButton(
                    "充值"
                ) { dialog: DialogInterface, which: Int ->
                    if (UserManager.isLogin()) {
                        EventBus.getDefault().post(RechargeEvent())
                        dialog.dismiss()
                    } else {
                        LoginActivity.commonToLogin(activity, LoginActivity.AfterLoginOper.PAY)
                        dialog.dismiss()
                    }
                }
                .setNeutralButton(
                    "登录"
                ) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    LoginActivity.commonToLogin(activity)
                }
                .run {
                    // A null showtrial counts as false; run returns a builder in both branches, so
                    // the chain continues to create.
                    if (state.showtrial == true)
                        setPositiveButton(
                            "试用"
                        ) { dialog: DialogInterface, which: Int ->
                            LoginManager.youkeLogin(activity,
                                object : LoginManager.OnLoginListener {
                                    override fun onLoginSuccess(resp: LoginResp, pwd: String) {
                                        // A successful trial login re-enters realToLine, so the
                                        // permission and environment checks run again; a failed
                                        // login does nothing.
                                        realToLine(activity)
                                    }

                                    override fun onLoginFail(msg: String?) {
                                    }
                                })
                            dialog.dismiss()
                        }
                    else
                        this
                }
                .create()
            alertDialog.show()
            // button3 is the neutral button. Dialog buttons only exist after show(), so this
            // lookup must stay after alertDialog.show().
            val b3 = alertDialog.findViewById<Button>(android.R.id.button3)!!
            val ll = b3.parent as LinearLayout

            // The buttons' parent layout is aligned to the end edge of the dialog.
            ll.gravity = Gravity.END
        }
    }
}
