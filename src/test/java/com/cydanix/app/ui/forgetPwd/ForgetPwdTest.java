/*
 * Opens the login screen from the main screen, follows its forgotten-password link, and checks
 * that the page loads the server's service page and that its back button closes only that screen,
 * leaving login open.
 */
package com.cydanix.app.ui.forgetPwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.ui.main.MainActivity;

import org.junit.Test;

/** Job 7: the forgotten password screen, from the login screen. */
public class ForgetPwdTest extends AppTest {

    @Test
    public void forgottenPasswordShowsTheServersServicePage() {
        MainActivity main = launch(MainActivity.class);
        // commonToLogin starts LoginActivity from main, and follow picks that intent up.
        LoginActivity.commonToLogin(main);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login.getWindow().getDecorView(), "忘记密码");
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        assertTrue(texts(forget.getWindow().getDecorView()).contains("忘记密码"));
        WebView page = forget.findViewById(R.id.webView);
        // The URL is set after an asynchronous step, so the test waits for any URL before
        // comparing it.
        waitUntil("service page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://main.service.example/biz/android/web/service.html", shadowOf(page).getLastLoadedUrl());
        click(forget.getWindow().getDecorView(), "返回");
        assertTrue(forget.isFinishing());
        assertFalse(login.isFinishing());
    }
}
