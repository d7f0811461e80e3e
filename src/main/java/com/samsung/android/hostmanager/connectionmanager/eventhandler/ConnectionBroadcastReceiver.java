/*
 * Forwards every non-null broadcast intent, unchanged, to the intent event handler held by the
 * SAPConnectionController singleton, so the intent is processed by that handler rather than inside
 * onReceive.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.SAPConnectionController;

public class ConnectionBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            // Message.obtain reuses a pooled Message. The intent rides in obj for the handler to
            // unpack.
            Message msg = Message.obtain();
            msg.obj = intent;
            SAPConnectionController.getInstance(context).getIntentEventHandler().sendMessage(msg);
        }
    }
}
