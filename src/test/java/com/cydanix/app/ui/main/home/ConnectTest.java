package com.cydanix.app.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.provider.Settings;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.ui.main.ChangeTabBean;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.main.buy.BuyFragment;
import com.cydanix.app.ui.main.line.LineFragment;
import com.cydanix.app.ui.main.line.LineManager;
import com.cydanix.app.ui.main.line.VpnResp;
import com.cydanix.stub.server.StubServer;
import com.cydanix.vp.VpnManager;
import com.cydanix.vp.core.LocalVpnService;
import com.cydanix.vp.core.ProxyConfig;
import com.google.gson.JsonObject;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.http.api.Url;
import com.wp.commonlib.resp.ApiResp;
import com.wp.commonlib.resp.LineResp;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.resp.RegisterResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Job 8: connect and disconnect on the home screen, and the line rules the VPN core rests on. */
public class ConnectTest extends AppTest {
    private static final String FAILURE = "连接失败，请更换线路后重试";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mainController;

    @Test
    public void paidAccountConnectsThroughTheChosenLineAndStops() {
        MainActivity main = home(PAID_USER, PAID_PASSWORD);
        VpnResp line = lines(VpnResp.Type.HTTP).get(0);
        pick(line);
        // The first start asks to be kept out of battery optimisation; the person allows it and taps start.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(main).getNextStartedActivity().getAction());
        allowBattery();
        tapStart(main);
        assertEquals(HomeFragment.Status.starting, status());
        // The account is checked, then the system asks for VPN consent (request 1985): refused, the attempt ends.
        shadowOf(main).receiveResult(consentRequest(main).intent, Activity.RESULT_CANCELED, null);
        assertEquals(HomeFragment.Status.stoped, status());
        tapStart(main);
        ShadowActivity.IntentForResult asked = consentRequest(main);
        ShadowVpnService.setPrepareResult(null); // allowed
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        runStartedService();

        waitUntil("the success dialog", () -> shown("返回屏幕"));
        assertTrue(shown("连接成功，现在可以正常使用"));
        assertEquals(HomeFragment.Status.running, status());
        assertEquals(1, StubServer.openTunnels());
        assertEquals(line.getFormatStr(), LocalVpnService.ProxyUrl);

        tap("暂不返回");
        // Turning the phone: the main screen handles the change itself, so the VPN and its home tab stay.
        Object homeTab = main.getFragments().get(0);
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = main.getResources().getConfiguration().screenWidthDp;
        mainController.configurationChange(turned);
        idle();
        assertSame(main, mainController.get());
        assertSame(homeTab, main.getFragments().get(0));
        assertEquals(HomeFragment.Status.running, status());
        assertEquals(1, StubServer.openTunnels());
        tapStart(main);
        waitUntil("the tunnel to close", () -> StubServer.openTunnels() == 0);
        assertEquals(HomeFragment.Status.stoped, status());
    }

    @Test
    public void wrongLinePasswordEndsInTheFailureDialogWithTheLinesReason() {
        MainActivity main = home(PAID_USER, PAID_PASSWORD);
        VpnResp line = lines(VpnResp.Type.HTTP).get(0);
        line.setPassword("changed-on-the-server");
        allowBattery();
        ShadowVpnService.setPrepareResult(null);
        pick(line);
        runStartedService();
        waitUntil("the failure dialog", () -> shown("选择线路"));
        assertTrue(shown(FAILURE + "\n错误信息:线路" + line.getName() + "拒绝了账号或密码"));
        assertEquals(HomeFragment.Status.stoped, status());
        assertEquals(0, StubServer.openTunnels());
    }

    @Test
    public void withoutLoginTheNoLineDialogOffersRechargeLoginAndTrial() {
        MainActivity main = home(null, null);
        allowBattery();
        tapStart(main);
        waitUntil("the no-line dialog", () -> shown("试用"));
        assertTrue(shown("您还没有选择线路，请登录并充值后选择线路"));
        assertEquals(HomeFragment.Status.stoped, status());
        tap("登录");
        assertNull(loginStarted(main).getSerializableExtra("type"));

        tapStart(main);
        waitUntil("the no-line dialog", () -> shown("充值"));
        tap("充值");
        assertEquals(LoginActivity.AfterLoginOper.PAY, loginStarted(main).getSerializableExtra("type"));

        tapStart(main);
        waitUntil("the no-line dialog", () -> shown("试用"));
        tap("试用");
        assertNotNull("the guest login choice", popup(main));

        // A line kept from before, but no login: the login screen opens and no VPN starts.
        pick(lines(VpnResp.Type.HTTP).get(0));
        loginStarted(main);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(HomeFragment.Status.stoped, status());
    }

    @Test
    public void expiredAccountIsSentToRechargeOrLoginAndNeverConnects() {
        login(PAID_USER, PAID_PASSWORD);
        VpnResp kept = lines(VpnResp.Type.HTTP).get(0);
        MainActivity main = home(EXPIRED_USER, EXPIRED_PASSWORD);
        allowBattery();
        ShadowVpnService.setPrepareResult(null);
        tapStart(main);
        waitUntil("the recharge dialog", () -> shown("充值") && !shown("登录"));
        tap("充值");
        assertTrue("the buy tab", ((BuyFragment) main.getFragments().get(2)).isVisible());

        pick(kept);
        loginStarted(main);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(HomeFragment.Status.stoped, status());
    }

    @Test
    public void unansweredConsentFailsAtTheThirtySecondDeadline() {
        MainActivity main = home(PAID_USER, PAID_PASSWORD);
        VpnResp line = lines(VpnResp.Type.HTTP).get(0);
        allowBattery();
        TestScheduler clock = new TestScheduler(); // the io scheduler's time, driven by the test
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        try {
            pick(line);
            waitUntil("the VPN consent request", () -> {
                clock.triggerActions();
                return shadowOf(main).peekNextStartedActivityForResult() != null
                        && shadowOf(main).peekNextStartedActivityForResult().requestCode == 1985;
            });
            clock.advanceTimeBy(29, TimeUnit.SECONDS);
            idle();
            assertEquals(HomeFragment.Status.starting, status());
            assertFalse(shown(FAILURE));
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            assertTrue(shown("选择线路"));
            assertTrue(shown(FAILURE + "\n错误信息:The source did not signal an event for 30 seconds and has been terminated."));
            assertEquals(HomeFragment.Status.stoped, status());
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void expiryWhileConnectedStopsTheVpn() throws Exception {
        String user = "exp" + System.nanoTime();
        AtomicReference<RegisterResp> registered = new AtomicReference<>();
        ApiService.getInstance(app).Register(user, "secret1", listener(registered));
        waitUntil("register", () -> registered.get() != null);
        JsonObject account = serverAccount(user);
        account.addProperty("vip", "3"); // paid on the server
        account.addProperty("expire", "2099-12-31 23:59:59");
        MainActivity main = home(user, "secret1");
        allowBattery();
        ShadowVpnService.setPrepareResult(null);
        pick(lines(VpnResp.Type.SSR).get(0));
        runStartedService();
        waitUntil("the success dialog", () -> shown("返回屏幕"));
        assertEquals(1, StubServer.openTunnels());

        account.addProperty("expire", "2020-01-01 00:00:00"); // the membership runs out on the server
        waitUntil("the expiry check to stop the VPN", () -> StubServer.openTunnels() == 0);
        assertEquals(HomeFragment.Status.stoped, status());
        assertTrue(shown("登录成功，账号已到期，请续费"));
    }

    @Test
    public void eachLineTypeReachesItsProxyAndBadLinesSayWhy() throws Exception {
        login(PAID_USER, PAID_PASSWORD);
        VpnResp http = lines(VpnResp.Type.HTTP).get(1), socks = lines(VpnResp.Type.SOCK).get(1),
                ss = lines(VpnResp.Type.SSR).get(1);
        assertEquals("http://JP-02:jp-02-http-pw@line-02.service.example:18021", http.getFormatStr());
        assertEquals("socks5://JP-02:jp-02-socks-pw@line-02.service.example:18022", socks.getFormatStr());
        assertEquals("ss://aes-256-cfb:jp-02-ssr-pw@line-02.service.example:18023", ss.getFormatStr());
        ss.setPassword("p@ss:w/rd %");
        ProxyConfig config = new ProxyConfig();
        config.parse(ss.getFormatStr());
        assertEquals("ss line-02.service.example 18023 aes-256-cfb p@ss:w/rd %",
                config.scheme + " " + config.host + " " + config.port + " " + config.cipher + " " + config.password);
        config.parse(socks.getFormatStr());
        assertEquals("socks5 JP-02 jp-02-socks-pw", config.scheme + " " + config.user + " " + config.password);
        for (String bad : new String[]{"ftp://a:b@line-02.service.example:21", "http://line-02.service.example:18021",
                "http://a:b@line-02.service.example", "not a url"}) {
            try {
                config.parse(bad);
                fail("parsed " + bad);
            } catch (URISyntaxException expected) {
            }
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new CopyOnWriteArrayList<>();
        LocalVpnService.addOnStatusChangedListener(new LocalVpnService.onStatusChangedListener() {
            @Override
            public void onStatusChanged(String status, Boolean isRunning) {
                told.add(status + (isRunning ? "/on" : "/off"));
            }

            @Override
            public void onLogReceived(String logString) {
            }
        });
        ss.setPassword("jp-02-ssr-pw");
        for (VpnResp line : new VpnResp[]{socks, ss}) {
            VpnManager.getInstance().startVPNService(activity, line.getFormatStr());
            runStartedService();
            waitUntil(line.getFormatStr() + " open", () -> StubServer.openTunnels() == 1 && told.contains("已连接/on"));
            VpnManager.getInstance().stopVpn();
            waitUntil("closed", () -> StubServer.openTunnels() == 0 && told.contains("已断开/off"));
            told.clear();
        }
        ss.setPassword("wrong"); // an ss line has no answer to refuse with: the server drops it and says why
        VpnManager.getInstance().startVPNService(activity, ss.getFormatStr());
        runStartedService();
        waitUntil("the drop", () -> told.contains("线路已断开/off"));
        assertEquals(0, StubServer.openTunnels());
        try (InputStream ip163 = new URL(Url.IP163).openStream()) {
            assertEquals("线路JP-02拒绝了账号或密码", new String(ip163.readAllBytes(), StandardCharsets.UTF_8));
        }
        socks.setPassword("wrong");
        VpnManager.getInstance().startVPNService(activity, socks.getFormatStr());
        runStartedService();
        waitUntil("the refusal", () -> told.contains("线路拒绝了账号或密码/on"));
        assertEquals(0, StubServer.openTunnels());
        VpnManager.getInstance().startVPNService(activity, "socks5://line-02.service.example:18022");
        runStartedService();
        waitUntil("the bad URL", () -> told.contains("线路地址无效: socks5://line-02.service.example:18022/off"));
    }

    // ---- helpers

    private static <T> ApiService.OnFinishListener<T> listener(AtomicReference<T> into) {
        return new ApiService.OnFinishListener<T>() {
            @Override
            public void onResp(T t) {
                into.set(t);
            }
        };
    }

    /** Loads the server's addresses and logs in through the app's ApiService, as a kept login. */
    private void login(String user, String password) {
        AtomicReference<ApiResp> apis = new AtomicReference<>();
        ApiService.getInstance(app).getApis(listener(apis));
        waitUntil("apis", () -> apis.get() != null);
        if (user == null) return;
        AtomicReference<LoginResp> resp = new AtomicReference<>();
        ApiService.getInstance(app).login(user, password, listener(resp));
        waitUntil("login", () -> resp.get() != null);
    }

    /** The main screen (home tab) as the splash opens it, logged in as user (null: not logged in). */
    private MainActivity home(String user, String password) {
        login(user, password);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        settle(300);
        return main;
    }

    /** The server's lines of one type for the logged-in user, as the line tab builds them. */
    private List<VpnResp> lines(VpnResp.Type type) {
        AtomicReference<LineResp> resp = new AtomicReference<>();
        LineManager.INSTANCE.getLine(app, listener(resp));
        waitUntil("lines", () -> resp.get() != null);
        return LineFragment.Companion.getSplitResp(resp.get(), type);
    }

    /** What a tap on a line row does (LineAdapter): home tab, then the line. */
    private static void pick(VpnResp line) {
        EventBus.getDefault().post(new ChangeTabBean(0));
        EventBus.getDefault().post(line);
        idle();
    }

    /** The person lets the app ignore battery optimisations. */
    private void allowBattery() {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    private static void tapStart(MainActivity main) {
        main.findViewById(R.id.rl_start).performClick();
        idle();
    }

    private static HomeFragment.Status status() {
        return HomeFragment.Companion.getCurStatus();
    }

    /** Taps a button of the dialog on top. */
    private static void tap(String text) {
        click(dialog().getWindow().getDecorView(), text);
    }

    private static boolean shown(String text) {
        return dialog() != null && texts(dialog().getWindow().getDecorView()).contains(text);
    }

    private static Intent loginStarted(MainActivity main) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil("the login screen", () -> {
            next.set(shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(LoginActivity.class.getName(), next.get().getComponent().getClassName());
        return next.get();
    }

    /** Waits for the system's VPN consent screen, asked for with request code 1985. */
    private static ShadowActivity.IntentForResult consentRequest(MainActivity main) {
        AtomicReference<ShadowActivity.IntentForResult> asked = new AtomicReference<>();
        waitUntil("the VPN consent request", () -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 1985) asked.set(next);
            return asked.get() != null;
        });
        return asked.get();
    }

    /** The host's part: runs the VPN service the app started. */
    private void runStartedService() {
        AtomicReference<Intent> service = new AtomicReference<>();
        waitUntil("the VPN service start", () -> {
            service.set(shadowOf(app).getNextStartedService());
            return service.get() != null;
        });
        Robolectric.buildService(LocalVpnService.class, service.get()).create().startCommand(0, 1);
        idle();
    }

    /** The server's record of an account (its database row). */
    @SuppressWarnings("unchecked")
    private static JsonObject serverAccount(String user) throws Exception {
        Object data = getStatic(StubServer.class, "data");
        Field accounts = data.getClass().getDeclaredField("accounts");
        accounts.setAccessible(true);
        return ((Map<String, JsonObject>) accounts.get(data)).get(user);
    }
}
