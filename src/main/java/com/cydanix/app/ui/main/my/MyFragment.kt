/*
 * Builds the login and info page: initView wires click handlers for web pages, sharing, the log
 * screen, update checks, the profile and login or logout, and fetches a record text line. Login
 * state arrives as a sticky LoginChangeEvent over EventBus, between registration in initView and
 * unregistration in onDestroyView. Each onResume asks for update info again and shows a
 * new-version badge when the server's version code for this package is above 35. Network results
 * come back through ApiService listener callbacks, which write into the view directly.
 */
package com.cydanix.app.ui.main.my

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.pridavio.unblocklibs.ui.DatabindingFragment
import com.pridavio.unblocklibs.update.Update
import com.cydanix.app.CnPersonInfoActivity
import com.cydanix.app.R
import com.cydanix.app.databinding.FragmentMyBinding
import com.cydanix.app.event.StopVpnProcessEvent
import com.cydanix.app.ui.login.LoginActivity
import com.cydanix.app.ui.web.WebViewActivity
import com.wp.commonlib.event.LoginChangeEvent
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url
import com.wp.commonlib.log.EnvLogActivity
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.resp.ShareResp
import com.wp.commonlib.resp.UpdateResp
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager
import com.wp.person.PersonManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyFragment : DatabindingFragment<FragmentMyBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun initView() {
        // Registration happens here and unregistration happens in onDestroyView. Each registration
        // must be paired with exactly one unregistration.
        EventBus.getDefault().register(this)
        binding!!.tvVersion.text = "当前版本：2026.06.06.1836"
        // Each web entry calls checkApi first and opens the page only from its onResp callback, so
        // the Url.api getter is read only once that callback runs.
        binding!!.tvWebsite.setOnClickListener {
            ApiService.getInstance(requireActivity())
                .checkApi(object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        WebViewActivity.openWeb(activity, Url.api.getMAIN(), "官方网站")
                    }
                })

        }
        // tvWebsite2 behaves exactly like tvWebsite, with the same URL and title.
        binding!!.tvWebsite2.setOnClickListener {
            ApiService.getInstance(requireActivity())
                .checkApi(object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        WebViewActivity.openWeb(activity, Url.api.getMAIN(), "官方网站")
                    }
                })
        }
        binding!!.tvHelp.setOnClickListener {
            ApiService.getInstance(requireActivity())
                .checkApi(object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        WebViewActivity.openWeb(activity, Url.api.getHELP(), "使用帮助")
                    }
                })

        }
        binding!!.tvLinkUs.setOnClickListener {
            ApiService.getInstance(requireActivity())
                .checkApi(object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        WebViewActivity.openWeb(activity, Url.api.getSERVICE(), "联系我们")
                    }
                })

        }
        binding!!.tvRule.setOnClickListener {
            ApiService.getInstance(requireActivity())
                .checkApi(object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        WebViewActivity.openWeb(activity, Url.api.getRULE(), "用户协议")

                    }
                })
        }
        // This entry uses the same privacy URL as tvPrivacy with an extra sdk query parameter
        // appended as a string. It therefore relies on getPRIVACY() already holding a query part
        // for the leading ampersand to fit.
        binding!!.tvPrivacySdk.setOnClickListener {
            ApiService.getInstance(requireActivity())
                .checkApi(object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        WebViewActivity.openWeb(
                            activity,
                            Url.api.getPRIVACY() + "&sdk=explicitly_declared",
                            "隐私政策"
                        )
                    }
                })
        }
        binding!!.tvPrivacy.setOnClickListener {
            ApiService.getInstance(requireActivity())
                .checkApi(object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        WebViewActivity.openWeb(activity, Url.api.getPRIVACY(), "隐私政策")
                    }
                })
        }
        binding!!.tvLog.setOnClickListener {
            startActivity(Intent(requireActivity(), EnvLogActivity::class.java))

        }

        // The share response is a list, and only its first element is used.
        binding!!.tvShare.setOnClickListener {
            ApiService.getInstance(activity)
                .getShare(object : ApiService.OnFinishListener<List<ShareResp>>() {
                    override fun onResp(shareResps: List<ShareResp>) {
                        showShare(shareResps[0])
                    }
                })
        }
        // When logged in, the click logs out on the server. Otherwise it goes straight to the
        // login screen.
        binding!!.llLogin.setOnClickListener {
            if (UserManager.isLogin()) {
                ApiService.getInstance(activity)
                    .Logout(UserManager.getUserName(), object :
                        ApiService.OnFinishListener<LoginResp>() {
                        override fun onResp(resp: LoginResp) {
                            // The server message is shown as a toast whether or not the logout
                            // succeeded.
                            ToastUtil.showCenterToast(requireActivity(), resp.msg)
                            // Only on success is StopVpnProcessEvent posted, before the login
                            // screen opens, so the stop request goes out ahead of the navigation.
                            if (resp.isOk) {
                                EventBus.getDefault().post(StopVpnProcessEvent())
                                LoginActivity.commonToLogin(requireContext())
                            }
                        }
                    })
            } else {
                LoginActivity.commonToLogin(requireContext())
            }
        }
        FocusViewManager.setFocusWithRedBg(
            binding!!.tvWebsite, binding!!.tvShare, binding!!.tvHelp,
            binding!!.tvRule, binding!!.tvPrivacy, binding!!.tvLinkUs
        )
        // With D-pad or remote navigation, pressing up from userInfoView moves focus to llMy.
        binding!!.userInfoView.setNextFocusUpId(R.id.llMy)
        //检测升级
        FocusViewManager.setFocusWithRedBg(
            binding!!.llCheckUpdate
        )
        binding!!.llCheckUpdate.setOnClickListener {
            // The constant 35 passed here is the same value that checkUpdate compares against.
            Update.update(activity, true, 35)
        }
        // The view is looked up through view?.findViewById instead of binding, so if the view is
        // gone when the response arrives, the safe call skips setText.
        ApiService.getInstance(requireActivity()).getNoChooseLine(
            object : ApiService.OnFinishListener<NoChooseLineResp?>() {
                override fun onResp(t: NoChooseLineResp?) {
                    view?.findViewById<TextView>(R.id.tvRecord)?.setText(t?.getApp_record())
                }

            }

        )
        binding!!.tvPerson.setOnClickListener {
            PersonManager.toPerson(requireContext(), CnPersonInfoActivity::class.java)
        }
    }

    override fun requestData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, EventBus hands over the last posted LoginChangeEvent as
     * soon as register runs in initView. The label and icon are therefore set on first display,
     * not only on later changes.
     */
    @Subscribe(sticky = true)
    fun onLoginChanged(resp: LoginChangeEvent?) {
        // The event's contents are ignored, and the state is read from UserManager.
        if (UserManager.isLogin()) {
            binding!!.tvLogout.text = "退出登录"
            binding!!.imgLogin.setBackgroundResource(R.mipmap.ic_bd_user_logout)
        } else {
            binding!!.imgLogin.setBackgroundResource(R.mipmap.ic_bd_user_login)
            binding!!.tvLogout.text = "登录账号"
        }

    }

    /**
     * The share URL is sent as plain text through ACTION_SEND, wrapped in a chooser so the user
     * picks the target app on every share.
     */
    private fun showShare(resp: ShareResp) {
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.setType("text/plain")
        sendIntent.putExtra(Intent.EXTRA_TEXT, resp.url)
        startActivity(
            Intent.createChooser(
                sendIntent,
                "分享"
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume makes the badge refresh after returning from another screen,
        // such as the update dialog.
        checkUpdate()
    }

    private fun checkUpdate() {
        ApiService.getInstance(requireActivity()).getUpdatedInfo(object :
            ApiService.OnFinishListener<UpdateResp>() {
            override fun onResp(updateResp: UpdateResp) {
                val update = updateResp.update!!
                // The list is scanned for the entry whose packageName matches the host activity's.
                // If no entry matches, the badge keeps its previous visibility.
                for (i in update.indices) {
                    val bean = updateResp.update!![i]!!
                    if (bean.packageName == activity?.packageName) {
                        var bdVersion = 0
                        // A non-numeric version code leaves bdVersion at 0, which hides the badge.
                        // For example, "abc" gives 0, so the badge is GONE, while "36" gives 36,
                        // which is above 35, so the badge is VISIBLE.
                        try {
                            bdVersion = bean.currentVersionCode!!.toInt()
                        } catch (e: NumberFormatException) {
                        }
                        if (bdVersion <= 35) {
                            binding!!.tvHasNewUpdate.visibility = View.GONE
                        } else {
                            binding!!.tvHasNewUpdate.visibility = View.VISIBLE

                        }
                        // Only the first matching entry is used.
                        break
                    }
                }
            }

            // On failure the badge is left as it was.
            override fun onFail(e: Throwable) {
            }
        })
    }


}
