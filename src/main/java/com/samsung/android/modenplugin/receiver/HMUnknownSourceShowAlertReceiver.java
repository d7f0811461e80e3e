/*
 * Opens the unknown-source install dialog activity when the SHOW_UNKNOWN_SOURCE_ALERT broadcast
 * arrives. The package named in the "h_packageName" extra is looked up with its permissions. The
 * dialog is skipped when that package's shared user id is "com.samsung.accessory.wmanager", or
 * when the lookup throws NameNotFoundException. A missing bundle skips the lookup and still shows
 * the dialog, without extras. Null arguments, a null action and other actions are only logged.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;

import app.backup.Logger;

/*
 * Listens to the unknown source dialogue request from the application.
 */
public class HMUnknownSourceShowAlertReceiver extends BroadcastReceiver {
    private static final String tag = "PM:" + HMUnknownSourceShowAlertReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(tag, "Unknown source show alert dialog request received");

        if (null == intent || null == context) {
            Logger.info(tag, "Received broadcast with invalid intent (null).");
        } else {
            String action = intent.getAction();
            if (null != action) {
                if (action.equals("com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT")) {
                    Logger.info(tag, "Showing Unknown source show alert dialog...");
                    // Targets the dialog activity through the application context, which is why
                    // NEW_TASK is set below.
                    Intent h = new Intent(context.getApplicationContext(), UnknownSourceInstallDialog.class);
                    Bundle bundle = intent.getExtras();
                    PackageInfo packageInfo = null;
                    PackageManager pm = context.getPackageManager();
                    try {
                        if (bundle != null) {
                            packageInfo = pm.getPackageInfo(bundle.getString("h_packageName"),
                                    PackageManager.GET_PERMISSIONS);
                        }
                        // Calling equalsIgnoreCase on the constant returns false when sharedUserId
                        // is null, so packages without a shared user id get the dialog.
                        if (packageInfo != null && "com.samsung.accessory.wmanager".equalsIgnoreCase(packageInfo.sharedUserId)) {
                            Logger.info(tag, "HMUnknownSourceShowAlertReceiver : this packaged is a plugin or another manager app. don't remove!");
                        } else {
                            if (bundle != null) {
                                // All incoming extras, including the package name, are copied so
                                // the dialog receives them.
                                h.putExtras(bundle);
                            }
                            // EXCLUDE_FROM_RECENTS keeps the dialog's task out of the recent-apps
                            // list.
                            h.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.getApplicationContext().startActivity(h);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.info(tag, "HMUnknownSourceShowAlertReceiver : app not found!");
                    }
                    // Returning here keeps the handled action from reaching the "Invalid action"
                    // log below.
                    return;
                }

                Logger.info(tag, "Invalid action.");
            } else {
                Logger.info(tag, "Action is null.");
            }
        }
    }
}
