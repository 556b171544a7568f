/*
 * Runs the home screen of a VPN client. A single start button toggles a connect flow whose state
 * lives in the companion's curStatus, so it outlives this fragment and is re-applied to the
 * binding in initView and onResume. Starting sets the status to starting, arms a 30-second timeout
 * and asks ApiService for a line through StartProcessResp. The flow ends in successConnect, which
 * cancels the timeout and marks it running, or in errorConnect, which stops the VPN and offers
 * line selection. LocalVpnService status callbacks, EventBus events and the VPN permission result
 * all feed the same start and stop methods.
 */
package com.cydanix.app.ui.main.home

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.baidu.mobstat.StatService
import com.pridavio.unblocklibs.event.RechargeEvent
import com.pridavio.unblocklibs.ui.DatabindingFragment
import com.umeng.message.inapp.InAppMessageManager
import com.cydanix.app.R
import com.cydanix.app.databinding.FragmentHomeBinding
import com.cydanix.app.event.StopVpnProcessEvent
import com.cydanix.app.ui.AppManagerActivity
import com.cydanix.app.ui.login.LoginActivity
import com.cydanix.app.ui.main.line.LineFragment
import com.cydanix.app.ui.main.line.VpnResp
import com.cydanix.app.ui.notice.MessageActivity
import com.cydanix.app.utils.AudioUtil
import com.cydanix.app.utils.CnAccountChecker
import com.cydanix.vp.VpnManager
import com.cydanix.vp.core.LocalVpnService
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.dialog.LoadingDialog
import com.wp.commonlib.event.CopyLineEvent
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url
import com.wp.commonlib.log.EnvLogManager
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.resp.PushResp
import com.wp.commonlib.resp.StatsResp
import com.wp.commonlib.utils.BatteryUtil
import com.wp.commonlib.utils.ErrorInfoManager
import com.wp.commonlib.utils.HomeUtil
import com.wp.commonlib.utils.OverDateUtil
import com.wp.commonlib.utils.TVManager
import com.wp.commonlib.utils.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The layout binding exposes a status variable, so every state change goes through binding.status
 * and the layout reflects starting, running or stopped.
 */
class HomeFragment:DatabindingFragment<FragmentHomeBinding>() {

    /**
     * Wall-clock millis of the most recent start, set by startProcess just after the timeout is
     * armed.
     */
    var start = 0L
    /**
     * Holds the 30-second timeout. It is disposed on success or stop, so the error path runs only
     * when neither comes first.
     */
    private var timerDisposable: Disposable?=null
    var isProcessRunning = false
    private var totalLogs = ""
    var overDateChecker: OverDateUtil?=null
    private var dialog:AlertDialog?=null
    /**
     * Kept in a field so onDestroyView can remove the same instance it added in initView.
     */
    private var statusListener: LocalVpnService.onStatusChangedListener? = null
    /**
     * Cleared by stopVpn for 5 seconds. Within that window startProcess skips the
     * battery-permission check, for example when a line change stops and restarts the flow at
     * once.
     */
    var canCheckBattery = true

    companion object{
        /**
         * Shared across instances. onVpnRespChanged sets it, and startVpn reads it with !!, so a
         * line must be chosen before the VPN starts.
         */
        var curVpnresp: VpnResp?=null

        var curStatus = Status.stoped

        /**
         * Shows a recharge-only dialog with the server-provided selectinfo text, from any
         * FragmentActivity without a fragment instance.
         */
        fun showOnlyRechargeDialog(activity: FragmentActivity) {
            AlertDialog.Builder(activity).setTitle("提示")
                .setMessage(ApiService.getInstance(activity).stateResp.selectinfo)
                .setNegativeButton("充值", RechargeClickListener(activity)).create()
                .apply {
                    // The button views exist only after show(). button3's parent is the dialog's
                    // button bar, and setting its gravity to END right-aligns the buttons.
                    show()
                    (findViewById<Button>(android.R.id.button3)!!.parent as LinearLayout).gravity = Gravity.END
                }
        }

    }

    enum class Status{
        running,
        starting,
        stoped
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun requestData() {
    }

    override fun initView() {
        // Requests an in-app card message for this screen, with InAppMsgCloseCallback handling its
        // close.
        InAppMessageManager.getInstance(activity).showCardMessage(activity, "cydanix",InAppMsgCloseCallback)
        initProxySetting()
        binding.tvSort.setOnClickListener {
            openActivity(AppManagerActivity::class.java)
        }
        binding.tvAbout.setOnClickListener(ChangeTab3ClickListener)
        // These nextFocusUpId settings send D-pad "up" focus from each entry to llHome, which
        // matters for TV navigation.
        binding.tvAbout.nextFocusUpId = R.id.llHome
        binding.tvAccountManager.nextFocusUpId = R.id.llHome
        binding.tvGetVip.nextFocusUpId = R.id.llHome
        binding.tvNotice.nextFocusUpId = R.id.llHome
        // On TV devices the start button and the sort entry become focusable and draw a
        // focus_stroke border only while focused, since a remote has no touch feedback.
        if(TVManager.isTv(requireActivity())){
            binding.rlStart.run {
                isFocusable = true
                setOnFocusChangeListener { v, hasFocus ->
                    if(hasFocus) {
                        getDelegate().setStrokeColor(ContextCompat.getColor(requireActivity(),R.color.focus_stroke))
                    }
                    else{
                        getDelegate().setStrokeColor(Color.TRANSPARENT)
                    }
                }
            }
            binding.tvSort.run {
                isFocusable = true
                setOnFocusChangeListener { v, hasFocus ->
                    if(hasFocus) {
                        getDelegate().setStrokeColor(ContextCompat.getColor(requireActivity(),R.color.focus_stroke))
                    }
                    else{
                        getDelegate().setStrokeColor(Color.TRANSPARENT)
                    }
                }
            }
        }
        binding.tvAccountManager.setOnClickListener {
            // Login is checked locally first, and TabSwitchLoginHandler decides what follows.
            CnAccountChecker.checkLoginLocal(requireActivity(), TabSwitchLoginHandler())
        }

        binding.tvGetVip.setOnClickListener(PromotionClickListener(this))
        binding.tvToVpnSetting.setOnClickListener(LockNetClickListener(this))
        binding.tvCloseEyes.setOnClickListener(EyeProtectionClickListener(this))
        binding.tvPurchase.setOnClickListener(CustomizeClickListener(this))
        binding.tvCooperate.setOnClickListener(CooperateClickListener(this))
        binding.tvNotice.setOnClickListener{
            openActivity(MessageActivity::class.java)
        }

        ApiService.getInstance(activity).getPush(object:ApiService.OnFinishListener<PushResp>(){
            // Shows the server push message only while the current time falls inside its start–end
            // window. For example, a window from 10:00:00 to 12:00:00 on the same day shows the
            // message at 11:00 but not at exactly 10:00:00.
            override fun onResp(t: PushResp?) {
                // "HH" is the 24-hour field. Both bounds are exclusive, so the push shows only
                // strictly between start and end.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date()
                try {
                    if(date.time>sdf.parse(t?.push!!.start).time
                        && date.time<sdf.parse(t?.push!!.end).time)
                        AlertDialog.Builder(requireActivity()).setMessage(t?.push?.message)
                            .setNegativeButton("确定",PushDialogClickListener)
                            .show()
                } catch (e: ParseException) {
                    // An unparsable start or end date only logs the trace, and no dialog appears.
                    e.printStackTrace()
                }
            }

            override fun onFail(error: Throwable?) {

            }
        })

        // Registered here and unregistered in onDestroyView. Registering twice without that pairing
        // would make EventBus throw.
        EventBus.getDefault().register(this)

        // Re-applies the shared status so a recreated view shows a connection that is still
        // running or starting.
        changeState(curStatus)

        binding.rlStart.setOnClickListener {
            startProcess()
        }

        // When the service reports running, the IP check runs next and can finish the flow. When
        // it reports stopped, the over-date checker is stopped so it cannot fire after disconnect.
        statusListener = object: LocalVpnService.onStatusChangedListener {
            override fun onStatusChanged(status: String?, isRunning: Boolean) {
                if(isRunning) {
                    showLog("startProcess: 准备检查ip163,ip163接口地址:${Url.IP163}")
                    showNetNotOper()
                    checkIp163()
                }
                else{
                    overDateChecker?.stop()
                }
            }

            override fun onLogReceived(logString: String?) {
            }

        }
        LocalVpnService.addOnStatusChangedListener(statusListener)

        binding.llChooseLine.setOnClickListener(ChangeTab1ClickListener)

        getStats()
        getMenu()
        // When the account is found to be over its date, the VPN is stopped. Checking starts in
        // successConnect and stops when the service stops.
        overDateChecker = OverDateUtil(requireActivity(),object: OverDateUtil.OnCheckOverDateHandler {
            override fun onOverDate() {
                stopVpn()
            }
        })
        UserManager.showAd(requireActivity())
    }

    private fun initProxySetting() {
        // ProxySettingListener receives the default proxy list along with this fragment.
        ApiService.getInstance(requireContext()).getProxyDefaultList(ProxySettingListener(this))
    }

    fun showAllAppDialog() {
        AlertDialog.Builder(requireActivity())
            .setMessage("已选择全应用模式\n\n全部应用都将通过本软件提供的网络上网")
            .setNegativeButton("确定",AllAppDialogDismissListener).show()
    }

    fun getMenu() {
        val loading = LoadingDialog.showLoading(requireContext())
        // The loading dialog is handed to MenuLoadListener together with this fragment.
        ApiService.getInstance(requireActivity()).getMainMenu(MenuLoadListener(this, loading))

    }

    private fun getStats() {
        // Only a successful response configures StatService: the app key from the response is set
        // and used for init, authorization is granted, and tracking starts.
        ApiService.getInstance(activity).getStats(object: ApiService.OnFinishListener<StatsResp>() {
            override fun onResp(t: StatsResp?) {
                StatService.setAppKey(t?.baidu?.appKey)
                StatService.init(requireActivity(),t?.baidu?.appKey,"cydanix")
                StatService.setAuthorizedState(requireActivity(), true)
                StatService.start(requireActivity())
                StatService.autoTrace(requireActivity())
            }

        })
    }

    /**
     * Acts as a toggle. Pressing while starting or running stops the flow. Otherwise a fresh start
     * begins, unless the battery permission is missing and must be requested first, in which case
     * the start is abandoned and the user must press again.
     */
    private fun startProcess() {
        if (curStatus == Status.starting || curStatus == Status.running) {
            stopProcess(null)
        }
        else{
            if(canCheckBattery && curStatus != Status.running && curStatus != Status.starting) {
                if(!BatteryUtil.hasBatteryPermission(requireActivity())) {
                    BatteryUtil.requestBatteryPermission(requireActivity())
                    return
                }
            }
            // From here the order matters: the status becomes starting before the timeout is
            // armed, so a timeout always finds a flow to abort.
            totalLogs = ""
            showLog("开始流程${start.toString()}")
            changeState(Status.starting)
            startThread()
            start = System.currentTimeMillis()
            isProcessRunning = true
            showNetNotOper()
            // The rest of the flow continues in StartProcessResp.
            ApiService.getInstance(activity).getNoChooseLine(StartProcessResp(this))
        }
    }

    /**
     * Offers recharge, login, and a trial button only when state.showtrial is exactly true. A null
     * showtrial hides the trial button.
     */
    fun showNoChooseLine(state: NoChooseLineResp) {

        AlertDialog.Builder(requireActivity()).setTitle("提示")
            .setMessage(ApiService.getInstance(requireContext()).stateResp.selectinfo)
            .setNegativeButton("充值", object: DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // A logged-in user gets a RechargeEvent posted. Otherwise login opens with PAY
                    // as the follow-up action.
                    if(UserManager.isLogin()) {
                        EventBus.getDefault().post(RechargeEvent())
                        dialog.dismiss()
                    }
                    else {
                        LoginActivity.commonToLogin(requireActivity(), LoginActivity.AfterLoginOper.PAY)
                        dialog.dismiss()
                    }
                }

            }).apply {
                if(state.showtrial == true)
                    setPositiveButton("试用",NoChooseLineClickListener(this@HomeFragment))
                }
            .setNeutralButton("登录", object: DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    LoginActivity.commonToLogin(requireActivity())
                }
            })
            .create()
            .apply {
                show()
                (findViewById<Button>(android.R.id.button3)!!.parent as LinearLayout).gravity = Gravity.END
            }
    }

    private fun startThread() {

        // never() emits nothing, so the only possible outcome is a TimeoutException after 30
        // seconds on the io scheduler, delivered on the main thread unless the subscription is
        // disposed before then.
        timerDisposable = Observable.never<Long>().timeout(30,TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StartThreadTickConsumer, object: Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    //解锁失败
                    showLog("startThread: 倒计时完毕,流程未走完，解锁失败，关闭流程Observable")
                    errorConnect(t!!)
                    isProcessRunning = false
                }
            })
    }

    private fun checkIp163() {
        // The network check runs on io. CheckIp163Task reports back into this fragment.
        Observable.create(CheckIp163Task(this))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Reads the whole response body. Lines are joined with no separator, each with its leading
     * whitespace stripped, so a blank line adds nothing.
     */
    fun convertStreamToString(conn: HttpURLConnection):String {
        val ins = conn.inputStream
        val reader = BufferedReader(InputStreamReader(ins))
        val sb = StringBuffer()
        var line: String?=null
        try {
            while (reader.readLine().also { line = it } != null) sb.append(line!!.trimIndent())
        } finally {
            // The stream, reader and connection are all released here, also when readLine throws.
            ins.close()
            reader.close()
            conn.disconnect()
        }
        return sb.toString()
    }

    /**
     * Ends the flow as a success: the timeout is disposed first so it cannot report a failure,
     * then the status becomes running, a sound plays, the success text is shown, and the over-date
     * check begins.
     */
    fun successConnect() {
        showLog("startProcess: 流程结束,结束定时器，显示解锁成功")
        timerDisposable?.dispose()
        curStatus = Status.running
        binding.status = curStatus
        AudioUtil.play(activity,AudioUtil.Type.SUCCESS)
        binding.tvChooseMode.text =
            ApiService.getInstance(requireContext()).stateResp.successinfo
        overDateChecker?.checkIsOverDate()
        DialogHelper.showConfirmDialog(requireActivity(),"提示",ApiService.getInstance(requireContext()).stateResp.successinfo,"返回屏幕",
            DialogInterface.OnClickListener { di, i ->
                HomeUtil.goHome(requireActivity())
            },"暂不返回",null)
    }

    /**
     * Ends the flow as a failure. The dialog combines the server's failure text with the throwable
     * translated by ErrorInfoManager and offers a jump to line selection. Pass showDialog=false to
     * stop silently.
     */
    fun errorConnect(throwable: Throwable, showDialog: Boolean =true) {
        showLog("流程中断")
        showRePet()
        timerDisposable!!.dispose()
        stopVpn()
        if(showDialog) {
            DialogHelper.showConfirmDialog(requireActivity(),"警告",
                ApiService.getInstance(requireContext()).stateResp.failure+ErrorInfoManager.transfer(throwable),
                "选择线路",
                object: DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        LineFragment.toLine(requireActivity())
                    }
                },"取消",null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Status may have changed while the fragment was paused, for example the line changed
        // elsewhere, so both the status and the line name are refreshed.
        changeState(curStatus)
        initName()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in initView. Leaving this out would let events and status
        // callbacks reach a destroyed view.
        EventBus.getDefault().unregister(this)
        LocalVpnService.removeOnStatusChangedListener(statusListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the VPN and cancels pending requests and the timeout when the fragment itself is
        // destroyed.
        stopProcess(null)
        overDateChecker?.stop()
    }

    private fun changeState(status: Status) {
        curStatus = status
        binding.status = curStatus
    }

    fun stopVpn() {
        // Opens the 5-second window in which startProcess skips the battery check. canCheckBattery
        // is set back to true on the main thread.
        canCheckBattery = false
        Observable.timer(5,TimeUnit.SECONDS,Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Consumer<Long> {
                override fun accept(t: Long?) {
                    canCheckBattery = true
                }
            })
        VpnManager.getInstance().stopVpn()
        changeState(Status.stoped)
    }

    @Subscribe
    fun stopProcess(event: StopVpnProcessEvent?) {
        stopVpn()
        ApiService.disposeAll(activity)
        isProcessRunning = false
        timerDisposable?.run {
            if(!isDisposed) dispose()
        }
    }

    @Subscribe
    fun onVpnRespChanged(resp: VpnResp) {
        curVpnresp = resp
        initName()
        if (curStatus == Status.starting || curStatus == Status.running) {
            stopProcess(null)
        }
        startProcess()
    }

    private fun initName() {
        if(curVpnresp!=null) {
            binding.tvLineName.text = curVpnresp!!.name
        }
        else {
            // The fallback label shown when no line is chosen.
            binding.tvLineName.text = "未选择节点"
        }
    }

    fun startVpn() {
        // Precondition: curVpnresp is set. Its formatStr is the connection string handed to
        // VpnManager and written to the log.
        val vpnUrl = curVpnresp!!.formatStr
        Log.e("vpnUrl",vpnUrl)
        showLog("vpn连接信息:$vpnUrl")
        VpnManager.getInstance().startVpn(activity, vpnUrl)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // VpnManager.REQUEST_CODE is the request code this fragment handles for the VPN start
        // request. Approval starts the service with the URL VpnManager kept. Refusal aborts it all.
        if (requestCode == VpnManager.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK){
                VpnManager.getInstance().startVPNService(requireActivity(),
                    VpnManager.getInstance().url)
            }
            else{
                stopProcess(null)
            }
        }
    }

    fun showNetNotOper() {
        showLog("正在请求接口请稍等\n请不要进行其他操作")
    }


    fun showRePet() {
        showLog("请重新操作")
    }

    /**
     * Every message goes to both logcat and EnvLogManager, so the flow can be traced from either.
     */
    fun showLog(log: String) {
        Log.e("log",log)
        EnvLogManager.addLog(log)
    }

    @Subscribe
    fun onCopyLine(event: CopyLineEvent) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, LocalVpnService.ProxyUrl)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity,"配置信息已复制到剪贴板",Toast.LENGTH_LONG).show()
    }
}
