/*
 * Handles the repeating heartbeat alarm. It computes and stores the time of the next heartbeat,
 * then sends a DEVICE_HEART_BEAT notification for each supported accessory device through
 * AccessoryManager. The stored next time is what the reboot receiver reads to restore the alarm.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.GregorianCalendar;

import sellout.SelloutInfoProvider;
import sellout.SelloutLogger;

public class DeviceHeartBeatBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = DeviceHeartBeatBroadCastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        SelloutLogger.logInfo(TAG, "onReceive");

        SelloutInfoProvider selloutInfoProvider = new SelloutInfoProvider(context.getApplicationContext());
        DeviceHeartBeatInfo dhb = selloutInfoProvider.getHeartBeat();
        // Without saved heartbeat data, the default interval is 0, so the next time recorded
        // equals the current time.
        int repeatDays = dhb != null ? dhb.repeatDays : 0;
        // The 24L forces long arithmetic so large day counts cannot overflow int. For example, 7
        // days gives 7*86,400,000 = 604,800,000 ms.
        final long repeatAlarmIntervalDefault = repeatDays * 24L * 60 * 60 * 1000;
        // An interval carried in the intent takes precedence over the one derived from repeatDays.
        long repeatAlarmInterval = intent.getLongExtra("heartBeatAlarmIntervalInMs", repeatAlarmIntervalDefault);
        GregorianCalendar calendar = new GregorianCalendar();
        final long currDateTime = calendar.getTimeInMillis();
        SelloutLogger.logInfo(TAG, "currDateTime = " + calendar.getTime().toString() + " , "+ currDateTime + "ms");
        SelloutLogger.logInfo(TAG, "repeatAlarmIntervalMs = " + repeatAlarmInterval);
        final long nextAlarmTime = currDateTime + repeatAlarmInterval;
        SelloutLogger.logInfo(TAG, "nextAlarmTime = " + nextAlarmTime);
        // The next time is stored before the devices are notified, so it is saved even if a
        // notification fails.
        selloutInfoProvider.setNextHeartBeatTime(nextAlarmTime);
        for (String accessoryDevice : AccessoryUtil.getSupportedDeviceNames(context)) {
            AccessoryManager.getInstance(context.getApplicationContext()).notifyDeviceReady(accessoryDevice, AccessoryUtil.ApiRequestType.DEVICE_HEART_BEAT);
        }
    }
}
