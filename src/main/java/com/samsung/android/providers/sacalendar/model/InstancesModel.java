/*
 * Builds the list of calendar instances shown as upcoming, from the current moment until the start
 * of the next local day. getUpcomingInstancesList queries the Instances provider over that window.
 * Its selection combines the visible and deleted flags, an optional self-attendee filter and an
 * optional contact-event filter read from calendar preferences. Each row becomes an Instances
 * object whose multi-day type is derived against today's Julian day. All-day rows not covering
 * today are dropped, and the result is sorted so all-day entries follow timed ones.
 */
package com.samsung.android.providers.sacalendar.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.samsung.android.providers.sacalendar.utils.CalendarPrefsUtils;
import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class InstancesModel {

    private static final String TAG = "InstancesModel";

    /**
     * Indexes into PROJECTION_TODAY_EVENT; each must match the position of its column in that
     * array.
     */
    private static final int INSTANCE_PROJECTION_TITLE_INDEX = 0;
    private static final int INSTANCE_PROJECTION_COLOR_INDEX = 1;
    private static final int INSTANCE_PROJECTION_ALL_DAY_INDEX = 2;
    private static final int INSTANCE_PROJECTION_BEGIN_INDEX = 3;
    private static final int INSTANCE_PROJECTION_END_INDEX = 4;
    private static final int INSTANCE_PROJECTION_START_DAY_INDEX = 5;
    private static final int INSTANCE_PROJECTION_END_DAY_INDEX = 6;
    private static final int INSTANCE_PROJECTION_EVENT_TIMEZONE = 7;
    private static final int INSTANCE_PROJECTION_SELF_ATTENDEE_STATUS = 8;
    private static final String[] PROJECTION_TODAY_EVENT = new String[] {
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DISPLAY_COLOR,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY,
            CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.EVENT_TIMEZONE,
            CalendarContract.Instances.SELF_ATTENDEE_STATUS
    };

    private static final String INSTANCES_WHERE = "visible=1 AND deleted=0";
    /**
     * The provider returns timed rows first, then orders by begin time and title; the later sort
     * keeps this order within each group.
     */
    private static final String INSTANCES_SORT_ORDER = "allDay ASC,begin ASC," + CalendarContract.Instances.TITLE;

    private InstancesModel() {
    }

    /**
     * Synchronized on the class, so concurrent callers run their queries one at a time. Returns an
     * empty list, not null, when the cursor is null or empty.
     */
    public static synchronized List<Instances> getUpcomingInstancesList(Context context, boolean tentativeEnabled) {
        List<Instances> instancesList = new ArrayList<>();
        Cursor cur = context.getContentResolver().query(getUri(), PROJECTION_TODAY_EVENT, getInstanceSelection(context, tentativeEnabled), null, INSTANCES_SORT_ORDER);
        if (cur != null) {
            try {
                if (cur.getCount() != 0) {
                    while (cur.moveToNext()) {
                        Instances instances = new Instances();
                        instances.mTitle = cur.getString(INSTANCE_PROJECTION_TITLE_INDEX);
                        instances.mBegin = cur.getLong(INSTANCE_PROJECTION_BEGIN_INDEX);
                        instances.mEnd = cur.getLong(INSTANCE_PROJECTION_END_INDEX);
                        instances.mStartDay = cur.getInt(INSTANCE_PROJECTION_START_DAY_INDEX);
                        instances.mEndDay = cur.getInt(INSTANCE_PROJECTION_END_DAY_INDEX);
                        // Only an ALL_DAY value of exactly 1 counts as all-day.
                        boolean allDay = true;
                        if (cur.getInt(INSTANCE_PROJECTION_ALL_DAY_INDEX) != 1) {
                            allDay = false;
                        }
                        instances.mAllDay = allDay;
                        instances.mSelfAttendeeStatus = cur.getInt(INSTANCE_PROJECTION_SELF_ATTENDEE_STATUS);
                        // Must run after mStartDay and mEndDay are set and before the all-day
                        // check below, because it can turn a timed row into an all-day one.
                        setMultiType(instances);
                        instances.mEventColor = cur.getInt(INSTANCE_PROJECTION_COLOR_INDEX);
                        instances.mTimezone = cur.getString(INSTANCE_PROJECTION_EVENT_TIMEZONE);
                        // Example: with today at day 2460000, an all-day row spanning 2459999 to
                        // 2460001 is kept and one ending on 2459999 is skipped. Rows that
                        // setMultiType marked all-day start before today and end after it, so they
                        // pass.
                        if (instances.mAllDay) {
                            // All-day entries are only kept when they cover today
                            int julianDay = getTodayInJulianDay();
                            if (instances.mEndDay >= julianDay && instances.mStartDay <= julianDay) {
                                instancesList.add(instances);
                            }
                        } else {
                            instancesList.add(instances);
                        }
                    }
                    // Needed even though the query sorts by allDay, because setMultiType can mark
                    // rows all-day after the provider ordered them; the stable sort moves those
                    // after timed rows without disturbing begin and title order.
                    Collections.sort(instancesList);
                    cur.close();
                    return instancesList;
                }
            } catch (Throwable t) {
                try {
                    cur.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }
                throw t;
            }
        }
        if (cur != null) {
            cur.close();
        }
        return instancesList;
    }

    /**
     * Classifies an instance against today: 0 when it starts and ends on the same day, 1 when a
     * multi-day instance starts today, 2 when it ends today. A multi-day instance that neither
     * starts nor ends today is flagged all-day and keeps mMultiType at 0.
     */
    private static void setMultiType(Instances instances) {
        int todayJulianDay = getTodayInJulianDay();
        if (instances.mStartDay == instances.mEndDay) {
            instances.mMultiType = 0;
        } else if (instances.mStartDay == todayJulianDay) {
            instances.mMultiType = 1;
        } else if (instances.mEndDay != todayJulianDay) {
            instances.mAllDay = true;
        } else {
            instances.mMultiType = 2;
        }
    }

    /**
     * Uses the device default zone's offset at the current instant, so the day number changes at
     * local midnight.
     */
    private static int getTodayInJulianDay() {
        Calendar c = Calendar.getInstance();
        return TimeUtils.getJulianDayFromMillis(c.getTimeInMillis(), c.getTimeZone().getOffset(c.getTimeInMillis()));
    }

    /**
     * Instances URIs take the window bounds as two trailing path segments, begin then end, in
     * milliseconds.
     */
    private static Uri getUri() {
        Uri.Builder uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        long from = from();
        long to = to();
        ContentUris.appendId(uriBuilder, from);
        ContentUris.appendId(uriBuilder, to);
        StringBuilder sb = new StringBuilder();
        sb.append("UpcomingInstances Query Range : ");
        sb.append(from);
        sb.append("-");
        sb.append(to);
        Log.i(TAG, sb.toString());
        return uriBuilder.build();
    }

    private static long from() {
        return Calendar.getInstance().getTimeInMillis();
    }

    // Start of the next day
    private static long to() {
        Calendar c = Calendar.getInstance();
        // These are Calendar field constants: 5 is DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE and 13
        // SECOND. The add rolls over month and year, so the last day of December moves to the
        // first of January.
        c.add(5, 1);
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        return c.getTimeInMillis();
    }

    /**
     * With tentativeEnabled, rows whose self attendee status is 2 are also dropped, giving
     * "visible=1 AND deleted=0 AND selfAttendeeStatus!=2".
     */
    private static String getInstanceSelection(Context context, boolean tentativeEnabled) {
        StringBuilder sb = new StringBuilder(64);
        sb.append(INSTANCES_WHERE);
        if (tentativeEnabled) {
            sb.append(" AND ");
            sb.append(CalendarContract.Instances.SELF_ATTENDEE_STATUS);
            sb.append("!=");
            sb.append(2);
        }
        return getHideContactEventSelection(context, sb).toString();
    }

    /**
     * When the hide-contact-events preference is on, adds a contact_id is null condition and wraps
     * the whole clause in parentheses if one already exists. Example: "(visible=1 AND deleted=0
     * AND contact_id is null)". Otherwise the input builder is returned unchanged.
     */
    private static StringBuilder getHideContactEventSelection(Context context, StringBuilder sb) {
        if (!getHideContactsEvents(context)) {
            return sb;
        }
        StringBuilder result = new StringBuilder();
        result.append("contact_id");
        result.append(" is null");
        if (!TextUtils.isEmpty(sb)) {
            StringBuilder builder = new StringBuilder();
            builder.append('(').append((CharSequence) sb).append(" AND ").append((CharSequence) result).append(')');
            return builder;
        }
        return result;
    }

    private static boolean getHideContactsEvents(Context context) {
        // Defaults to false, so contact events stay visible when the preference provider has no
        // row or fails.
        return CalendarPrefsUtils.getPreference(context, "preferences_hide_contacts_events", false);
    }
}
