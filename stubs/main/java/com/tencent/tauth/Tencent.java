// Stands in for the QQ open SDK's Tencent (the SDK is not served by Maven Central). QQ is not
// installed here, so sign-in answers that; only a test's call to setLoginAnswer makes it answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {
    private static JSONObject loginAnswer;

    /** For tests only: the login answer (e.g. {"openid": ...}); null means QQ is not installed. */
    public static void setLoginAnswer(JSONObject answer) {
        loginAnswer = answer;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return loginAnswer != null;
    }

    /**
     * Answers before login returns; the SDK answers only after QQ's sign-in screen closes.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (loginAnswer == null) {
            listener.onError(new UiError(-6, "未安装QQ", null));
            return -1;
        }
        listener.onComplete(loginAnswer);
        return 0;
    }

    /** The answer was given in login, so no result of another activity is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
