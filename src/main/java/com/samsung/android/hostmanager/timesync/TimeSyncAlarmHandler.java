/*
 * Schedules a daily repeating broadcast to TimeSyncReceiver carrying the time-sync action. It
 * works through a process-wide singleton that keeps the context obtained when the instance is
 * first created.
 */
package com.samsung.android.hostmanager.timesync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeSyncAlarmHandler {
    private static final String TAG = TimeSyncAlarmHandler.class.getSimpleName();
    private Context mContext;
    private static volatile TimeSyncAlarmHandler mInstance = null;

    private TimeSyncAlarmHandler(Context context){
        mContext = FileEncryptionUtils.getEncryptionContext(context);
    }

    /**
     * Double-checked locking on the volatile field creates one instance; the context passed on any
     * later call is ignored.
     */
    public static TimeSyncAlarmHandler getInstance(Context context){
        if(mInstance == null) {
            synchronized (TimeSyncAlarmHandler.class) {
                if (mInstance == null) {
                    mInstance = new TimeSyncAlarmHandler(context);
                }
            }
        }
        return mInstance;
    }

    public void addTimeSyncAlarm(){
        Log.d(TAG, "addAlarm");
        Intent intent = new Intent(mContext, TimeSyncReceiver.class);
        intent.setAction("com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN");
        // Request code 0 with the same intent makes repeated calls reuse one PendingIntent, so
        // AlarmManager replaces the earlier alarm instead of adding a second one.
        PendingIntent pintent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        //schedule at midnight
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        Log.d(TAG, "Setting alarm for: " + dt.format(calendar.getTime()));

        // The start time is today's 00:00:00, which has normally already passed, so AlarmManager
        // delivers the first broadcast right away and then one every INTERVAL_DAY; RTC alarms do
        // not wake a sleeping device.
        alarm.setRepeating(AlarmManager.RTC,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY , pintent);
    }
}
