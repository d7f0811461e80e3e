/*
 * Stand-in for the receiver that the accessory protocol SDK declares for service connection
 * indications. With the in-memory stand-in watch, a peer's connection request reaches the agent
 * directly (SAStandInWatch.requestServiceConnection), so no broadcast carries it; the receiver
 * ignores what it gets.
 */
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceConnectionIndicationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
