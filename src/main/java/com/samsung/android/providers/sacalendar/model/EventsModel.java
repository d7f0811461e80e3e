/*
 * Looks up one calendar event row by id through the content resolver. It returns either the
 * event's start and end times or a small Events value holding id, title, start and all-day flag.
 * Each lookup opens its own cursor, reads only the first row and closes the cursor on every path,
 * including when reading throws. A lookup that finds no row, or gets no cursor, returns null.
 */
package com.samsung.android.providers.sacalendar.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.core.util.Pair;

public class EventsModel {

    private static final String TAG = "EventsModel";

    /**
     * Column positions into PROJECTION_EVENTS; they must stay in step with the array order, and
     * getEvents reads the same positions as literal numbers.
     */
    private static final int PROJECTION_EVENTS_INDEX_ID = 0;
    private static final int PROJECTION_EVENTS_INDEX_TITLE = 1;
    private static final int PROJECTION_EVENTS_INDEX_DTSTART = 2;
    private static final int PROJECTION_EVENTS_INDEX_ALLDAY = 3;
    private static final String[] PROJECTION_EVENTS = new String[] {
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.ALL_DAY,
    };

    private EventsModel() {
    }

    /**
     * Returns dtstart as the pair's first value and dtend as its second for the event whose _id
     * equals eventId, or null when no row matches.
     */
    public static Pair<Long, Long> getEventStartEndTime(Context context, long eventId) {
        Pair<Long, Long> timePair;
        String[] projection = {"dtstart", "dtend"};
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection, "_id = " + eventId, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    timePair = Pair.create(Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(1)));
                    cursor.close();
                    return timePair;
                }
            } catch (Throwable t) {
                // Closes the cursor before rethrowing; a failure while closing is attached as
                // suppressed, so the original error is the one that propagates.
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }
                throw t;
            }
        }
        timePair = null;
        if (cursor != null) {
            cursor.close();
        }
        return timePair;
    }

    public static Events getEvents(Context context, long rowId) {
        Events event;
        // rowId is passed as the bound argument for the single ? placeholder in the selection.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, PROJECTION_EVENTS, "_id=?", new String[] {String.valueOf(rowId)}, null);
        Events event2 = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // ALL_DAY is read as an integer; only the value 1 yields an all-day Events,
                    // and any other value, including 0, gives false.
                    if (cursor.getLong(3) == 1) {
                        event = new Events(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), true);
                    } else {
                        event = new Events(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), false);
                    }
                    event2 = event;
                    cursor.close();
                    return event2;
                }
            } catch (Throwable t) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }
                throw t;
            }
        }
        // Reached when the cursor is null or has no rows, so the caller gets null.
        if (cursor != null) {
            cursor.close();
        }
        return event2;
    }
}
