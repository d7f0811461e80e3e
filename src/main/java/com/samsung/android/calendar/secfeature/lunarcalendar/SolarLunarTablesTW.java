/*
 * Decides holidays for this calendar table from the SolarLunarTablesCHN instance's data: lunar
 * dates by month and day, solar dates by Time fields, plus the CHN isTombSeeping check.
 */
package com.samsung.android.calendar.secfeature.lunarcalendar;

import android.text.format.Time;

public class SolarLunarTablesTW extends SolarLunarTables{
    SolarLunarTablesCHN mTablesCHN = new SolarLunarTablesCHN();

    public SolarLunarTablesTW() {
        // Takes lunar and accumulatedLunarDays from the CHN instance rather than holding its own
        // data.
        lunar = mTablesCHN.lunarCHN;
        accumulatedLunarDays = mTablesCHN.accumulatedLunarDaysCHN;
    }
    @Override
    public boolean isLunarHoliday(int currentLunarYear, int currentLunarMonth, int currentLunarDay, boolean isLeap) {
        boolean mHolidayFlag = false;
        // Months are zero-based and leap months never match, so month 0x4 day 0x5 is day 5 of the
        // fifth month.
        if (!isLeap && currentLunarMonth == 0x0 && currentLunarDay == 0x1) {
            mHolidayFlag = true;
        } else if (!isLeap && currentLunarMonth == 0x4 && currentLunarDay == 0x5) {
            mHolidayFlag = true;
        } else if (!isLeap && currentLunarMonth == 0x7 && currentLunarDay == 0x0F) {
            mHolidayFlag = true;
        }
        return mHolidayFlag;
    }
    @Override
    public boolean isOtherHoliday (Time currentTime) {
        // Time.month is zero-based, so 0x1/0x1C is February 28 and 0x9/0xA is October 10.
        if (currentTime.month == 0x0 && currentTime.monthDay == 0x1) {
            return true;
        } else if (currentTime.month == 0x1 && currentTime.monthDay == 0x1C) {
            return true;
        } else if (currentTime.month == 0x9 && currentTime.monthDay == 0xA) {
            return true;
        } else if (mTablesCHN.isTombSeeping(currentTime)) { // CHN using same method. so... just use.
            return true;
        }
        return false;
    }
}
