/*
 * Turns a ScheduleEvent into either a one-shot exact alarm that broadcasts to PpmtReceiver, or an
 * immediately runnable JobScheduler work item for PpmtJobService. schedule and cancel must build
 * matching intents. The alarm is keyed by the data URI "ppmt_timer" plus the event's job id, so
 * cancel can find the pending alarm from the same event even though its intent carries no extras.
 * runInstant bypasses AlarmManager and hands the event bundle straight to the job service.
 */
package fota.schedule;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.sdk.ppmt.PpmtJobService;
import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import app.util2.Logger;
import app.util2.TimeFormat;

/**
 * JobWorkItem and JobScheduler.enqueue, used by runInstant, exist only from Android O (API 26).
 */
@TargetApi(Build.VERSION_CODES.O)
public class AlarmScheduler implements Scheduler {
    private static final String TAG = "a";

    @Override
    public void schedule(Context context, ScheduleEvent event, long timeMillis) {

        if (context == null || event == null) {
            Logger.error(TAG, "fail to schedule. invalid params");
            return;
        }

        int jobId = event.getJobId(context);
        Logger.info(TAG, "[" + jobId + "] " + event.toString() + " - time: " +
                timeMillis + "(" + TimeFormat.format(timeMillis) + ")");

        Intent intent = new Intent(context, PpmtReceiver.class);
        intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM");
        // The request code is always 0, so this per-job URI is what keeps each event's
        // PendingIntent distinct; extras do not count when PendingIntents are matched.
        intent.setData(Uri.parse("ppmt_timer" + jobId));
        intent.putExtras(event.toBundle(jobId));

        // FLAG_UPDATE_CURRENT makes a reschedule of the same job id replace the stored extras
        // instead of keeping the old bundle.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device; the broadcast is delivered
        // once the device wakes.
        alarmManager.setExact(AlarmManager.RTC, timeMillis, alarmIntent);
    }

    @Override
    public void cancel(Context context, ScheduleEvent event) {
        if (context == null || event == null) {
            return;
        }

        Logger.debug(TAG, "cancel " + event.toString());

        int jobId = event.getJobId(context);

        Intent intent = new Intent(context, PpmtReceiver.class);
        intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM");
        intent.setData(Uri.parse("ppmt_timer" + jobId));

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    @Override
    public void runInstant(Context context, ScheduleEvent event) {
        if (context == null || event == null) {
            Logger.error(TAG, "fail to schedule. invalid params");
            return;
        }

        int jobId = event.getJobId(context);
        Logger.info(TAG, "[" + jobId + "] " + event.toString() + " - instant");

        ComponentName jobServiceName = new ComponentName(context, PpmtJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, jobServiceName);
        builder.setMinimumLatency(0);
        // Zero latency and zero deadline make the job eligible at once, though a network
        // connection of any type is still required.
        builder.setOverrideDeadline(0);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobInfo job = builder.build();

        Intent jobIntent = new Intent();
        jobIntent.putExtras(event.toBundle(jobId));

        JobWorkItem jobWorkItem = new JobWorkItem(jobIntent);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.enqueue(job, jobWorkItem);
    }
}
