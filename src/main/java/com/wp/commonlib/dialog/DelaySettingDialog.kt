/*
 * Edits the two NetUtils timeouts, ping and request, through a popup. It pre-fills both fields
 * from the current values, and on confirm writes both back and notifies the listener.
 */
package com.wp.commonlib.dialog

import android.content.Context
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.CenterPopupView
import com.wp.commonlib.CommonManager
import com.wp.commonlib.R
import com.wp.commonlib.utils.NetUtils
import com.wp.commonlib.utils.ToastUtil

class DelaySettingDialog(context: Context, var listener: OnSetDelayListener) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_delay_setting
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<EditText>(R.id.etPingDelay).setText(NetUtils.pingTimeOut.toString())
        findViewById<EditText>(R.id.etRequestDelay).setText(NetUtils.requestTimeOut.toString())
        findViewById<RoundTextView>(R.id.tvSure).delegate.setBackgroundColor((ContextCompat.getColor(context, CommonManager.normalButtonColor)))
        findViewById<RoundTextView>(R.id.tvSure).setOnClickListener {
            // Both fields are parsed before either is assigned. If either is empty or not a whole
            // number, toLong throws, neither timeout changes, and the dialog stays open with an
            // error toast. Negative numbers parse and are stored.
            try {
                val pingDelay = findViewById<EditText>(R.id.etPingDelay).text.toString().toLong()
                val requestDelay = findViewById<EditText>(R.id.etRequestDelay).text.toString().toLong()
                NetUtils.pingTimeOut = pingDelay
                NetUtils.requestTimeOut = requestDelay
                listener.onSet()
                dismiss()
            } catch (e: Exception) {
                ToastUtil.showToast(context, "输入错误")
            }
        }
    }
}
