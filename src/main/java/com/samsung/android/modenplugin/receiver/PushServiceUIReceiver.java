/*
 * Opens the background data settings screen for a device when ACTION_BACKGROUND_DATA_SETTINGS
 * arrives. onReceive switches on the action and hands that one case to launchSettingsFragment.
 * That method needs a non-empty "deviceid" extra and passes it, with the fragment's class name, to
 * the root activity. When SystemInfo.isEngBuildSafe() is true, a toast reports either outcome;
 * other actions are ignored.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.modenplugin.activity.HMRootActivity;

import app.velvedex.BackgroundDataFragment;

import app.dump.HmLog;

import app.sysinfo.SystemInfo;

public class PushServiceUIReceiver extends BroadcastReceiver {
    public static final String tag = "[PUSH]" + PushServiceUIReceiver.class.getSimpleName();

    private void launchSettingsFragment(Context context, Intent intent) {
        String deviceId = intent.getStringExtra("deviceid");
        // TextUtils.isEmpty is true for both null and "", so either ends the launch.
        if (TextUtils.isEmpty(deviceId)) {
            HmLog.logDebug(tag, "onReceive() deviceId is empty, can't go through");
            if (SystemInfo.isEngBuildSafe()) {
                Toast.makeText(context, "[PUSH]" + " device id is empty", Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            if (SystemInfo.isEngBuildSafe()) {
                Toast.makeText(context, "[PUSH]" + " show fragment", Toast.LENGTH_SHORT).show();
            }
        }

        Intent iBackgroundDataSettings = new Intent(context, HMRootActivity.class);
        // The fragment is named by its fully qualified class name under "showFragmentInSetting".
        iBackgroundDataSettings.putExtra("showFragmentInSetting", BackgroundDataFragment.class.getName());
        iBackgroundDataSettings.putExtra("deviceid", deviceId);
        // NEW_TASK is required to start an activity from a receiver context.
        iBackgroundDataSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(iBackgroundDataSettings);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        HmLog.logDebug(tag, "onReceive() starts, action : " + action);

        switch (action) {
            case "com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS":
                launchSettingsFragment(context, intent);
                break;
            default:
                break;
        }
    }

}
