/*
 * Drives the login screen's guest and third-party sign-ins against StubServer, each starting from
 * agreedLogin, which opens LoginActivity with the privacy box ticked. Guest login by Android ID
 * registers on its first pass and logs in again on a second. Way one of the guest login is refused
 * at once, and way three is fed first an empty gallery answer and then a real file. The
 * third-party buttons report a missing app until Tencent.setLoginAnswer or
 * WBAPIFactory.setLoginAnswer holds an answer. noSignInAnswers clears those answers after each
 * test so one test's answer cannot sign in the next.
 */
package com.cydanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;

import com.cydanix.app.ui.login.LoginActivity;
import com.lxj.xpopup.core.BasePopupView;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.Tencent;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.RegisterResp;
import com.wp.commonlib.third.BaseWXEntryActivity;
import com.wp.commonlib.third.WeiboService;
import com.wp.commonlib.utils.UserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class OtherLoginTest extends AppTest {

    @After
    public void noSignInAnswers() {
        Tencent.setLoginAnswer(null);
        WBAPIFactory.setLoginAnswer(null);
    }

    @Test
    public void guestLoginRegistersThenLogsInByAndroidId() {
        String id = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id is also the assertion message, so a mismatch prints the id that failed the
        // pattern.
        assertTrue(id, id.matches("[0-9a-f]{16}")); // the device's own, made at its first boot
        loginByAndroidId();
        assertEquals(id + "@android.com", UserManager.INSTANCE.getUserName());
        assertEquals("一键登录: " + id + "@android.com", LoginManager.getUserTypeName());

        // The account now exists: the same id logs straight in.
        UserManager.INSTANCE.setLogin(false);
        // Only the local login flag was cleared while the account stays on the server, so this
        // pass checks that an id already registered still ends up logged in.
        loginByAndroidId();
        assertTrue(UserManager.INSTANCE.isLogin());
    }

    /** Guest login, way two (the Android ID), from a fresh login screen until it closes. */
    private void loginByAndroidId() {
        LoginActivity login = agreedLogin();
        // click finds the button by its text under tvYouke and climbs to a clickable parent if
        // needed; the guest popup is then read from the decor view's topmost shown child.
        click(login.findViewById(R.id.tvYouke), "游客登录");
        BasePopupView guest = popup(login);
        // The popup's choices are waited for rather than read at once, and the tap happens only
        // after the way-two label shows.
        waitUntil("guest choices", () -> texts(guest).contains("一键登录(方式二)"));
        click(guest, "一键登录(方式二)");
        // Success is judged by the login screen finishing; a failed login leaves it open, and
        // waitUntil fails after 20 s.
        waitUntil("guest login", login::isFinishing);
    }

    @Test
    public void guestLoginByPhotoHashAndImeiRefusedOnNewSystems() throws Exception {
        LoginActivity login = agreedLogin();
        click(login.findViewById(R.id.tvYouke), "游客登录");
        BasePopupView guest = popup(login);
        waitUntil("guest choices", () -> texts(guest).contains("一键登录(方式一)"));
        click(guest, "一键登录(方式一)");
        // Way one ends at once with a toast and leaves nobody logged in, with no wait needed.
        assertEquals("你的机型不支持游客登录\n请使用其他登录方式谢谢", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.INSTANCE.isLogin());

        // With the storage permission granted, the way-three tap starts a pick for result, which
        // the next lines answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A gallery whose answer holds no row: its cursor is closed and nobody is logged in.
        MatrixCursor none = new MatrixCursor(new String[]{"_data"});
        // Every query under authority gallery returns the empty cursor, so the picked uri yields
        // no row to read a path from.
        ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return none; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        click(guest, "一键登录(方式三)");
        // Answers the pending pick with RESULT_OK and a content uri, as a gallery would.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        // The cursor must be closed even though it held no row.
        assertTrue(none.isClosed());
        assertFalse(UserManager.INSTANCE.isLogin());

        click(guest, "一键登录(方式三)");
        // The second pick is checked to be ACTION_PICK before it is answered with a file uri.
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        // The content includes nanoTime, so each run picks a different photo and so gets a
        // different name.
        Files.write(photo.toPath(), ("photo " + System.nanoTime()).getBytes());
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("photo login", login::isFinishing);
        // A photo login names the user with 32 uppercase hex digits followed by @image.com.
        assertTrue(UserManager.INSTANCE.getUserName().matches("[0-9A-F]{32}@image\\.com"));
    }

    @Test
    public void qqWeiboAndWechatSayNotInstalledOrLogInWithTheirAnswer() throws Exception {
        LoginActivity login = agreedLogin();
        // With no answer set, each of the three buttons must give its not-installed toast, and the
        // screen must stay open.
        signIn(login, R.id.rlqq, "未安装QQ");
        signIn(login, R.id.rlWeibo, "未安装微博");
        signIn(login, R.id.rlWeixin, "未安装微信");
        assertFalse(login.isFinishing());

        String qq = "qq" + System.nanoTime();
        // An openid answer makes the next QQ tap log in as that openid followed by @qqchat.com.
        Tencent.setLoginAnswer(new JSONObject().put("openid", qq));
        login.findViewById(R.id.rlqq).performClick();
        waitUntil("qq login", login::isFinishing);
        assertEquals(qq + "@qqchat.com", UserManager.INSTANCE.getUserName());

        String uid = "wb" + System.nanoTime();
        WBAPIFactory.setLoginAnswer(uid);
        // The first screen has finished, so the Weibo tap needs a new login screen with the box
        // ticked.
        LoginActivity again = agreedLogin();
        again.findViewById(R.id.rlWeibo).performClick();
        waitUntil("weibo login", again::isFinishing);
        assertEquals("微博用户: " + uid + "@weibo.com", LoginManager.getUserTypeName());
    }

    @Test
    public void wechatLogsIntoTheAccountKeptUnderTheOldSuffix() throws Exception {
        String id = "wx" + System.nanoTime(), old = id + "@unblockyouku.cc";
        RegisterResp[] made = new RegisterResp[1];
        // Registers directly through ApiService under the old suffix, then waits for the reply
        // before any login screen opens.
        ApiService.getInstance(RuntimeEnvironment.getApplication()).Register(old, id, new ApiService.OnFinishListener<RegisterResp>() {
            @Override
            public void onResp(RegisterResp resp) {
                made[0] = resp;
            }
        });
        waitUntil("old account", () -> made[0] != null);
        LoginActivity login = agreedLogin();
        signIn(login, R.id.rlWeixin, "未安装微信");
        // WeChat's answer reaches the handler the tap set.
        ((WeiboService.OnAuthHandler) getStatic(BaseWXEntryActivity.class, "handler")).onComplete(id);
        waitUntil("wechat login", login::isFinishing);
        // The login lands on the account registered under the old suffix rather than making a new
        // one, and the loading dialog has to be closed by then.
        assertEquals(old, UserManager.INSTANCE.getUserName());
        assertFalse(LoginManager.INSTANCE.getLoadingDialog().isShow());
    }

    private static void signIn(LoginActivity login, int id, String answer) {
        // Resetting toasts first means the wait can end only on a toast from this tap, not on one
        // left by an earlier step.
        ShadowToast.reset();
        login.findViewById(id).performClick();
        waitUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Every sign-in in this class starts from a fresh login screen with the privacy box already
     * ticked.
     */
    private static LoginActivity agreedLogin() {
        LoginActivity login = launch(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        return login;
    }
}
