/*
 * Static helpers for the alarm screens. They fill and color one alarm list row from a BandAlarm,
 * build the weekday repeat flags from the edit screen's day items, keep the last added or updated
 * alarm id in preferences, open the add/edit screen and pick the time-remaining popup text.
 * initAlarmItem binds a row: it writes the time with AM/PM, then shows either the one-time date
 * text or the seven repeat-day labels, choosing by whether the repeat value is zero, and hides the
 * other. Colors follow the alarm's active flag, so changeStyleBasedOnSwitchOnOff applies them
 * again after the switch changes. Day indexes 0 to 6 mean Sunday to Saturday throughout.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AlarmUtil {

    private static final String TAG = AlarmUtil.class.getSimpleName();

    /**
     * Compared, ignoring case, with the whole locale string, language plus country, in
     * isHebrewLanguage.
     */
    private static String HEBREW_LANGUAGE_LOCALE_CODE = "iw_IL";

    // Alarm setting Preference
    public static final String ALARM_SETTING_PREF = "alarm_setting_pref";
    // Preference key for the ID of the alarm that was last added or updated
    public static final String ALARM_ADDED_UPDATED_ID_PREF_KEY = "alarm_added_updated_id_pref_key";

    /**
     * Overload for rows that have an on/off switch: sets its checked state from the alarm's active
     * flag and binds everything else through the overload below.
     */
    public static void initAlarmItem(Context context, BandAlarm alarm, Switch alarmItemIos,
                                     RelativeLayout alarmTimeTxtAmpm, TextView alarmItemSingleAlert,
                                     LinearLayout alarmItemAlertDaysLayout) {
        alarmItemIos.setChecked(alarm.isAlarmActive());
        initAlarmItem(context, alarm, alarmTimeTxtAmpm, alarmItemSingleAlert, alarmItemAlertDaysLayout);
    }

    /**
     * A repeat value of 0 marks a one-time alarm, so its date text is shown and the repeat-day row
     * hidden; any non-zero value shows the seven day labels and hides the date. Each branch sets
     * both views' visibility, so whichever one a previous binding showed is corrected.
     */
    public static void initAlarmItem(Context context, BandAlarm alarm, RelativeLayout alarmTimeTxtAmpm,
                                     TextView alarmItemSingleAlert,
                                     LinearLayout alarmItemAlertDaysLayout) {
        initAlarmTimeAMPMLayout(context, alarmTimeTxtAmpm, alarm);

        if (alarm.getRepeatValue() == 0) {
            initSingleDayAlarmLayout(context, alarmItemSingleAlert, alarm);
            alarmItemAlertDaysLayout.setVisibility(View.GONE);
        } else {
            initRepeatDaysLayout(context, alarmItemAlertDaysLayout, alarm);
            alarmItemSingleAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Colors an already bound row again after the active flag changes, looking up the time and
     * AM/PM views by id inside the given layout. It reads isAlarmActive, so the alarm must already
     * hold the new state when this is called.
     */
    public static void changeStyleBasedOnSwitchOnOff(Context context, RelativeLayout view,
                                                     LinearLayout alarmItemDays, TextView alarmItemSinle, BandAlarm alarm) {
        boolean isOn = alarm.isAlarmActive();

        // time layout
        TextView timeTv = view.findViewById(R.id.alarm_item_time);
        TextView ampmTv = view.findViewById(R.id.alarm_item_ampm);
        setAlarmTimeAMPMLayoutStyle(context, timeTv, ampmTv, isOn);

        // Same one-time versus repeating split as initAlarmItem, keyed on a repeat value of 0. The
        // one-time branch also rewrites the date text and makes it visible, and the repeating
        // branch rebuilds every day label as well as its color.
        if (alarm.getRepeatValue() == 0) {
            // Single day alarm
            setSingleDayLayoutStyle(context, alarmItemSinle, isOn);
            initSingleDayAlarmLayout(context, alarmItemSinle, alarm);
        } else {
            // Repeat Alarm
            setAlertDaysLayoutStyle(context, alarmItemDays, alarm);
        }
    }

    // Set the alarm item background color
    public static void setAlarmItemBg(Context context, CardView v, boolean isSelected) {
        // Sets the card background on every call, selected or not, so a card that stops being
        // selected gets the normal color back.
        if (isSelected) {
            v.setCardBackgroundColor(context.getResources().getColor(R.color.alarm_delete_selected_item_bg));
        } else {
            v.setCardBackgroundColor(context.getResources().getColor(R.color.alarm_list_item_bg));
        }
    }

    /*
     * "HH:mm"
     */
    private static void initAlarmTimeAMPMLayout(Context context, RelativeLayout view, BandAlarm alarm) {
        TextView timeTv = view.findViewById(R.id.alarm_item_time);
        TextView ampmTv = view.findViewById(R.id.alarm_item_ampm);
        int hr = alarm.getAlarmHour();
        int min = alarm.getAlarmMinute();
        String ampm = "";

        // The 12- or 24-hour choice follows the device setting and is read on each call; stored
        // hours run 0 to 23. Example: 18:30 stays 18:30 in 24-hour mode and becomes 6:30 with the
        // PM string in 12-hour mode.
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        Log.d(TAG, "is24HourFormat: " + is24HourFormat);
        if (is24HourFormat) {
            // 24-hour view: no AM/PM
            ampm = "";

        } else {
            // 12-hour view: add "PM" or "AM" to text
            if (hr > 12) {
                // 13..23 become 1..11 PM, and 12 stays 12 PM. Hour 0 is shown as 12 AM, and the
                // other hours below 12 as stored, with AM.
                hr = hr % 12;
                ampm = context.getString(R.string.alarm_pm);

            } else if (hr == 12)
                ampm = context.getString(R.string.alarm_pm);
            else {
                ampm = context.getString(R.string.alarm_am);
                if (hr == 0)
                    hr = 12;
            }
        }

        // In 24-hour mode the AM/PM view still gets text, an empty string, so text left from an
        // earlier binding is cleared.
        ampmTv.setText(ampm);
        timeTv.setText(createHHMMAlarmTime(hr, min));

        // Colors come from the alarm's active flag at bind time.
        setAlarmTimeAMPMLayoutStyle(context, timeTv, ampmTv, alarm.isAlarmActive());
    }

    /**
     * Both time views always get the same color; on and off use separate color resources.
     */
    public static void setAlarmTimeAMPMLayoutStyle(Context context, TextView timeTv, TextView ampmTv, boolean isOn) {
        if (isOn) {
            timeTv.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_on));
            ampmTv.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_on));
        } else {
            timeTv.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_off));
            ampmTv.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_off));
        }
    }

    /*
     * H:mm
     */
    private static String createHHMMAlarmTime(int alarmHr, int alarmMin) {
        // The hour is not padded and the minute is padded to two digits: (7, 5) gives 7:05 and
        // (12, 30) gives 12:30.
        String hhTmp = String.valueOf(alarmHr);

        String mmTmp = String.valueOf(alarmMin);
        if (alarmMin < 10)
            mmTmp = "0" + mmTmp;

        return hhTmp + ":" + mmTmp;
    }

    /*
     * Set alert days(MON ~ SUN)
     */
    public static void setAlertDaysLayoutStyle(Context context, LinearLayout view, BandAlarm alarm) {
        boolean isOn = alarm.isAlarmActive();

        // Calendar numbers days from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the
        // 0-based index used by dayNameIds and isCurrentDaySelected. The array lists seven days
        // from there and wraps with modulo 7. With Monday first (2), the start is 1 and days
        // becomes 1,2,3,4,5,6,0, so day1 shows Monday and day7 shows Sunday.
        int startDayOfWeek = (getStartDayOfWeek() - 1);
        int[] days = new int[]{startDayOfWeek, (startDayOfWeek + 1) % 7, (startDayOfWeek + 2) % 7,
                (startDayOfWeek + 3) % 7, (startDayOfWeek + 4) % 7, (startDayOfWeek + 5) % 7,
                (startDayOfWeek + 6) % 7};
        // View ids are in display order, while dayNameIds is indexed by day number from Sunday;
        // the loop maps between them through days.
        int[] viewIds = new int[]{R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        int[] dayNameIds = new int[]{R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1,
                R.string.sat1};

        TextView tmpTv;
        for (int i = 0; i < 7; i++) {
            int curDay = days[i];
            tmpTv = view.findViewById(viewIds[i]);
            // Every cell gets both its name and its color, so each call fully refreshes the row.
            tmpTv.setText(context.getResources().getString(dayNameIds[curDay]));
            // The color depends on whether the alarm is on and whether the alarm's repeat flag for
            // that day is set.
            setAlertDaysTextColor(context, tmpTv, isOn, isCurrentDaySelected(curDay, alarm));
        }
    }

    public static int getStartDayOfWeek() {
        // Calendar.getInstance uses the default locale, so the first cell of the row follows the
        // device locale.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /**
     * Maps 0 to Sunday through 5 to Friday; any other value, not only 6, falls through to the
     * Saturday flag.
     */
    private static boolean isCurrentDaySelected(int curDay, BandAlarm alarm) {
        boolean ret = false;
        if (curDay == 0)
            ret = alarm.isRepeatSun();
        else if (curDay == 1)
            ret = alarm.isRepeatMon();
        else if (curDay == 2)
            ret = alarm.isRepeatTue();
        else if (curDay == 3)
            ret = alarm.isRepeatWed();
        else if (curDay == 4)
            ret = alarm.isRepeatThu();
        else if (curDay == 5)
            ret = alarm.isRepeatFri();
        else
            ret = alarm.isRepeatSat();
        return ret;
    }

    /**
     * Picks one of four colors: alarm on or off, crossed with whether it repeats on that day.
     */
    private static void setAlertDaysTextColor(Context context, TextView alertDaysText, boolean isAlarmOn, boolean isRepeatDay) {
        if (isAlarmOn) {
            if (isRepeatDay) // repeat day
                alertDaysText.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_select_on));
            else // not repeat day
                alertDaysText.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_unselect_on));
        } else { // turn off
            if (isRepeatDay) // repeat day
                alertDaysText.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_select_off));
            else // not repeat day
                alertDaysText.setTextColor(context.getResources().getColor(R.color.alarm_list_repeat_unselect_off));
        }
    }

    /*
     * Date of a one day alert
     */
    private static void initSingleDayAlarmLayout(Context context, TextView view, BandAlarm alarm) {
        // Fills the text and color before making the view visible.
        refreshSingleDayLayout(context, alarm, view);
        view.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SimpleDateFormat")
    public static void refreshSingleDayLayout(Context context, BandAlarm alarm, TextView singleAlertTextView) {
        // A new GregorianCalendar starts at the current time in the default zone. set then
        // replaces year, month, date, hour and minute, while seconds and milliseconds stay at
        // their current-time values.
        GregorianCalendar gregorianCal = new GregorianCalendar();
        // The alarm's month is 1-based and Calendar's is 0-based, so March (3) becomes 2.
        // The host keeps the day of month under alarmYear and the year under alarmDay.
        gregorianCal.set(alarm.getAlarmDay(), alarm.getAlarmMonth() - 1, // month
                // start
                // from 0
                alarm.getAlarmYear(), alarm.getAlarmHour(), alarm.getAlarmMinute());

        Date d = new Date(gregorianCal.getTimeInMillis());
        // The pattern comes from a string resource, so the date layout can differ per locale; a
        // new formatter is built on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getString(R.string.alarm_list_date_format));
        singleAlertTextView.setText(simpleDateFormat.format(d));

        // The date text uses the same on/off colors as the time.
        setSingleDayLayoutStyle(context, singleAlertTextView, alarm.isAlarmActive());
    }

    private static void setSingleDayLayoutStyle(Context context, TextView singleAlertTv, boolean isOn) {
        if (isOn) {
            singleAlertTv.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_on));
        } else {
            singleAlertTv.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_off));
        }
    }

    /**
     * Opens AlarmAddFragment as a second-level screen. selectedAlarmId and alarmEditAddAction
     * travel as int extras, so any code that reads them must use the same two key strings.
     */
    public static void openAddAlarmFragment(Context context, int selectedAlarmId, int alarmEditAddAction) {
        Log.d(TAG, "openAddAlarmFragment: ");
        Navigator.startAppCompatSecondLvlFragment(context,
                AlarmAddFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("ALARM_PRESSED_EXTRA", selectedAlarmId);
                        intent.putExtra("ALARM_EDIT_ADD_ACTION_EXTRA", alarmEditAddAction);
                    }
                });
    }

    /*
    * Repeat Days layout
    */
    private static void initRepeatDaysLayout(Context context, LinearLayout view, BandAlarm alarm) {
        // Visibility is set after the labels are filled, as in initSingleDayAlarmLayout.
        setAlertDaysLayoutStyle(context, view, alarm);
        view.setVisibility(View.VISIBLE);
    }

    public static boolean isHebrewLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Only the exact iw_IL pair matches: Hebrew with another country or none, or a locale
        // string with a variant part, returns false.
        return HEBREW_LANGUAGE_LOCALE_CODE.equalsIgnoreCase(configuration.locale.toString());
    }

    // Update the alarm repeat setting base on user changes.
    public static void updateAlarmBasedOnUserChanges(BandAlarm alarm, DayNameItem sunItem, DayNameItem monItem, DayNameItem tueItem,
                                                     DayNameItem wedItem, DayNameItem thuItem, DayNameItem friItem, DayNameItem satItem) {
        // A null alarm leaves nothing to change, and the method returns without doing anything.
        if (alarm == null)
            return;

        // Each selected day adds its own power of two, from 64 for Sunday down to 1 for Saturday,
        // so the sum is a 7-bit mask. Example: Monday, Wednesday and Friday selected give 32 + 8 +
        // 2 = 42.
        int repeatVal = 0;
        // SUNDAY
        if (sunItem != null) {
            // A null item skips that day: the alarm's flag for it keeps its earlier value, and its
            // bit is left out of the new mask.
            if (sunItem.isSelected())
                repeatVal += 64;

            alarm.setRepeatSun(sunItem.isSelected());
        }

        // MONDAY
        if (monItem != null) {
            if (monItem.isSelected())
                repeatVal += 0x20;

            alarm.setRepeatMon(monItem.isSelected());
        }

        // TUESDAY
        if (tueItem != null) {
            if (tueItem.isSelected())
                repeatVal += 0x10;

            alarm.setRepeatTue(tueItem.isSelected());
        }

        // Wednesday
        if (wedItem != null) {
            if (wedItem.isSelected())
                repeatVal += 8;

            alarm.setRepeatWed(wedItem.isSelected());
        }

        // THURSDAY
        if (thuItem != null) {
            if (thuItem.isSelected())
                repeatVal += 4;

            alarm.setRepeatThu(thuItem.isSelected());
        }

        // FRI
        if (friItem != null) {
            if (friItem.isSelected())
                repeatVal += 2;

            alarm.setRepeatFri(friItem.isSelected());
        }

        // SAT
        if (satItem != null) {
            if (satItem.isSelected())
                repeatVal += 1;

            alarm.setRepeatSat(satItem.isSelected());
        }

        // With no day selected the mask is 0, which initAlarmItem and
        // changeStyleBasedOnSwitchOnOff treat as a one-time alarm.
        alarm.setRepeatValue(repeatVal);
        // Saving the repeat choices also turns the alarm on, whatever its earlier state.
        alarm.setAlarmActive(true);
    }

    public static void updateAddedUpdatedAlarmIdInPref(Context context, int alarmId) {
        Log.d(TAG, "updateAddedUpdatedAlarmIdInPref: alarm id:" + alarmId);
        // Stored in the alarm settings preference file and read back by
        // getAddedUpdatedAlarmIdFromPref.
        HostManagerUtils.putPrefInt(context, ALARM_SETTING_PREF, ALARM_ADDED_UPDATED_ID_PREF_KEY, alarmId);
    }

    public static int getAddedUpdatedAlarmIdFromPref(Context context) {
        // Returns -1 when no id has been stored yet.
        int prefId = HostManagerUtils.getPrefInt(context, ALARM_SETTING_PREF, ALARM_ADDED_UPDATED_ID_PREF_KEY, -1);
        Log.d(TAG, "getAddedUpdatedAlarmIdFromPref: alarmid:" + prefId);
        return prefId;
    }

    /**
     * Compute the popup string for the time left until the alarm.
     */
    public static String getSuccessPopupString(Context context, int days, int hrs, int mins) {
        // The guard tests the sum, so all zeros give the zero-minute text with 0. A negative value
        // can cancel a positive one here: days -1 and hrs 1 sum to 0 and also take this branch.
        if (days + hrs + mins <= 0) {
            return context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, 0);
        }

        // Days, hours and minutes are each sorted into none (0 or less), one, or many, which gives
        // 27 string resources; only the "many" cases pass their count as an argument. Example: 2
        // days, 1 hour and 5 minutes picks the days-many, hour-one, minutes-many string with the
        // arguments 2 and 5.
        if (days <= 0) {
            if (hrs <= 0) {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, 0);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_0_days_0_hours_1_min);
                } else {
                    return context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, mins);
                }

            } else if (hrs == 1) {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_0_days_1_hour_0_mins);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_0_days_1_hour_1_min);
                } else {
                    return context.getString(R.string.alarm_popup_0_days_1_hour_pd_mins, mins);
                }

            } else {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_0_days_pd_hours_0_mins, hrs);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_0_days_pd_hours_1_min, hrs);
                } else {
                    return context.getString(R.string.alarm_popup_0_days_pd_hours_pd_mins, hrs, mins);
                }
            }

        } else if (days == 1) {
            // Exactly one day: the singular day strings take no day argument.
            if (hrs <= 0) {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_1_day_0_hours_0_mins);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_1_day_0_hours_1_min);
                } else {
                    return context.getString(R.string.alarm_popup_1_day_0_hours_pd_mins, mins);
                }

            } else if (hrs == 1) {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_1_day_1_hour_0_mins);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_1_day_1_hour_1_min);
                } else {
                    return context.getString(R.string.alarm_popup_1_day_1_hour_pd_mins, mins);
                }

            } else {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_1_day_pd_hours_0_mins, hrs);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_1_day_pd_hours_1_min, hrs);
                } else {
                    return context.getString(R.string.alarm_popup_1_day_pd_hours_pd_mins, hrs, mins);
                }
            }

        } else {
            // More than one day: every string in this branch receives the day count as its first
            // argument.
            if (hrs <= 0) {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_pd_days_0_hours_0_mins, days);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_pd_days_0_hours_1_min, days);
                } else {
                    return context.getString(R.string.alarm_popup_pd_days_0_hours_pd_mins, days, mins);
                }

            } else if (hrs == 1) {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_pd_days_1_hour_0_mins, days);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_pd_days_1_hour_1_min, days);
                } else {
                    return context.getString(R.string.alarm_popup_pd_days_1_hour_pd_mins, days, mins);
                }

            } else {
                if (mins <= 0) {
                    return context.getString(R.string.alarm_popup_pd_days_pd_hours_0_mins, days, hrs);
                } else if (mins == 1) {
                    return context.getString(R.string.alarm_popup_pd_days_pd_hours_1_min, days, hrs);
                } else {
                    return context.getString(R.string.alarm_popup_pd_days_pd_hours_pd_mins, days, hrs, mins);
                }
            }
        }
    }
}
