// Stands in for the Weibo SDK's WBAPIFactory (the SDK is not served by Maven Central). Weibo is not
// installed here, so sign-in answers that; only a test's call to setLoginAnswer makes it answer.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class WBAPIFactory {
    private static String loginUid;

    /** For tests only: the uid sign-in answers with; null means Weibo is not installed. */
    public static void setLoginAnswer(String uid) {
        loginUid = uid;
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public boolean isWBAppInstalled() {
                return loginUid != null;
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                // Answers before authorize returns; the SDK answers only after its sign-in screen
                // closes.
                if (loginUid == null) listener.onError(new UiError(-1, "未安装微博", null));
                else listener.onComplete(new Oauth2AccessToken(loginUid));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
