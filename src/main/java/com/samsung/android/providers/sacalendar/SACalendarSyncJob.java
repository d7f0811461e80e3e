/*
 * Schedules a JobScheduler job that runs when calendar events change. Each run forwards an
 * event-URI-changed intent to SACalendarProviderImpl, which then resends the upcoming events to
 * the peer. A content-trigger job fires only once, so onStartJob registers it again each time. On
 * API levels below 24, register does nothing.
 */
package com.samsung.android.providers.sacalendar;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SACalendarSyncJob extends JobService {
    private static final String TAG = "CalendarSyncJob";
    private static final int JOB_ID = 998;

    public static void register(Context context) {
        // Content URI triggers for jobs need API 24, so older versions return without scheduling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            // Watches the events URI and everything under it; the 1000 ms update delay lets a
            // burst of changes start a single run. Scheduling with the same JOB_ID replaces any
            // pending job.
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, SACalendarSyncJob.class))
                    .addTriggerContentUri(new JobInfo.TriggerContentUri(CalendarContract.Events.CONTENT_URI,
                            JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                    .setTriggerContentUpdateDelay(1000L)
                    .build();
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            if (jobScheduler != null) {
                jobScheduler.schedule(jobInfo);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Both exception types are only logged, and the "scheduled" line below is written
            // either way.
            Log.e(TAG, "job is not scheduled due to unexpected IllegalArgumentException");
        }
        Log.i(TAG, "Calendar sync job is scheduled");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "Calendar sync job is started");
        final Intent startProviderImplServiceIntent = new Intent(getApplicationContext(), SACalendarProviderImpl.class);
        // onHandleIntent maps this action to processProviderChanged, so each run starts a full
        // upcoming-events sync.
        startProviderImplServiceIntent.setAction("com.samsung.android.calendar.EVENT_CONTENT_URI_CHANGED");

        SAAgentV2.requestAgent(getApplicationContext(), SACalendarProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                SACalendarProviderImpl serviceProvider = (SACalendarProviderImpl) agent;
                serviceProvider.onStartCommand(startProviderImplServiceIntent, 0, 0);
            }

            @Override
            public void onError(int errcode, String message) {
                Log.i(TAG, "ERROR _____");
            }
        });
        // A content-trigger job does not repeat, so it is registered again to catch the next
        // change.
        register(this);
        // Returning false tells the scheduler the work is finished; the agent request completes on
        // its own afterwards.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means the job is not rescheduled if the system stops it.
        return false;
    }
}
