/*
 * Schedules a ScheduleEvent by having AlarmManager start PpmtService at an exact wall-clock time,
 * or starts the service right away. Each job is identified by the data URI "ppmt_timer" plus the
 * event's job id. cancel rebuilds the same service intent without extras so that AlarmManager can
 * match and drop the pending alarm.
 */
package fota.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.ppmt.PpmtService;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import app.util2.Logger;
import app.util2.TimeFormat;

public class ServiceScheduler implements Scheduler {
    private static final String TAG = "b";

    /**
     * Schedule service to start at a certain time
     *
     * @param context    Context
     * @param event      ScheduleEvent object containing all the necessary info of the event
     * @param timeMillis Time in millis that described the time to start the service at
     */
    @Override
    public void schedule(Context context, ScheduleEvent event, long timeMillis) {

        if (context == null || event == null) {
            Logger.error(TAG, "fail to schedule. invalid params");
            return;
        }

        int jobId = event.getJobId(context);
        Logger.info(TAG, "[" + jobId + "] " + event.toString() + " - time: " +
                timeMillis + "(" + TimeFormat.format(timeMillis) + ")");

        Intent intent = new Intent(context, PpmtService.class);
        // With the request code fixed at 0, this URI is what separates one job's PendingIntent
        // from another's.
        intent.setData(Uri.parse("ppmt_timer" + jobId));
        intent.putExtras(event.toBundle(jobId));

        // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent for the same job id
        // already exists, and setExact with that PendingIntent replaces the earlier alarm.
        PendingIntent servicePendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC, timeMillis, servicePendingIntent);
    }

    @Override
    public void cancel(Context context, ScheduleEvent event) {
        if (event == null || context == null) {
            return;
        }

        Logger.debug(TAG, "cancel " + event.toString());

        int jobId = event.getJobId(context);

        Intent intent = new Intent(context, PpmtService.class);
        intent.setData(Uri.parse("ppmt_timer" + jobId));

        // Component and data must equal those built in schedule, or cancel will not match the
        // pending alarm.
        PendingIntent servicePendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(servicePendingIntent);
    }

    @Override
    public void runInstant(Context context, ScheduleEvent event) {
        if (context == null || event == null) {
            Logger.error(TAG, "fail to schedule. invalid params");
            return;
        }

        int jobId = event.getJobId(context);
        Logger.info(TAG, "[" + jobId + "] " + event.toString() + " - instant");

        Intent intent = new Intent(context, PpmtService.class);
        intent.setData(Uri.parse("ppmt_timer" + jobId));
        intent.putExtras(event.toBundle(jobId));
        // Unlike AlarmScheduler, the instant path starts the service directly with the same URI
        // and bundle the alarm would carry, instead of going through JobScheduler.
        context.startService(intent);
    }
}
