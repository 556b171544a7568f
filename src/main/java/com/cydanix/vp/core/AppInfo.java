/*
 * Plain holder of an app's label, package name and icon, each null until its setter is called.
 */
package com.cydanix.vp.core;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the per-app list shows it.
 */
public class AppInfo {
    private String appLabel;
    /**
     * Must be set before the entry joins AppProxyManager.mlistAppInfo, because addProxyApp calls
     * equals on it.
     */
    private String pkgName;
    private Drawable appIcon;

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
