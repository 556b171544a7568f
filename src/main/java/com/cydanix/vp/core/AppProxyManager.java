package com.cydanix.vp.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps that go through the VPN in per-app mode, kept in preferences.
 */
public class AppProxyManager {
    private static final String KEY = "proxy_apps";

    public static AppProxyManager Instance;

    /** The installed launchable apps; AppManagerActivity fills it. */
    public List<AppInfo> mlistAppInfo = new ArrayList<>();
    final Set<String> proxyApps;
    private final SharedPreferences prefs;

    public AppProxyManager(Context context) {
        prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // A copy: the set SharedPreferences returns must not be changed in place.
        proxyApps = new HashSet<>(prefs.getStringSet(KEY, Collections.<String>emptySet()));
        // The last manager built is the one the VPN service reads.
        Instance = this;
    }

    public boolean isAppProxy(String pkgName) {
        return proxyApps.contains(pkgName);
    }

    /** Adds an app of the installed list. */
    public void addProxyApp(String pkgName) {
        for (AppInfo app : mlistAppInfo) {
            // An unknown name, or an empty list, adds nothing.
            if (app.getPkgName().equals(pkgName)) {
                addProxyAppWithoutCheck(pkgName);
                return;
            }
        }
    }

    /** Adds an app whether or not the installed list holds it (the list may not be loaded yet). */
    public void addProxyAppWithoutCheck(String pkgName) {
        // add is false for a name already present, so a duplicate causes no write.
        if (proxyApps.add(pkgName)) save();
    }

    public void removeProxyApp(String pkgName) {
        if (proxyApps.remove(pkgName)) save();
    }

    private void save() {
        // Stores a copy so later changes to proxyApps do not touch the saved set; apply writes in
        // the background.
        prefs.edit().putStringSet(KEY, new HashSet<>(proxyApps)).apply();
    }
}
