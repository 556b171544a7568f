/*
 * Exercises login and logout through LoginActivity and MainActivity, and calls the LoginResp
 * expiry rule and ApiService's error path directly. The UI tests fill the name and password with
 * fill, click login, then read UserManager.INSTANCE and use shown or isShown to find which tab
 * fragment the support fragment manager shows. The account constants such as PAID_USER and
 * EXPIRED_USER come from AppTest.
 */
package com.cydanix.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.main.buy.BuyFragment;
import com.cydanix.app.ui.main.line.LineFragment;
import com.cydanix.app.ui.main.my.MyFragment;
import com.wp.commonlib.CommonManager;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.utils.PreferenceHelper;
import com.wp.commonlib.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

public class LoginTest extends AppTest {

    @Test
    public void loginFromTheBuyTabThenLogoutFromTheMyTab() {
        MainActivity main = launch(MainActivity.class);
        // Tapping the buy tab while logged out opens the login screen.
        main.findViewById(R.id.llBuy).performClick();
        idle();
        LoginActivity login = follow(main, LoginActivity.class);
        fill(login, "paiduser", "paid123456");

        // Each copy button puts its field's text on the clipboard and shows a dialog, which
        // dismiss checks and closes.
        click(login.findViewById(R.id.tvCopyAccount), "复制账号");
        assertEquals("paiduser", clip());
        dismiss();
        click(login.findViewById(R.id.tvCopyPassword), "复制密码");
        assertEquals("paid123456", clip());
        dismiss();
        EditText pwd = login.findViewById(R.id.etPwd);
        // The password starts unmasked, and each rlEye click toggles it between masked and
        // unmasked.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.rlEye).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.rlEye).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        // Padding with spaces and a tab checks that the stored name and password are trimmed, as
        // the asserts after login show.
        fill(login, " paiduser\t", " paid123456 ");
        click(login.findViewById(R.id.tvLogin), "登录");
        // The privacy box is left unchecked in this test, so login first asks for agreement in a
        // popup; the other tests check cbPrivacy and skip it.
        click(popup(login), "同意");
        waitUntil("login", login::isFinishing);
        assertEquals("paiduser", UserManager.INSTANCE.getUserName());
        assertEquals("paid123456", UserManager.INSTANCE.getPassword());

        // PAY: the buy tab opens, showing the account and its expiry.
        View buy = shown(main, BuyFragment.class);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.tvLogout).getVisibility());
        // texts are compared through List.toString, so both the order and the exact wording
        // matter.
        assertEquals("[paiduser, 到期时间: 2099-12-31 23:59:59]", texts(buy.findViewById(R.id.userInfo)).toString());

        main.findViewById(R.id.llMy).performClick();
        idle();
        View my = shown(main, MyFragment.class);
        assertEquals("退出登录", ((TextView) my.findViewById(R.id.tvLogout)).getText().toString());
        // While logged in, llLogin logs out, and the app then starts the login screen, which
        // follow consumes.
        my.findViewById(R.id.llLogin).performClick();
        waitUntil("logout", () -> !UserManager.INSTANCE.isLogin());
        follow(main, LoginActivity.class);
        idle();
        assertEquals("登录账号", ((TextView) my.findViewById(R.id.tvLogout)).getText().toString());
        assertEquals("[未登录]", texts(my.findViewById(R.id.userInfoView)).toString());
        assertEquals(View.GONE, buy.findViewById(R.id.tvLogout).getVisibility());
    }

    @Test
    public void lineFollowUpOpensTheLineTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = launch(MainActivity.class);
        // With net_env and net_cloud already stored, the line tab can open after login without the
        // cloud and network popups seen in MainTabsTest.
        PreferenceHelper.INSTANCE.write("net_env", "wifi");
        PreferenceHelper.INSTANCE.write("net_cloud", "cloud");
        // AfterLoginOper.LINE makes the login screen open the line tab once it has finished.
        LoginActivity.commonToLogin(main, LoginActivity.AfterLoginOper.LINE);
        LoginActivity login = follow(main, LoginActivity.class);
        ((android.widget.CheckBox) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        fill(login, "paiduser", "paid123456");
        click(login.findViewById(R.id.tvLogin), "登录");
        waitUntil("login", login::isFinishing);
        waitUntil("line tab", () -> isShown(main, LineFragment.class));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheExpiredAccountIsAskedToRecharge() {
        MainActivity main = launch(MainActivity.class);
        LoginActivity.commonToLogin(main);
        LoginActivity login = follow(main, LoginActivity.class);
        ((android.widget.CheckBox) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        fill(login, "paiduser", "wrong-password");
        click(login.findViewById(R.id.tvLogin), "登录");
        // The refusal comes from the server asynchronously, so the test waits for the toast.
        waitUntil("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.INSTANCE.isLogin());

        // The same login screen is reused for the expired account after the refusal.
        fill(login, EXPIRED_USER, EXPIRED_PASSWORD);
        click(login.findViewById(R.id.tvLogin), "登录");
        waitUntil("login", login::isFinishing);
        assertTrue(UserManager.INSTANCE.getLoginInfo().isExpire());
        Dialog expired = dialog();
        assertTrue(texts(expired.getWindow().getDecorView()).contains("登录成功，账号已到期，请续费"));
        click(expired.getWindow().getDecorView(), "充值");
        assertTrue(isShown(main, BuyFragment.class));
    }

    /** The rules under login: expiry as LoginResp and the server read it, and HTTP errors reaching onFail. */
    @Test
    public void expiryRuleAndServerErrors() throws Exception {
        // vip "3" with 0 days is not expired, -1 days is, vip "0" is expired even with 30 days,
        // and missing values count as expired.
        assertFalse(resp("3", "0").isExpire());
        assertTrue(resp("3", "-1").isExpire());
        assertTrue(resp("0", "30").isExpire());
        assertTrue(resp(null, null).isExpire());

        Activity activity = launch(LoginActivity.class);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The stub answers an unknown cmd with an error whose message reaches onFail unchanged.
        ApiService.getInstance(activity).callOtherApi(CommonManager.INSTANCE.getBaseUrl() + "?cmd=nosuch",
                new ApiService.OnFinishListener<String>() {
                    @Override
                    public void onResp(String s) {
                    }

                    @Override
                    public void onFail(Throwable t) {
                        failure.set(t);
                    }
                });
        waitUntil("failure", () -> failure.get() != null);
        assertEquals("unknown cmd: nosuch", failure.get().getMessage());

        // The login state is kept in preferences: the cached answer is not what is read back.
        AtomicReference<LoginResp> answer = new AtomicReference<>();
        ApiService.getInstance(activity).login(PAID_USER, PAID_PASSWORD, new ApiService.OnFinishListener<LoginResp>() {
            @Override
            public void onResp(LoginResp r) {
                answer.set(r);
            }
        });
        waitUntil("login", () -> answer.get() != null);
        // Clearing the cached value makes the reads below come from preferences.
        setStatic(UserManager.class, "cachedLoginInfo", null);
        assertTrue(UserManager.INSTANCE.isLogin());
        assertEquals("2099-12-31 23:59:59", UserManager.INSTANCE.getLoginInfo().getExpire());
        assertFalse(UserManager.INSTANCE.getLoginInfo().isExpire());
    }

    private static LoginResp resp(String vip, String days) {
        LoginResp r = new LoginResp();
        r.vip = vip;
        r.days = days;
        return r;
    }

    /**
     * Both fields are replaced, so earlier text does not carry over between fills.
     */
    private static void fill(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        ((EditText) login.findViewById(R.id.etPwd)).setText(password);
    }

    private static String clip() {
        // Reads the first item of the primary clip, so a copy must have happened first.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void dismiss() {
        // Requires that a copy-success dialog is open, then closes it and checks that no dialog is
        // left.
        assertTrue(texts(dialog().getWindow().getDecorView()).get(0).startsWith("复制成功"));
        click(dialog().getWindow().getDecorView(), "确定");
        assertNull(dialog());
    }

    private static boolean isShown(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Visibility is checked as well, because hidden tab fragments stay in the manager.
            if (cls.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }

    /**
     * Asserts the fragment is visible, then returns the view of the first instance of cls.
     */
    private static View shown(MainActivity main, Class<? extends Fragment> cls) {
        assertTrue(cls.getSimpleName() + " shown", isShown(main, cls));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        return null;
    }
}
