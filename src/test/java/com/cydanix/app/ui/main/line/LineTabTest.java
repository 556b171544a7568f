package com.cydanix.app.ui.main.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.dialog.ChooseModeDialog;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.main.home.HomeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wp.commonlib.CommonManager;
import com.wp.commonlib.dialog.ChooseCloudDialog;
import com.wp.commonlib.dialog.LineCheckNetworkDialog;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.http.api.Url;
import com.wp.commonlib.permission.OnCheckPermissionHandler;
import com.wp.commonlib.permission.PermissionManager;
import com.wp.commonlib.permission.WpPermission;
import com.wp.commonlib.resp.KeyValueEntity;
import com.wp.commonlib.resp.LineResp;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.resp.PingEntity;
import com.wp.commonlib.utils.NetUtils;
import com.wp.commonlib.utils.PreferenceHelper;
import com.wp.commonlib.utils.UrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Job 11: the line tab (modes, lines and delays, refresh, picking), its dialogs and the rules beneath. */
public class LineTabTest extends AppTest {
    private static final String BASE = "https://main.service.example/biz/android/";

    @Test
    public void modesLinesRefreshModeDialogAndPick() {
        MainActivity main = lineTab();
        LineFragment line = (LineFragment) main.getFragments().get(1);
        View tab = line.getView();
        assertEquals(List.of("HTTP", "SOCKS5", "SSR"), List.of(text(tab, R.id.tv1), text(tab, R.id.tv2), text(tab, R.id.tv3)));
        // The chosen cloud's lines, each with its delay.
        assertEquals(List.of("HK-01", "JP-02"), names(line));
        waitUntil("delays", () -> texts(line.binding.list).stream().filter(s -> s.matches("\\d+ms")).count() == 2);

        click(tab, "SOCKS5");
        waitUntil("socks lines", () -> line.getAdapter().getData().get(0).getType() == VpnResp.Type.SOCK);
        assertEquals("socks5://HK-01:hk-01-socks-pw@line-01.service.example:18012", line.getAdapter().getData().get(0).getFormatStr());
        // Pull to refresh reloads the same tab's lines.
        List<VpnResp> before = line.getAdapter().getData();
        pullDown(line.binding.refreshLayout);
        waitUntil("refreshed", () -> line.getAdapter().getData() != before);
        assertEquals(VpnResp.Type.SOCK, line.getAdapter().getData().get(0).getType());

        // Direct mode: the server's note, then only the direct lines (modes reload, so HTTP again).
        click(tab, "选择模式");
        waitUntil("mode dialog", () -> popup(main) instanceof ChooseModeDialog);
        click(popup(main), "直连");
        waitUntil("mode note", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("直连模式：线路直连"));
        click(dialog().getWindow().getDecorView(), "确定");
        waitUntil("direct lines", () -> names(line).equals(List.of("JP-02")));
        assertTrue(LineManager.INSTANCE.getLineUrl(), LineManager.INSTANCE.getLineUrl().startsWith(BASE + "line.php?route=direct&user=paiduser"));

        click(tab, "JP-02");
        assertTrue(main.getFragments().get(0).isVisible());
        assertEquals("http://JP-02:jp-02-http-pw@line-02.service.example:18021", HomeFragment.Companion.getCurVpnresp().getFormatStr());
        assertEquals("JP-02", text(main.getHomeFragment().getView(), R.id.tv_line_name));
    }

    @Test
    public void theSelectedModeOpensItsOwnTabInTheServersOrder() throws Exception {
        JsonObject mode = serverData().getAsJsonObject("mode");
        JsonArray given = mode.getAsJsonArray("mode"), reversed = new JsonArray();
        for (int i = given.size() - 1; i >= 0; i--) reversed.add(given.get(i));
        mode.add("mode", reversed); // SSR, SOCKS5, HTTP; the server still selects http
        try {
            LineFragment line = (LineFragment) lineTab().getFragments().get(1);
            assertEquals("HTTP", text(line.getView(), R.id.tv3));
            assertEquals(View.VISIBLE, line.binding.view3.getVisibility());
            assertEquals(VpnResp.Type.HTTP, line.getAdapter().getData().get(0).getType());
        } finally {
            mode.add("mode", given);
        }
    }

    @Test
    public void cloudAndNetworkDialogsChooseTheLinesEvenAfterAFailedLoad() {
        MainActivity main = lineTab();
        LineFragment line = (LineFragment) main.getFragments().get(1);
        click(line.getView(), "选择网络环境");
        waitUntil("cloud dialog", () -> popup(main) instanceof ChooseCloudDialog);
        assertFalse(find(popup(main), "亚马逊云(维护中)").isEnabled()); // under maintenance
        click(popup(main), "腾讯云");
        waitUntil("network dialog", () -> popup(main) instanceof LineCheckNetworkDialog);
        // Each network is pinged; the one that does not answer cannot be chosen.
        RecyclerView envs = popup(main).findViewById(com.wp.commonlib.R.id.listAPis);
        envs.scrollToPosition(3);
        waitUntil("campus timeout", () -> texts(envs).contains("延时:超时"));
        assertFalse(((View) find(envs, "校园网").getParent()).isEnabled());
        envs.scrollToPosition(0);
        waitUntil("4G delay", () -> texts(envs).stream().anyMatch(s -> s.matches("延时:\\d+ms")));

        // The server stops answering just as 4G is picked: the load fails and offers a retry.
        String baseUrl = CommonManager.INSTANCE.getBaseUrl();
        CommonManager.INSTANCE.setBaseUrl("https://down.service.example/biz/android/new_api.php");
        click(popup(main), "4G");
        assertEquals("&idc=tencent", PreferenceHelper.INSTANCE.readString("net_cloud"));
        assertEquals("&env=4g", PreferenceHelper.INSTANCE.readString("net_env"));
        waitUntil("failure", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("重试"));
        CommonManager.INSTANCE.setBaseUrl(baseUrl);
        click(dialog().getWindow().getDecorView(), "重试");
        waitUntil("tencent lines", () -> names(line).equals(List.of("SG-03", "US-04")));
        assertEquals(BASE + "line.php?route=list&user=paiduser&idc=tencent&env=4g", LineManager.INSTANCE.getLineUrl());
    }

    @Test
    public void pickingFollowsTheLineStatusAndItsPing() {
        MainActivity main = lineTab();
        LineFragment line = (LineFragment) main.getFragments().get(1);
        LineResp resp = new Gson().fromJson("{accounts:["
                + "{status:'invalid',http:{ip:'line-01.service.example',port:'18011',name:'L-invalid'}},"
                + "{status:'expires',http:{ip:'line-01.service.example',port:'18011',name:'L-expires'}},"
                + "{status:'ok',http:{ip:'line-01.service.example',port:'1',name:'L-closed'}},"
                + "{status:'ok',http:{ip:'line-02.service.example',port:'18021',name:'L-open'}}]}", LineResp.class);
        line.getAdapter().setNewInstance(LineFragment.Companion.getSplitResp(resp, VpnResp.Type.HTTP));
        waitUntil("ping timeout", () -> line.getAdapter().getData().get(2).getDelay() == -1);
        View list = line.binding.list;
        idle();
        assertEquals(List.of("L-invalid", "L-expires", "L-closed", "超时", "L-open"), texts(list).subList(0, 5));
        assertTrue(texts(list).get(5).matches("\\d+ms"));

        click(list, "L-closed"); // a line that does not answer is ignored
        assertTrue(line.isVisible());
        assertNull(HomeFragment.Companion.getCurVpnresp());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(list, "L-invalid");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(list, "L-expires"); // recharge: the buy tab
        assertTrue(main.getFragments().get(2).isVisible());
        assertNull(HomeFragment.Companion.getCurVpnresp());
        // A reload (pull to refresh) keeps each row's last delay until its new ping answers.
        line.getLine();
        assertEquals(-1, LineFragment.Companion.getSplitResp(resp, VpnResp.Type.HTTP).get(2).getDelay());
    }

    @Test
    public void splitRespReadsTheChosenTypeAndPortsThatDoNotParseBecomeZero() {
        LineResp resp = new Gson().fromJson("{accounts:["
                + "{status:'ok',http:{ip:'h1',port:'8080',name:'A',http_password:'hp'},"
                + "socks:{ip:'s1',port:'1080',name:'A',socks_password:'sp'},"
                + "ssr:{ssr_ip:'r1',ssr_port:'9000',name:'A',ssr_password:'rp',ssr_encrypt:'aes-256-cfb'}},"
                + "{status:'expires',http:{ip:'h2',port:'x',name:'B'},socks:{ip:'s2',name:'B'},"
                + "ssr:{ssr_ip:'r2',ssr_port:'9001',name:'B',ssr_password:'rp2',ssr_encrypt:''}}]}", LineResp.class);
        List<VpnResp> http = LineFragment.Companion.getSplitResp(resp, VpnResp.Type.HTTP);
        assertEquals("http://A:hp@h1:8080", http.get(0).getFormatStr());
        assertEquals(0, http.get(1).getPort());
        assertEquals(List.of("ok", "expires"), List.of(http.get(0).getStatus(), http.get(1).getStatus()));
        List<VpnResp> socks = LineFragment.Companion.getSplitResp(resp, VpnResp.Type.SOCK);
        assertEquals("socks5://A:sp@s1:1080", socks.get(0).getFormatStr());
        assertEquals(0, socks.get(1).getPort()); // absent
        List<VpnResp> ssr = LineFragment.Companion.getSplitResp(resp, VpnResp.Type.SSR);
        assertEquals("ss://aes-256-cfb:rp@r1:9000", ssr.get(0).getFormatStr());
        assertEquals("ss://rc4-md5:rp2@r2:9001", ssr.get(1).getFormatStr()); // no cipher: rc4-md5
    }

    @Test
    public void lineUrlFollowsModeCloudAndNetwork() {
        Url.api.LIST = BASE + "line.php?route=list&user=";
        Url.api.TRANSIT = BASE + "line.php?route=transit&user=";
        Url.api.DIRECT = BASE + "line.php?route=direct&user=";
        com.wp.commonlib.utils.UserManager.INSTANCE.setUserName("u1");
        // Nothing chosen yet: every line, and the bare default network "wifi".
        assertEquals(BASE + "line.php?route=list&user=u1wifi", LineManager.INSTANCE.getLineUrl());
        PreferenceHelper.INSTANCE.write("net_cloud", "&idc=aliyun");
        PreferenceHelper.INSTANCE.write("net_env", "&env=4g");
        String[][] modes = {{"customer_rule", "list"}, {"transit", "transit"}, {"direct", "direct"}, {"other", "list"}};
        for (String[] mode : modes) {
            PreferenceHelper.INSTANCE.write("rule_mode", mode[0]);
            assertEquals(BASE + "line.php?route=" + mode[1] + "&user=u1&idc=aliyun&env=4g", LineManager.INSTANCE.getLineUrl());
        }
        // The network check's report: parameters replaced in place or appended, values encoded.
        List<KeyValueEntity> report = List.of(new KeyValueEntity("network", "校园网"),
                new KeyValueEntity("timeout", null), new KeyValueEntity("status", "fail"));
        assertEquals("https://h/p?network=%E6%A0%A1%E5%9B%AD%E7%BD%91&timeout=&status=fail",
                UrlUtil.INSTANCE.addOrChangeParam("https://h/p", report));
        assertEquals("https://h/p?cmd=report&network=%E6%A0%A1%E5%9B%AD%E7%BD%91&timeout=&idc_status=1&status=fail",
                UrlUtil.INSTANCE.addOrChangeParam("https://h/p?cmd=report&network=WiFi&timeout=5&idc_status=1", report));
    }

    @Test
    public void pingsAnswerByTheirIndex() {
        Map<Integer, Boolean> answers = new ConcurrentHashMap<>();
        List<PingEntity> hosts = List.of(new PingEntity("line-01.service.example", 18011),
                new PingEntity("line-01.service.example", 1), new PingEntity("nowhere.service.example", 80),
                new PingEntity("main.service.example", 443));
        NetUtils.INSTANCE.ping(hosts, new NetUtils.OnPingListener() {
            @Override
            public void success(int position, long ms) {
                answers.put(position, true);
            }

            @Override
            public void fail(int position, Throwable e) {
                answers.put(position, false);
            }
        }, false);
        waitUntil("all pings", () -> answers.size() == 4);
        assertEquals(Map.of(0, true, 1, false, 2, false, 3, true), answers);
    }

    @Test
    public void fineLocationRefusedWithCoarseHeldIsGrantedOnlyIfNothingElseWasRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> calls = new ArrayList<>();
        PermissionManager.INSTANCE.requestPermission(activity, false, new OnCheckPermissionHandler() {
            public void onAllGranted() { calls.add("granted"); }
            public void onAtLeastOneDeniedCanRemind() { calls.add("can remind"); }
            public void onAtLeastOneDeniedNotRemind() { calls.add("not remind"); }
            public void onFinish() { }
        }, null, WpPermission.ACCESS_FINE_LOCATION, WpPermission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1});
        idle();
        assertEquals(List.of("not remind"), calls);
    }

    /** The line tab as a paid user opens it, with the cloud and network chosen on an earlier visit. */
    private static MainActivity lineTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PreferenceHelper.INSTANCE.write("net_cloud", "&idc=aliyun");
        PreferenceHelper.INSTANCE.write("net_env", "&env=wifi");
        Object[] done = new Object[2];
        ApiService api = ApiService.getInstance(RuntimeEnvironment.getApplication());
        api.getApis(null); // as the start does
        api.login(PAID_USER, PAID_PASSWORD, new ApiService.OnFinishListener<LoginResp>() {
            @Override
            public void onResp(LoginResp resp) {
                done[0] = resp;
            }
        });
        waitUntil("login", () -> done[0] != null && Url.api.LIST != null);
        MainActivity main = launch(MainActivity.class);
        waitUntil("push message", () -> dialog() != null);
        click(dialog().getWindow().getDecorView(), "确定");
        main.findViewById(R.id.llLine).performClick();
        waitUntil("lines", () -> main.getFragments().get(1).isVisible()
                && !((LineFragment) main.getFragments().get(1)).getAdapter().getData().isEmpty());
        settle(300); // a mode answer asks for the lines twice: let the second answer land too
        return main;
    }

    /** A finger drags the list down and lets go; the header's animations run. */
    private static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 800; y += 40) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y / 4, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, 800, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> names(LineFragment line) {
        List<String> out = new ArrayList<>();
        for (VpnResp resp : line.getAdapter().getData()) out.add(resp.getName());
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
