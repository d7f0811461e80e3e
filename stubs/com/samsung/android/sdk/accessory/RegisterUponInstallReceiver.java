/*
 * Stand-in for the receiver that the accessory protocol SDK declares to register the app's service
 * profiles: it reads res/xml/accessoryservices.xml for this process.
 */
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RegisterUponInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SAStandInWatch.attach(context);
    }
}
