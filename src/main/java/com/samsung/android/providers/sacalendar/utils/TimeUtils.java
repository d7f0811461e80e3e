/*
 * Time helpers that encode time zone offsets, compute Julian day numbers and format an event's
 * start for display. The display zone comes from calendar preferences: a configured home zone when
 * enabled, otherwise the device default.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.samsung.android.providers.sacalendar.model.Events;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static final String TIMEZONE_DELIMITER = ",";

    // Byte 0: sign flag, bytes 1-2: absolute offset in seconds, little-endian
    public static byte[] convertTimezoneToByte(String timezone, long time) {
        byte[] tzData = new byte[3];
        // The offset is taken at the given instant, so daylight saving is reflected; an unknown
        // zone id resolves to GMT and yields 0. Example: -18000 s gives bytes 1, 80, 70, since
        // 18000 = 70 × 256 + 80.
        int offset = TimeZone.getTimeZone(timezone).getOffset(time) / 1000;
        if (offset < 0) {
            offset *= -1;
            tzData[0] = 1;
        } else {
            tzData[0] = 0;
        }
        tzData[1] = (byte) (offset & 255);
        tzData[2] = (byte) ((offset >> 8) & 255);
        return tzData;
    }

    public static String getCalendarLockTimezone(Context context) {
        if (CalendarPrefsUtils.getPreference(context, "preferences_home_tz_enabled", false)) {
            String homeTz = CalendarPrefsUtils.getPreference(context, "preferences_home_tz", "");
            // Only the text before the first comma is used as the zone id, for example "A,B" gives
            // "A"; an empty value resolves to GMT later.
            if (homeTz.contains(",")) {
                return homeTz.split(",")[0];
            }
            return homeTz;
        }
        return TimeZone.getDefault().getID();
    }

    /**
     * Floors millis to whole days and adds 2440588, so millis 0 maps to 2440588. Examples with
     * offset 0: millis 86400000 gives 2440589, and millis -1 becomes -86400000 and gives 2440587.
     */
    public static int getJulianDayFromMillis(long millis, int timezoneOffsetMillis) {
        return (int) (((millis < 0 ? millis - 86399999L : millis) + ((long) timezoneOffsetMillis)) / 86400000L) + 2440588;
    }

    private static SimpleDateFormat getDateFormatForNotAllDayEvents(Context context) {
        // Locale.US fixes ASCII digits and the AM/PM text whatever the device language.
        return DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH:mm", Locale.US) : new SimpleDateFormat("hh:mm a", Locale.US);
    }

    private static SimpleDateFormat getDateFormat(Context context, Events events) {
        return events.allDay ? new SimpleDateFormat("MM-dd", Locale.US) : getDateFormatForNotAllDayEvents(context);
    }

    /**
     * Formats dtStart in the calendar's lock time zone: all-day events as month-day, others as a
     * clock time in 12 or 24 hour form per the device setting.
     */
    public static String getSubTitle(Context context, Events events) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(getCalendarLockTimezone(context)));
        cal.setTimeInMillis(events.dtStart);
        SimpleDateFormat dateFormat = getDateFormat(context, events);
        dateFormat.setTimeZone(cal.getTimeZone());
        return dateFormat.format(cal.getTime());
    }
}
