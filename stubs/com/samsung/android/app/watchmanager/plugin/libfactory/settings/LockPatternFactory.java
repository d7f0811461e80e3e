/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): lock screen
 * state. With the public API the lock screen counts as disabled when the device has no PIN,
 * pattern or password.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.settings;

import android.app.KeyguardManager;
import android.content.Context;

public class LockPatternFactory {

    private static final LockPatternFactory sInstance = new LockPatternFactory();

    public static LockPatternFactory get() {
        return sInstance;
    }

    public boolean isLockScreenDisabled(Context context, int userId) {
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        return keyguardManager != null && !keyguardManager.isDeviceSecure();
    }
}
