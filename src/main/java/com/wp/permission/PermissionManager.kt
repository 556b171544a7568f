/*
 * Checks and requests runtime permissions for a fragment or activity through RxPermissions, then
 * reports the outcome to an OnCheckPermissionHandler. Both requestPermission overloads wrap their
 * host in RxPermissions and pass it to request, which asks only for permissions not yet granted,
 * in one combined prompt. Each outcome calls one result callback and then onFinish. The single
 * disposable field keeps only the latest request's subscription, which onDestroy disposes.
 */
package com.wp.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable

object PermissionManager {
    /**
     * Each request overwrites this, so an earlier subscription can no longer be disposed through
     * it.
     */
    var disposable: Disposable? = null
    /**
     * 请求权限
     * @param fragment
     * @param toSetting 是否跳转到设置
     * @param handler handler
     * @param permission permission
     */
    fun requestPermission(fragment: Fragment, toSetting: Boolean, handler: OnCheckPermissionHandler, vararg permission: WpPermission) {
        val permissions = RxPermissions(fragment)
        request(fragment.context, permissions, toSetting, handler, permission)
    }

    /**
     * 请求权限
     * @param fragmentActivity
     * @param toSetting 是否跳转到设置
     * @param handler handler
     * @param permission permission
     */
    fun requestPermission(fragmentActivity: FragmentActivity, toSetting: Boolean, handler: OnCheckPermissionHandler, vararg permission: WpPermission) {
        val permissions = RxPermissions(fragmentActivity)
        request(fragmentActivity, permissions, toSetting, handler, permission)
    }

    private fun request(context: Context?, rxPermissions: RxPermissions,
                        toSetting: Boolean, handler: OnCheckPermissionHandler, permission: Array<out WpPermission>) {
        // Already-granted permissions are dropped, so when all are granted no dialog is shown and
        // the handler is answered at once.
        val needRequestPermissions = permission.filter { !rxPermissions.isGranted(it.permission) }// 过滤出需要请求的权限
        if (needRequestPermissions.isEmpty()) {
            handler.onAllGranted()
            handler.onFinish()
        } else {
            // The combined result is granted only when every requested permission is granted, and
            // shouldShowRequestPermissionRationale is true when any denied one can still be asked
            // again.
            disposable = rxPermissions.requestEachCombined(*needRequestPermissions.map { it.permission }.toTypedArray()).subscribe { p -> //请求权限方法
                if (p.granted) { //同意了所有权限
                    handler.onAllGranted()
                    handler.onFinish()
                } else if (p.shouldShowRequestPermissionRationale) { //至少一个权限被拒绝
                    handler.onAtLeastOneDeniedCanRemind()
                    handler.onFinish()
                } else {    //至少一个权限被拒绝并且不再弹出框提示
                    handler.onAtLeastOneDeniedNotRemind()
                    // Only with toSetting true does the user get the toast and the app-details
                    // settings screen.
                    if (toSetting) {
                        Toast.makeText(context, "您拒绝了权限并设置了不再询问，如需使用权限，请去设置页面自行设置", Toast.LENGTH_SHORT).show()
                        toSetting(context)
                    }
                    handler.onFinish()
                }
            }
        }
    }

    /**
     * 获取是否有权限
     * @param activity
     * @param permission
     */
    fun hasPermission(activity: FragmentActivity, permission: WpPermission): Boolean {
        val rxPermissions = RxPermissions(activity)
        return rxPermissions.isGranted(permission.permission)
    }

    /**
     * 释放
     */
    fun onDestroy() {
        disposable?.dispose()
    }

    /**
     * 跳转到应用设置界面
     */
    fun toSetting(context: Context?) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A null context gives "package:null", and the next line then starts nothing.
        intent.data = Uri.parse("package:${context?.packageName}")
        context?.startActivity(intent)
    }
}
