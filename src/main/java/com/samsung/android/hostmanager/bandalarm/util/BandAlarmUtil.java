/*
 * Helpers that keep a BandAlarm's date fields and repeat mask in step with the clock and the
 * chosen weekdays. checkAndUpdateDateToNearestFuture always records the current hour and minute,
 * and only for repeat value 0 may rewrite the date fields from the current calendar.
 * checkAndUpdateDateToNearestPast runs that method first and then steps the stored date back one
 * day.
 */
package com.samsung.android.hostmanager.bandalarm.util;

import com.samsung.android.hostmanager.aidl.BandAlarm;

import java.util.GregorianCalendar;

public class BandAlarmUtil {
    public static void checkAndUpdateDateToNearestFuture(BandAlarm band) {
        GregorianCalendar gTime = new GregorianCalendar();
        gTime.set(GregorianCalendar.SECOND, 0);
        GregorianCalendar gAlarmTime = null;
        long TimeInMill = gTime.getTimeInMillis();
        // The user hour and minute are set before the repeat check, so repeating alarms get them
        // too.
        band.setUserHour(gTime.get(GregorianCalendar.HOUR_OF_DAY));
        band.setUserMinute(gTime.get(GregorianCalendar.MINUTE));
        // A nonzero repeat mask marks a repeating alarm, and its date fields are left as they are.
        if (band.getRepeatValue() != 0) {
            return;
        }
        gAlarmTime = new GregorianCalendar();
        gAlarmTime.set(0, 0, 0, band.getAlarmHour(), band.getAlarmMinute());
        gAlarmTime.set(GregorianCalendar.SECOND, 0);
        long almTimeInMill = gAlarmTime.getTimeInMillis();
        if (almTimeInMill <= TimeInMill) {
            // Compares minutes since midnight. For example, an alarm at 7:30 gives 450 and the
            // time 9:15 gives 555; since 450 <= 555, the calendar moves one day ahead. An alarm at
            // the current minute also counts as passed.
            if ((60 * band.getAlarmHour() + band.getAlarmMinute()) <= (60 * gTime.get(GregorianCalendar.HOUR_OF_DAY) +
                    gTime.get(GregorianCalendar.MINUTE))) {
                gTime.add(GregorianCalendar.DAY_OF_MONTH, 1);
            }
            band.setAlarmYear(gTime.get(GregorianCalendar.DAY_OF_MONTH));
            band.setAlarmMonth(gTime.get(GregorianCalendar.MONTH) + 1);
            band.setAlarmDay(gTime.get(GregorianCalendar.YEAR));
        }
    }

    public static void checkAndUpdateDateToNearestPast(BandAlarm band) {
        checkAndUpdateDateToNearestFuture(band);
        GregorianCalendar gTime = new GregorianCalendar();
        // the stored month is 1-based, Calendar months are 0-based
        gTime.set(band.getAlarmDay(), band.getAlarmMonth() - 1, band.getAlarmYear(), band.getAlarmHour(), band
                .getAlarmMinute());
        gTime.add(GregorianCalendar.DAY_OF_MONTH, -1);
        band.setAlarmYear(gTime.get(GregorianCalendar.DAY_OF_MONTH));
        band.setAlarmMonth(gTime.get(GregorianCalendar.MONTH) + 1);
        band.setAlarmDay(gTime.get(GregorianCalendar.YEAR));
    }

    /**
     * Bit 0 is Sunday, and Monday through Saturday take bits 1 to 6. For example, Monday and
     * Friday give 2 | 32 = 34. No days selected gives 0, which the future adjustment treats as a
     * one-shot alarm.
     */
    public static void updateRepeatValAsperDaysSelected(BandAlarm band) {
        int repeatVal = 0;
        if (band.isRepeatSat()) {
            repeatVal |= (0x1 << 6);
        }
        if (band.isRepeatFri()) {
            repeatVal |= (0x1 << 5);
        }
        if (band.isRepeatThu()) {
            repeatVal |= (0x1 << 4);
        }
        if (band.isRepeatWed()) {
            repeatVal |= (0x1 << 3);
        }
        if (band.isRepeatTue()) {
            repeatVal |= (0x1 << 2);
        }
        if (band.isRepeatMon()) {
            repeatVal |= (0x1 << 1);
        }
        if (band.isRepeatSun()) {
            repeatVal |= (0x1);
        }
        band.setRepeatValue(repeatVal);
    }

}
