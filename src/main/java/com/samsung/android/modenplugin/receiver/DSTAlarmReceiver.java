/*
 * Relays two triggers, its own DST alarm action and boot completion, as one broadcast asking the
 * app to send time details to the band. The broadcast goes out through the application context;
 * other actions and a null intent are only logged.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.modenplugin.HostManagerApplication;

public class DSTAlarmReceiver extends BroadcastReceiver {
    public static final String tag = DSTAlarmReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.d(tag, "onReceive: " + action);

            if ("com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED".equals(action)
                    || action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(tag, "sending time details to band");
                Intent dstIntent = new Intent("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND");
                // Sent through HostManagerApplication's context rather than the receiver's own
                // context.
                HostManagerApplication.getAppContext().sendBroadcast(dstIntent);
            }
        } else {
            Log.d(tag, "onReceive: intent is null");
        }
    }
}
