/*
 * Handles one request action by looking up the receiving app's label through PackageManager and
 * broadcasting a reply intent with BroadcastSender; any other action is only logged.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.backup.Logger;

import broadcast.BroadcastSender;


/**
 * Answers a plugin package information request with this app's package name and label.
 */
public class GenericPluginAppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action.equals("com.samsung.uhm.request.package.information")) {
            Logger.info("GenericPluginAppBroadcastReceiver", "Received Action REQUEST_PLUGIN_APK_INFORMATION");
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Intent replyIntent = new Intent("com.samsung.uhm.send.package.information"); //$NON-NLS-1$

            String packageName = context.getPackageName();
            // Keeps the text after the first colon; with no colon, indexOf returns -1 and the
            // whole package name is kept.
            String appPackageName = packageName.substring(packageName.indexOf(":")+1);
            ApplicationInfo ai = null;
            String appName = null;
            // If the package is not found, appName stays null and the reply is still sent, with a
            // null application_name extra.
            try {
                ai = packageManager.getApplicationInfo(appPackageName, 0);
                CharSequence applicationName = packageManager.getApplicationLabel(ai);
                appName = applicationName.toString();
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("GenericPluginAppBroadcastReceiver","Application not found!!");
                e.printStackTrace();
            }
            replyIntent.putExtra("package_name", appPackageName);
            replyIntent.putExtra("application_name", appName);
            Logger.info("GenericPluginAppBroadcastReceiver","Package Name:"+appPackageName+" App Name:"+appName);
            BroadcastSender.send(context, replyIntent);
        } else {
            Logger.info("GenericPluginAppBroadcastReceiver", "Action not defined so not supposed to receive it ");
        }
    }

}
