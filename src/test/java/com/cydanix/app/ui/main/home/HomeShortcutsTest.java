package com.cydanix.app.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cydanix.app.AppTest;
import com.cydanix.app.dialog.ChooseApiDialog;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.notice.MessageActivity;
import com.cydanix.app.ui.web.WebViewActivity;
import com.cydanix.vp.core.LocalVpnService;
import com.wp.commonlib.CommonManager;
import com.wp.commonlib.R;
import com.wp.commonlib.advertisement.AdvertisementActivity;
import com.wp.commonlib.advertisement.AdvertisementDialog;
import com.wp.commonlib.event.CopyLineEvent;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.resp.Push;
import com.wp.commonlib.umengInit.UmengIintActivity;
import com.wp.commonlib.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 10: the home screen's shortcuts, its push message, menu load, interstitial ad and line copy. */
public class HomeShortcutsTest extends AppTest {
    private static final String PAGES = "https://main.service.example/biz/android/web/";
    private static final String MENU_LOADED = "恭喜网络加载成功\n现在可以正常使用";
    private static final String MENU_FAILED = "应用接口加载失败\n请您检查手机网络";

    @Before
    public void noAdYet() {
        UserManager.INSTANCE.setPushInfo(null); // set only by the ad screen, and it outlives a test
    }

    @Test
    public void shortcutsReachTheirPagesDialogsAndTabs() {
        MainActivity main = launch(MainActivity.class);
        View home = main.getHomeFragment().getView();
        // The server's push message, closed by its button; the menu loads.
        waitUntil("push message", () -> dialog() != null);
        assertTrue(texts(dialogView()).contains("欢迎使用，线路维护请留意公告"));
        click(dialogView(), "确定");
        assertNull(dialog());
        waitUntil("menu", () -> MENU_LOADED.equals(ShadowToast.getTextOfLatestToast()));

        click(home, "公告");
        assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
        // Web pages open once the API list is reloaded.
        String[][] pages = {{"领取会员", "promotion", "领取会员"}, {"购买", "customize", "定制"}, {"合作", "cooperate", "合作"}};
        for (String[] page : pages) {
            click(home, page[0]);
            Intent web = next(main);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(PAGES + page[1] + ".html", web.getStringExtra("url"));
            assertEquals(page[2], web.getStringExtra("title"));
        }
        // VPN settings and eye protection: the server's messages, then the system settings screen.
        click(home, "VPN设置");
        assertDialogSays("一键锁网已开启\n断网时将阻止应用直连");
        click(dialogView(), "立即前往");
        assertEquals(Settings.ACTION_VPN_SETTINGS, next(main).getAction());
        click(home, "护眼");
        assertDialogSays("护眼模式已开启\n屏幕将降低蓝光");
        click(dialogView(), "立即前往");
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, next(main).getAction());

        click(home, "关于");
        assertTrue(main.getFragments().get(3).isVisible());
        main.findViewById(com.cydanix.app.R.id.llHome).performClick();
        idle();
        // Account: the login screen while logged out, the buy tab once logged in.
        click(home, "账号管理");
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.getFragments().get(0).isVisible());
        login();
        click(home, "账号管理");
        assertTrue(main.getFragments().get(2).isVisible());

        // The log screen's copy of the line settings (CopyLineEvent) lands on the clipboard.
        LocalVpnService.ProxyUrl = "http://JP-02:jp-02-http-pw@line-02.service.example:18021";
        EventBus.getDefault().post(new CopyLineEvent());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LocalVpnService.ProxyUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("配置信息已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuFailureOffersRetryThenARegionChoice() {
        // The chosen region's server does not answer.
        CommonManager.INSTANCE.setBaseUrl("https://down.service.example/biz/android/new_api.php");
        MainActivity main = launch(MainActivity.class);
        waitUntil("failure", () -> dialog() != null && texts(dialogView()).toString().contains(MENU_FAILED + "\n错误信息:"));
        // Retry fails again and asks again.
        click(dialogView(), "重试");
        waitUntil("second failure", () -> dialog() != null);
        assertTrue(texts(dialogView()).containsAll(List.of("重试", "重新选择区域")));
        click(dialogView(), "重新选择区域");
        waitUntil("region dialog", () -> popup(main) instanceof ChooseApiDialog);
        click(popup(main), "默认区域");
        assertEquals("https://main.service.example/biz/android/new_api.php", CommonManager.INSTANCE.getBaseUrl());
        waitUntil("menu", () -> MENU_LOADED.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog());
    }

    @Test
    public void interstitialAdShowsOnlyWithinItsWindow() {
        // The ad screen fetches the push info (ads included); the person skips its countdown.
        AdvertisementActivity ad = launch(AdvertisementActivity.class);
        TextView skip = ad.findViewById(R.id.tvTime);
        waitUntil("countdown", () -> skip.getText().toString().matches("\\d+ 跳过"));
        skip.performClick();
        assertEquals(UmengIintActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = launch(MainActivity.class);
        waitUntil("interstitial ad", () -> popup(main) instanceof AdvertisementDialog);
        popup(main).findViewById(R.id.img).performClick();
        Intent web = next(main);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://main.service.example/biz/android/web/promotion.html"), web.getData());
        popup(main).findViewById(R.id.imgClose).performClick();
        assertNull(popup(main));

        // Once the ad's end has passed it is not shown.
        Push shown = UserManager.INSTANCE.getPushInfo().interstitial_ad;
        UserManager.INSTANCE.getPushInfo().interstitial_ad =
                new Push("2020-01-01 00:00:00", shown.getImages(), shown.getStart(), shown.getUrl(), 3);
        MainActivity later = launch(MainActivity.class);
        settle(1000);
        assertNull(popup(later));
    }

    private static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    private static void assertDialogSays(String text) {
        waitUntil(text, () -> dialog() != null && texts(dialogView()).contains(text));
    }

    /** The next activity the app asked for (it answers after a server request). */
    private static Intent next(Activity from) {
        waitUntil("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void login() {
        LoginResp[] answer = new LoginResp[1];
        ApiService.getInstance(RuntimeEnvironment.getApplication()).login(PAID_USER, PAID_PASSWORD,
                new ApiService.OnFinishListener<LoginResp>() {
                    @Override
                    public void onResp(LoginResp resp) {
                        answer[0] = resp;
                    }
                });
        waitUntil("login", () -> answer[0] != null);
    }
}
