/*
 * Checks the home screen's choice between routing every app and routing chosen apps, against the
 * proxy defaults held in StubServer's data. Tests install launcher apps in the shadow package
 * manager and open MainActivity through home(), which waits until those defaults are applied. They
 * then drive the all-apps switch and the app list and read back ProxyConfig.Instance.globalMode,
 * AppProxyManager and the apps that the VPN interface is built for. theServersModeRules edits the
 * stub's JSON database by reflection and puts the original entry back in a finally block.
 */
package com.cydanix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.SpannedString;

import com.cydanix.app.AppTest;
import com.cydanix.app.databinding.FragmentHomeBinding;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.stub.device.ShadowVpnServiceBuilder;
import com.cydanix.stub.server.StubServer;
import com.cydanix.vp.VpnManager;
import com.cydanix.vp.core.AppProxyManager;
import com.cydanix.vp.core.LocalVpnService;
import com.cydanix.vp.core.ProxyConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wp.commonlib.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** Job 9: global or per-app mode with the server's rules, the all-apps dialog and the app list. */
public class AppModeTest extends AppTest {
    private static final String CHROME = "com.android.chrome", STORE = "com.android.vending", MAIL = "com.example.mail";
    /** A line of the server's data; an ss line takes a plain connection. */
    private static final String LINE = "ss://aes-256-cfb:hk-01-ssr-pw@line-01.service.example:18013";
    /**
     * Shared by install and vpnApps, so packages and started services land in the same
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void globalByDefaultThenChosenAppsKeptAndGivenToTheVpn() {
        install(CHROME, "Chrome");
        install(STORE, "Play Store");
        // Three launcher apps; a styled label checks that the list takes a SpannedString as well
        // as a plain String.
        install(MAIL, new SpannedString("Mail")); // a label in styled text
        MainActivity main = home();
        FragmentHomeBinding home = main.getHomeFragment().binding;
        assertTrue(ProxyConfig.Instance.globalMode); // the server's appmode "1"
        assertFalse(home.switchAll.isChecked());
        // The all-apps text shows a dialog whose first text is the mode message; confirming closes
        // it.
        click(home.getRoot(), "全部应用");
        assertEquals("已选择全应用模式\n\n全部应用都将通过本软件提供的网络上网", message());
        click(dialog().getWindow().getDecorView(), "确定");
        assertNull(dialog());

        home.switchAll.performClick(); // per app
        idle();
        // Switching to per-app mode turns global mode off and opens AppManagerActivity.
        assertFalse(ProxyConfig.Instance.globalMode);
        AppManagerActivity apps = follow(main, AppManagerActivity.class);
        assertEquals("已选择分应用模式\n\n已选应用将会通过本软件提供的网络上网", message());
        // The installed apps are listed; the server's default (Chrome, isopen) is switched on.
        waitUntil("the app list", () -> texts(apps.getWindow().getDecorView()).contains("Mail")
                && AppProxyManager.Instance.isAppProxy(CHROME));
        // The clicks turn MAIL on and turn off the server's default CHROME; STORE is refused with
        // a toast.
        click(apps.getWindow().getDecorView(), "Mail");
        click(apps.getWindow().getDecorView(), "Chrome");
        click(apps.getWindow().getDecorView(), "Play Store"); // the server does not let it be chosen
        assertEquals("该应用不可加入代理", ShadowToast.getTextOfLatestToast());

        // A new manager built from the application reads the choices back, rather than asking the
        // shared Instance that made them.
        AppProxyManager kept = new AppProxyManager(app);
        assertTrue(kept.isAppProxy(MAIL));
        assertFalse(kept.isAppProxy(CHROME));
        assertFalse(kept.isAppProxy(STORE));
        // In per-app mode only MAIL is passed to the VPN interface.
        assertEquals(Collections.singletonList(MAIL), vpnApps(main));

        home.switchAll.performClick(); // back to all apps
        idle();
        assertEquals("已切换为全应用模式", ShadowToast.getTextOfLatestToast());
        assertTrue(ProxyConfig.Instance.globalMode);
        // In global mode the interface is built with an empty app list.
        assertEquals(Collections.emptyList(), vpnApps(main));
    }

    @Test
    public void theServersModeRules() throws Exception {
        JsonObject db = serverDb();
        JsonElement saved = db.get("proxydefault");
        // Single quotes parse because JsonParser.parseString reads leniently; mode '2' is per app
        // with MAIL on and STORE off, and switching to all apps is forbidden with the given
        // message.
        String perApp = "{'appmode':{'appmode':'2'},'applist':[{'packageName':'" + MAIL + "','isopen':'true'},"
                + "{'packageName':'" + STORE + "','isopen':'false'}],"
                + "'select_global':{'isSelect_global':false,'select_global_false_msg':'当前不可切换为全应用模式'}}";
        try {
            // The entry is replaced before home() starts, so the new main screen reads these
            // defaults.
            db.add("proxydefault", JsonParser.parseString(perApp));
            FragmentHomeBinding home = home().getHomeFragment().binding;
            // Mode '2' leaves the switch checked, which is per-app mode.
            assertTrue(home.switchAll.isChecked());
            assertFalse(ProxyConfig.Instance.globalMode);
            // The server's default apps are taken before the app list was ever loaded.
            assertTrue(AppProxyManager.Instance.isAppProxy(MAIL));
            assertFalse(AppProxyManager.Instance.isAppProxy(STORE));
            home.switchAll.performClick(); // all apps is refused
            idle();
            assertEquals("当前不可切换为全应用模式", ShadowToast.getTextOfLatestToast());
            assertTrue(home.switchAll.isChecked());
            assertFalse(ProxyConfig.Instance.globalMode);
            // A refused switch stores no global_mode_2 choice.
            assertNull(PreferenceHelper.INSTANCE.readString("global_mode_2"));

            db.add("proxydefault", JsonParser.parseString("{'appmode':{'appmode':'3'}}"));
            assertFalse(home().getHomeFragment().binding.switchAll.isChecked()); // unknown mode: all apps
            assertTrue(ProxyConfig.Instance.globalMode);

            db.add("proxydefault", JsonParser.parseString(perApp));
            PreferenceHelper.INSTANCE.write("global_mode_2", "1"); // the person's earlier choice wins
            assertFalse(home().getHomeFragment().binding.switchAll.isChecked());
            assertTrue(ProxyConfig.Instance.globalMode);
        } finally {
            // Restores the stub's entry and the global flag so later tests start from the usual
            // defaults.
            db.add("proxydefault", saved);
            ProxyConfig.Instance.globalMode = true;
        }
    }

    /** The main screen with the server's proxy defaults applied. */
    private static MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        // The all-apps text gets its click listener only once the defaults are applied, so the
        // wait ends at that point.
        waitUntil("the proxy defaults", () -> main.getHomeFragment().binding.tvAllApps.hasOnClickListeners());
        return main;
    }

    private static String message() {
        // The mode message is the dialog's first text, which the caller compares whole.
        return texts(dialog().getWindow().getDecorView()).get(0);
    }

    /** An installed app with a launcher entry. */
    private void install(String pkg, CharSequence label) {
        // The PackageInfo registers the package, and a MAIN/LAUNCHER ResolveInfo with
        // nonLocalizedLabel supplies the label that the app list shows.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        launcher.nonLocalizedLabel = label;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /** Starts the VPN on a line as the home screen does, and returns the apps its interface was built for. */
    private List<String> vpnApps(MainActivity main) {
        // startVPNService only records a service intent; the service is then built from that
        // intent and its start command run, which builds the interface.
        VpnManager.getInstance().startVPNService(main, LINE);
        Robolectric.buildService(LocalVpnService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The reference is taken before stopVpn, and the tunnel count must reach 0 so that no open
        // tunnel carries into the next call.
        List<String> apps = ShadowVpnServiceBuilder.establishedApps;
        VpnManager.getInstance().stopVpn();
        waitUntil("the tunnel to close", () -> StubServer.openTunnels() == 0);
        return apps;
    }

    private static JsonObject serverDb() throws Exception {
        // Reads the stub's private static data and then its private db field by reflection; the
        // test relies on changes made through the returned object being what the stub serves.
        Object data = getStatic(StubServer.class, "data");
        Field db = data.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(data);
    }
}
