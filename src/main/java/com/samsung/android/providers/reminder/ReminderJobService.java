/*
 * Turns a reminder intent into a JobScheduler job and, when the job runs, hands the job's extras
 * to the ReminderProviderImpl agent. scheduleJob copies the intent's action, msgId, sequence
 * number and payload into a PersistableBundle. A non-empty byte payload is written to a cache
 * file, and only its path goes into the bundle. onStartJob asks SAAgentV2 for the agent
 * asynchronously, passes the extras to its onStartCommand, and reports the job finished from
 * either callback.
 */
package com.samsung.android.providers.reminder;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.samsung.android.providers.reminder.utils.JsonUtils;
import com.samsung.android.providers.reminder.utils.RMLog;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class ReminderJobService extends JobService {
    private static final String TAG = "ReminderJobService";
    /**
     * Each request takes the next ID below this one, so JobScheduler keeps a still-pending or
     * running job beside the newest request instead of replacing it.
     */
    private static final int JOB_ID = 2147482544;
    /**
     * Counts requests since the process started, so it begins at zero in each new process. Each
     * call subtracts it from JOB_ID: the first job gets 2147482544 and the third 2147482542.
     */
    private static int sJobCount = 0;

    public static void scheduleJob(Context context, Intent intent) {
        ComponentName serviceName = new ComponentName(context, ReminderJobService.class);

        // A 500 ms override deadline is the job's only condition, so it runs almost at once;
        // JobScheduler rejects a job built with no constraint or deadline.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID - sJobCount++, serviceName)
                .setOverrideDeadline(500);

        // A null intent or an intent without an action schedules the job with empty extras, and
        // onStartCommand then finds no action and sends nothing.
        if (intent != null && intent.getAction() != null) {
            PersistableBundle extras = new PersistableBundle();
            Bundle i = intent.getExtras();
            if (null == i) {
                RMLog.e(TAG, "onStartCommand() extras : " + intent.getExtras());
                // Returning here skips scheduling entirely, so an intent that has an action but no
                // extras is dropped.
                return;
            }

            extras.putString("action", intent.getAction());
            extras.putString("msgId", i.getString("msgId"));
            String path = intent.getStringExtra("json_file_uri");
            // Payload order: an existing json_file_uri is passed through; otherwise a non-empty
            // rep_data byte array is cached and its path stored as rep_data_path; otherwise
            // rep_data is read as a string, which may be null.
            if (TextUtils.isEmpty(path)) {
                byte[] repData = i.getByteArray("rep_data");
                if (repData != null && repData.length > 0) {
                    path = JsonUtils.writeRepDataToCache(context, repData);
                    extras.putString("rep_data_path", path);
                } else {
                    String repDataString = i.getString("rep_data");
                    extras.putString("rep_data", repDataString);
                }
            } else {
                extras.putString("json_file_uri", path);
            }

            // getInt gives 0 when sequence_number is absent.
            extras.putInt("sequence_number", i.getInt("sequence_number"));
            builder.setExtras(extras);
        }

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
            RMLog.i(TAG, "Reminder Job Scheduled");
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        RMLog.i(TAG, "onStartJob");

        final PersistableBundle extras = jobParameters.getExtras();
        SAAgentV2.requestAgent(getApplicationContext(), ReminderProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                RMLog.i(TAG, "onAgentAvailable");

                ReminderProviderImpl reminderProvider = (ReminderProviderImpl) agent;
                reminderProvider.onStartCommand(extras);

                // Passing false means the job is never rescheduled, even if delivery inside
                // onStartCommand did nothing.
                jobFinished(jobParameters, false);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                RMLog.i(TAG, "onError SAAgentV2.requestAgent");
                jobFinished(jobParameters, false);
            }
        });

        // requestAgent returns before the agent exists, so true keeps the job alive until a
        // callback calls jobFinished.
        return true;

    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells JobScheduler not to retry a job stopped before the agent callback
        // arrives.
        return false;
    }
}
