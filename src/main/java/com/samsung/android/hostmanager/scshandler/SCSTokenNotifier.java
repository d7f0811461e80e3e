/*
 * Announces a token update by sending a fixed broadcast action that only receivers holding the
 * named host-manager permission can get.
 */
package com.samsung.android.hostmanager.scshandler;

import android.content.Context;
import android.content.Intent;

import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.log.Log;

public class SCSTokenNotifier {
    private static final String TAG = SCSTokenNotifier.class.getSimpleName();
    public void onReceivedToken(Context context, String fileName){
        Log.d(TAG, "onReceivedToken");
        // With a null context nothing is broadcast, but both log lines still run.
        if(context != null){
            Intent intent = new Intent("com.samsung.android.hostmanager.SCSTOKEN_UPDATED");
            BroadcastSender.sendBroadcast(context, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        Log.d(TAG, "notifyReceivedToken ends");
    }
}
