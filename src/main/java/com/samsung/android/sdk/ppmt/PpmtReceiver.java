/*
 * Routes the SDK's own broadcasts. After boot it schedules an immediate job to resume incomplete
 * push events unless the device is deregistered. Receiver events with an "extra_action" go to the
 * click, clear and display-result handlers. Job alarms are rebuilt into schedule events and run at
 * once.
 */
package com.samsung.android.sdk.ppmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.cards.CardDisplayInfo;
import app.display.card.ActionHandler;
import app.prefs.AppPrefs;
import app.util2.Logger;

import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

public class PpmtReceiver extends BroadcastReceiver {
    private static final String TAG = PpmtReceiver.class.getSimpleName();

    /**
     * In the deregistered state nothing is scheduled. Otherwise the event carries boot_comp=true,
     * which PpmtJobService reads to tell PushHandler the request follows a boot.
     */
    private void handleBootCompleted(Context context) {
        Logger.info(TAG, "boot completed");
        AppPrefs prefs = AppPrefs.getInstance(context);
        if (prefs.isDeregState()) {
            Logger.debug(TAG, "dereg state.");
            return;
        }
        ScheduleEvent event = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.HANDLE_INCOMPLETE_PUSH_EVENTS)
                .putBoolean("boot_comp", true)
                .build();

        ScheduleEvent.getScheduler().runInstant(context, event);
    }

    /**
     * An action other than these three, including a missing one, is ignored.
     */
    private void handleReceiverEvent(Context context, Intent intent, String action) {
        if ("card_click".equals(action)) {
            ActionHandler.handleClickEvent(context, intent);
        } else if ("card_clear".equals(action)) {
            ActionHandler.handleClearEvent(context, intent);
        } else if ("handle_display_result".equals(action)) {
            CardDisplayInfo.handleDisplayResult(context, intent.getExtras());
        }
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                handleBootCompleted(context);
            } else if ("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS".equals(intent.getAction())) {
                handleReceiverEvent(context, intent, intent.getStringExtra("extra_action"));
            } else if ("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM".equals(intent.getAction())) {
                // Alarm intents are handled only on API 26 or later. The event is rebuilt from the
                // intent extras and runs only if a job type could be read from them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ScheduleEvent event = ScheduleEvent.fromBundle(intent.getExtras());
                    if (event.getType() != null) {
                        Logger.debug(TAG, "[" + event.getType().toString() + "] alarm received");
                        ScheduleEvent.getScheduler().runInstant(context, event);
                    }
                }
            }
        }
    }
}
