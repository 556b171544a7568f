package com.cydanix.app.ui.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.app.AppTest;
import com.cydanix.app.CnPersonInfoActivity;
import com.cydanix.app.LoginManager;
import com.cydanix.app.R;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.web.WebViewActivity;
import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.pridavio.unblocklibs.update.UpdateManager;
import com.wp.commonlib.log.EnvLogActivity;
import com.wp.commonlib.log.EnvLogManager;
import com.wp.commonlib.utils.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipFile;

/** Job 13: the my tab. */
public class MyTabTest extends AppTest {
    private static final String WEB = "https://main.service.example/biz/android/web/";
    private MainActivity main;

    @Test
    public void myTab() {
        View page = openMyTab();
        assertTrue(texts(page).contains("当前版本：2026.06.06.1836"));
        waitUntil("record text", () -> texts(page).contains("备案号：示例ICP备00000000号"));

        String[][] pages = {{"官方网站", "main.html", "官方网站"}, {"官方网站（备用）", "main.html", "官方网站"},
                {"使用帮助", "help.html", "使用帮助"}, {"联系我们", "service.html", "联系我们"}, {"用户协议", "rule.html", "用户协议"},
                {"隐私政策", "privacy.html?lang=zh", "隐私政策"},
                {"第三方SDK清单", "privacy.html?lang=zh&sdk=explicitly_declared", "隐私政策"}};
        for (String[] web : pages) {
            click(page, web[0]);
            waitUntil(web[0], () -> shadowOf(main).peekNextStartedActivity() != null);
            WebViewActivity opened = follow(main, WebViewActivity.class);
            assertEquals(WEB + web[1], shadowOf((WebView) opened.findViewById(R.id.webView)).getLastLoadedUrl());
            assertTrue(web[0], texts(opened.getWindow().getDecorView()).contains(web[2]));
        }

        click(page, "分享");
        waitUntil("share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(WEB + "main.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // The login row: to login when logged out; logs out (server first) when logged in.
        click(page, "登录账号");
        follow(main, LoginActivity.class);
        LoginManager.login(PAID_USER, PAID_PASSWORD, main);
        waitUntil("logged in", () -> texts(page).contains("退出登录"));
        click(page, "退出登录");
        waitUntil("logged out", () -> texts(page).contains("登录账号"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.INSTANCE.isLogin());
        follow(main, LoginActivity.class);

        // The personal info list counts the account login just made.
        click(page, "个人信息收集清单");
        CnPersonInfoActivity person = follow(main, CnPersonInfoActivity.class);
        idle();
        List<String> rows = texts(person.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(List.of("登录", "账号登录", "微信登录")));
        assertEquals("1次", rows.get(rows.indexOf("账号登录") + 1));
        RecyclerView list = person.findViewById(com.wp.person.R.id.listPerson);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(texts(list).containsAll(List.of("获取应用列表", "分应用解锁", "定位", "查看线路")));
    }

    @Test
    public void logScreenCopiesLineSettingsOnlyWithThePassword() {
        View page = openMyTab();
        EnvLogManager.INSTANCE.addLog("连接线路 HK-01");
        click(page, "日志");
        EnvLogActivity log = follow(main, EnvLogActivity.class);
        View screen = log.getWindow().getDecorView();
        assertTrue(texts(screen).toString(), texts(screen).stream().anyMatch(t -> t.endsWith(":连接线路 HK-01\n\n")));

        click(screen, "复制");
        assertTrue(clipboard().contains("连接线路 HK-01"));
        click(dialogWith("复制成功"), "确定");
        click(screen, "清空");
        assertFalse(texts(screen).stream().anyMatch(t -> t.contains("HK-01")));

        enterLogPassword(log, "wrong-password");
        waitUntil("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(clipboard().contains("连接线路 HK-01"));
        enterLogPassword(log, " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        enterLogPassword(log, LOG_PASSWORD);
        waitUntil("copied", () -> "配置信息已复制到剪贴板".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(clipboard().contains("连接线路 HK-01"));
    }

    @Test
    public void updateDownloadsAndOpensTheInstaller() throws Exception {
        View page = openMyTab();
        waitUntil("new version badge", () -> texts(page).contains("有新版本"));
        click(page, "检查更新");
        waitUntil("update offer", () -> dialogWith("新版本 36：修复已知问题") != null);
        View offer = dialogWith("新版本 36：修复已知问题");
        assertTrue(texts(offer).contains("暂不更新"));
        click(offer, "更新");
        click(dialogWith("为了保障您的正常更新，需要申请存储权限"), "确定授权");
        // The person allows storage; installing from this app is allowed by the system (an app-op permission).
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();

        Dialog download = downloadDialog();
        waitUntil("downloaded", () -> !download.isShowing());
        assertEquals(100, ((ProgressBar) download.findViewById(com.pridavio.unblocklibs.R.id.mprogress)).getProgress());
        ShadowActivity.IntentForResult sources = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, sources.intent.getAction());
        shadowOf(main).receiveResult(sources.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertNotNull("no installer opened", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(main.getFilesDir(), "apks/Dcl.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("release.txt"));
        }
        try (InputStream in = main.getContentResolver().openInputStream(install.getData())) {
            assertEquals(apk.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void failedUpdateDownloadClosesItsDialogAndSaysSo() {
        openMyTab();
        UpdateManager.getInstance().showDownloadDialog(main, "https://main.service.example/biz/android/download/none.apk", "正在下载");
        Dialog download = downloadDialog();
        waitUntil("download failed", () -> !download.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRules() throws Exception {
        JsonObject offer = serverData().getAsJsonObject("update").getAsJsonArray("update").get(0).getAsJsonObject();
        try {
            View page = openMyTab();
            for (String same : new String[] {"35", "v36"}) {
                offer.addProperty("currentVersionCode", same);
                click(page, "检查更新");
                waitUntil("no update for " + same, () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
                ShadowToast.reset();
            }
            assertNull(dialogWith("更新"));
            offer.addProperty("currentVersionCode", "37");
            offer.addProperty("forceUpdate", "true");
            click(page, "检查更新");
            waitUntil("forced offer", () -> dialogWith("更新") != null);
            assertFalse(texts(dialogWith("更新")).contains("暂不更新"));
        } finally {
            offer.addProperty("currentVersionCode", "36");
            offer.addProperty("forceUpdate", "false");
        }
    }

    private static Dialog downloadDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(com.pridavio.unblocklibs.R.id.mprogress) != null) return d;
        }
        throw new AssertionError("no download dialog");
    }

    private View openMyTab() {
        main = launch(MainActivity.class);
        click(main.findViewById(R.id.bottomBar), "我的");
        return main.findViewById(R.id.content);
    }

    private void enterLogPassword(Activity log, String password) {
        click(log.getWindow().getDecorView(), "复制线路");
        BasePopupView popup = popup(log);
        assertNotNull(popup);
        assertTrue(texts(popup).containsAll(List.of("温馨提示", "请输入密码")));
        ((InputConfirmPopupView) popup).getEditText().setText(password);
        click(popup, "确定");
        assertNull(popup(log));
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : "";
    }
}
