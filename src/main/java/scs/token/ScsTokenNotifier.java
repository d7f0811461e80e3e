/*
 * Announces a received token by sending a fixed broadcast that only holders of the host-manager
 * permission receive, with debug logs around it.
 */
package scs.token;

import android.content.Context;
import android.content.Intent;

import app.account3.SafeLog;
import broadcast.BroadcastSender;

public class ScsTokenNotifier {
    private static final String TAG = "a";

    public void notifyReceivedToken(Context context, String msg) {
        SafeLog.logDebug(TAG, "onReceivedToken");
        // With a null context no broadcast is sent, but both log lines are still written.
        if (context != null) {
            BroadcastSender.sendBroadcast(context, new Intent("com.samsung.android.hostmanager.SCSTOKEN_UPDATED"), "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        SafeLog.logDebug(TAG, "notifyReceivedToken ends");
    }
}
