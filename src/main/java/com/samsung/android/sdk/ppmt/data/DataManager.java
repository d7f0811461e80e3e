/*
 * Clears send-related state for the data senders. deleteAll wipes everything stored locally after
 * a deregistration. requestSendByAction resets one send job's retry counter and cancels its
 * pending scheduled run. Jobs are named to the scheduler by ScheduleEvent objects that carry only
 * a service event type and no extras. DataSender calls requestSendByAction after each successful
 * send and deleteAll after a successful deregistration.
 */
package com.samsung.android.sdk.ppmt.data;

import android.content.Context;

import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import app.prefs.AppPrefs;
import app.prefs.CardDatabase;

import app.util2.Logger;

import app.display.card.PushHandler;

public class DataManager {
    private static final String TAG = "a";

    /**
     * Cancels pending runs of the four send jobs (updated data, tracking data, dereg and
     * force-reg), using one type-only event each.
     */
    private static void cancelAllRequests(Context context) {
        ScheduleEvent event = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_UPDATED_DATA)
                .build();
        ScheduleEvent.getScheduler().cancel(context, event);

        event = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_TRACKING_DATA)
                .build();
        ScheduleEvent.getScheduler().cancel(context, event);

        event = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_DEREG_REQUEST)
                .build();
        ScheduleEvent.getScheduler().cancel(context, event);

        event = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_FORCE_REG_DATA)
                .build();
        ScheduleEvent.getScheduler().cancel(context, event);
    }

    /**
     * Clears local SDK state in a fixed order: preferences, pending send jobs, push handler data,
     * then the app database. If the database can't be opened, nothing is cleared, not even
     * preferences.
     */
    public static void deleteAll(Context context) {

        CardDatabase dbHandler = CardDatabase.getInstance(context);
        if(dbHandler == null) {
            Logger.error(TAG, "fail to delete all. db null");
            return;
        }

        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.resetAfterDereg();

        cancelAllRequests(context);
        PushHandler.clearAll(context);
        dbHandler.deleteAppDatabase();
        dbHandler.close();
    }

    /**
     * Maps an action string to a send job, resets that job's retry counter in AppPrefs, and
     * cancels any pending scheduled run of it; it never schedules a new send. For example,
     * "send_collected_data" resets the cumulative-data counter and cancels SEND_TRACKING_DATA.
     */
    public static void requestSendByAction(Context ctx, String action) {

        AppPrefs prefs;
        ScheduleEvent event;

        switch (action) {
            case "send_updated_data":
                prefs = AppPrefs.getInstance(ctx);
                prefs.resetRetryCountUpdatedData();

                event = new ScheduleEvent.ScheduleEventBuilder()
                        .setType(ScheduleEvent.ServiceEventType.SEND_UPDATED_DATA)
                        .build();
                break;

            case "send_collected_data":
                prefs = AppPrefs.getInstance(ctx);
                prefs.resetRetryCountCumulativeData();

                event = new ScheduleEvent.ScheduleEventBuilder()
                        .setType(ScheduleEvent.ServiceEventType.SEND_TRACKING_DATA)
                        .build();
                break;

            case "send_dereg":
                prefs = AppPrefs.getInstance(ctx);
                prefs.resetRetryCountDereg();

                event = new ScheduleEvent.ScheduleEventBuilder()
                        .setType(ScheduleEvent.ServiceEventType.SEND_DEREG_REQUEST)
                        .build();
                break;

            case "send_force_reg":
                prefs = AppPrefs.getInstance(ctx);
                prefs.resetRetryFcReg();

                event = new ScheduleEvent.ScheduleEventBuilder()
                        .setType(ScheduleEvent.ServiceEventType.SEND_FORCE_REG_DATA)
                        .build();
                break;

            // Unknown actions return here, leaving all counters and jobs unchanged.
            default:
                return;
        }

        ScheduleEvent.getScheduler().cancel(ctx, event);
    }
}
