/*
 * Broadcast receiver that only logs each broadcast it gets; it reads neither the context nor the
 * intent and starts no work.
 */
package com.samsung.android.hostmanager.ralsanex.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.FotaLogger;

public class BluetoothGattReceiver extends BroadcastReceiver {

    private static final String TAG = BluetoothGattReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        FotaLogger.logDebug(TAG, "onReceive");
    }


}
