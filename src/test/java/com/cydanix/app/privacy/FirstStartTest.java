/*
 * Drives the first launch under Robolectric, from a launcher intent to PrivacyActivity and then
 * either into the app or out of it. Most tests call start() to wait for the privacy popup, then
 * acceptTerms() to reach the region dialog with its first row probed. They then follow each
 * started activity in turn (ad, push setup, splash, main) and check the base URL, link targets,
 * timeouts and log contents the app ends with. Tests that stop StubServer to exercise the
 * no-server paths restart it in a finally block, so later tests find it running.
 */
package com.cydanix.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.dialog.ChooseApiDialog;
import com.cydanix.app.dialog.MustPermissionDialog;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.splash.SplashActivity;
import com.cydanix.app.ui.web.WebViewActivity;
import com.cydanix.stub.server.StubServer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.wp.commonlib.CommonManager;
import com.wp.commonlib.advertisement.AdvertisementActivity;
import com.wp.commonlib.dialog.DelaySettingDialog;
import com.wp.commonlib.log.EnvLogActivity;
import com.wp.commonlib.log.EnvLogManager;
import com.wp.commonlib.umengInit.UmengIintActivity;
import com.wp.commonlib.utils.NetUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job 1: the first start, from the launcher's privacy dialog to the main screen. */
public class FirstStartTest extends AppTest {
    /**
     * Prefix that the terms links and the ad page are expected to open; tests append the page path
     * to it.
     */
    private static final String MAIN_HOST = "https://main.service.example/biz/android/";

    /** The launcher starts PrivacyActivity; its privacy dialog shows. */
    private static PrivacyActivity start() {
        // The MAIN action with the LAUNCHER category gives the activity the same intent as a cold
        // start from the home screen.
        PrivacyActivity privacy = launch(PrivacyActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The popup appears asynchronously, so callers that read popup(privacy) straight after
        // start() could not rely on finding the privacy dialog there without this wait.
        waitUntil("privacy dialog", () -> popup(privacy) instanceof PrivacyDialog);
        return privacy;
    }

    /** Accepts the privacy terms; the region dialog probes its first region. */
    private static ChooseApiDialog acceptTerms(PrivacyActivity privacy) {
        // Accepting swaps the privacy popup for the region dialog, which is read next as the
        // current popup.
        click(popup(privacy), "接受");
        ChooseApiDialog region = (ChooseApiDialog) popup(privacy);
        // A row stays disabled until its probe passes, so waiting for isEnabled on row 0 is how
        // the test knows the first probe has finished.
        waitUntil("first region probed", () -> row(region, 0).isEnabled());
        return region;
    }

    /**
     * RecyclerView binds holders only for laid-out positions, so the list is scrolled to the row
     * and left idle first; otherwise findViewHolderForAdapterPosition could return null and
     * reading itemView would throw.
     */
    private static View row(ChooseApiDialog region, int position) {
        RecyclerView list = region.findViewById(com.wp.commonlib.R.id.listAPis);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap: unlike performClick, a disabled view ignores it. */
    private static void tap(View view) {
        // Both events share the down time t, and the up comes 50 later, well under the platform's
        // long-press timeout, so the pair counts as a click at a point near the view's top-left
        // corner.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        idle();
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void acceptedTermsAndChosenRegionLeadThroughAdAndPushToMainScreen() throws Exception {
        PrivacyActivity privacy = start();
        ChooseApiDialog region = acceptTerms(privacy);
        // The second region is not probed yet and cannot be entered until its own refresh passes.
        assertFalse(row(region, 1).isEnabled());
        assertTrue(texts(row(region, 1)).contains("未刷新"));
        // Only the row's own refresh starts its probe; the row becomes enabled only when that
        // probe passes.
        click(row(region, 1), "刷新");
        waitUntil("second region probed", () -> row(region, 1).isEnabled());
        // A real tap is used so that, had the row stayed disabled, entering the region would fail
        // instead of being forced as performClick would.
        tap(row(region, 1));
        // Entering the second region changes the base URL to that region's host, and the rest of
        // the flow runs against it.
        assertEquals("https://node-01.service.example/biz/android/new_api.php", CommonManager.INSTANCE.getBaseUrl());

        // Choosing a region finishes the privacy screen and starts the ad screen in its place.
        AdvertisementActivity ad = follow(privacy, AdvertisementActivity.class);
        assertTrue(privacy.isFinishing());
        // The regex accepts any count from 0 to 3 in front of the skip label, so the wait passes
        // whichever tick it first sees.
        waitUntil("ad counting down", () -> texts(ad).stream().anyMatch(t -> t.matches("[0-3] 跳过")));
        // The skip label is never clicked here, so the ad must close when its countdown runs out.
        waitUntil("ad ends by itself", ad::isFinishing);
        UmengIintActivity push = follow(ad, UmengIintActivity.class);
        waitUntil("push set up", push::isFinishing);
        SplashActivity splash = follow(push, SplashActivity.class);
        MainActivity main = follow(splash, MainActivity.class);
        assertTrue(texts(main).containsAll(List.of("首页", "线路", "我的")));
        // The region probes' reports were taken: the log that 我的 → 日志 shows holds no failed request.
        String log = new String(Files.readAllBytes(EnvLogManager.INSTANCE.getFile().toPath()), StandardCharsets.UTF_8);
        // Passing the log as the message prints the whole file if a failed request is found.
        assertFalse(log, log.contains("请求失败"));
    }

    @Test
    public void declineBackOrExitClosesTheApp() {
        PrivacyActivity privacy = start();
        click(popup(privacy), "拒绝");
        // Declining finishes the only screen and starts nothing, so the app is left.
        assertTrue(privacy.isFinishing());
        assertNull(shadowOf(privacy).getNextStartedActivity());

        // A new PrivacyActivity is launched for each case because the previous one is already
        // finishing.
        PrivacyActivity again = start();
        pressBack(again);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());

        // The location gate's exit leaves the app without entering it.
        PrivacyActivity gate = start();
        // The exit dialog is shown by hand with a callback that fails the test if it ever runs, so
        // any path into the app would be caught.
        new XPopup.Builder(gate).asCustom(new MustPermissionDialog(gate, () -> fail("entered"))).show();
        idle();
        click(popup(gate), "退出");
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void termsLinksOpenTheServersPagesAndNothingWithoutServer() throws Exception {
        PrivacyActivity privacy = start();
        // Kept so the test can check afterwards that the same terms popup is still on top once
        // both pages have opened.
        BasePopupView terms = popup(privacy);
        View progress = terms.findViewById(R.id.progress);
        // tapLink calls the span's onClick directly instead of computing touch coordinates inside
        // the text.
        tapLink(terms, "《用户协议》");
        // A page opens only after a server reply, so the test waits for a started activity before
        // following it.
        waitUntil("user agreement", () -> shadowOf(privacy).peekNextStartedActivity() != null);
        WebViewActivity rule = follow(privacy, WebViewActivity.class);
        assertTrue(texts(rule).contains("用户协议"));
        assertEquals(MAIN_HOST + "web/rule.html", shadowOf((WebView) rule.findViewById(R.id.webView)).getLastLoadedUrl());
        tapLink(terms, "《隐私政策》");
        waitUntil("privacy policy", () -> shadowOf(privacy).peekNextStartedActivity() != null);
        WebViewActivity policy = follow(privacy, WebViewActivity.class);
        assertTrue(texts(policy).contains("隐私政策"));
        // The privacy page gets a lang=zh query, while the agreement page is loaded without one.
        assertEquals(MAIN_HOST + "web/privacy.html?lang=zh",
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        assertSame(terms, popup(privacy));
        // The spinner is hidden again once the pages have opened.
        assertEquals(View.GONE, progress.getVisibility());

        // With the server stopped, a link tap shows the spinner at once, hides it when the request
        // fails, and starts no page.
        StubServer.stop();
        try {
            tapLink(terms, "《用户协议》");
            assertEquals(View.VISIBLE, progress.getVisibility());
            waitUntil("spinner hidden", () -> progress.getVisibility() == View.GONE);
            assertNull(shadowOf(privacy).getNextStartedActivity());
        } finally {
            StubServer.start();
        }
    }

    private static void tapLink(BasePopupView terms, String link) {
        // The link text must appear in the content; its first occurrence is used, and the first
        // ClickableSpan covering that range receives the click.
        TextView content = terms.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf(link);
        text.getSpans(at, at + link.length(), ClickableSpan.class)[0].onClick(content);
    }

    @Test
    public void regionDialogMarksAHungHostWithinTheSetTimeoutsAndLogsIt() throws Exception {
        PrivacyActivity privacy = start();
        ChooseApiDialog region = acceptTerms(privacy);

        // Settings opens DelaySettingDialog above the region dialog, which stays underneath.
        click(region, "设置");
        BasePopupView settings = popup(privacy);
        assertTrue(settings instanceof DelaySettingDialog);
        EditText ping = settings.findViewById(com.wp.commonlib.R.id.etPingDelay);
        EditText request = settings.findViewById(com.wp.commonlib.R.id.etRequestDelay);
        // The defaults are 3000 for ping and 10000 for request.
        assertEquals("3000", ping.getText().toString());
        assertEquals("10000", request.getText().toString());
        ping.setText("1000");
        // An empty request field makes the confirm fail with a toast: neither timeout is saved
        // (ping stays 3000 although its field now reads 1000), and the dialog stays open.
        request.setText("");
        click(settings, "确定");
        assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(3000L, NetUtils.INSTANCE.getPingTimeOut());
        assertSame(settings, popup(privacy));
        // With both fields valid, confirm saves ping 1000 and request 800 and closes, leaving the
        // region dialog on top.
        request.setText("800");
        click(settings, "确定");
        assertEquals(1000L, NetUtils.INSTANCE.getPingTimeOut());
        assertEquals(800L, NetUtils.INSTANCE.getRequestTimeOut());
        assertSame(region, popup(privacy));

        // The host now takes connections on port 80 but never answers, and refuses port 443.
        StubServer.stop();
        // The stub is stopped first; reuse-address lets the socket bind even if the port has a
        // recent connection in TIME_WAIT.
        try (ServerSocket hung = new ServerSocket()) {
            hung.setReuseAddress(true);
            hung.bind(new InetSocketAddress(80));
            // bottomRefresh picks the dialog-wide refresh, not row 0's own button.
            bottomRefresh(region).performClick();
            idle();
            // Taken after idle(), so the measured time covers only the wait for the failure marks.
            long started = System.currentTimeMillis();
            // Row 0 needs two failure marks and a timeout mark, matching the failed ping and
            // failed request that the log checks below expect.
            waitUntil("first region marked", () -> texts(row(region, 0)).stream().filter("异常"::equals).count() == 2
                    && texts(row(region, 0)).contains("超时"));
            // With ping 1000 and request 800 both probes end within about two seconds; 5000 leaves
            // slack but would be exceeded if the default request timeout of 10000 were still in
            // use.
            assertTrue("the request timeout was not kept", System.currentTimeMillis() - started < 5000);
            View first = row(region, 0);
            assertFalse(first.isEnabled());
            // A tap on the disabled row neither starts an activity nor closes the dialog.
            tap(first);
            assertNull(shadowOf(privacy).getNextStartedActivity());
            assertSame(region, popup(privacy));
            // Refreshing the row again while the countdown runs is refused with a toast.
            click(first, "刷新");
            assertEquals("请等倒计时结束后再试", ShadowToast.getTextOfLatestToast());

            click(region, "日志");
            // The log screen's texts are joined with newlines so that one contains call can search
            // every line.
            String log = String.join("\n", texts(follow(privacy, EnvLogActivity.class)));
            assertTrue(log, log.contains("ping 失败,,url:main.service.example:443"));
            assertTrue(log, log.contains("请求失败,,url:http://main.service.example/biz/android/status.php"));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void regionRefreshComesBackAfterTheDelaySettingsAndWithOneRegion() {
        PrivacyActivity privacy = start();
        ChooseApiDialog region = acceptTerms(privacy);
        TextView refresh = region.findViewById(com.wp.commonlib.R.id.tvRefresh);
        // This refresh starts the dialog's countdown, which the settings confirm below must end.
        refresh.performClick();
        click(region, "设置");
        click(popup(privacy), "确定"); // while the countdown runs
        assertTrue(refresh.isEnabled());
        assertEquals("刷新", refresh.getText().toString());
        // A list of one region: the countdown starts at 0 and ends at its first tick.
        region.getList().subList(1, region.getList().size()).clear();
        // Without this notify the adapter would still lay out the removed rows.
        region.getAdapter().notifyDataSetChanged();
        refresh.performClick();
        // Lets 2000 pass, enough for the single tick of a countdown that starts at 0.
        settle(2000);
        assertTrue(refresh.isEnabled());
        assertEquals("刷新", refresh.getText().toString());
    }

    /** The dialog's own refresh button (each region row has one too). */
    private static View bottomRefresh(ChooseApiDialog region) {
        // findViewsWithText also collects every row's refresh button; the last match is taken as
        // the dialog's own, so this relies on the bottom button coming after the list in view
        // order.
        ArrayList<View> found = new ArrayList<>();
        region.findViewsWithText(found, "刷新", View.FIND_VIEWS_WITH_TEXT);
        return found.get(found.size() - 1);
    }

    @Test
    public void adOpensItsPageAndSkipsOnTapAndIsPassedWithoutServer() throws Exception {
        // The "class" extra names the screen that comes after push setup, and it is passed on
        // unchanged, as the assertion on the next intent shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class)
                .putExtra("class", SplashActivity.class);
        AdvertisementActivity ad = launch(AdvertisementActivity.class, intent);
        // The progress layout being hidden marks the ad as loaded.
        waitUntil("ad shown", () -> ad.findViewById(com.wp.commonlib.R.id.rlPb).getVisibility() == View.GONE);
        // Tapping the image opens the promotion page with an outside VIEW intent and leaves the ad
        // running.
        ad.findViewById(com.wp.commonlib.R.id.img).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(MAIN_HOST + "web/promotion.html", page.getDataString());
        TextView skip = ad.findViewById(com.wp.commonlib.R.id.tvTime);
        // The skip label is clicked by its current text, because the count in it changes with
        // every tick.
        click(skip, skip.getText().toString());
        assertTrue(ad.isFinishing());
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(UmengIintActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SplashActivity.class, next.getSerializableExtra("class"));
        // Another ad left with the back key while it counts down.
        ActivityController<AdvertisementActivity> left = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup();
        waitUntil("second ad shown", () -> left.get().findViewById(com.wp.commonlib.R.id.rlPb).getVisibility() == View.GONE);
        pressBack(left.get());
        left.pause().stop().destroy();
        // 3500 passes the longest count shown (3), so a timer left running after the skip would by
        // now have started another screen from ad.
        settle(3500);
        assertNull("a countdown went on after the skip or back", shadowOf(ad).getNextStartedActivity());

        StubServer.stop();
        try {
            // Without a server the ad screen finishes by itself and hands on to push setup and
            // then the splash.
            AdvertisementActivity noAd = launch(AdvertisementActivity.class, intent);
            waitUntil("ad passed", noAd::isFinishing);
            UmengIintActivity push = follow(noAd, UmengIintActivity.class);
            waitUntil("push passed", push::isFinishing);
            follow(push, SplashActivity.class);
        } finally {
            StubServer.start();
        }
    }
}
