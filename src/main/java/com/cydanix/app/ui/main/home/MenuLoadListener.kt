/*
 * Reports the result of loading the main menu. Success shows a toast. Failure shows a confirm
 * dialog that either retries through fragment.getMenu or opens ChooseApiDialog to pick another
 * region. A pick rewrites CommonManager.baseUrl from the chosen host and loads the menu again.
 */
package com.cydanix.app.ui.main.home

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.cydanix.app.dialog.ChooseApiDialog
import com.wp.commonlib.CommonManager
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.dialog.LineCheckNetworkDialog
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.MainMenuResp
import com.wp.commonlib.utils.ErrorInfoManager
import com.wp.commonlib.utils.ToastUtil

internal class MenuLoadListener(
    private val fragment: HomeFragment,
    private val loading: BasePopupView?
) : ApiService.OnFinishListener<List<MainMenuResp>>() {
    /**
     * The returned menu list itself is not used here.
     */
    override fun onResp(t: List<MainMenuResp>?) {
        ToastUtil.showToast(fragment.requireActivity(), "恭喜网络加载成功\n现在可以正常使用")
        loading?.dismiss()
    }

    override fun onFail(t: Throwable?) {
        DialogHelper.showConfirmDialog(
            fragment.requireActivity(),
            "提示",
            "应用接口加载失败\n请您检查手机网络" + ErrorInfoManager.transfer(t),
            "重试",
            { _, _ -> fragment.getMenu() },
            "重新选择区域",
            { _, _ ->
                XPopup.Builder(fragment.requireActivity()).asCustom(
                    ChooseApiDialog(
                        fragment.requireActivity(),
                        object : LineCheckNetworkDialog.OnChooseNetListener {
                            override fun onChooseNet(info: String?) {
                                CommonManager.baseUrl = "https://$info" + "/biz/android/new_api.php"
                                fragment.getMenu()
                            }
                        })
                )
                    ?.show()
            })
        // The loading popup goes away as soon as the dialog is shown; the dialog stays up until
        // the user picks an option.
        loading?.dismiss()
    }
}
