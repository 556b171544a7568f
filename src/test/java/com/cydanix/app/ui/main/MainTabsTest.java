/*
 * Checks MainActivity's bottom bar: which tab fragment is visible and which tab is checked after
 * taps, ChangeTabBean events and back presses, and how the line and buy tabs react to the login
 * state. start() loads the API list through ApiService before launching and then confirms the
 * first dialog; login() signs in through the same client so that UserManager holds the account
 * before a tap. assertShown checks every fragment and all four tab views in one call.
 */
package com.cydanix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.ui.main.buy.BuyFragment;
import com.cydanix.app.ui.main.home.HomeFragment;
import com.cydanix.app.ui.main.line.LineFragment;
import com.cydanix.app.ui.main.my.MyFragment;
import com.cydanix.app.view.HomeCheckLinearLayout;
import com.cydanix.vp.core.LocalVpnService;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.ApiResp;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.List;

public class MainTabsTest extends AppTest {

    @Test
    public void bottomBarSwitchesTabsAndBackSendsTheAppHome() {
        MainActivity main = start();
        assertShown(main, HomeFragment.class, R.id.llHome);

        tap(main, R.id.llMy);
        assertShown(main, MyFragment.class, R.id.llMy);

        // Posting ChangeTabBean on the EventBus switches tabs just as a tap does.
        EventBus.getDefault().post(new ChangeTabBean(0));
        idle();
        assertShown(main, HomeFragment.class, R.id.llHome);

        // Back moves the task to the background instead of finishing the main screen.
        pressBack(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tabsLiveThroughTheirViewsBeingMadeAgain() throws Exception {
        MainActivity main = start();
        FragmentManager fm = main.getSupportFragmentManager();
        // Selecting tabs 1 to 3 creates their fragments, so all four exist before their views are
        // torn down.
        for (int i = 1; i < 4; i++) main.selectIndexAndChangeFragment(i);
        fm.executePendingTransactions();
        // The views go while the my tab's first answers are on their way, then come back.
        for (Fragment f : main.getFragments()) fm.beginTransaction().detach(f).commitNow();
        settle(1000);
        for (Fragment f : main.getFragments()) fm.beginTransaction().attach(f).commitNow();
        // After the detach and attach round trip, LocalVpnService's static listeners still hold
        // one entry, so the recreated views added no second listener.
        assertEquals(1, ((Collection<?>) getStatic(LocalVpnService.class, "listeners")).size());
        tap(main, R.id.llHome);
        assertShown(main, HomeFragment.class, R.id.llHome);
    }

    @Test
    public void buyTabAsksForLoginUntilLoggedIn() {
        MainActivity main = start();
        tap(main, R.id.llBuy);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries AfterLoginOper.PAY under "type", and the home tab stays in
        // place.
        assertEquals(LoginActivity.AfterLoginOper.PAY, login.getSerializableExtra("type"));
        assertShown(main, HomeFragment.class, R.id.llHome);

        login(PAID_USER, PAID_PASSWORD);
        tap(main, R.id.llBuy);
        assertShown(main, BuyFragment.class, R.id.llBuy);
        View buy = main.findViewById(R.id.content);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvLogout).getVisibility());
        assertTrue(texts(buy).toString(), texts(buy).contains("到期时间: 2099-12-31 23:59:59"));
    }

    @Test
    public void lineTabGoesThroughTheAccountCheck() {
        MainActivity main = start();
        // Logged out: the no-line dialog, and the tab stays.
        tap(main, R.id.llLine);
        // The no-line prompt is a Dialog, not a popup, as the null popup check below confirms.
        Dialog noLine = waitForDialog();
        List<String> shown = texts(noLine.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("您还没有选择线路，请登录并充值后选择线路", "充值", "登录", "试用")));
        assertNull(popup(main));
        click(noLine.getWindow().getDecorView(), "登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertShown(main, HomeFragment.class, R.id.llHome);

        // Expired: only recharge, which opens the buy tab.
        login(EXPIRED_USER, EXPIRED_PASSWORD);
        tap(main, R.id.llLine);
        Dialog recharge = waitForDialog();
        shown = texts(recharge.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("试用") || shown.contains("登录"));
        click(recharge.getWindow().getDecorView(), "充值");
        assertShown(main, BuyFragment.class, R.id.llBuy);

        // The stored password no longer valid (changed elsewhere): the server's answer, the tab stays.
        login(PAID_USER, PAID_PASSWORD);
        // Only the locally stored password changes, so the server refuses the account check with
        // its own message.
        UserManager.INSTANCE.setPassword("changed-elsewhere");
        tap(main, R.id.llLine);
        waitUntil("server answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup(main));
        assertShown(main, BuyFragment.class, R.id.llBuy);

        // Paid: cloud and network are chosen, then the line tab opens.
        login(PAID_USER, PAID_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(main, R.id.llLine);
        // The cloud and network popups appear one after the other following asynchronous checks,
        // so each is waited for before it is clicked.
        waitUntil("cloud choice", () -> popup(main) != null && texts(popup(main)).contains("阿里云"));
        click(popup(main), "阿里云");
        waitUntil("network choice", () -> popup(main) != null && texts(popup(main)).contains("WiFi"));
        click(popup(main), "WiFi");
        assertShown(main, LineFragment.class, R.id.llLine);
        assertNull(dialog());
    }

    @Test
    public void lineTabWhileConnectedAsksToStopFirst() {
        login(PAID_USER, PAID_PASSWORD);
        MainActivity main = start();
        // Setting the status directly stands for a running connection without starting a VPN.
        HomeFragment.Companion.setCurStatus(HomeFragment.Status.running);
        EventBus.getDefault().post(new ChangeTabBean(1));
        idle();
        Dialog ask = dialog();
        assertNotNull(ask);
        List<String> shown = texts(ask.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("解锁已经开启\n不能查看线路\n如果需要查看\n请你关闭解锁"));
        // Cancelling keeps the home tab and leaves the status running.
        click(ask.getWindow().getDecorView(), "取消关闭");
        assertShown(main, HomeFragment.class, R.id.llHome);
        assertEquals(HomeFragment.Status.running, HomeFragment.Companion.getCurStatus());

        EventBus.getDefault().post(new ChangeTabBean(1));
        idle();
        // Confirming stops the connection, setting the status to stoped, and then opens the line
        // tab.
        click(dialog().getWindow().getDecorView(), "关闭解锁");
        assertShown(main, LineFragment.class, R.id.llLine);
        assertEquals(HomeFragment.Status.stoped, HomeFragment.Companion.getCurStatus());
    }

    /** Logs in through the app's API client, as the login screen does. */
    private static void login(String user, String password) {
        // A one-element array serves as a holder that the anonymous listener can write to.
        LoginResp[] answer = new LoginResp[1];
        ApiService.getInstance(RuntimeEnvironment.getApplication()).login(user, password, new ApiService.OnFinishListener<LoginResp>() {
            @Override
            public void onResp(LoginResp resp) {
                answer[0] = resp;
            }
        });
        waitUntil("login", () -> answer[0] != null);
        assertTrue(UserManager.INSTANCE.isLogin());
    }

    /** The main screen after the API list is loaded (as the splash does), its push message closed. */
    private static MainActivity start() {
        ApiResp[] apis = new ApiResp[1];
        ApiService.getInstance(RuntimeEnvironment.getApplication()).getApis(new ApiService.OnFinishListener<ApiResp>() {
            @Override
            public void onResp(ApiResp resp) {
                apis[0] = resp;
            }
        });
        waitUntil("API list", () -> apis[0] != null);
        MainActivity main = launch(MainActivity.class);
        // The first dialog shows on launch and is confirmed so that it does not cover the tabs in
        // later checks.
        click(waitForDialog().getWindow().getDecorView(), "确定");
        return main;
    }

    private static Dialog waitForDialog() {
        waitUntil("a dialog", () -> dialog() != null);
        return dialog();
    }

    private static HomeCheckLinearLayout tab(MainActivity main, int id) {
        return main.findViewById(id);
    }

    private static void tap(MainActivity main, int id) {
        tab(main, id).performClick();
        idle();
    }

    /** Only the fragment of cls is visible and only the tab id is checked. */
    private static void assertShown(MainActivity main, Class<? extends Fragment> cls, int id) {
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), cls.isInstance(f), f.isVisible());
            // The user-visible hint is compared only for fragments held in MainActivity's own
            // list.
            if (main.getFragments().contains(f)) assertEquals(f.getClass().getSimpleName(), cls.isInstance(f), f.getUserVisibleHint());
        }
        // Exactly one of the four tab views may be checked, namely the one matching id.
        for (int tabId : new int[]{R.id.llHome, R.id.llLine, R.id.llBuy, R.id.llMy}) {
            assertEquals(tabId == id, tab(main, tabId).isChecked());
        }
    }
}
