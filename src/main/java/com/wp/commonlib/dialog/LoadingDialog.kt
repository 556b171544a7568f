/*
 * Shows a bare loading popup through XPopup, without animation, shadow or status bar. The
 * companion helpers build it for an Activity or re-show and hide an existing popup.
 */
package com.wp.commonlib.dialog

import android.app.Activity
import android.content.Context
import android.util.Log
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.EmptyAnimator
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.wp.commonlib.R

class LoadingDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    companion object {
        fun showLoading(context: Context?): BasePopupView? {
            Log.e("showLoading",context.toString())
            // A non-null context is cast to `Activity`, so callers must pass one; a destroyed
            // Activity yields null instead of a popup.
            if (context == null || (context as Activity).isDestroyed) {
                return null
            }else{
                Log.e("showLoading","2")
            }
            val loading = LoadingDialog(context)
            try {

                // The zero-duration `EmptyAnimator` makes the popup appear at once; any exception
                // while showing is logged, and null is returned.
                return XPopup.Builder(context)
                    .customAnimator(EmptyAnimator(loading, 0))
                    .hasStatusBar(false)
                    .hasShadowBg(false)
                    .hasStatusBarShadow(false)
                    .isViewMode(true)
                    .asCustom(loading)
                    .show()


            } catch (e: Exception) {
                Log.e("xxx","xxxxx")
                e.printStackTrace()
            }
            return null
        }

        fun showLoading(loading: BasePopupView?){
            loading?.show()
        }

        fun hideLoading(loading: BasePopupView?){
            loading?.dismiss()
        }
    }
}
