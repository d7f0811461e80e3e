/*
 * Fills alarm list views from a BandAlarm and writes repeat-day choices back into one.
 * bindAlarmWithSwitch sets the optional switch from l() and then calls updateAlarmViews. That
 * method writes the time text, then shows either a formatted date or a row of day labels,
 * depending on whether h() is 0. Every text colour is chosen by the boolean from l(), so the time,
 * date and day labels switch between on and off shades together. Other helpers store and read an
 * alarm id in a preference file, build localized duration strings, and start the add/edit screen.
 */
package app.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.backup.Logger;
import app.backup.StatusUtils;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.alarm.DayNameItem;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AlarmViewUtil {

    /**
     * Compared against the whole Locale.toString() value, so it must carry both the language and
     * the country part.
     */
    private static String HE_LOCALE__NAME = "iw_IL";

    /**
     * Unlike updateAlarmViews, this never sets visibility on text_date or linearLyt. It only
     * colours and fills whichever view the h() branch picks, so the layout must already show the
     * right one.
     */
    public static void bindAlarmItem(Context context, RelativeLayout layout, LinearLayout linearLyt,
                                     TextView text_date, BandAlarm bandAlarms) {

        boolean checkedCount = bandAlarms.l();
        TextView tv_alarmListTime = layout.findViewById(R.id.alarm_item_time);
        TextView tv_alarmAMPM = layout.findViewById(R.id.alarm_item_ampm);

        setTimeColor(context, tv_alarmListTime, tv_alarmAMPM, checkedCount);

        if (bandAlarms.h() == 0) {
            setTextColorForState(context, text_date, checkedCount);
            showDateText(context, text_date, bandAlarms);
        } else {
            setDayLabels(context, linearLyt, bandAlarms);
        }
    }

    /**
     * Pads only the minute to two digits, so (7, 5) gives "7:05" and (19, 30) gives "19:30". The
     * hour is never padded.
     */
    private static String formatTime(int hour, int minute) {
        String minuteStr = String.valueOf(minute);
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        return String.valueOf(hour) + ":" + minuteStr;
    }

    /**
     * Reads the key that saveAddedUpdatedAlarmId writes. The value -1 is the default passed in for
     * when no id has been stored.
     */
    public static int getAddedUpdatedAlarmId(Context context) {
        int alrmId = StatusUtils.getPrefInt(context, "alarm_setting_pref", "alarm_added_updated_id_pref_key", -1);
        Logger.e("AlarmUtil", "getAddedUpdatedAlarmIdFromPref: alarmid:" + alrmId);
        return alrmId;
    }


    /**
     * Calendar numbers days from 1 (Sunday) to 7 (Saturday) and uses the default locale, so a
     * Monday-first locale returns 2.
     */
    public static int getFirstDayOfWeek2() {
        Calendar calender = Calendar.getInstance();
        int i = calender.getFirstDayOfWeek();
        return i;
    }

    /**
     * Splits on whether each of days, hours and minutes is zero or less, exactly 1, or more, so
     * the matching plural resource is picked. Zero or negative parts count as zero. For example,
     * (0, 2, 1) picks pd_hours_1_min with 2, and (3, 0, 0) picks pd_days_0_hours_0_mins with 3.
     */
    public static String formatDuration(Context context, int days, int hours, int minutes) {
        String durationStr = "";
        Integer intMins = 0;

        // A total of zero or less falls back to the minutes string filled with 0. Mixed signs skip
        // this branch, so (-1, 3, 0) lands in the 0-day branch.
        if (days + hours + minutes <= 0) {  // 0s
            durationStr = context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, new Object[]{intMins});
        } else if (days <= 0) { // 0d
            if (hours <= 0) {   // 0d 0h
                if (minutes <= 0) { // 0d 0h 0m
                    durationStr = context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, new Object[]{intMins});
                } else if (minutes == 1) {  // 0d 0h 1m
                    durationStr = context.getString(R.string.alarm_popup_0_days_0_hours_1_min);
                } else {    // 0d 0h xm
                    durationStr = context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, new Object[]{minutes});
                }
            } else if (hours == 1) {    // 0d 1h
                if (minutes <= 0) { // 0d 1h 0m
                    durationStr = context.getString(R.string.alarm_popup_0_days_1_hour_0_mins);
                } else if (minutes == 1) {  // 0d 1h 1m
                    durationStr = context.getString(R.string.alarm_popup_0_days_1_hour_1_min);
                } else {    // 0d 1h xm
                    durationStr = context.getString(R.string.alarm_popup_0_days_1_hour_pd_mins, new Object[]{minutes});
                }
            } else {    // 0d xh
                if (minutes <= 0) { // 0d xh 0m
                    durationStr = context.getString(R.string.alarm_popup_0_days_pd_hours_0_mins, new Object[]{hours});
                } else if (minutes == 1) {  // 0d xh 1m
                    durationStr = context.getString(R.string.alarm_popup_0_days_pd_hours_1_min, new Object[]{hours});
                } else {    // 0d xh ym
                    durationStr = context.getString(R.string.alarm_popup_0_days_pd_hours_pd_mins, new Object[]{hours, minutes});
                }
            }
        } else if (days == 1) { // 1d
            if (hours <= 0) {   // 1d 0h
                if (minutes <= 0) { // 1d 0h 0m
                    durationStr = context.getString(R.string.alarm_popup_1_day_0_hours_0_mins);
                } else if (minutes == 1) {  // 1d 0h 1m
                    durationStr = context.getString(R.string.alarm_popup_1_day_0_hours_1_min);
                } else {    // 1d 0h xm
                    durationStr = context.getString(R.string.alarm_popup_1_day_0_hours_pd_mins, new Object[]{minutes});
                }
            } else if (hours == 1) {    // 1d 1h
                if (minutes <= 0) { // 1d 1h 0m
                    durationStr = context.getString(R.string.alarm_popup_1_day_1_hour_0_mins);
                } else if (minutes == 1) {  // 1d 1h 1m
                    durationStr = context.getString(R.string.alarm_popup_1_day_1_hour_1_min);
                } else {    // 1d 1h xm
                    durationStr = context.getString(R.string.alarm_popup_1_day_1_hour_pd_mins, new Object[]{minutes});
                }
            } else {    // 1d xh
                if (minutes <= 0) { // 1d xh 0m
                    durationStr = context.getString(R.string.alarm_popup_1_day_pd_hours_0_mins, new Object[]{hours});
                } else if (minutes == 1) {  // 1d xh 1m
                    durationStr = context.getString(R.string.alarm_popup_1_day_pd_hours_1_min, new Object[]{hours});
                } else {    // 1d xh ym
                    durationStr = context.getString(R.string.alarm_popup_1_day_pd_hours_pd_mins, new Object[]{hours, minutes});
                }
            }
        } else {    // xd
            if (hours <= 0) {   // xd 0h
                if (minutes <= 0) { // xd 0h 0m
                    durationStr = context.getString(R.string.alarm_popup_pd_days_0_hours_0_mins, new Object[]{days});
                } else if (minutes == 1) {  // xd 0h 1m
                    durationStr = context.getString(R.string.alarm_popup_pd_days_0_hours_1_min, new Object[]{days});
                } else {    // xd 0h ym
                    durationStr = context.getString(R.string.alarm_popup_pd_days_0_hours_pd_mins, new Object[]{days, minutes});
                }
            } else if (hours == 1) {    // xd 1h
                if (minutes <= 0) { // xd 1h 0m
                    durationStr = context.getString(R.string.alarm_popup_pd_days_1_hour_0_mins, new Object[]{days});
                } else if (minutes == 1) {  // xd 1h 1m
                    durationStr = context.getString(R.string.alarm_popup_pd_days_1_hour_1_min, new Object[]{days});
                } else {    // xd 1h ym
                    durationStr = context.getString(R.string.alarm_popup_pd_days_1_hour_pd_mins, new Object[]{days, minutes});
                }
            } else {    // xd xh
                if (minutes <= 0) { // xd xh 0m
                    durationStr = context.getString(R.string.alarm_popup_pd_days_pd_hours_0_mins, new Object[]{days, hours});
                } else if (minutes == 1) {  // xd xh 1m
                    durationStr = context.getString(R.string.alarm_popup_pd_days_pd_hours_1_min, new Object[]{days, hours});
                } else {    // xd xh ym
                    durationStr = context.getString(R.string.alarm_popup_pd_days_pd_hours_pd_mins, new Object[]{days, hours, minutes});
                }
            }
        }

        return durationStr;
    }

    /**
     * Keeps the date text and the day row mutually exclusive: whichever one h() does not select is
     * set to GONE, so a recycled item does not show both.
     */
    public static void updateAlarmViews(Context context, BandAlarm alarm, RelativeLayout item_root,
            TextView text_date, LinearLayout linearLyt) {

        setTimeText(context, item_root, alarm);

        if (alarm.h() == 0) {
            showDateText(context, text_date, alarm);
            linearLyt.setVisibility(View.GONE);
        } else {
            showRepeatDays(context, linearLyt, alarm);
            text_date.setVisibility(View.GONE);
        }
    }

    /**
     * The switch may be null, in which case only the views are updated.
     */
    public static void bindAlarmWithSwitch(Context context, BandAlarm alarm,
                CustomSwitchCompat alarmOnOffSwitch, RelativeLayout item_root,
                TextView text_date, LinearLayout linearLyt) {
        boolean isActive = alarm.l();

        if (alarmOnOffSwitch != null) {
            alarmOnOffSwitch.setChecked(isActive);
        }
        updateAlarmViews(context, alarm, item_root, text_date, linearLyt);
    }

    /**
     * In 12-hour mode: 13 becomes 1 with PM, 12 stays 12 with PM, 0 becomes 12 with AM, and 9
     * stays 9 with AM. In 24-hour mode the hour is kept and the AM/PM view gets an empty string.
     */
    private static void setTimeText(Context context, RelativeLayout item_root, BandAlarm alarm) {
        TextView text_time = item_root.findViewById(R.id.alarm_item_time);
        TextView text_ampm = item_root.findViewById(R.id.alarm_item_ampm);
        int hour = alarm.e();
        int minute = alarm.f();

        String amPm = "";
        boolean is24H = DateFormat.is24HourFormat(context);
        Logger.e("AlarmUtil","is24HourFormat: " + is24H);
        if (!is24H) {
            // hour % 12 is only reached for 13 to 23, so the result is 1 to 11 and never 0.
            if (hour > 12) {
                amPm = context.getString(R.string.alarm_pm);
                hour = hour % 12;
            } else if (hour == 12) {
                amPm = context.getString(R.string.alarm_pm);
            } else {
                amPm = context.getString(R.string.alarm_am);
                if (hour == 0) {
                    hour = 12;
                }
            }
        }

        // The AM/PM text is always set, even to empty, so a recycled view never keeps an old
        // suffix.
        text_ampm.setText(amPm);
        text_time.setText(formatTime(hour, minute));
        boolean isActive = alarm.l();
        setTimeColor(context, text_time, text_ampm, isActive);
    }
    private static void showRepeatDays(Context context, LinearLayout linearLyt, BandAlarm alarm) {
        setDayLabels(context, linearLyt, alarm);
        linearLyt.setVisibility(View.VISIBLE);
    }

    private static void showDateText(Context context, TextView date, BandAlarm alarm) {
        setDateText(context, alarm, date);
        date.setVisibility(View.VISIBLE);
    }


    // dayIndex follows the label order used in setDayLabels: 0 is Sunday, 6 is Saturday
    private static boolean isDayRepeating(int dayIndex, BandAlarm alarm) {
        boolean isRepeat = false;

        if (dayIndex == 0) {
            isRepeat = alarm.p();
        } else if (dayIndex == 1) {
            isRepeat = alarm.n();
        } else if (dayIndex == 2) {
            isRepeat = alarm.r();
        } else if (dayIndex == 3) {
            isRepeat = alarm.s();
        } else if (dayIndex == 4) {
            isRepeat = alarm.q();
        } else if (dayIndex == 5) {
            isRepeat = alarm.m();
        } else {
            isRepeat = alarm.o();
        }

        return isRepeat;
    }

    /**
     * Returns true only for an exact case-insensitive match of "iw_IL". Other country variants, or
     * a locale with no country, return false.
     */
    public static boolean isHebrewLocale(Context context) {
        Locale currentLocale = context.getResources().getConfiguration().locale;
        if (HE_LOCALE__NAME.equalsIgnoreCase(currentLocale.toString())) {
            return true;
        }
        return false;
    }

    /**
     * Passes both ints to ToolbarHost as intent extras through the configurer callback. The extra
     * keys must match the ones the receiving screen reads.
     */
    public static void openAddAlarm(Context context, final int alarmPressed, final int editAddAction) {
        Logger.e("AlarmUtil", "openAddAlarmFragment: ");
        SecondFragmentLauncher.startAppCompatFragmentWith(context, ToolbarHost.class, new SecondFragmentLauncher.IntentConfigurer() {
            @Override
            public void configure(Intent intent) {
                intent.putExtra("ALARM_PRESSED_EXTRA", alarmPressed);
                intent.putExtra("ALARM_EDIT_ADD_ACTION_EXTRA", editAddAction);
            }
        });
    }

    /**
     * GregorianCalendar.set takes year, zero-based month, day of month, hour of day and minute, in
     * that order, which is why b() is reduced by one. Seconds keep the current time's value
     * because the calendar starts at now. The pattern comes from a string resource, so each locale
     * can supply its own date layout.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static void setDateText(Context context, BandAlarm alarm, TextView text_date) {
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.set(alarm.c(),
                alarm.b() - 1,
                alarm.a(),
                alarm.e(),
                alarm.f());
        Date dt = new Date(gCal.getTimeInMillis());
        String toPass = context.getString(R.string.alarm_list_date_format);
        SimpleDateFormat df = new SimpleDateFormat(toPass);

        String dateText = df.format(dt);
        text_date.setText(dateText);
        boolean isActive = alarm.l();
        setTextColorForState(context, text_date, isActive);
    }


    /**
     * Selected cards get the delete-selection background. All others get the normal item
     * background.
     */
    public static void setCardColor(Context context, CardView card, boolean isSelected) {
        if (isSelected) {
            card.setCardBackgroundColor(context.getResources().getColor(R.color.alarm_delete_selected_item_bg));
        } else {
            card.setCardBackgroundColor(context.getResources().getColor(R.color.alarm_list_item_bg));
        }
    }

    /**
     * Applies one colour to both the time and the AM/PM views so they always match.
     */
    public static void setTimeColor(Context context, TextView text_time, TextView text_ampm, boolean isActive) {
        int color;
        if (isActive) {
            color = context.getResources().getColor(R.color.alarm_list_time_name_color_on);
        } else {
            color = context.getResources().getColor(R.color.alarm_list_time_name_color_off);
        }
        text_time.setTextColor(color);
        text_ampm.setTextColor(color);
    }

    /**
     * Rotates the labels so the locale's first weekday fills slot day1. For example, a
     * Monday-first locale gives firstDay 1, so slot day1 shows Monday (index 1) and slot day7
     * wraps to index 0, Sunday. The same dayIndex picks both the label and the repeat flag, which
     * keeps each label tied to its own flag.
     */
    public static void setDayLabels(Context context, LinearLayout linearLyt, BandAlarm alarm) {
        boolean isActive = alarm.l();
        int firstDay = getFirstDayOfWeek2() - 1;
        int[] day = {R.id.day1, R.id.day2, R.id.day3,
                R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        int[] str_array = {R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1,
                R.string.thu1, R.string.fri1, R.string.sat1};
        for (int i = 0; i <= 6; i++) {
            // The modulo wraps the index back past 6. It relies on getFirstDayOfWeek2 returning 1
            // to 7, so firstDay stays within 0 to 6.
            int dayIndex = (firstDay + i) % 7;
            TextView text_day = linearLyt.findViewById(day[i]);
            text_day.setText(context.getResources().getString(str_array[dayIndex]));

            boolean isDayRepeat = isDayRepeating(dayIndex, alarm);
            setDayColor(context, text_day, isActive, isDayRepeat);
        }
    }

    /**
     * Picks one of four colours from two flags: the l() state of the whole alarm and whether this
     * one day repeats.
     */
    private static void setDayColor(Context context, TextView day, boolean isActive, boolean isDaySelected) {
        if (isActive) {
            if (isDaySelected) {
                day.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_select_on));
            } else {
                day.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_unselect_on));
            }
        } else {
            if (isDaySelected) {
                day.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_select_off));
            } else {
                day.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_unselect_off));
            }
        }
    }

    /**
     * Uses the same on/off colours as setTimeColor so the date text matches the time.
     */
    private static void setTextColorForState(Context context, TextView text,  boolean isActive) {
        if (isActive) {
            text.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_on));
        } else {
            text.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_off));
        }
    }

    /**
     * Writes the same file and key that getAddedUpdatedAlarmId reads.
     */
    public static void saveAddedUpdatedAlarmId(Context context, int alarmId) {
        Logger.e("AlarmUtil", "updateAddedUpdatedAlarmIdInPref: alarm id:" + alarmId);
        StatusUtils.putPrefInt(context, "alarm_setting_pref", "alarm_added_updated_id_pref_key",
                alarmId);
    }

    // Builds the repeat bit mask: first item is 0x40, last item is 0x01
    public static void saveRepeatDays(BandAlarm alarm, DayNameItem sat, DayNameItem fri, DayNameItem thu,
                DayNameItem wed , DayNameItem tue, DayNameItem mon, DayNameItem sun) {
        if (alarm != null) {
            int repeatValue = 0;

            if (sat != null) {
                if (sat.isSelected()) {
                    repeatValue |= 0x40;
                }
                alarm.I(sat.isSelected());
            }
            if (fri != null) {
                if (fri.isSelected()) {
                    repeatValue |= 0x20;
                }
                alarm.F(fri.isSelected());
            }
            if (thu != null) {
                if (thu.isSelected()) {
                    repeatValue |= 0x10;
                }
                alarm.K(thu.isSelected());
            }
            if (wed != null) {
                if (wed.isSelected()) {
                    repeatValue |= 8;
                }
                alarm.N(wed.isSelected());
            }
            if (tue != null) {
                if (tue.isSelected()) {
                    repeatValue |= 4;
                }
                alarm.J(tue.isSelected());
            }
            if (mon != null) {
                if (mon.isSelected()) {
                    repeatValue |= 2;
                }
                alarm.D(mon.isSelected());
            }
            if (sun != null) {
                if (sun.isSelected()) {
                    repeatValue |= 1;
                }
                alarm.G(sun.isSelected());
            }

            alarm.L(repeatValue);
            alarm.v(true);
        }
    }
}
