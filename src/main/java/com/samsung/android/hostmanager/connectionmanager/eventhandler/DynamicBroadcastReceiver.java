/*
 * Forwards each non-null broadcast intent to the IntentEventHandler given at construction, wrapped
 * in a Message. This lets a receiver registered at runtime feed the same handler-based processing
 * as a receiver declared statically.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import app.connection2.IntentEventHandler;

public class DynamicBroadcastReceiver extends BroadcastReceiver {

    /**
     * Fixed for the receiver's lifetime. Every intent it receives goes to this handler.
     */
    private final IntentEventHandler eventHandler;

    public DynamicBroadcastReceiver(IntentEventHandler intentEventHandler){
        this.eventHandler = intentEventHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null != intent) {
            Message msg = Message.obtain();
            msg.obj = intent;
            eventHandler.sendMessage(msg);
        }

    }
}
