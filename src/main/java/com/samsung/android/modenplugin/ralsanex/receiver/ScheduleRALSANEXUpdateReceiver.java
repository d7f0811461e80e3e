/*
 * Turns a schedule request or a device boot into a SCHEDULE_RALSANEX_AUTO_INSTALL broadcast. The
 * deviceid extra is passed through, along with an is_rescheduled flag that tells the two triggers
 * apart.
 */
package com.samsung.android.modenplugin.ralsanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.HostManagerApplication;

import logging.FotaLogger;

public class ScheduleRALSANEXUpdateReceiver extends BroadcastReceiver {
    private final String logTag = ScheduleRALSANEXUpdateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        FotaLogger.log(logTag, "onReceive");
        if (intent != null) {
            String action = intent.getAction();
            // getStringExtra returns null when the extra is absent, and that null is forwarded
            // unchanged.
            String deviceId = intent.getStringExtra("deviceid");
            FotaLogger.log(logTag, "onReceive action = " + action);
            // Only a boot-triggered call counts as a reschedule
            boolean isRescheduled = false;
            if ("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_UPDATE".equals(action)) {
                isRescheduled = false;
            } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                isRescheduled = true;
            }
            // The broadcast is sent for every non-null intent that reaches this point. An
            // unrecognised action still sends it with is_rescheduled false.
            Intent scheduleIntent = new Intent("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_AUTO_INSTALL");
            scheduleIntent.putExtra("deviceid", deviceId);
            scheduleIntent.putExtra("is_rescheduled", isRescheduled);
            HostManagerApplication.getAppContext().sendBroadcast(scheduleIntent);
        }
    }
}
