/*
 * Screen shown after registration that displays the name passed in the "name" extra and sends the
 * user to login when the button is pressed.
 */
package com.cydanix.app.ui.register;

import android.widget.TextView;

import com.pridavio.unblocklibs.ui.DataBindingActivity;
import com.cydanix.app.R;
import com.cydanix.app.databinding.ActivityRegisterBinding;
import com.cydanix.app.ui.login.LoginActivity;

public class RegisterSuccessActivity extends DataBindingActivity<ActivityRegisterBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_regiest_success;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        setTitle("注册");
        findViewById(R.id.btn_tologin).setOnClickListener(v -> {
            // This screen is finished after login is opened, so going back does not return to it.
            LoginActivity.commonToLogin(this);
            finish();
        });
    }

    /**
     * Nothing is loaded from the server; all content comes from the intent.
     */
    @Override
    public void requestData() {

    }
}
