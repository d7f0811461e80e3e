package app.registration;

import android.content.Context;

import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

/**
 * Starts the deregistration request again when it has not been sent yet.
 */
public final class ReRegistrar {
    private ReRegistrar() {
    }

    /**
     * Runs the dereg send now as a fresh attempt; if it fails, the sender schedules its own
     * retries.
     */
    public static void retryDeregistration(Context context) {
        ScheduleEvent event = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_DEREG_REQUEST)
                .build();
        ScheduleEvent.getScheduler().runInstant(context, event);
    }
}
