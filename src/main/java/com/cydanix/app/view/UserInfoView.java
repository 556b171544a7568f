/*
 * Panel that shows the login state and, when logged in, the user type and expiry date. Tapping it
 * opens a logout confirmation when logged in, or the login screen when not. It updates itself on
 * each sticky LoginChangeEvent, which it receives while registered with the default EventBus, and
 * the attach and detach hooks keep that registration paired with the window.
 */
package com.cydanix.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.cydanix.app.LoginManager;
import com.cydanix.app.R;
import com.cydanix.app.databinding.LayoutUserInfoBinding;
import com.cydanix.app.event.StopVpnProcessEvent;
import com.cydanix.app.ui.login.LoginActivity;
import com.wp.commonlib.event.LoginChangeEvent;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.utils.FocusViewManager;
import com.wp.commonlib.utils.ToastUtil;
import com.wp.commonlib.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoView extends RelativeLayout {

    /**
     * Stays null when built with the one-argument constructor, which is why init() checks it.
     */
    private LayoutUserInfoBinding binding;

    public UserInfoView(Context context) {
        super(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Balanced by the unregister in onDetachedFromWindow; onAttachedToWindow registers again
        // after a detach.
        EventBus.getDefault().register(this);
        // Inflated without a parent, then bound and added as the only child, so binding views sit
        // inside this layout.
        View view = View.inflate(context, R.layout.layout_user_info, null);
        binding = DataBindingUtil.bind(view);
        addView(view);

        setOnClickListener(v -> {
            // The login check runs at tap time, so the dialog always matches the current state.
            if (UserManager.INSTANCE.isLogin()) {
                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("当前是" + LoginManager.getUserTypeNameLogin() + "\n是否退出登录？")
                        .setNegativeButton("退出登录", (dialog, which) -> {
                            // The dialog is dismissed right after the request is sent, without
                            // waiting for the reply.
                            ApiService.getInstance(context).Logout(UserManager.INSTANCE.getUserName(), new ApiService.OnFinishListener<LoginResp>() {
                                @Override
                                public void onResp(LoginResp bean) {
                                    // Only a successful logout stops the VPN process and opens
                                    // login; otherwise the server's message is shown and the state
                                    // stays as it is.
                                    if (bean.isOk()) {
                                        EventBus.getDefault().post(new StopVpnProcessEvent());
                                        LoginActivity.commonToLogin(context);
                                    } else ToastUtil.showCenterToast(context, bean.getMsg());
                                }
                            });
                            dialog.dismiss();
                        }).setPositiveButton("暂不退出", (dialog, which) -> dialog.dismiss()).create().show();
            } else LoginActivity.commonToLogin(context);
        });
        // Makes the panel focusable with the shared focus styling.
        FocusViewManager.INSTANCE.setFocus(this);
        // Fills the panel straight away, before any login event arrives.
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check is needed because EventBus rejects registering the same
        // subscriber twice, and the constructor has already registered it before the first attach.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, the latest LoginChangeEvent is delivered as soon as the view registers, and
     * ThreadMode.MAIN lets init() touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginChanged(LoginChangeEvent loginChangeEvent) {
        init();
    }

    public void init() {
        if (null == binding) return;
        // Logged out: the expiry line is hidden and the name reads "未登录".
        if (!UserManager.INSTANCE.isLogin()) {
            binding.tvTime.setVisibility(GONE);
            binding.tvName.setText("未登录");
        } else {
            binding.tvName.setText(LoginManager.getUserTypeName());
            binding.tvTime.setVisibility(VISIBLE);
            // The expiry text comes from the stored login info, read again on each call.
            binding.tvTime.setText("到期时间: " + UserManager.INSTANCE.getLoginInfo().getExpire());
        }
    }
}
