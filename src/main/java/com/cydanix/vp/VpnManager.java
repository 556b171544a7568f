package com.cydanix.vp;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

import com.cydanix.vp.core.LocalVpnService;

/**
 * Starts and stops the VPN on a line URL (see ProxyConfig.parse).
 */
public class VpnManager {
    /** The request code of the system's VPN consent; the activity hands the result back to startVPNService. */
    public static final int REQUEST_CODE = 1985;
    /**
     * One shared instance; url is the last line asked for.
     */
    private static final VpnManager instance = new VpnManager();

    private String url;

    public static VpnManager getInstance() {
        return instance;
    }

    public String getUrl() {
        return url;
    }

    /** Asks for the VPN consent when the system needs it, else starts the VPN at once. */
    public void startVpn(Activity activity, String url) {
        // Kept before asking for consent so the result handler can read it with getUrl.
        this.url = url;
        Intent consent = VpnService.prepare(activity);
        if (consent != null) {
            // REQUEST_CODE must match the check in the activity's result handler.
            activity.startActivityForResult(consent, REQUEST_CODE);
        } else {
            startVPNService(activity, url);
        }
    }

    public void startVPNService(Activity activity, String url) {
        this.url = url;
        // Set before startService: onStartCommand reads this static field, not the intent.
        LocalVpnService.ProxyUrl = url;
        activity.startService(new Intent(activity, LocalVpnService.class));
    }

    public void stopVpn() {
        LocalVpnService.stopVpn();
    }
}
