/*
 * Reacts to connectivity-change broadcasts by starting push registration once the network is up
 * and no registration id is stored yet. Other actions fall through the switch without effect, and
 * a disconnected network is only logged.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.dump.HmLog;

import wearable.push.PushManager;

public class PushServiceBroadcastReceiver extends BroadcastReceiver {

    private static final String logTag = "[PUSH]" + PushServiceBroadcastReceiver.class.getSimpleName();

    private void registerAfterNetworkConnected2() {
        // An empty id means registration has not happened yet, so it is requested. A non-empty id
        // skips it, so repeated connectivity broadcasts do not register again.
        if (PushManager.getRegId().isEmpty()) {
            HmLog.logDebug(logTag, "registerAfterNetworkConnected() SPP case should request registration");
            PushManager.register(false);
        } else {
            HmLog.logDebug(logTag, "registerAfterNetworkConnected() regId already exists");
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        HmLog.logDebug(logTag, "onReceive() action : " + action);
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network counts as disconnected.
                boolean isConnected = networkInfo != null && networkInfo.isConnected();
                if (isConnected) {
                    registerAfterNetworkConnected2();
                } else {
                    HmLog.logDebug(logTag, "Network is not connected.");
                }
                break;
        }
    }
}
