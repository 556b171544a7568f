package com.cydanix.app.ui.main.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cydanix.app.AppTest;
import com.cydanix.app.LoginManager;
import com.cydanix.app.R;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.web.CnWebView;
import com.cydanix.app.view.CheckedView;
import com.cydanix.app.view.HomeCheckLinearLayout;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wp.commonlib.event.LoginChangeEvent;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.RegisterResp;
import com.wp.commonlib.third.PayManager;
import com.wp.commonlib.third.SignUtils;
import com.wp.commonlib.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.CompositeDisposable;

/** Job 12: the buy tab, in-app or web by the server's payment menu. */
public class BuyTabTest extends AppTest {
    private static final String PASSWORD = "buy123456";
    private MainActivity main;
    private String user;

    @Test
    public void buyInAppAnsweredUnpaid() {
        View page = openBuyTab();
        CheckedView week = main.findViewById(R.id.cv_week_one), month = main.findViewById(R.id.cv_month_one);
        waitUntil("prices", () -> week.getTag() != null);
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("一周\n¥15/$2.5") && shown.contains("一年特惠\n¥360/$56"));
        assertTrue(week.isChecked());

        click(page, "一月\n¥50/$8");
        click(page, "一月\n¥50/$8");
        assertTrue(month.isChecked());
        assertFalse(week.isChecked());

        openPaySheet(page);
        click(decor(), "支付宝");
        assertEquals("oneVideo", PayManager.getVipType());
        waitUntil("alipay answer", () -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));

        openPaySheet(page);
        click(decor(), "微信");
        waitUntil("wechat answer", () -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        openPaySheet(page);
        click(decor(), "paypal(国内账号)");
        waitUntil("paypal started", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent paypal = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(paypal, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        // Back closes the sheet first and leaves the buy tab showing.
        openPaySheet(page);
        pressBack(main);
        assertFalse(texts(decor()).contains("paypal(国外账号)"));
        assertTrue(page.isShown());

        click(page, "退出登录");
        waitUntil("logged out", () -> !UserManager.INSTANCE.isLogin());
        follow(main, LoginActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.rlBottom).getVisibility());
    }

    @Test
    public void webMenuLoadsThePayPageWithItsBridgeAndBack() throws Exception {
        JsonObject menu = serverData().getAsJsonObject("payment").getAsJsonArray("paymenu").get(0).getAsJsonObject();
        menu.addProperty("isWeb", true);
        WebView web;
        try {
            openBuyTab();
            web = main.findViewById(R.id.web);
            waitUntil("pay page", () -> shadowOf(web).getLastLoadedUrl() != null);
        } finally {
            menu.addProperty("isWeb", false);
        }
        String payUrl = "https://main.service.example/biz/android/web/pay.html?user=" + user;
        assertEquals(payUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.app).getVisibility());
        assertTrue(web.isShown());
        // What the engine reports (Robolectric has none): the page is done, then it follows a link.
        ShadowWebView engine = shadowOf(web);
        engine.pushEntryToHistory(payUrl);
        engine.getWebViewClient().onPageFinished(web, payUrl);
        assertEquals(View.GONE, main.findViewById(R.id.pb).getVisibility());
        engine.pushEntryToHistory(payUrl + "#plans");
        pressBack(main);
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        pressBack(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());

        // The page's script calls window.android.* on the bridge's own thread.
        CnWebView.Android bridge = (CnWebView.Android) engine.getJavascriptInterface("android");
        Object loginEvent = EventBus.getDefault().getStickyEvent(LoginChangeEvent.class);
        fromPage(bridge::reload_payment);
        waitUntil("login refreshed", () -> EventBus.getDefault().getStickyEvent(LoginChangeEvent.class) != loginEvent);
        fromPage(bridge::toChooseLine);
        waitUntil("paid notice", () -> "恭喜支付成功\n请您选择线路".equals(ShadowToast.getTextOfLatestToast()));
        // The account check stays in force: this account is still unpaid.
        waitUntil("recharge offer", () -> dialogWith("您还没有选择线路，请登录并充值后选择线路") != null);
        fromPage(bridge::main);
        assertNull(shadowOf(main).peekNextStartedActivity());
        fromPage(bridge::logout);
        waitUntil("logged out", () -> !UserManager.INSTANCE.isLogin());
        follow(main, LoginActivity.class);
        fromPage(bridge::back);
        assertTrue(main.isFinishing());
    }

    private static void fromPage(Runnable call) throws InterruptedException {
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failed.set(t);
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        idle();
        assertNull(String.valueOf(failed.get()), failed.get());
    }

    @Test
    public void payWaitsForTheVipPrices() throws Exception {
        JsonObject prices = serverData().getAsJsonObject("price").getAsJsonArray("vips").get(0).getAsJsonObject();
        prices.addProperty("vip", "2");
        try {
            View page = openBuyTab();
            waitUntil("menu and prices answered", () -> main.findViewById(R.id.app).isShown() && requestsPending() == 0);
            click(page, "支付");
            assertEquals("请等待加载完成", ShadowToast.getTextOfLatestToast());
            assertNull(dialogWith("继续充值"));
        } finally {
            prices.addProperty("vip", "3");
        }
    }

    @Test
    public void wxSignIsTheSortedUpperCaseMd5() throws Exception {
        // The example of WeChat Pay's signing documentation.
        TreeMap<String, String> params = new TreeMap<>(Map.of("appid", "wxd930ea5d5a258f4f", "mch_id", "10000100",
                "device_info", "1000", "body", "test", "nonce_str", "ibuaiVcKdpRxkhJA", "attach", "", "sign", "OLD"));
        String key = "192006250b4c09247ec02edce69f6a2d";
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", SignUtils.INSTANCE.createWxSign(key, params));

        PayReq req = new PayReq();
        req.appId = "wx1";
        req.partnerId = "1900000109";
        req.prepayId = "wx201410272009395522657a690389285100";
        req.packageValue = "Sign=WXPay";
        req.nonceStr = "5K8264ILTKCH16CQ2502SI8ZNMTM67VS";
        req.timeStamp = "1412000000";
        String signed = "appid=wx1&noncestr=5K8264ILTKCH16CQ2502SI8ZNMTM67VS&package=Sign=WXPay&partnerid=1900000109"
                + "&prepayid=wx201410272009395522657a690389285100&timestamp=1412000000&key=" + key;
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02X", b));
        }
        assertEquals(md5.toString(), SignUtils.INSTANCE.createWxSign(req, key));
    }

    /** Requests of the main screen not yet answered. */
    private int requestsPending() {
        try {
            Object service = ((Map<?, ?>) getStatic(ApiService.class, "instances")).get(main);
            Field disposables = ApiService.class.getDeclaredField("disposables");
            disposables.setAccessible(true);
            return ((CompositeDisposable) disposables.get(service)).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private View openBuyTab() {
        main = launch(MainActivity.class);
        user = "buyer" + System.nanoTime();
        AtomicBoolean registered = new AtomicBoolean();
        ApiService.getInstance(main).Register(user, PASSWORD, new ApiService.OnFinishListener<RegisterResp>() {
            @Override
            public void onResp(RegisterResp resp) {
                registered.set(true);
            }
        });
        waitUntil("registered", registered::get);
        LoginManager.login(user, PASSWORD, main);
        // A new account is unpaid: the login's notice offers 充值, which opens the buy tab.
        waitUntil("unpaid notice", () -> dialogWith("充值") != null);
        click(dialogWith("充值"), "充值");
        assertTrue(((HomeCheckLinearLayout) main.findViewById(R.id.llBuy)).isChecked());
        return main.findViewById(R.id.content);
    }

    private void openPaySheet(View page) {
        click(page, "支付");
        waitUntil("pay notice", () -> dialogWith("继续充值") != null);
        View notice = dialogWith("继续充值");
        assertTrue(texts(notice).toString(), texts(notice).contains("您当前是" + user + "\n充值成功后请重新登录以刷新会员时间"));
        click(notice, "继续充值");
        assertNull(dialogWith("继续充值"));
        assertTrue(texts(decor()).contains("paypal(国外账号)"));
    }

    private View decor() {
        return main.getWindow().getDecorView();
    }
}
