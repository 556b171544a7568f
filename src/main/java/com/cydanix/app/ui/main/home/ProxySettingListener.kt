/*
 * Applies the server's default proxy settings to the home screen. It picks global or per-app mode,
 * sets ProxyConfig and the switch, adds server-listed apps in per-app mode, and wires the all-apps
 * text and the switch. A mode saved under "global_mode_2" overrides the server's appmode: "1"
 * means global, "2" means per-app. The switch can change the mode only when select_global is set,
 * and then the choice is saved to that key.
 */
package com.cydanix.app.ui.main.home

import com.cydanix.app.ui.AppManagerActivity
import com.cydanix.vp.core.AppProxyManager
import com.cydanix.vp.core.ProxyConfig
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.ProxyDefaultResp
import com.wp.commonlib.utils.PreferenceHelper
import com.wp.commonlib.utils.ToastUtil

/**
 * 代理设置监听器
 */
class ProxySettingListener(private val fragment: HomeFragment) :
    ApiService.OnFinishListener<ProxyDefaultResp>() {
    override fun onResp(t: ProxyDefaultResp) {
        var mode = PreferenceHelper.readString("global_mode_2")
        // Any missing or unknown appmode falls back to "1"; for example "2" stays "2", but "3"
        // becomes "1".
        if (mode == null) {
            mode = if (t.appmode == null) {
                "1"
            } else if (t.appmode.appmode == null) {
                "1"
            } else if (t.appmode.appmode == "1") {
                "1"
            } else if (t.appmode.appmode == "2") {
                "2"
            } else {
                "1"
            }           //默认读取接口的配置
        }
        ProxyConfig.Instance.globalMode = mode == "1"
        // Checked means per-app mode, the opposite of globalMode.
        fragment.binding!!.switchAll.isChecked = !mode!!.equals("1")
        if (mode != "1") {
            if (t.applist != null && t.applist?.size!! > 0) {
                for (i in 0 until t.applist?.size!!) {      //将后台传回的应用列表添加到vpn中
                    val app = t.applist!![i]
                    // Only entries whose isopen is exactly "true" are added, and apps already
                    // proxied are skipped.
                    if ("true" == app.isopen) {  //未打开添加的情况下，才添加
                        val oldIsOpen = AppProxyManager.Instance.isAppProxy(app.packageName)
                        if (!oldIsOpen) {
                            AppProxyManager.Instance.addProxyAppWithoutCheck(app.packageName)
                        }
                    }
                }
            }
        }
        fragment.binding!!.tvAllApps.setOnClickListener {
            fragment.showAllAppDialog()
        }
        // Unchecking opens the all-apps dialog before the select_global check, whether or not the
        // change is allowed.
        fragment.binding!!.switchAll.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                fragment.showAllAppDialog()
            }
            if (t.getSelect_global().isSelect_global) {
                ProxyConfig.Instance.globalMode = !isChecked
                PreferenceHelper.write("global_mode_2", if (ProxyConfig.Instance.globalMode) "1" else "2")
                if (isChecked) {
                    fragment.openActivity(AppManagerActivity::class.java)
                } else {
                    ToastUtil.showToast(
                        fragment.requireActivity(),
                        t.getSelect_global().select_global_true_msg
                    )
                }
            } else {
                if (!isChecked) {
                    ToastUtil.showToast(
                        fragment.requireActivity(),
                        t.getSelect_global().select_global_false_msg
                    )
                    // Resetting the switch fires this listener again with isChecked true, which
                    // then does nothing.
                    buttonView.isChecked = true         //此时不切换选择框状态
                }
            }
        }
    }
}
