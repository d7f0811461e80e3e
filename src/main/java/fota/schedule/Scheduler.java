/*
 * Common contract for placing, cancelling and immediately running a ScheduleEvent, implemented by
 * alarm- and service-based schedulers.
 */
package fota.schedule;

import android.content.Context;

import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

public interface Scheduler {
    void schedule(Context context, ScheduleEvent scheduleEvent, long timeMillis);

    void cancel(Context context, ScheduleEvent scheduleEvent);

    void runInstant(Context context, ScheduleEvent scheduleEvent);
}
