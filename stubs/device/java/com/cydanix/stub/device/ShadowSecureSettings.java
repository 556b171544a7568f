// Stands for the device: a phone makes its Android ID (a random 64-bit value, in hex) at first boot, and
// Settings.Secure answers it from then on. Robolectric's device has none, so this shadow makes one per run
// and answers it wherever no value was put. The other settings stay Robolectric's.
package com.cydanix.stub.device;

import android.content.ContentResolver;
import android.provider.Settings;

import java.security.SecureRandom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

@Implements(Settings.Secure.class)
public class ShadowSecureSettings extends ShadowSettings.ShadowSecure {
    private static final String ANDROID_ID = String.format("%016x", new SecureRandom().nextLong());

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
    }
}
