/*
 * Initialises the Umeng SDK from a push configuration response, then registers the device for push
 * and reports the outcome to the listener. ApiService calls onResp with the response or onFail
 * with an error. onResp reads the app key and message secret, runs preInit before init, mutes
 * notifications and starts registration, whose callback then calls the listener.
 */
package com.wp.commonlib.utils

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.PushResp

class UmengInitCallback(private val context: Context, private val listener: OnUmengInitListener) :
    ApiService.OnFinishListener<PushResp>() {
    override fun onResp(pushResp: PushResp) {
        // Both values use !!, so a response without the umeng block throws here before anything is
        // initialised.
        val key = pushResp.umeng!!.appKey
        val secret = pushResp.umeng!!.umengMessageSecret

        // 在此处调用基础组件包提供的preInit函数
        UMConfigure.setLogEnabled(true)
        UMConfigure.preInit(context, key, "Umeng")
        UMConfigure.init(context, key, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, secret)

        val mPushAgent = PushAgent.getInstance(context)

        //关闭通知消息的声音、LED灯光和震动
        mPushAgent.notificationPlaySound = 0
        mPushAgent.notificationPlayLights = 0
        mPushAgent.notificationPlayVibrate = 0

        mPushAgent.register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.i("umeng_push", "注册成功：deviceToken：-------->  $deviceToken")
                listener.onSuccess()
            }

            override fun onFailure(errCode: String, errDesc: String) {
                Log.e("umeng_push", "注册失败：-------->  errCode:$errCode,errDesc:$errDesc")
                listener.onFail()
            }
        })
    }

    override fun onFail(t: Throwable) {
        listener.onFail()
    }
}
