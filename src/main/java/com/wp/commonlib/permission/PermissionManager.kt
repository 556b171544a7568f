/*
 * Wraps RxPermissions to check and request app permissions, reporting the outcome through an
 * OnCheckPermissionHandler. Both requestPermission overloads build an RxPermissions and pass to
 * request, which drops permissions already granted. If nothing remains, it calls back at once;
 * otherwise it may show a hint dialog before realRequest asks the system. realRequest stores its
 * subscription in the shared disposable field, which onDestroy disposes.
 */
package com.wp.commonlib.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wp.commonlib.dialog.LocationPermissionTipsDialog
import com.wp.commonlib.enums.PersonEnum
import com.wp.commonlib.utils.ScreenUtil
import com.wp.commonlib.utils.UserManager
import io.reactivex.disposables.Disposable

object PermissionManager {
    /**
     * Each constant carries the message shown in the AlertDialog before requesting; passing null
     * as the hint skips that dialog.
     */
    enum class PermissionHint(var hint:String) {
        //定位权限
        LOCATION("本软件为全球华人提供网络加速服务\n由于全球网络错综复杂无法自动适配\n推荐授权地理位置保障软件正常运行\n跳过授权可能会导致主界面无法加载\n"),
        //存储权限的提示框
        STORAGE_LOGIN("【收集相册图片】\n应用具备一键登录功能\n以上功能收集图片信息\n"),
        STORAGE_UPDATE("为了保障您的正常更新，需要申请存储权限"),
        //手机权限的提示框
        PHONE("【收集设备IMEI】\n【收集设备Android ID】\n应用具备一键登录功能\n以上功能收集设备信息\n");

    }


    /**
     * Shared by every request on this singleton; each realRequest call overwrites it, so onDestroy
     * disposes only the most recent subscription.
     */
    var disposable: Disposable? = null

    /**
     * 请求权限，必须传递activity或fragment，toSetting为true时，权限被永久拒绝会弹出提示
     *
     */
    fun requestPermission(
        fragmentActivity: FragmentActivity,
        toSetting: Boolean,
        handler: OnCheckPermissionHandler,
        permissionHint: PermissionHint?,
        vararg permission: WpPermission
    ) {
        val rxPermissions = RxPermissions(fragmentActivity)
        // The activity is passed as the Context, which realRequest later casts to
        // FragmentActivity.
        request(fragmentActivity, rxPermissions, toSetting, permissionHint, handler, permission)
    }

    fun requestPermission(
        fragment: Fragment, toSetting: Boolean,
        handler: OnCheckPermissionHandler,
        permissionHint: PermissionHint?,
        vararg permission: WpPermission
    ) {
        val rxPermissions = RxPermissions(fragment)
        // requireActivity gives realRequest a FragmentActivity for its cast and for showing
        // dialogs.
        request(fragment.requireActivity(), rxPermissions, toSetting, permissionHint, handler, permission)

    }

    private fun request(
        context: Context,
        rxPermissions: RxPermissions,
        toSetting: Boolean,
        permissionHint: PermissionHint?,
        handler: OnCheckPermissionHandler,
        permission: Array<out WpPermission>
    ) {
        //将权限遍历，如果有下面没有授权的权限，则加入到需要请求的权限数组中
        val rawPermissionArr = permission.filter {
                // Only permissions not yet granted go on to be requested; for example, asking for
                // camera and storage with camera granted leaves just storage.
                !rxPermissions.isGranted(it.getPermission())
        }
        //所有权限都已授权
        if (rawPermissionArr.isEmpty()) {
            //直接回调
            handler.onAllGranted()
            //已授予定位权限时，记录定位信息收集
            if (permission.contains(WpPermission.ACCESS_FINE_LOCATION) && rxPermissions.isGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) ||
                permission.contains(WpPermission.ACCESS_COARSE_LOCATION) && rxPermissions.isGranted(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                // Location use is recorded only when a requested location permission is actually
                // granted, not merely requested.
                UserManager.addPersonCount(PersonEnum.Location)
            }
            // onFinish always follows the outcome callback, so handlers can treat it as the end of
            // the flow.
            handler.onFinish()
        } else {
            //有提示文案时先弹窗说明，否则直接申请
            if (permissionHint != null) {
                AlertDialog.Builder(context)
                    .setMessage(permissionHint.hint)
                    .setPositiveButton(
                        "暂不授权"
                    ) { dialog, _ ->
                        dialog?.dismiss()
                        // Dismissing with this button reports location requests as granted without
                        // asking the system; for any other permission no handler method is called.
                        if (permission.contains(WpPermission.ACCESS_FINE_LOCATION) || permission.contains(
                                WpPermission.ACCESS_COARSE_LOCATION
                            )
                        ) {
                            //如果是定位权限，视为已授权
                            handler.onAllGranted()
                            handler.onFinish()
                        }
                    }
                    .setNegativeButton(
                        "确定授权"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // Only the still-ungranted permissions are requested, not the full vararg
                        // list.
                        realRequest(
                            context,
                            rxPermissions,
                            toSetting,
                            rawPermissionArr,
                            handler
                        )
                    }
                    .show()

            } else {
                realRequest(
                    context,
                    rxPermissions,
                    toSetting,
                    rawPermissionArr,
                    handler
                )
            }
        }
    }


    private fun realRequest(
        context: Context?,
        rxPermissions: RxPermissions,
        toSetting: Boolean,
        filter: List<WpPermission>,
        handler: OnCheckPermissionHandler
    ) {
        // These are the raw permission strings for RxPermissions.
        val filterString = filter.map {
            it.getPermission()
        }.toTypedArray()
        // Created on every call but shown only for location requests; each result branch dismisses
        // it, which also covers the case where it was never shown.
        val dialog = LocationPermissionTipsDialog(context)
        // Throws ClassCastException if the context is not a FragmentActivity; both public entry
        // points pass one.
        val activity = context as FragmentActivity
        if (filter.contains(WpPermission.ACCESS_FINE_LOCATION) || filter.contains(WpPermission.ACCESS_COARSE_LOCATION)) {
            XPopup.Builder(activity)
                .offsetY((ImmersionBar.getStatusBarHeight(activity)))
                .popupWidth((ScreenUtil.getScreenWidth(context) * 0.9f).toInt())
                .isCenterHorizontal(true)     //水平居中
                .asCustom(dialog)
                .show()
        }
        // requestEachCombined emits one combined result: granted only if every permission was
        // granted, and its name joins all the requested names, which is why the checks below use
        // contains.
        disposable = rxPermissions.requestEachCombined(*filterString)
            .subscribe { permission ->
                if (permission.granted) {
                    // The location check also requires that coarse location is granted, even when
                    // only fine location was requested.
                    val perName = permission.name
                    //如果是定位权限，并且授权了，那么记录收集的信息
                    if ((perName.contains(Manifest.permission.ACCESS_FINE_LOCATION) || perName.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) && rxPermissions.isGranted(
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        UserManager.addPersonCount(PersonEnum.Location)
                    }
                    handler.onAllGranted()
                    handler.onFinish()
                    dialog.dismiss()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // At least one permission was denied but can still be asked for again.
                    handler.onAtLeastOneDeniedCanRemind()
                    handler.onFinish()
                    dialog.dismiss()
                } else {
                    // The else branch covers denials where the system will not ask again.
                    dialog.dismiss()
                    val perName = permission.name
                    //精细定位被拒但已有粗略定位，且其余权限已授权时，视为已授权
                    if ((perName.contains(Manifest.permission.ACCESS_FINE_LOCATION)) && rxPermissions.isGranted(
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) && filter.all { it == WpPermission.ACCESS_FINE_LOCATION || rxPermissions.isGranted(it.getPermission()) }
                    ) {
                        handler.onAllGranted()
                        UserManager.addPersonCount(PersonEnum.Location)
                        handler.onFinish()
                        return@subscribe
                    }
                    // Fine location gets its own toast; any other permanent denial gets the
                    // generic one. Both toasts appear only when toSetting is true.
                    if ((perName.contains(Manifest.permission.ACCESS_FINE_LOCATION))) {
                        //如果是定位权限，单独处理提示数据
                        if (toSetting) {
                            Toast.makeText(context, "由于你不愿授权位置权限\n此功能将无法使用请知晓", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else if (toSetting) {
                        Toast.makeText(context, "您拒绝了权限并设置了不再询问，如需使用权限，请去设置页面自行设置", Toast.LENGTH_SHORT)
                            .show()
                    }
                    // This branch does not open the settings page itself; callers can use
                    // toSetting for that.
                    handler.onAtLeastOneDeniedNotRemind()
                    handler.onFinish()
                }
            }
    }
    /**
     * 检查是否有某个权限
     */
    fun hasPermission(activity: FragmentActivity, permission: WpPermission): Boolean {
        // A new RxPermissions is built per call, so this check keeps no state on the singleton.
        val rxPermissions = RxPermissions(activity)
        return rxPermissions.isGranted(permission.getPermission())
    }

    fun onDestroy() {
        // Safe to call when no request has been made, since the field may be null.
        disposable?.dispose()
    }

    /**
     * 跳转到应用详情设置页
     */
    fun toSetting(context: Context?) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI opens this app's details page; with a null context nothing is started.
        intent.data = Uri.parse("package:" + context?.packageName)
        context?.startActivity(intent)
    }
}
