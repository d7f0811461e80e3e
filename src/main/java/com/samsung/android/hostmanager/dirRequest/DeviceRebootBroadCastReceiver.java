/*
 * Restores the heartbeat alarm after a reboot from the saved heartbeat data. Without saved data it
 * does nothing. Without a stored next time it hands the data to resetHeartBeatAlarm. Otherwise it
 * re-arms the alarm with the stored or derived interval, at the stored next time, or 5 seconds
 * from now if that time has already passed.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.GregorianCalendar;

import sellout.SelloutInfoProvider;
import sellout.SelloutLogger;

public class DeviceRebootBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = DeviceRebootBroadCastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        SelloutLogger.logInfo(TAG, "onReceive");

        final Context appContext = context.getApplicationContext();
        SelloutInfoProvider selloutInfoProvider = new SelloutInfoProvider(appContext);
        final DeviceHeartBeatInfo dhb = selloutInfoProvider.getHeartBeat();
        // With no heartbeat data there is nothing to schedule, so no alarm is set.
        if (dhb == null) {
            SelloutLogger.logInfo(TAG, "onReceive - dhb null. No heartbeat data found.");
            return;
        }

        GregorianCalendar currentTime = new GregorianCalendar();
        long currentTimeInMs = currentTime.getTimeInMillis();

        long nextHBTimeInMs = selloutInfoProvider.getNextHeartBeatTime();
        SelloutLogger.logInfo(TAG, "next heartbeat alarm time in ms : " + nextHBTimeInMs);
        // A zero or negative stored time means no next heartbeat was recorded, so the alarm is
        // rebuilt from the heartbeat data alone.
        if (nextHBTimeInMs <= 0) {
            AccessoryUtil.resetHeartBeatAlarm(appContext, dhb);
            return;
        }

        long repeatAlarmInterval = selloutInfoProvider.getHeartBeatInterval();
        SelloutLogger.logInfo(TAG, "heartbeat alarm interval in ms : " + repeatAlarmInterval);
        // The fallback uses repeatDays: 1 day gives 86,400,000 ms.
        if (repeatAlarmInterval <= 0) {
            repeatAlarmInterval = dhb.repeatDays * 24L * 60 * 60 * 1000;
        }

        SelloutLogger.logInfo(TAG, "current time in ms : " + currentTimeInMs);
        final long targetTimeToResetAlarm;
        // For example, if now is 1,000,000 ms and the stored time is 900,000 ms, the alarm is set
        // for 1,005,000. If the stored time is 2,000,000 ms, it is kept as is.
        if (currentTimeInMs >= nextHBTimeInMs) {
            SelloutLogger.logInfo(TAG, "current time has gone ahead of next alarm time. So resetting heartbeat alarm on current time.");
            // reset alarm 5 seconds after current time
            targetTimeToResetAlarm = currentTimeInMs + 5000;
        } else {
            SelloutLogger.logInfo(TAG, "current time is behind of next alarm time. So resetting heartbeat alarm on next preserved alarm time.");
            // saving preserved next heartbeat alarm time to reset a alarm
            targetTimeToResetAlarm = nextHBTimeInMs;
        }

        AccessoryUtil.resetDeviceHeartBeatAlarmOnReboot(appContext, targetTimeToResetAlarm, repeatAlarmInterval);
    }

}
