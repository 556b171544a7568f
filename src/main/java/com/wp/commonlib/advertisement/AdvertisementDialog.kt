/*
 * Centred XPopup dialog that shows a drawable supplied by the caller and closes on the close icon.
 * Tapping the image opens the interstitial ad URL from UserManager.pushInfo in the system browser.
 */
package com.wp.commonlib.advertisement

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.lxj.xpopup.core.CenterPopupView
import com.wp.commonlib.R
import com.wp.commonlib.utils.ScreenUtil
import com.wp.commonlib.utils.UserManager
import kotlinx.android.synthetic.main.dialog_advertisement.view.*

@SuppressLint("ViewConstructor")
class AdvertisementDialog(context: Context, var drawable:Drawable): CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_advertisement
    }

    override fun onCreate() {
        super.onCreate()

        val pushResp = UserManager.pushInfo
        img.setImageDrawable(drawable)
        imgClose.setOnClickListener { dismiss() }
        img.setOnClickListener {
            // Both pushInfo and interstitial_ad are asserted non-null, so they must be loaded
            // before the image is tapped.
            UserManager.goSystemWeb(context,pushResp!!.interstitial_ad!!.url)
        }


    }

    override fun getMaxWidth(): Int {
        // Width is capped at 85% of the screen; for example, 1080 px gives 918.
        return (ScreenUtil.getScreenWidth(context) * 0.85f).toInt()
    }
}
