/*
 * Receives push broadcasts and passes them to PushMessageHandler, tagged 2 for the c2dm RECEIVE
 * action or 1 for a "msg" extra of "ppmt"; anything else is ignored.
 */
package com.samsung.android.sdk.ppmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.PushMessageHandler;

public class PpmtPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent != null) && (context != null)) {
            int msgType;
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
                msgType = 2;
            else if ("ppmt".equals(intent.getStringExtra("msg")))
                msgType = 1;
            else
                return;

            PushMessageHandler.onMessageReceived(context, intent, msgType);
        }
    }
}
