/*
 * Stand-in for the vendor framework's lock-screen utilities, absent from Android. With the public
 * API the lock screen counts as disabled when the device has no PIN, pattern or password.
 */
package com.samsung.android.widget;

import android.app.KeyguardManager;
import android.content.Context;

public class SemLockPatternUtils {

    private final Context mContext;

    public SemLockPatternUtils(Context context) {
        mContext = context;
    }

    public boolean isLockScreenDisabled(int userId) {
        KeyguardManager keyguardManager = mContext.getSystemService(KeyguardManager.class);
        return keyguardManager != null && !keyguardManager.isDeviceSecure();
    }
}
