/*
 * Maps a launch broadcast's "dest" extra to one marker extra on the root activity and starts it in
 * a new task. The sender's device id is passed along. Matching ignores case, and an unknown or
 * null dest selects the TTS marker. Only the com.samsung.android.plugin.launchactivity action is
 * handled.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.modenplugin.activity.HMRootActivity;

import app.backup.Logger;

public class QConnectReceiver extends BroadcastReceiver {
    private final static String tag = QConnectReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent newintent;

        String action = intent.getAction();

        if (action != null && action.equals("com.samsung.android.plugin.launchactivity")) {
            Bundle args = intent.getExtras();
            String dest = args.getString("dest");
            Logger.info(tag, "com.samsung.android.plugin.launchactivity dest = " + dest + " deviceid = " + intent.getStringExtra("deviceid"));
            newintent = new Intent(context.getApplicationContext(), HMRootActivity.class);
            String extra;
            // Senders must use the spelling "texttempate" as written here; e.g. dest
            // "CallRejection" selects fromCallrejectionLauncherReceiver.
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
            // The marker value is the string "true", not a boolean.
            newintent.putExtra(extra, "true");

            // Copied as is, so a missing device id arrives as null.
            newintent.putExtra("deviceid", intent.getStringExtra("deviceid"));
            newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newintent);
        }
    }
}
