/*
 * Shows the environment log file kept by EnvLogManager and offers clear, copy and password-gated
 * copy-line actions. onCreate wires each button. initLog reads the whole file into the text view,
 * and it runs again after clearing so the screen matches the emptied file. The copy-line button
 * builds one input popup on first use and checks the password through ApiService.checkLog. On a
 * "true" status it posts a CopyLineEvent on the default EventBus.
 */
package com.wp.commonlib.log

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.wp.commonlib.R
import com.wp.commonlib.event.CopyLineEvent
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.CheckLogResp
import com.wp.commonlib.utils.ToastUtil

import java.io.BufferedReader
import java.io.FileReader

import org.greenrobot.eventbus.EventBus

class EnvLogActivity : AppCompatActivity() {
    /**
     * Built on the first copy-line tap and reused on later taps, so the popup and its callback are
     * created only once.
     */
    var dialog:InputConfirmPopupView ?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
            .init()
        setContentView(R.layout.activity_env_log)

        findViewById<LinearLayout>(R.id.llback).setOnClickListener {
            finish()
        }

        initLog()

        findViewById<TextView>(R.id.tvClear).setOnClickListener {
            // clearAndClose deletes and recreates the file, and initLog then shows its now empty
            // contents.
            EnvLogManager.clearAndClose(this)
            initLog()
        }

        findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            try {
                val cm = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the text as displayed, so it includes the blank lines that initLog adds
                // between entries.
                val mClipData = ClipData.newPlainText(null, findViewById<TextView>(R.id.tvEnvLog).text.toString())
                cm.setPrimaryClip(mClipData)
                AlertDialog.Builder(this)
                        .setMessage("复制成功")
                        .setNegativeButton("确定") { dialog, which ->
                            dialog.dismiss()
                        }.show()
            }catch (e:Exception){
                AlertDialog.Builder(this)
                        .setMessage("复制失败,错误信息："+e.message)
                        .setNegativeButton("确定") { dialog, which ->
                            dialog.dismiss()
                        }.show()
            }
        }

        findViewById<TextView>(R.id.tvCopyLine).setOnClickListener {
            if(dialog==null){
                dialog =  XPopup.Builder(this)
                    .asInputConfirm(
                        "温馨提示","请输入密码"
                    ) { password->

                        if(TextUtils.isEmpty(password)){
                            // An empty or null entry is rejected here without calling the server.
                            ToastUtil.showToast(this@EnvLogActivity,"请输入密码")
                        }else{

                            ApiService.getInstance(this@EnvLogActivity).checkLog(
                                password,
                                object : ApiService.OnFinishListener<CheckLogResp>() {
                                    override fun onResp(t: CheckLogResp?) {
                                        // The status is compared with the string "true". A null
                                        // response also ends up in the wrong-password branch.
                                        if(t?.status=="true"){
                                            EventBus.getDefault().post(
                                                CopyLineEvent()
                                            )
                                        }else{
                                            ToastUtil.showToast(this@EnvLogActivity,"密码错误")
                                        }
                                    }
                                })


                        }
                    }
            }
            dialog?.show()

        }
    }

    /**
     * EnvLogManager.init must have set the file first, because FileReader cannot open a null file.
     * Each line is followed by two newlines, so a two-line file shows as line one, a blank line,
     * line two and a blank line.
     */
    private fun initLog(){
        val fi = FileReader(EnvLogManager.file)
        val br = BufferedReader(fi)

        var line: String ?= null
        val sb = StringBuilder()
        while ((br.readLine().also { line = it }) != null) {
            //一次读取一行内容
            sb.append(line)
            sb.append("\n")
            sb.append("\n")
        }
        br.close()
        val tvLog = findViewById<TextView>(R.id.tvEnvLog)
        tvLog.text = sb.toString()
    }
}
