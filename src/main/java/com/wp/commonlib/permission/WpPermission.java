/*
 * Wraps six Android manifest permission strings in an enum, so callers pass a typed constant and
 * read the string back with getPermission. Each constant stores the Manifest.permission value
 * given to its constructor.
 */
package com.wp.commonlib.permission;

import android.Manifest;

public enum WpPermission {
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    REQUEST_INSTALL_PACKAGES(Manifest.permission.REQUEST_INSTALL_PACKAGES);

    private final String permission;

    WpPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
