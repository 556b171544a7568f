/*
 * Holds the user at a gate until location permission is granted and GPS is on. Exit closes the
 * popup and finishes the activity. Enter closes it and calls the handler. onCreate wires those two
 * buttons, runs onResume once to set the initial state, and then applies focus handling to all
 * four buttons. onResume reads the permission and GPS state again and updates the enter, GPS and
 * permission buttons. Calling it again later refreshes the popup after those states change. Width
 * is capped at 85% of the screen width.
 */
package com.cydanix.app.dialog

import androidx.fragment.app.FragmentActivity
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.CenterPopupView
import com.cydanix.app.R
import com.wp.commonlib.permission.OnCheckPermissionHandler
import com.wp.commonlib.permission.PermissionManager
import com.wp.commonlib.permission.WpPermission
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.GpsUtil
import com.wp.commonlib.utils.ScreenUtil

class MustPermissionDialog(var fragmentActivity: FragmentActivity, var enterAppHandler:OnEnterAppHandler) : CenterPopupView(fragmentActivity) {

    override fun onCreate() {
        super.onCreate()
        findViewById<RoundTextView>(R.id.btnExitApp).setOnClickListener {
            dismiss()
            fragmentActivity.finish()
        }

        findViewById<RoundTextView>(R.id.btnEnterApp).setOnClickListener {
            // The popup is dismissed before the handler runs, so the handler starts with the gate
            // closed.
            dismiss()
            enterAppHandler.onEnterApp()
        }

        // Sets the button states straight away, before any user action.
        onResume()

        FocusViewManager.setFocus(findViewById(R.id.btnEnterApp),findViewById(R.id.btnExitApp),findViewById(R.id.btnGpsSwitch),findViewById(R.id.btnLocationPermission))
    }


    // Refreshes the buttons from the current GPS and location permission state
    fun onResume() {
        // Returns without doing anything if the GPS button can't be found, for example when the
        // content view isn't available yet.
        if (findViewById<RoundTextView>(R.id.btnGpsSwitch)==null){
            return
        }

        // Only the coarse location permission is checked here, although the request below asks for
        // fine and coarse together.
        val hasLocationPermission: Boolean = PermissionManager.hasPermission(fragmentActivity, WpPermission.ACCESS_COARSE_LOCATION)
        val isGpsOpen: Boolean = GpsUtil.isGpsOpen(fragmentActivity)


        // Both conditions are required. For example, with permission granted but GPS off, enter
        // stays at alpha 0.5 and disabled.
        if (hasLocationPermission && isGpsOpen) {
            findViewById<RoundTextView>(R.id.btnEnterApp).alpha = 1f
            findViewById<RoundTextView>(R.id.btnEnterApp).isEnabled = true
        } else {
            findViewById<RoundTextView>(R.id.btnEnterApp).alpha = 0.5f
            findViewById<RoundTextView>(R.id.btnEnterApp).isEnabled = false
        }


        if (isGpsOpen) {
            findViewById<RoundTextView>(R.id.btnGpsSwitch)?.alpha = 0.5f
            findViewById<RoundTextView>(R.id.btnGpsSwitch).isEnabled = false
            findViewById<RoundTextView>(R.id.btnGpsSwitch).text = "已经打开"
        } else {
            findViewById<RoundTextView>(R.id.btnGpsSwitch).alpha = 1f
            findViewById<RoundTextView>(R.id.btnGpsSwitch).isEnabled = true
            findViewById<RoundTextView>(R.id.btnGpsSwitch).text = "点击打开"
            // The click listener is attached only in this branch. When GPS is on, the button is
            // disabled instead.
            findViewById<RoundTextView>(R.id.btnGpsSwitch).setOnClickListener { GpsUtil.toOpenGps(fragmentActivity) }
        }

        if (hasLocationPermission) {
            findViewById<RoundTextView>(R.id.btnLocationPermission).alpha = 0.5f
            findViewById<RoundTextView>(R.id.btnLocationPermission).isEnabled = false
            findViewById<RoundTextView>(R.id.btnLocationPermission).text = "已经授权"
        } else {
            findViewById<RoundTextView>(R.id.btnLocationPermission).alpha = 1f
            findViewById<RoundTextView>(R.id.btnLocationPermission).isEnabled = true
            findViewById<RoundTextView>(R.id.btnLocationPermission).text = "点击授权"
            findViewById<RoundTextView>(R.id.btnLocationPermission).setOnClickListener {
                PermissionManager.requestPermission(fragmentActivity,
                    true,
                    object : OnCheckPermissionHandler {
                        override fun onFinish() {
                        }

                        // Only the permission button is updated here. The enter button is unlocked
                        // only on the next onResume call.
                        override fun onAllGranted() {
                            findViewById<RoundTextView>(R.id.btnLocationPermission).alpha = 0.5f
                            findViewById<RoundTextView>(R.id.btnLocationPermission).isEnabled = false
                            findViewById<RoundTextView>(R.id.btnLocationPermission).text = "已经授权"
                        }

                        override fun onAtLeastOneDeniedCanRemind() {
                        }

                        override fun onAtLeastOneDeniedNotRemind() {
                        }
                    },
                    PermissionManager.PermissionHint.LOCATION,
                    WpPermission.ACCESS_FINE_LOCATION,
                    WpPermission.ACCESS_COARSE_LOCATION
                )
            }
        }
    }

    override fun getMaxWidth(): Int {
        return (ScreenUtil.getScreenWidth(context) * 0.85f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_get_must_permission
    }

    /**
     * Called after the user taps enter, once the popup has been dismissed.
     */
    interface OnEnterAppHandler{
        fun onEnterApp()
    }
}
