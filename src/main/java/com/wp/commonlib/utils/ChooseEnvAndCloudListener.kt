/*
 * Handles a line response by letting the user pick a cloud and then a network environment, storing
 * each choice through PreferenceHelper. A response with cloud entries opens ChooseCloudDialog; a
 * selection writes net_cloud and sends getNoChooseLine again, whose response opens
 * LineCheckNetworkDialog. Choosing there writes net_env and calls handler.onChoose, so the handler
 * hears only of a finished two-step choice. The optional loading popup is dismissed on each
 * failure and after each dialog is shown.
 */
package com.wp.commonlib.utils

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.wp.commonlib.dialog.ChooseCloudDialog
import com.wp.commonlib.dialog.LineCheckNetworkDialog
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.NoChooseLineResp

/**
 *  Desc:  选择云和环境
 */
class ChooseEnvAndCloudListener(private val activity: FragmentActivity,
                                private val loading: BasePopupView?,
                                private val handler: EnvManager.OnChooseEnvHandler) :
        ApiService.OnFinishListener<NoChooseLineResp>() {

    override fun onResp(t: NoChooseLineResp) {
        val idc = t.idc
        // A null or empty idc list ends the flow with a toast, and the handler is not called.
        if (idc.isNullOrEmpty()) {
            ToastUtil.showToast(activity, "数据加载失败,请稍后再试")
            loading?.dismiss()
        } else {

            XPopup.Builder(activity)
                .asCustom(ChooseCloudDialog(activity, idc, object : OnSelectListener {
                    override fun onSelect(position: Int, text: String?) {

                        // position indexes the same idc list passed to the dialog, so it stays in
                        // range for choices from that dialog.
                        val idcParm = idc[position].idc_parm

                        // The cloud choice is saved before the second request is sent, so it stays
                        // stored even if that request fails or no environment is picked.
                        PreferenceHelper.write("net_cloud", idcParm)

                        loading?.show()
                        ApiService.getInstance(activity)
                            .getNoChooseLine(object :
                                ApiService.OnFinishListener<NoChooseLineResp>() {


                                // This response is handed whole to LineCheckNetworkDialog rather
                                // than read for its idc list.
                                override fun onResp(t: NoChooseLineResp) {

                                    XPopup.Builder(activity)
                                        .asCustom(
                                            LineCheckNetworkDialog(
                                                activity,
                                                t,
                                                object :
                                                    LineCheckNetworkDialog.OnChooseNetListener {

                                                    override fun onChooseNet(info: String?) {
                                                        //选择完成
                                                        PreferenceHelper.write("net_env", info)

                                                        handler.onChoose()
                                                    }
                                                })
                                        )
                                        .show()

                                    loading?.dismiss()
                                }

                                // A failed second request only hides the loading popup;
                                // handler.onChoose is not called.
                                override fun onFail(t: Throwable?) {
                                    super.onFail(t)
                                    loading?.dismiss()
                                }
                            })

                    }
                }))
                .show()

            // Runs right after the cloud dialog is shown, not after a pick; the selection callback
            // shows the popup again when the user chooses.
            loading?.dismiss()


        }
    }


    override fun onFail(t: Throwable?) {
        super.onFail(t)
        loading?.dismiss()
    }

}
