/*
 * Schedules and cancels the one-shot alarms that start AutoBackupTriggerService for auto-backup.
 * Both the schedule and cancel paths build their PendingIntent through createPendingIntent, so an
 * alarm set for an action can later be matched and cancelled by that same action. cancelTimer
 * clears both of the actions it knows; scheduleTimer sets one action at a time.
 */
package app.backup5;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTriggerService;

import app.dump.HmLog;

public final class  AutoBackupAlarm {

    private static final String TAG = "TT:" + AutoBackupAlarm.class.getSimpleName();

    public static void cancelTimer(final Context context){
        HmLog.logInfo(TAG, "Cancel autobackup timer");
        final AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // A PendingIntent matches only one with the same action, so the timer of each action is
        // cancelled.
        alarmMgr.cancel(createPendingIntent(context, "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL"));
        alarmMgr.cancel(createPendingIntent(context, "com.samsung.android.hostmanager.ACTION_INACTIVITY_CHECK"));
    }

    /**
     * Request code 0 and the fixed target service mean the action string is the only thing that
     * tells two timers apart. FLAG_UPDATE_CURRENT reuses the existing PendingIntent, so scheduling
     * the same action again replaces its earlier alarm instead of adding another.
     */
    private static PendingIntent createPendingIntent(final Context context, final String action) {
        Intent intent = new Intent(context, AutoBackupTriggerService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    }

    public static void scheduleTimer(final Context context, final String action, final long delay){
        HmLog.logInfo(TAG, "Set autobackup timer " + delay);
        final PendingIntent pi = createPendingIntent(context, action);
        final AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The time counts from boot, including sleep, and the alarm wakes the device. The delay is
        // in milliseconds, so a delay of 60000 fires about one minute after this call.
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, pi);
    }
}
