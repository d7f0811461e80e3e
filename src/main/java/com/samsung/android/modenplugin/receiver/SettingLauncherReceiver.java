/*
 * Dispatches several launch actions to the root activity, each with its own extras and task flags.
 * The sub-menu action forwards a class name only after it loads. The TTS action maps "dest" to a
 * marker extra the same way QConnectReceiver does. The long-press action is gated by a static flag
 * in FullSettingsUtil. Notification and backup/restore actions forward the device id, the latter
 * also copying every incoming extra; unknown actions and a null action do nothing.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.modenplugin.activity.HMRootActivity;

import app.backup.Logger;

import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;

public class SettingLauncherReceiver extends BroadcastReceiver {
    private static final String tag = SettingLauncherReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Intent newintent = null;

        // Logged before the action is checked, so the extra appears in the log for any action.
        if(intent.hasExtra("isBackupOrRestore")) {
            Logger.info(tag, "Launch backup settings intent.getExtras() : " + intent.getStringExtra("isBackupOrRestore"));
        }
        if (action != null) {
            Logger.info(tag, "SettingLauncherReceiver.onReceive() starts... " + action);

            Bundle args;
            String dest;
            String extra = null;
            String className;

            switch (action) {
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU":
                    className = intent.getStringExtra("host_class_name");
                    try {
                        // Class.forName loads and initialises the named class. A name that cannot
                        // be found or linked is only logged, and nothing is launched.
                        Class.forName(className); //Just to check if class name is right
                        newintent = new Intent(context.getApplicationContext(), HMRootActivity.class);
                        newintent.putExtra("showFragmentInSetting", className);
                        // SINGLE_TOP reuses an instance already at the top of the task, delivering
                        // the intent to its onNewIntent.
                        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(newintent);
                    } catch (ClassNotFoundException | LinkageError e) {
                        Log.d(tag, "onReceive: " + e.getMessage());
                    }
                    break;

                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS":
                    args = intent.getExtras();
                    dest = args.getString("dest");
                    Logger.info(tag, "android.intent.action.ACTION_LAUNCH_TTS dest = " + dest);
                    newintent = new Intent(context.getApplicationContext(), HMRootActivity.class);
                    // Same case-insensitive mapping as QConnectReceiver: e.g. "updategm" gives
                    // fromUpdateGMLauncherReceiver, and null or unknown gives
                    // fromTTSLauncherReceiver.
                    if ("texttempate".equalsIgnoreCase(dest)) {
                        Logger.info(tag, "Launch texttempate ");
                        extra = "fromTextTemplateLauncherReceiver";
                    } else if ("callrejection".equalsIgnoreCase(dest)) {
                        Logger.info(tag, "Launch callrejection ");
                        extra = "fromCallrejectionLauncherReceiver";
                    } else if ("updategm".equalsIgnoreCase(dest)) {
                        Logger.info(tag, "Launch update ger manager ");
                        extra = "fromUpdateGMLauncherReceiver";
                    } else if ("findmygear".equalsIgnoreCase(dest)) {
                        Logger.info(tag, "Launch find my gear ");
                        extra = "fromFindmygearLauncherReceiver";
                    } else {
                        Logger.info(tag, "Launch TTS ");
                        extra = "fromTTSLauncherReceiver";
                    }
                    newintent.putExtra(extra, "true");
                    newintent.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newintent);
                    break;
                case "com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS":
                    Logger.debug(tag, "ACTION_LAUNCH_LONGPRESS :::: " + FullSettingsUtil.isIsLaunch());
                    // The static flag acts as a one-shot gate. It must be set elsewhere before
                    // each long-press launch, and is cleared once the activity starts.
                    if (FullSettingsUtil.isIsLaunch()) {
                        newintent = new Intent(context.getApplicationContext(), HMRootActivity.class);
                        newintent.putExtra("fromLongPressLauncherReceiver", "true");
                        // The extra variable is reused here to carry the "screenId" value.
                        extra = intent.getStringExtra("screenId");
                        newintent.putExtra("screenId", extra);
                        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        context.startActivity(newintent);
                        // Cleared only after startActivity, so a second broadcast before the flag
                        // is set again launches nothing.
                        FullSettingsUtil.setIsLaunch(false);
                        Logger.debug(tag, "ACTION_LAUNCH_LONGPRESS :::: " + FullSettingsUtil.isIsLaunch());
                    }
                    break;
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION":
                    Logger.info(tag, "ACTION_LAUNCH_NOTIFICATION");
                    newintent = new Intent(context.getApplicationContext(), HMRootActivity.class);
                    newintent.putExtra("fromNotificationListLauncherReceiver", "true");
                    newintent.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    context.startActivity(newintent);
                    break;

                case "com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI":
                    newintent = new Intent(context.getApplicationContext(), HMRootActivity.class);
                    Logger.info(tag, "Launch backup settings intent.getExtras() : " + intent.getStringExtra("isBackupOrRestore"));
                    // Every incoming extra is copied, including "isBackupOrRestore", before
                    // "deviceid" is set.
                    newintent.putExtras(intent.getExtras());
                    newintent.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newintent);
                    break;
                default:
                    break;
            }
        }
    }
}
