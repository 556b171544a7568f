/*
 * Shows the privacy agreement in a popup, then a server-line picker, and then hands off to the
 * advertisement screen. onCreate registers the activity, starts logging, sends an API fetch whose
 * response is ignored, and stops early if HomeUtil.resolveRoot returns true. One shared XPopup
 * builder shows the privacy dialog and the line picker, so both get its back-press handling and
 * cannot be dismissed by touching outside. Choosing a line sets CommonManager.baseUrl and calls
 * locationGps. locationGps may start location, and in every case it launches AdvertisementActivity
 * and then finishes.
 */
package com.cydanix.app.privacy

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.XPopupCallback
import com.cydanix.app.R
import com.cydanix.app.dialog.ChooseApiDialog
import com.cydanix.app.dialog.MustPermissionDialog
import com.cydanix.app.ui.splash.SplashActivity
import com.wp.commonlib.CommonManager
import com.wp.commonlib.advertisement.AdvertisementActivity
import com.wp.commonlib.dialog.LineCheckNetworkDialog
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.log.EnvLogManager
import com.wp.commonlib.permission.PermissionManager
import com.wp.commonlib.permission.WpPermission
import com.wp.commonlib.resp.ApiResp
import com.wp.commonlib.utils.AppManager
import com.wp.commonlib.utils.GpsUtil
import com.wp.commonlib.utils.HomeUtil

/**
 * 隐私协议
 */
class PrivacyActivity : FragmentActivity() {

    /**
     * Created only by openPermissionDialog; onResume forwards to it once it is set.
     */
    var mustPermissionDialog: MustPermissionDialog? = null
    var builder: XPopup.Builder? = null
    /**
     * Must be assigned before setDialogMsg is called, because that method dereferences it with !!.
     */
    var dialog: ProgressDialog? = null
    /**
     * Text shown by setDialogMsg; it only grows as messages are appended.
     */
    var allMsg: String = ""

    companion object {
        val KEY_FIRST_USE = "key_first_use"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        EnvLogManager.init(this)
        setContentView(R.layout.activity_privacy)
        // The response is ignored here, and the call runs before the root check, so it is sent
        // even when onCreate returns early.
        ApiService.getInstance(this).getApis(object : ApiService.OnFinishListener<ApiResp>() {
            override fun onResp(data: ApiResp?) {

            }
        })
        // When this returns true, none of the dialogs below are built or shown.
        if (HomeUtil.resolveRoot(this)) {
            return
        }

        builder = XPopup.Builder(this)
            .setPopupCallback(object : XPopupCallback {
                // Returning true marks the back press as handled. Dismissing the popup and
                // finishing the activity means backing out of a dialog leaves this screen.
                override fun onBackPressed(popupView: BasePopupView?): Boolean {
                    popupView?.dismiss()
                    finish()
                    return true
                }

                override fun beforeShow(popupView: BasePopupView) {}
                override fun onCreated(popupView: BasePopupView) {}
                override fun onShow(popupView: BasePopupView) {}
                override fun onDismiss(popupView: BasePopupView) {}
                override fun beforeDismiss(popupView: BasePopupView) {}
                override fun onDrag(
                    popupView: BasePopupView,
                    value: Int,
                    percent: Float,
                    upOrLeft: Boolean
                ) {
                }

                override fun onClickOutside(popupView: BasePopupView) {}
                override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {}
            })
            .dismissOnTouchOutside(false)

        builder?.asCustom(
            PrivacyDialog(
                this,
                object : OnConfirmListener {
                    override fun onConfirm() {
                        // Reuses the same builder, so the line picker keeps the back-press
                        // handling and cannot be dismissed by touching outside.
                        builder?.asCustom(
                            ChooseApiDialog(this@PrivacyActivity, object : LineCheckNetworkDialog.OnChooseNetListener {
                                override fun onChooseNet(data: String?) {
                                    // The chosen value becomes the host part of the URL; a null
                                    // value is inserted as the text "null".
                                    CommonManager.baseUrl = "https://$data/biz/android/new_api.php"
                                    locationGps()
                                }
                            })
                        )?.show()
                    }
                }
            )
        )?.show()

    }

    /**
     * 检查位置权限
     */
    private fun checkLocationPermission() {
        // Only the coarse permission is checked here, while locationGps requires both coarse and
        // fine.
        val hasLocationPermission =
            PermissionManager.hasPermission(this, WpPermission.ACCESS_COARSE_LOCATION)
        val isGpsOpen = GpsUtil.isGpsOpen(this)
        if (hasLocationPermission && isGpsOpen) {
            locationGps()
        } else {
            // A missing permission or GPS being off leads to the permission dialog instead.
            openPermissionDialog()
        }
    }

    private fun openPermissionDialog() {
        mustPermissionDialog =
            MustPermissionDialog(this, object : MustPermissionDialog.OnEnterAppHandler {
                override fun onEnterApp() {
                    // Entering the app goes to locationGps whether or not permission was granted;
                    // locationGps checks the permissions again itself.
                    locationGps()
                }

            })
        builder?.asCustom(mustPermissionDialog)?.show()
    }

    /**
     * GPS定位
     */
    fun locationGps() {
        val allowLocation =
            PermissionManager.hasPermission(this, WpPermission.ACCESS_COARSE_LOCATION) && PermissionManager.hasPermission(
                this,
                WpPermission.ACCESS_FINE_LOCATION
            )
        val opened = GpsUtil.isGpsOpen(this)
        // Location starts only when both permissions are held and GPS is on; otherwise the flow
        // continues without it.
        if (allowLocation && opened) {
            CommonManager.startLocation(this, null)
        }
        // Navigation happens whatever the location state. The SplashActivity class is passed under
        // the "class" extra, and finish removes this screen.
        val intent = Intent(this, AdvertisementActivity::class.java)
        intent.putExtra("class", SplashActivity::class.java)
        startActivity(intent)
        finish()
    }

    fun setDialogMsg(msg: String? = null) {
        // Each message is prefixed with a newline, so the text starts with one, and a null msg
        // appends "null". Example: "" plus "a" gives "\na", then "b" gives "\na\nb".
        allMsg = "$allMsg\n$msg"
        dialog!!.setMessage(allMsg)
    }

    override fun onResume() {
        super.onResume()
        // Passes the resume on to the permission dialog when one has been created.
        mustPermissionDialog?.onResume()
    }

}
