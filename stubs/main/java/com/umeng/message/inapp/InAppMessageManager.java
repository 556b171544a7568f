// Stands in for Umeng's InAppMessageManager. The in-app message service is not rebuilt, so no
// message is ever shown: a card message closes at once. It keeps the main activity path that
// UmengSplashMessageActivity opens.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;

public class InAppMessageManager {
    private static InAppMessageManager instance;
    String mainActivityPath;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) instance = new InAppMessageManager();
        return instance;
    }

    public void setInAppMsgDebugMode(boolean debug) {
    }

    public void setMainActivityPath(String path) {
        mainActivityPath = path;
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        if (callback != null) callback.onClose();
    }
}
