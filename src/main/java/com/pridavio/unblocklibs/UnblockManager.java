package com.pridavio.unblocklibs;

import android.app.Application;
import android.content.Context;

public class UnblockManager {
    private static Application application;
    private static Version version;
    private static UI ui;

    public static void init(Application app, Version v, UI u) {
        application = app;
        version = v;
        ui = u;
    }

    public static Context getContext() {
        return application;
    }

    public static Version getVersion() {
        return version;
    }

    public static UI getUI() {
        return ui;
    }

    public static class Version {
        public String appName;
        public int versionCode;
        public String versionName;
    }

    /**
     * The colours are colour resource ids.
     */
    public static class UI {
        public int colorPrimary;
        public int colorPrimaryDark;
        public boolean statusBarDarkMode;
        public int titleColor;
    }
}
