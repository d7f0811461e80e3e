/*
 * Handles the time-sync broadcast by sending the phone's time details to the band, but only after
 * four checks pass in order: the intent and its action are non-null, a connected Bluetooth address
 * exists, that address reports connected, and the action matches the time-sync string.
 */
package com.samsung.android.hostmanager.timesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.service.IUHostManager;

import app.dump.HmLog;

import app.resources3.DataSyncManager;

public class TimeSyncReceiver extends BroadcastReceiver {

    private static final String TAG = "TimeSyncReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        HmLog.logDebug(TAG, "onReceive: ");

        if (intent == null || intent.getAction() == null) {
            HmLog.logDebug(TAG, "intent is null, return");
            return;
        }

        // Both connection checks use the same manager, so a null address stops the receiver before
        // isConnected is asked about it.
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        if (deviceId == null) {
            HmLog.logDebug(TAG, "device id is null, return");
            return;
        }

        if (!DataSyncManager.getWearableConnectionMgr2().isConnected(deviceId)) {
            HmLog.logDebug(TAG, "Band not connected, return");
            return;
        }

        if (intent.getAction().equals("com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN")) {
            // The false argument is passed to the host manager unchanged.
            IUHostManager.getInstance().sendTimeDetailstoBand(false);
        }
    }

}
