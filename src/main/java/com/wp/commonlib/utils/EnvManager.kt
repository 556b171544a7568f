package com.wp.commonlib.utils

import androidx.fragment.app.FragmentActivity
import com.wp.commonlib.dialog.LoadingDialog
import com.wp.commonlib.http.ApiService

object EnvManager {
    interface OnChooseEnvHandler {
        fun onChoose()
    }

    /** Lets the user pick a cloud, then a network environment; handler.onChoose follows both. */
    fun chooseEnvAndCloud(activity: FragmentActivity, handler: OnChooseEnvHandler) {
        val loading = LoadingDialog.showLoading(activity)
        // This method never dismisses the dialog; it goes to the listener together with the
        // handler.
        ApiService.getInstance(activity).getNoChooseLine(ChooseEnvAndCloudListener(activity, loading, handler))
    }
}
