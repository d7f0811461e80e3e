/*
 * Schedules a daily broadcast to TimeSyncReceiver through AlarmManager, using a lazily created
 * singleton that holds a device-protected context; each addAlarm call registers a repeating RTC
 * alarm anchored at today's midnight.
 */
package timesync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.timesync.TimeSyncReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.dump.HmLog;
import app.storage.StorageContextUtils;

public class TimeSyncAlarm {
    private static final String TAG = "a";
    /**
     * Volatile so the double-checked locking in getInstance publishes the fully constructed object
     * to other threads.
     */
    private static volatile TimeSyncAlarm instance = null;
    private Context context = null;

    private TimeSyncAlarm(Context context) {
        this.context = StorageContextUtils.getDeviceProtectedContext(context);
    }

    public static TimeSyncAlarm getInstance(Context context) {
        if (instance == null) {
            synchronized (TimeSyncAlarm.class) {
                if (instance == null) {
                    instance = new TimeSyncAlarm(context);
                }
            }
        }
        return instance;
    }

    public void addAlarm() {
        HmLog.logDebug(TAG, "addAlarm");
        Intent alarmIntent = new Intent(context, TimeSyncReceiver.class);
        alarmIntent.setAction("com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN");
        // Request code 0 and FLAG_UPDATE_CURRENT make every call yield the same PendingIntent, so
        // AlarmManager replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Set time for the alarm
        long DEFAULT_SYNC_FREQUENCY = 24 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Start time is midnight of the current day, which has normally passed already.
        calendar.set(Calendar.HOUR_OF_DAY, 0); // 12:00 am
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String alarmTime = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss").format(calendar.getTime());
        HmLog.logDebug(TAG, "Setting alarm for: " + alarmTime);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DEFAULT_SYNC_FREQUENCY, pendingIntent);
    }
}
