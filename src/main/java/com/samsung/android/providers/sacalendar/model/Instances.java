/*
 * Holds one calendar instance row plus derived display fields, ordered so that timed entries sort
 * before all-day ones.
 */
package com.samsung.android.providers.sacalendar.model;

public class Instances implements Comparable<Instances> {
    public boolean mAllDay = false;
    public long mBegin = -1;
    public int mEndDay;
    public long mEnd = -1;
    public int mEventColor = 0;
    public int mMultiType = 0;
    public int mSelfAttendeeStatus;
    public int mStartDay;
    public String mTimezone;
    public String mTitle = null;

    /**
     * Orders by the all-day flag alone: all-day after timed, and 0 for equal flags, so a stable
     * sort keeps prior order.
     */
    @Override
    public int compareTo(Instances another) {
        boolean allDay = this.mAllDay;
        if (allDay && !another.mAllDay) {
            return 1;
        }
        if (allDay || !another.mAllDay) {
            return 0;
        }
        return -1;
    }
}
