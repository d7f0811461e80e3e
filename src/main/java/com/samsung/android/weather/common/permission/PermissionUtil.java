/*
 * Static helpers for runtime permissions. They check whether a context holds one or several
 * permissions, and they treat the string "com.samsung.android.permission.CHINA_PERMISSION" as a
 * marker that is filtered out of permission lists and never checked with the system.
 * requestPermissions decides between a system request and the caller's alert dialog, using
 * WeatherCommonPreferences.isPermissionRequested to tell a first request from an earlier refusal.
 * It passes request code 27000, so the result handler must match that code before handing the
 * grant array to verifyPermissions.
 */
package com.samsung.android.weather.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; the private constructor stops anyone from creating an instance.
 */
public class PermissionUtil {
    private static final String TAG = PermissionUtil.class.getSimpleName();

    private PermissionUtil() {}

    /**
     * @param context A context to check
     * @param permission The permission to check
     * @return Whether the context has the specified permission. This method is able to work in each API level.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        else {
            // Before API level M, permissions are granted at install time, so there is nothing to
            // check at runtime.
            return true;
        }
    }

    /**
     * @param context A context to check
     * @param permissions The permissions to check
     * @return Whether the context has the specified permissions. This method is able to work in each API version.
     */
    public static boolean checkSelfPermission(Context context, String[] permissions) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null array fails the check on M and later, but it passes on older levels because
            // the whole check is skipped there.
            if(permissions == null) {
                return false;
            }

            // An empty array passes, because no entry can fail the loop.
            for(String permission : permissions) {
                if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns null for null or empty input, and otherwise a new array without the marker, in the
     * same order. For example {A, CHINA, B} gives {A, B}, and {CHINA} gives an empty array rather
     * than null.
     */
    public static String[] filterChinaPermission(String[] permissions) {
        if(permissions == null || permissions.length == 0) { return null; }
        List<String> filteredPermissions = new ArrayList<>();
        for(String permission : permissions) {
            if(!permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                filteredPermissions.add(permission);
            }
        }
        String[] filteredPermissionArray = new String[filteredPermissions.size()];
        int index = 0;
        for(String permission : filteredPermissions) {
            filteredPermissionArray[index] = permission;
            index++;
        }
        return filteredPermissionArray;
    }

    /**
     * Returns true as soon as any entry equals the marker string.
     */
    public static boolean hasChinaPermission(String[] permissions) {
        for(String permission : permissions) {
            if(permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when at least one entry is something other than the marker: {CHINA} gives false,
     * {CHINA, A} gives true, and null or empty gives false.
     */
    public static boolean hasPermission(String[] permissions) {
        if(permissions == null || permissions.length == 0) { return false; }
        for(String permission : permissions) {
            if(!permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when a system request was sent, or when the API level is below M. Returns false
     * when the activity was finished (null input, or every permission already granted) or when the
     * alert was shown instead of a request.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, AlertDialog needRequestAlert) {
        if(permissions == null) {
            Log.d(TAG, "permissions is null");
            activity.finish();
            return false;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Only permissions not yet granted are collected and requested.
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        for(String permission : permissions) {
            if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if(!permissionsToRequest.isEmpty()) {
            for(String permissionToRequest : permissionsToRequest) {
                // shouldShowRequestPermissionRationale returns false both before the first request
                // and after the user chose not to be asked again. The stored flag tells these
                // apart, so permissions never requested skip the rationale test.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !WeatherCommonPreferences.isPermissionRequested(activity, permissionToRequest)) {
                    Log.d(TAG, "requestPermissions. permission has not been requested: " + permissionToRequest);
                    continue;
                }

                // A permission that was requested before and now has no rationale will not show a
                // system dialog, so the caller's alert is shown instead and nothing is requested.
                if(!activity.shouldShowRequestPermissionRationale(permissionToRequest)) {
                    if(needRequestAlert!=null)needRequestAlert.show();
                    return false;
                }
            }
            // Any single permission that fails the rationale test above stops the whole request,
            // so this line is reached only when none failed.
            activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 27000);
        }
        else {
            // Nothing is left to ask for, so the activity that was meant to request permissions
            // closes itself.
            Log.d(TAG, "Request permission activity was called even though all permissions are satisfied.");
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * True only for a non-empty array in which every entry is granted; for example {GRANTED,
     * DENIED} gives false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array returns false.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
