/*
 * Returns a context backed by device-protected storage when per-user encryption is active on API
 * 24 or later, and otherwise returns the given context. Also reports whether the user is unlocked,
 * treating releases before API 24 as always unlocked.
 */
package app.storage;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

public final class StorageContextUtils {
    private static final String TAG = "b";

    public static Context getDeviceProtectedContext(Context context) {
        // A null input returns null, so the caller gets no context to work with.
        if (context == null) {
            Log.d(TAG, "encryptionContext is null. so return");
            return null;
        }
        // Example: on API 23 the input is returned unchanged. On API 30 with per-user encryption
        // active, a device-protected storage context is returned, whose files can be read before
        // the user first unlocks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isStorageEncrypted(context)) {
            Log.d(TAG, "can't call the createDeviceProtectedStorageContext");
            return context;
        }
        Log.d(TAG, "call the createDeviceProtectedStorageContext");
        return context.createDeviceProtectedStorageContext();
    }

    public static boolean isStorageEncrypted(Context context) {
        return DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER == ((DevicePolicyManager) context.getSystemService("device_policy")).getStorageEncryptionStatus();
    }

    public static boolean isUserUnlocked2(Context context) {
        boolean isUserUnlocked = true;
        // Before API 24, true is returned without asking UserManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isUserUnlocked = ((UserManager) context.getSystemService("user")).isUserUnlocked();
            Log.d(TAG, "Current isUserUnlocked = " + isUserUnlocked);
            Log.d(TAG, isUserUnlocked ? "isUserUnlocked is true : unlocked." : "isUserUnlocked is false : on direct boot mode.");
        }
        return isUserUnlocked;
    }
}
