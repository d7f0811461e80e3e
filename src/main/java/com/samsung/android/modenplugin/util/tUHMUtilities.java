/*
 * Launches an activity in the package named by GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER.
 * All three public methods build the same base intent through getstartUHMIntent and differ only in
 * one added boolean extra. A missing activity is logged, not thrown.
 */
package com.samsung.android.modenplugin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.GlobalConstants;

public abstract class tUHMUtilities {
    private static String TAG = tUHMUtilities.class.getSimpleName();

    public static void startNewDeviceActivity(Context context, boolean bConnected) {
        Log.i(TAG, "startNewDeviceActivity("+bConnected+")");

        Intent intent = getstartUHMIntent(bConnected);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent["+intent+"]");
        }
    }

    public static void startManageDevicesActivity(Context context, boolean bConnected) {
        Log.i(TAG, "startManageDevicesActivity("+bConnected+")");

        Intent intent = getstartUHMIntent(bConnected);
        // Only this entry point sets "isManageDevice", which distinguishes it from
        // startNewDeviceActivity, whose intent carries just the base extras.
        intent.putExtra("isManageDevice", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent["+intent+"]");
        }
    }

    public static void startUpdateModuleActivity(Context context, boolean bConnected) {
        Log.i(TAG, "startUpdateModuleActivity("+bConnected+")");

        Intent intent = getstartUHMIntent(bConnected);
        // Follows the same pattern, marking the launch with "isFromUpdateNotification".
        intent.putExtra("isFromUpdateNotification", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent["+intent+"]");
        }
    }

    private static Intent getstartUHMIntent(boolean bConnected) {
        Intent intent = new Intent();
        // With only a package set and no action or component, whether any activity matches depends
        // on that package. No match surfaces as ActivityNotFoundException, which each caller
        // catches.
        intent.setPackage(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
        intent.putExtra("connstatus", bConnected);
        intent.putExtra("isFromPlugin", true);
        // Callers may pass a non-activity context, and starting an activity from one requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }
}
