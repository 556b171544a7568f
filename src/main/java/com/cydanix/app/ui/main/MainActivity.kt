/*
 * Hosts four tab pages behind a bottom bar and switches between them by hiding and showing
 * fragments in one container. initView fills the fragment list in the same order as the bar's
 * children, so a child's index is also its fragment's index. Bar taps, ChangeTabBean and
 * RechargeEvent all end in selectIndexAndChangeFragment. The EventBus registration made in
 * initView is undone in onDestroy. An expired LoginResp is held until the activity is resumed, so
 * its expiry dialog appears only in the foreground.
 */
package com.cydanix.app.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentTransaction

import com.gyf.barlibrary.ImmersionBar
import com.pridavio.unblocklibs.event.RechargeEvent
import com.pridavio.unblocklibs.ui.DataBindingActivity
import com.pridavio.unblocklibs.ui.DatabindingFragment
import com.pridavio.unblocklibs.update.UpdateManager
import com.cydanix.app.LoginManager
import com.cydanix.app.R
import com.cydanix.app.databinding.ActivityMainBinding
import com.cydanix.app.event.ChooseLineAfterLoginEvent
import com.cydanix.app.event.StopVpnProcessEvent
import com.cydanix.app.ui.login.LoginActivity
import com.cydanix.app.ui.main.buy.BuyFragment
import com.cydanix.app.ui.main.home.HomeFragment
import com.cydanix.app.ui.main.line.LineFragment
import com.cydanix.app.ui.main.my.MyFragment
import com.cydanix.app.utils.CnAccountChecker
import com.cydanix.app.view.HomeCheckLinearLayout
import com.cydanix.vp.core.AppProxyManager
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.third.PayManager
import com.wp.commonlib.utils.HomeUtil
import com.wp.commonlib.utils.NetUtils
import com.wp.commonlib.utils.UserManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : DataBindingActivity<ActivityMainBinding>() {


    /**
     * Index of the shown fragment and the checked bar child. It starts at 0, so the first
     * changeTab unchecks child 0 and then checks it again.
     */
    private var curPosition: Int = 0
    private var bottomBar: LinearLayoutCompat? = null
    /**
     * Order is fixed as home, line, buy, my, and the code depends on it: index 2 is cast to
     * BuyFragment.
     */
    var fragments = ArrayList<DatabindingFragment<*>>()

    val homeFragment = HomeFragment()

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun requestData() {

    }

    override fun hasTitle(): Boolean {
        return false
    }

    /**
     * changeTab must run before changeFragment, because changeFragment overwrites curPosition,
     * which changeTab needs to uncheck the old tab. For example, going from 0 to 2 unchecks child
     * 0, checks child 2 and enables BuyFragment alerts.
     */
    fun selectIndexAndChangeFragment(index: Int) {
        changeTab(index)
        changeFragment(index)
        // BuyFragment may alert only while its own tab is selected.
        if (index != 2) {
            (fragments[2] as BuyFragment).setCanAlert(false)
        } else {
            (fragments[2] as BuyFragment).setCanAlert(true)
        }
        // Selecting index 1 also checks whether the home status forbids viewing lines.
        if (index == 1) {
            showCannotChooseLineDialog()
        }
    }

    override fun needScrollView(): Boolean {
        return false
    }

    override fun needImmersion(): Boolean {
        return false
    }


    private fun changeTab(index: Int) {
        getView(curPosition).isChecked = false
        getView(index).isChecked = true
        getView(index).requestFocus()
    }


    /**
     * A fragment is added to R.id.content on its first visit; later visits show it and call
     * requestData to refresh it. The previous fragment is hidden only when it differs from the
     * target, so reselecting the current tab just shows it again.
     */
    private fun changeFragment(index: Int) {
        Log.e("changeFragment", "changeFragment:" + index)
        val cur = fragments[index]
        val ts: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (fragments[curPosition] != cur) {
            ts.hide(fragments[curPosition])
            fragments[curPosition].setUserVisibleHint(false)
        }
        if (cur.isAdded) {
            ts.show(cur)
            cur.requestData()
        } else {
            ts.add(R.id.content, cur)
        }
        cur.setUserVisibleHint(true)
        curPosition = index

        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        ts.commitAllowingStateLoss()
    }


    /**
     * The current fragment gets the first chance to consume back. Otherwise HomeUtil.goHome runs,
     * and super is never called.
     */
    override fun onBackPressed() {
        if (fragments[curPosition].onBackPressed()) {
            return
        }
        HomeUtil.goHome(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy", "onDestroy")
        EventBus.getDefault().unregister(this)
        NetUtils.clearPing()
    }

    @Subscribe
    fun onChangeTab(bean: ChangeTabBean) {
        selectIndexAndChangeFragment(bean.index)
    }

    /**
     * Works only after initView has set bottomBar, and every bar child must be a
     * HomeCheckLinearLayout. Otherwise the cast throws.
     */
    fun getView(position: Int): HomeCheckLinearLayout {
        return bottomBar?.getChildAt(position) as HomeCheckLinearLayout
    }

    @Subscribe
    fun onRechargeEvent(event: RechargeEvent?) {
        // Switches straight to the buy tab, skipping the login check that a bar tap performs.
        onChangeTab(ChangeTabBean(2))
    }

    //处理onActivityResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        homeFragment.onActivityResult(requestCode, resultCode, data)
        LoginManager.onActivityResult(requestCode, resultCode, data)
        PayManager.onActivityResult(requestCode, resultCode, data)
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.homeStatusBarColor)
            .fitsSystemWindows(true)
            .navigationBarEnable(false)
            .statusBarDarkFont(true).init()

        bottomBar = findViewById<LinearLayoutCompat>(R.id.bottomBar)
        // Registered here, before any event can switch tabs, and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        val lineFragment = LineFragment()
        fragments.add(homeFragment)
        fragments.add(lineFragment)
        fragments.add(BuyFragment())
        fragments.add(MyFragment())

        (0 until this.bottomBar!!.childCount).forEach {
            // it is the child index, which is also the fragment index. A logged-out user tapping
            // buy is sent to LoginActivity with PAY instead of switching tabs.
            this.bottomBar!!.getChildAt(it).setOnClickListener { _ ->
                val fragment = fragments[it]
                if (fragment is BuyFragment) {
                    if (!UserManager.isLogin()) {
                        LoginActivity.commonToLogin(
                            this@MainActivity,
                            LoginActivity.AfterLoginOper.PAY
                        )
                        return@setOnClickListener
                    }
                }
                if (fragment is LineFragment) {
                    // The line tab is never selected from a tap. LineFragment.toLine decides what
                    // happens.
                    LineFragment.toLine(this@MainActivity)
                    return@setOnClickListener
                }

                selectIndexAndChangeFragment(it)
            }
        }
        AppProxyManager(this)
        // Must run after the list is filled, because it indexes fragments[0] and fragments[2].
        selectIndexAndChangeFragment(0)


        // Sets D-pad focus from each bar item down into its own page's content.
        binding.llHome.nextFocusDownId = R.id.tvAbout
        binding.llLine.nextFocusDownId = R.id.tvChooseMode
        binding.llBuy.nextFocusDownId = R.id.tvLogout
        binding.llMy.nextFocusDownId = R.id.userInfoView


    }

    private fun showCannotChooseLineDialog() {
        // Only a running or starting home status triggers the dialog. Confirming posts
        // StopVpnProcessEvent. Cancelling posts ChangeTabBean(0), which comes back through
        // onChangeTab to the home tab.
        if (HomeFragment.curStatus == HomeFragment.Status.running || HomeFragment.curStatus == HomeFragment.Status.starting
        ) {
            DialogHelper.showConfirmDialog(
                this,
                "提示", "解锁已经开启\n不能查看线路\n如果需要查看\n请你关闭解锁",
                "关闭解锁", { dialog, _ ->
                    EventBus.getDefault().post(StopVpnProcessEvent())
                    dialog.dismiss()
                },
                "取消关闭",
                { dialog, _ ->
                    EventBus.getDefault().post(ChangeTabBean(0))
                    dialog.dismiss()
                }, false
            )
        }
    }

    @Subscribe
    fun onChooseLineAfterLogin(event: ChooseLineAfterLoginEvent) {
        LineFragment.toLine(this@MainActivity)
    }


    /**
     * Holds an expired login response until onResume can show its dialog. isResume is true between
     * onResume and onPause.
     */
    var loginResp: LoginResp? = null
    var isResume = false

    override fun onResume() {
        super.onResume()
        if (loginResp != null) {
            CnAccountChecker.showAccountExpireDialog(this, loginResp!!)
            loginResp = null
        }
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    @Subscribe
    fun onLoginChange(resp: LoginResp) {
        // Non-expired responses are ignored and leave any pending one in place. When the activity
        // is resumed, the dialog is shown at once and the pending value is cleared; otherwise
        // onResume shows it later.
        if (resp.isExpire()) {
            this.loginResp = resp
            if (isResume) {
                CnAccountChecker.showAccountExpireDialog(this, resp)
                this.loginResp = null
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }


}
