/*
 * Dispatches on the intent action to drive the reminder manager. An alarm-changed action restores
 * the reminder. A wearable connect clears the notification and pending reminder, sets reminder
 * type 1 and clears the stored disconnected device. A disconnect schedules the next reminder and
 * records the device address. A fresh manager is made for each broadcast, so the receiver keeps
 * nothing between broadcasts.
 */
package com.samsung.android.modenplugin.pm.usegearagain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.backup.Logger;

import zallano.UseZallaNoManager;

/**
 * This receiver is in the Plugin Manager.
 * Handles the reminder alarm and the wearable connect / disconnect broadcasts.
 */
public class UseZallaNoReceiver extends BroadcastReceiver {

    private static final String TAG = "PM:" + UseZallaNoReceiver.class.getSimpleName();

    public UseZallaNoReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UseZallaNoManager useZallaNoManager = new UseZallaNoManager();

        if (intent != null) {
            Logger.d(TAG, "action : " + intent.getAction());

            if ("com.samsung.gearplugin.action.ALARM_CHANGED".equals(intent.getAction())) {
                useZallaNoManager.restoreReminder(context);
            } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED".equals(intent.getAction())) {
                useZallaNoManager.dismissNotification(context);
                useZallaNoManager.cancelReminder(context);
                useZallaNoManager.setReminderType(context, 1);
                // The device is back, so null clears any earlier disconnected address.
                useZallaNoManager.setDisconnectedDeviceId(context, null);
            } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED"
                    .equals(intent.getAction())) {
                useZallaNoManager.scheduleNextReminder(context);
                useZallaNoManager.setDisconnectedDeviceId(context,
                        intent.getStringExtra("device_address"));
            } else {
                // Any other action, including a null action, lands here and is handled as the
                // reminder firing.
                Logger.d(TAG, "alarm~!alarm~!!");
                useZallaNoManager.showWelcomeBackNotification(context);
                useZallaNoManager.scheduleNextReminder(context);
            }
        } else {
            Logger.d(TAG, "intent is null");
        }
    }
}
