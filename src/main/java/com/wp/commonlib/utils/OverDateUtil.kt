/*
 * Runs a repeating account validity check for an activity. checkIsOverDate fetches the schedule
 * (check count, spacing and start delay) from the server. A background thread waits out the delay
 * and posts the values to a Handler, which starts a CountDownTimer whose every tick logs in again
 * and inspects the VIP level and remaining days. The first invalid result calls
 * OnCheckOverDateHandler.onOverDate, shows one dialog and cancels the timer. The isCancel flag is
 * shared by the waiting thread, the network callbacks and stop(), so stop() halts a run at any
 * stage, and each new checkIsOverDate call resets it.
 */
package com.wp.commonlib.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import androidx.appcompat.app.AlertDialog
import com.wp.commonlib.dialog.LogDialog
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.ApiService.OnFinishListener
import com.wp.commonlib.resp.CheckLoginResp
import com.wp.commonlib.resp.LoginResp

class OverDateUtil(activity: Activity, handler: OnCheckOverDateHandler) {
    var activity: Activity = activity
    /**
     * Non-null once the expiry dialog has been shown in the current run; it keeps the dialog from
     * appearing twice and is reset by checkIsOverDate.
     */
    private var loginTimeOutDialog: AlertDialog? = null
    private var timer: CountDownTimer? = null
    var logDialog: LogDialog? = null
    var handler: OnCheckOverDateHandler = handler
    /**
     * Read by the delay thread and by every network callback; once true, a pending post is skipped
     * and late responses return early.
     */
    private var isCancel = false

    /**
     * Stops the running check timer and any check that has not started yet.
     */
    fun stop() {
        if (timer != null) {
            timer!!.cancel()
        }
        // Setting the flag also keeps a delay thread that is still sleeping from posting its
        // message, and makes any login response already in flight return without acting.
        isCancel = true
    }

    /**
     * Fetches the check parameters from the server:
     * rotation is the number of checks, interval the seconds between checks,
     * delay the seconds to wait before the checks start.
     * After the delay a timer logs in again on every tick; if the account is
     * no longer valid, [OnCheckOverDateHandler.onOverDate] is called and a dialog is shown.
     */
    fun checkIsOverDate() {
        // Clears the state of a previous run so that a stopped or expired check can be started
        // again.
        isCancel = false
        loginTimeOutDialog = null
        logDialog?.clear()
        logDialog?.showLog("开始获取定时需要的参数")
        ApiService.getInstance(activity)
            .getIslogin(UserManager.userName, object : OnFinishListener<CheckLoginResp>() {
                override fun onResp(resp: CheckLoginResp) {
                    logDialog?.showLog("获取定时参数成功")
                    if (isCancel) return
                    var interval = 0
                    // A field that fails to parse stays 0, and a rotation of 0 means no check is
                    // scheduled at all.
                    try {
                        interval = resp.interval!!
                    } catch (e: NumberFormatException) {
                    }
                    var rotation = 0
                    try {
                        rotation = resp.rotation!!.toInt()
                    } catch (e: NumberFormatException) {
                    }
                    var delay = 0
                    try {
                        delay = resp.delay!!.toInt()
                    } catch (e: NumberFormatException) {
                    }
                    // Example: rotation "5", interval 60 and delay "10" wait 10 s, then run the
                    // timer over five 60 s intervals.
                    if (rotation > 0) {
                        val delayMill = delay * 1000
                        // The wait happens on a plain thread that has no looper, so the timer is
                        // created later by the Handler on its own looper thread instead of here.
                        Thread {
                            try {
                                logDialog?.showLog(
                                    "开始定时检测流程\n检测次数(rotation):" + rotation +
                                            "次\n检测间隔(interval):" + interval +
                                            "秒\n检测延时(delay):" + delay + "秒\n" + delay +
                                            "秒后将开始检测..."
                                )
                                Thread.sleep(delayMill.toLong())
                                if (delay > 0 && !isCancel) {
                                    val message = Message()
                                    message.arg1 = interval
                                    message.arg2 = rotation
                                    message.obj = activity
                                    handlerCheckOverDate.sendMessage(message)
                                }
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }.start()
                    }
                }

                override fun onFail(t: Throwable?) {
                    logDialog?.showLog("获取定时参数失败:" + t?.message)
                }
            })
    }

    /**
     * Handler() with no argument binds to the looper of the thread that constructs this object, so
     * OverDateUtil must be created on a thread with a looper, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    private val handlerCheckOverDate: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // arg1 carries the interval and arg2 the rotation, packed this way by checkIsOverDate.
            val activity = msg.obj as Activity
            val interval = msg.arg1
            val rotation = msg.arg2
            logDialog?.showLog("开启检测线程")
            // The total length is interval × rotation seconds, with a tick every interval seconds;
            // interval 60 and rotation 5 give 300000 ms with a tick every 60000 ms.
            timer = object : CountDownTimer(
                1000L * interval * rotation,
                1000 * interval.toLong()
            ) {
                override fun onTick(l: Long) {
                    logDialog?.showLog("检测:调用接口")
                    ApiService.getInstance(activity)
                        .login(UserManager.userName, UserManager.password,
                            object : OnFinishListener<LoginResp>() {
                                override fun onResp(resp: LoginResp) {
                                    if (isCancel)return
                                    var vip: Int
                                    var days: Int

                                    // A missing or non-numeric vip or days falls back to 0, which
                                    // the check below treats as invalid.
                                    try {
                                        vip = resp.vip!!.toInt()
                                        days = resp.days!!.toInt()
                                    } catch (e: Exception) {
                                        vip = 0
                                        days = 0
                                    }

                                    // The account is valid only when vip is exactly 3 and days is
                                    // not negative: vip 3 with days 0 passes, while vip 2 or days
                                    // -1 fails.
                                    if (vip != 3 || days < 0) {
                                        logDialog?.showLog("检测:无效")
                                        // Limits the handler callback and the dialog to once per
                                        // run.
                                        if (loginTimeOutDialog == null) {
                                            handler.onOverDate()
                                            loginTimeOutDialog = AlertDialog.Builder(activity)
                                                .setMessage(resp.msg)
                                                .setNegativeButton(
                                                    "确定"
                                                ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }.show()
                                        }
                                        // Stops further ticks so that no more logins are sent once
                                        // the account is found invalid.
                                        isCancel = true
                                        timer?.cancel()
                                    } else {
                                        logDialog?.showLog("检测:有效")
                                    }
                                }

                                // A failed request counts as neither valid nor invalid; the timer
                                // keeps running and tries again on the next tick.
                                override fun onFail(t: Throwable?) {
                                    logDialog?.showLog("检测:调用接口失败")
                                }

                            }
                        )
                }

                override fun onFinish() {}
            }
            timer?.start()
        }
    }

    /**
     * Implemented by the caller to react when a tick finds the account invalid.
     */
    interface OnCheckOverDateHandler {
        fun onOverDate()
    }

    /**
     * The log dialog is built for the same activity; logDialog is public and every use of it is
     * null-safe, so callers may replace it or set it to null.
     */
    init {
        logDialog = LogDialog(activity)
    }
}
