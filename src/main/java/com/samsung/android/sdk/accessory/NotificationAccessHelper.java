/*
 * Picks a notification channel name for a package and checks whether the calling package's
 * notification listener has been granted notification access. hasNotificationAccess first requires
 * the package name to contain a gear, moden or neat fragment. It then looks up the exact package
 * in getListenerClassName to find the listener component and, on API 27 and above, asks
 * NotificationManager. If that raises any exception, it falls back to NotificationManagerCompat's
 * list of enabled listener packages.
 */
package com.samsung.android.sdk.accessory;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

public class NotificationAccessHelper {
    /**
     * Built once in the static block as "[SA_SDK]" followed by the simple class name.
     */
    private static final String TAG;

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("[SA_SDK]");
        sb.append(NotificationAccessHelper.class.getSimpleName());
        TAG = sb.toString();
    }

    public static String getChannelName(String pkg) {
        // Packages containing the gear, moden or neat fragments get "r.OTHER_NOTIFICATIONS", e.g.
        // "com.samsung.android.gearoplugin". A name containing the pay fragment gets "Other
        // Notifications", and anything else gets "ACCESSORY_SDK_CHANNEL_ID". A null pkg throws at
        // contains.
        if (!isModenOrNeatPackage(pkg) && !pkg.contains("com.samsung.android.gear")) {
            return pkg.contains("com.samsung.android.samsungpay") ? "Other Notifications" : "ACCESSORY_SDK_CHANNEL_ID";
        }
        return "r.OTHER_NOTIFICATIONS";
    }

    // Maps a watch plugin package to the class name of its notification listener service.
    private static String getListenerClassName(String pkg) {
        // Checked first because switching on a null String throws.
        if (pkg == null || pkg.isEmpty()) {
            return null;
        }
        // Needs an exact match, unlike the substring test in isSupportedPackage. So
        // "com.samsung.android.gearx" passes that test but gets null here.
        switch (pkg) {
            case "com.samsung.android.gearoplugin":
            case "com.samsung.android.gearfit2plugin":
                return "com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener";
            case "com.samsung.android.gear1plugin":
            case "com.samsung.android.gear2splugin":
            case "com.samsung.android.gear2plugin":
                return "com.samsung.accessory.goproviders.sanotificationservice.SANotificationServiceSystemNotificationListener";
            case "com.samsung.android.gearpplugin":
            case "com.samsung.android.geargplugin":
            case "com.samsung.android.gearrplugin":
            case "com.samsung.android.gearnplugin":
                return "com.samsung.accessory.goproviders.sanotificationservice.NotificationListener";
            case "com.samsung.android.modenplugin":
            case "com.samsung.android.neatplugin":
                return "com.samsung.android.providers.notification.eventhandler.NotificationListener";
            default:
                return null;
        }
    }

    public static boolean hasNotificationAccess(Context context) {
        // Stays false on API levels below 27, where the granted-access query is not made.
        boolean hasPermission = false;
        try {
            if (!isSupportedPackage(context.getPackageName())) {
                Log.w(TAG, "Currently only supported for watch Plugins");
                return false;
            }
            String listenerName = getListenerClassName(context.getPackageName());
            if (listenerName == null) {
                Log.w(TAG, "Invalid Noti class name");
                return false;
            }
            // The listener is taken to live in the caller's own package.
            ComponentName cn = new ComponentName(context.getPackageName(), listenerName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                hasPermission = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationListenerAccessGranted(cn);
                Log.i(TAG, "hasNotificationAccessPermission,  hasPermission - " + hasPermission);
            }
        } catch (Exception e) {
            Log.e(TAG, "hasNotificationAccessPermission" + e.toString());
            // Fall back to the list of packages with enabled notification listeners.
            Set<String> enabledListenerPkgs = NotificationManagerCompat.getEnabledListenerPackages(context);
            for (String pkgName : enabledListenerPkgs.toArray(new String[enabledListenerPkgs.size()])) {
                if (pkgName.equals(context.getPackageName())) {
                    Log.i(TAG, "hasNotificationAccessPermission : true - " + context.getPackageName());
                    return true;
                }
            }
        }
        // Reached after the API 27 query, or when the fallback found no match, in which case the
        // result is false.
        Log.i(TAG, "hasNotificationAccessPermission - hasPermission : " + hasPermission);
        return hasPermission;
    }

    private static boolean isModenOrNeatPackage(String pkg) {
        return pkg.contains("com.samsung.android.moden") || pkg.contains("com.samsung.android.neat");
    }

    private static boolean isSupportedPackage(String pkg) {
        Log.i(TAG, "Current Package Name " + pkg);
        // Substring matching, so any package name containing one of these fragments is accepted.
        return isModenOrNeatPackage(pkg) || pkg.contains("com.samsung.android.gear");
    }
}
