/*
 * Routes plugin broadcasts to the shared RequestManager2. A response action is handed to
 * handleRequest, and a request action is queued through enqueueRequest. Any other action, or a
 * null one, is only logged and dropped.
 */
package com.samsung.android.hostmanager.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.request.RequestManager2;

public class PluginInterfaceReceiver extends BroadcastReceiver {

    private final static String TAG = PluginInterfaceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.i(TAG, "PluginInterfaceReceiver, onReceive action : " + action);
        // A broadcast with no action would throw on equals, so it is skipped after logging.
        if (action != null) {
            if (action.equals("com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE")) {
                RequestManager2.getInstance().handleRequest(context, intent);
            } else if (action.equals("com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST")) {
                RequestManager2.getInstance().enqueueRequest(context, intent);
            }
        }
    }
}
