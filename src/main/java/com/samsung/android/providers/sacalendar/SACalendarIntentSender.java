/*
 * Broadcasts a request asking the phone's calendar app to dismiss one event's alert; it is used
 * when the peer device reports a dismissal. It picks the action by API level, fills in the extras
 * the calendar reads and adds the event's start and end times when the event can be looked up.
 */
package com.samsung.android.providers.sacalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.util.Pair;

import com.samsung.android.providers.sacalendar.model.EventsModel;
import com.samsung.android.providers.sacalendar.utils.Log;

import java.io.Serializable;

public class SACalendarIntentSender {
    private static final String TAG = "SACalendarIntentSender";

    static void sendDismissIntentToCalendar(Context context, long eventId) {
        Intent dismissIntent = new Intent();
        // Below API 23 the stock calendar action is used and above it a vendor action; from API 26
        // the broadcast is also made explicit with setPackage, since manifest receivers no longer
        // get most implicit broadcasts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dismissIntent.setAction("com.android.calendar.DISMISS_SNOOZE");
        } else {
            dismissIntent.setAction("com.samsung.accessory.saproviders.sacalendar.DISMISS_SNOOZE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dismissIntent.setPackage("com.samsung.android.calendar");
            }
        }
        dismissIntent.putExtra("eventid", eventId);
        dismissIntent.putExtra("isEventAlert", true);
        // The notification id is the event id cast to int, so ids above Integer.MAX_VALUE wrap
        // around, e.g. 4294967297L becomes 1.
        dismissIntent.putExtra("notificationid", (int)eventId);
        dismissIntent.putExtra("bDismiss", true);
        // Ids of zero or less skip the lookup, and a null Pair from the lookup also leaves out the
        // start and end extras; the broadcast is sent either way.
        if (eventId > 0L) {
            Pair eventStartEndTime = EventsModel.getEventStartEndTime(context, eventId);
            if (eventStartEndTime != null) {
                Object startTime = eventStartEndTime.first;
                Object endTime = eventStartEndTime.second;
                dismissIntent.putExtra("eventstart", (Serializable)startTime);
                dismissIntent.putExtra("eventend", (Serializable)endTime);
            }
        }
        context.sendBroadcast(dismissIntent);
        Log.i(TAG, "sent dismiss alert to calendar - " + eventId);
    }
}
