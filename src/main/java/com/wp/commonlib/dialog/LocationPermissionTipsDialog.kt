package com.wp.commonlib.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.wp.commonlib.R
import com.wp.commonlib.permission.PermissionManager

/** Says why location is asked for, while the system permission prompt is open. */
class LocationPermissionTipsDialog(context: Context?) : CenterPopupView(context!!) {
    /**
     * A null context throws in the constructor, before this layout is used.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_location_permission_tips

    override fun onCreate() {
        super.onCreate()
        // If the layout has no tvTips, no text is set.
        findViewById<TextView>(R.id.tvTips)?.text = PermissionManager.PermissionHint.LOCATION.hint
    }
}
