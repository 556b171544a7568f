// Stands for the device: on a phone VpnService.Builder.establish() hands back the descriptor of the VPN
// interface and addAllowedApplication asks the system's package service. Robolectric has neither, so this
// shadow checks apps with the application's PackageManager and hands back a real descriptor (one end of a
// pipe). Moving packets through it is the device's part and is not done here.
package com.cydanix.stub.device;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The apps of the last established interface; empty means all apps. */
    public static List<String> establishedApps = new ArrayList<>();

    @RealObject
    private VpnService.Builder builder;
    private final List<String> allowed = new ArrayList<>();

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        allowed.add(packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            // With its write end closed, reads from the returned end meet end of stream at once,
            // unlike a VPN interface.
            pipe[1].close();
            establishedApps = new ArrayList<>(allowed);
            return pipe[0];
        } catch (IOException e) {
            return null; // as the platform answers when it cannot make the interface
        }
    }
}
