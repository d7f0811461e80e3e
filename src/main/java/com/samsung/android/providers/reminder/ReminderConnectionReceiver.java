/*
 * Listens for the wearable-disconnected broadcast. When the reminder app is installed, it forwards
 * the disconnected device's address to the reminder content provider through a ContentResolver
 * call command.
 */
package com.samsung.android.providers.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.providers.reminder.define.ReminderConstants;
import com.samsung.android.providers.reminder.utils.RMLog;

/**
 * This class is to detect the band disconnection.
 */

public class ReminderConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = "ReminderConnectionReceiver";
    private static final String HM_ACTION_GEAR_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RMLog.dev(TAG, "[" + intent.getStringExtra("device_name") + "] " +  action);

        // Every other action is only logged. The null check covers broadcasts that carry no
        // action.
        if (action != null && action.equals(HM_ACTION_GEAR_DISCONNECTED)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException rather than returning null when the
                // reminder app is missing, so that case lands in the catch below and no call is
                // made.
                if (packageManager.getPackageInfo("com.samsung.android.app.reminder", 0) != null) {
                    String macAddress = intent.getStringExtra("device_address");
                    Bundle param = new Bundle();
                    param.putString("device_address", macAddress);
                    context.getContentResolver().call(ReminderConstants.AUTHORITY_URI_REMINDER, "gear-method-command", "gear-update-connection-info", param);
                }
            } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
                // IllegalArgumentException is caught too, because ContentResolver.call raises it
                // when the provider authority cannot be resolved.
                RMLog.e(TAG, "onReceive: " + e.getMessage());
            }
        }
    }
}
