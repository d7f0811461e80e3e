/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): file-based
 * encryption helpers. Does what the public Android API does: the plug-in keeps its files and
 * preferences in device-protected storage, which is readable before the user first unlocks.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.UserManager;

public final class FileEncryptionUtils {

    private FileEncryptionUtils() {
    }

    /** The device-protected storage context of the app. */
    public static Context getEncryptionContext(Context context) {
        if (context.isDeviceProtectedStorage()) {
            return context;
        }
        return context.createDeviceProtectedStorageContext();
    }

    public static boolean isUserUnlocked(Context context) {
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }

    /** Whether the device uses file-based (per-user) encryption. */
    public static boolean isFBEDevice(Context context) {
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        return dpm != null
                && dpm.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER;
    }
}
