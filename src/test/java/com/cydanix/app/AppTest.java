package com.cydanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.app.ui.main.home.HomeFragment;
import com.cydanix.stub.server.StubServer;
import com.lxj.xpopup.core.BasePopupView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the server stand-in runs in this JVM (hosts file and trust store from the
 * pom's argLine), the app under Robolectric. Helpers wait for answers, follow the activities the app
 * starts, and find popups, dialogs and texts as a person would see them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PAID_USER = "paiduser", PAID_PASSWORD = "paid123456";
    public static final String EXPIRED_USER = "expireduser", EXPIRED_PASSWORD = "expired123";
    public static final String LOG_PASSWORD = "cydanix-log";

    @Before
    public void startServerAndClearStatics() throws Exception {
        StubServer.start();
        // Statics outlive a test inside Robolectric's sandbox: start each test as a fresh process would.
        setStatic(EventBus.class, "defaultInstance", null);
        // A fresh ApiResp, so a value set by an earlier test is not reused.
        setStatic(Class.forName("com.wp.commonlib.http.api.Url"), "api", new com.wp.commonlib.resp.ApiResp());
        ((Collection<?>) getStatic(com.cydanix.vp.core.LocalVpnService.class, "listeners")).clear();
        Object running = getStatic(com.cydanix.vp.core.LocalVpnService.class, "current");
        if (running != null) { // a tunnel left open would answer the next test's IP163 check
            // Closed before current is cleared, because afterwards nothing would still reach this
            // socket.
            java.net.Socket tunnel = (java.net.Socket) field(running.getClass(), "tunnel").get(running);
            if (tunnel != null) tunnel.close();
        }
        setStatic(com.cydanix.vp.core.LocalVpnService.class, "current", null);
        com.wp.commonlib.utils.UserManager.INSTANCE.setPushInfo(null);
        // The launcher starts the log on every run; screens started directly need it too.
        com.wp.commonlib.log.EnvLogManager.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication());
        // HomeFragment's companion state starts as stopped, with no VPN answer.
        HomeFragment.Companion.setCurVpnresp(null);
        HomeFragment.Companion.setCurStatus(HomeFragment.Status.stoped);
        // Requests and pings an earlier test left in flight would answer into this one.
        for (Object ctx : new ArrayList<>(((java.util.Map<?, ?>) getStatic(com.wp.commonlib.http.ApiService.class, "instances")).keySet()))
            com.wp.commonlib.http.ApiService.disposeAll((android.content.Context) ctx);
        com.wp.commonlib.utils.NetUtils.INSTANCE.clearPing();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background requests answer until done holds (20 s at most). */
    public static void waitUntil(String what, BooleanSupplier done) {
        // The deadline is 20000 ms. The check runs before any sleep, so a condition that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            // fail throws, which is what ends the loop on timeout.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // idle alone is not enough: background threads need wall-clock time to post to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work run for ms while the main looper keeps turning. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle after the deadline runs what arrived during the final sleep.
        idle();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity from asked for next must be cls: it is started as Android would and returned. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // This takes the intent off the queue, so the next call sees the activity started after
        // it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The started intent itself is passed on, so its extras reach the new activity.
        return launch(cls, next);
    }

    /** The popup showing on top of the activity, or null. */
    public static BasePopupView popup(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The loop runs from the last child down, because the child added last is drawn on top.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof BasePopupView && ((BasePopupView) child).isShow()) return (BasePopupView) child;
        }
        return null;
    }

    /** The newest dialog still showing (AlertDialogs and the like), or null. */
    public static Dialog dialog() {
        // Only the newest dialog is checked: if it was dismissed, this returns null even while an
        // older dialog still shows. dialogWith covers that case.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    public static AlertDialog alert() {
        Dialog dialog = dialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    /** Texts shown under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only this view's own visibility is checked. A hidden parent returns before its children,
        // so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the shown view under root whose text is text (or its clickable parent). */
    public static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings regardless of case, so the exact match is checked
        // below.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // FIND_VIEWS_WITH_TEXT returns only TextViews, which the cast relies on.
            if (!view.isShown() || !text.contentEquals(((TextView) view).getText())) continue;
            // Climbs to the nearest clickable ancestor. If there is none, the topmost view gets
            // the click.
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            // Only the first exact, shown match is tapped.
            target.performClick();
            idle();
            return;
        }
        fail("nothing to tap reads \"" + text + "\" in " + texts(root));
    }

    public static void pressBack(Activity activity) {
        // Down, then up: Activity handles back on the up event of a press that began with down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        // Private fields need setAccessible before get or set.
        field.setAccessible(true);
        return field;
    }

    public static Object getStatic(Class<?> cls, String name) throws Exception {
        // A null receiver, so only static fields can be read.
        return field(cls, name).get(null);
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    /** The server stand-in's live database (data.json as loaded); a test that changes it puts it back. */
    public static com.google.gson.JsonObject serverData() throws Exception {
        Object data = getStatic(StubServer.class, "data");
        return (com.google.gson.JsonObject) field(data.getClass(), "db").get(data);
    }

    /** The decor view of a showing dialog that shows text (any of several open dialogs), or null. */
    public static View dialogWith(String text) {
        // All shown dialogs are searched, not only the newest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }
}
