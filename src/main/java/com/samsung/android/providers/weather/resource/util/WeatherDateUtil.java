/*
 * Formats times and dates for weather screens. getConvertTime parses an "h:mm am/pm" string and
 * renders it again in the device's 12- or 24-hour clock, with Korean and Japanese word order.
 * makeUpdateTimeString uses a boolean resource to choose between an absolute date-time and a
 * relative "… ago" string. The absolute form builds on a month-day pattern derived from the system
 * date format, and the relative form comes from calendar-field subtraction.
 * makeUpdateTimeDescription builds the spoken variant, makeTodayDate a long date with weekday, and
 * isDayChanged compares calendar dates in a given zone.
 */
package com.samsung.android.providers.weather.resource.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.TextClock;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class WeatherDateUtil {

    /**
     * Patterns for the elapsed-time remainder in getZeroDateTimeString. Quoted letters print
     * literally, so 5 min 7 s with DATE_FORMAT_M prints "05 Min".
     */
    private static final String DATE_FORMAT_D_H = "dd 'D' HH 'H'";
    private static final String DATE_FORMAT_H = "H 'H'";
    private static final String DATE_FORMAT_H_M = "HH 'H' mm 'M'";
    private static final String DATE_FORMAT_M = "mm 'Min'";
    private static final String DATE_FORMAT_M_D = "MM 'M' dd 'D'";
    private static final String DATE_FORMAT_S = "ss 'Sec'";
    private static final String DATE_FORMAT_Y_M = "yyyy 'Y' MM 'M'";

    private static final long MILLISECOND_DAY = 24 * 60 * 60 * 1000;
    private static final long MILLISECOND_HOUR = 60 * 60 * 1000;
    private static final long MILLISECOND_MIN = 60 * 1000;

    public static final String SPACE_1 = " ";
    public static final String SPACE_2 = SPACE_1 + SPACE_1;

    /**
     * Set from the default zone when the class loads and replaced only by setTimeZone; the
     * formatting methods here do not read it.
     */
    private static TimeZone mTimeZone = TimeZone.getDefault();

    /**
     * Pattern letters used both to build clock patterns and to find year, month and day in a
     * system date pattern; 'k' is the 24-hour hour and 'h' the 12-hour hour.
     */
    private static class WeatherDateFormat {
        public static final char HOUR_OF_DAY = 'k';
        public static final char HOUR = 'h';
        public static final char MINUTE = 'm';
        public static final char DATE = 'd';
        public static final char YEAR = 'y';
        public static final char MONTH = 'M';
    }

    // hour(string), am_pm(context)
    // time -> hour : min(hh / HH):(mm)am/pm
    public static String getConvertTime(Context ctx, String time, String language) {
        // Null for an empty or unparsable string; "7:05 pm" yields {19, 5}.
        int[] hourAndMin = getHourAndMin(time);
        if(hourAndMin == null){
            return null;
        }
        // Only hour and minute are set on the current date's calendar, since only they are
        // printed.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourAndMin[0]);
        cal.set(Calendar.MINUTE, hourAndMin[1]);

        StringBuffer sb = new StringBuffer();

        // The 12-hour pattern "hh:mm " keeps a trailing space and the 24-hour pattern is "kk:mm",
        // so 19:05 prints "07:05 " or "19:05".
        if(!DateFormat.is24HourFormat(ctx)) {
            sb.append(WeatherDateFormat.HOUR).append(WeatherDateFormat.HOUR).append(":").append(WeatherDateFormat.MINUTE).append(WeatherDateFormat.MINUTE).append(SPACE_1);
        } else{
            sb.append(WeatherDateFormat.HOUR_OF_DAY).append(WeatherDateFormat.HOUR_OF_DAY).append(":").append(WeatherDateFormat.MINUTE).append(WeatherDateFormat.MINUTE);
        }

        String hourMinStr = DateFormat.format(sb.toString(), cal).toString();

        String am_pm = "";
        // In 12-hour mode the AM/PM word comes from string resources, chosen by Calendar.AM_PM,
        // and a leading zero digit is dropped, so "07:05 " becomes "7:05 ".
        if (!DateFormat.is24HourFormat(ctx)){
            am_pm = ctx.getString((cal.get(Calendar.AM_PM) == 0) ? StringResources.time_am : StringResources.time_pm);
            int firstTwoDigits = Integer.parseInt(String.valueOf(hourMinStr.charAt(0)));
            if(firstTwoDigits == 0){
                hourMinStr = hourMinStr.substring(1);
            }
        }

        StringBuffer outSb = new StringBuffer();
        // Korean puts the AM/PM word and a space before the time; in 24-hour mode only the time is
        // written.
        if (language != null && language.toLowerCase().startsWith("ko")) {
            if (!DateFormat.is24HourFormat(ctx)) {
                outSb.append(am_pm);
                outSb.append(SPACE_1);
            }
            outSb.append(hourMinStr);
        } else if (language != null && language.toLowerCase().startsWith("ja")) {
            StringBuffer hourStrSb = new StringBuffer();
            hourStrSb.append(hourMinStr);
            int firstTwoDigits = Integer.parseInt(String.valueOf(hourMinStr.charAt(0)));

            if (!DateFormat.is24HourFormat(ctx)) {

                // In 12-hour mode an hour "12" becomes "0", so 12:30 pm gives "0:30 " followed by
                // the PM word, while "7:05 " is kept whole.
                if (hourStrSb.substring(0, 2).equals("00") ||
                    hourStrSb.substring(0, 2).equals("12")) {
                     hourStrSb.replace(0, 2, "0");
                }

                if (firstTwoDigits == 0) {
                    outSb.append(hourStrSb.substring(1));
                } else {
                    outSb.append(hourStrSb.toString());
                }
            } else {
                // In 24-hour mode "00:15" becomes "0:15" and is kept whole because its second
                // character is now ':', while "07:30" loses its leading zero and becomes "7:30".
                if (hourStrSb.substring(0, 2).equals("00")) {
                    hourStrSb.replace(0, 2, "0");
                }

                outSb.append(firstTwoDigits == 0 && hourStrSb.charAt(1) != ':' ? hourStrSb.substring(1) : hourStrSb.toString());
            }
            // Japanese places the AM/PM word after the time; in 24-hour mode am_pm is empty.
            outSb.append(am_pm);
        } else {
            // Other languages also put the AM/PM word after the time, directly after the trailing
            // space from the pattern.
            outSb.append(hourMinStr);
            outSb.append(am_pm);
        }

        return outSb.toString();
    }

    /**
     * Absolute form: a date part, then spaceString, then the locale's short time. addDate selects
     * the full system date, and otherwise the month-day pattern from getMonthAndDayFormat is used;
     * any exception is logged and gives an empty string.
     */
    private static String getDateTimeString(Context context, long currentTimeStampInMills, boolean addDate, String spaceString) {
        String format_time;
        try {
            java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            Date date = new Date(currentTimeStampInMills);
            format_time = timeFormat.format(date);
            // The TextClock is created only to read its 12-hour pattern; a capital 'A' in that
            // pattern uppercases the formatted time, e.g. "7:05 pm" becomes "7:05 PM".
            TextClock textClock = new TextClock(context);
            CharSequence cs_format = textClock.getFormat12Hour();
            String temp = cs_format.toString();
            if (temp.contains("A")) {
                format_time = format_time.toUpperCase();
            }

            if (addDate) {
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
                format_time = dateFormat.format(date) + spaceString + format_time;
            } else {
                format_time = new SimpleDateFormat(getMonthAndDayFormat(context)).format(date) + spaceString + format_time;
            }
        } catch (Exception e) {
            SLog.d("", "getDateTimeString_exception] " + e.getMessage());
            format_time = "";
        }

        return format_time;
    }

    /**
     * Parses "H:MM" with optional trailing am/pm text into {hour, minute}; the hour is shifted to
     * a 24-hour value, but neither part is range-checked.
     */
    private static int[] getHourAndMin(String time) {

        if (time == null || time.length() == 0) {
            SLog.d("", "getHourAndMin : time is null");
            return null;
        }

        int colonIndex = time.indexOf(":");
        int spaceIndex = time.indexOf(" ");
        int hour;
        int min;
        if (colonIndex > -1) {
            try {
                hour = Integer.valueOf(time.substring(0, colonIndex));
                // The am/pm test searches the whole string: "3:10 PM" gives {15, 10}, "12:30 am"
                // gives {0, 30}, and "12:00 pm" stays 12.
                if ((time.contains("pm") || time.contains("PM")) && hour < 12) {
                    hour += 12;
                } else if ((time.contains("am") || time.contains("AM")) && hour == 12) {
                    hour = 0;
                }
                // Minutes end at a space that follows the colon, and otherwise run to the end, so
                // "9:45" gives 45; "12:30am" without a space fails to parse and the method returns
                // null.
                if (spaceIndex > colonIndex) {
                    min = Integer.valueOf(time.substring(colonIndex + 1, spaceIndex));
                } else {
                    min = Integer.valueOf(time.substring(colonIndex + 1));
                }

                return new int[]{hour, min};
            } catch (NumberFormatException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        } else {
            SLog.d("", "getHourAndMin : time doesn't have a colon");
        }
        return null;
    }

    private static String getMonthAndDayFormat(Context context) {
        // The cast requires the system date format to be a SimpleDateFormat; its pattern string is
        // what gets trimmed.
        String systemFormatText = ((SimpleDateFormat)android.text.format.DateFormat.getDateFormat(context)).toPattern();
        return getMonthAndDayFormat(systemFormatText);
    }

    /**
     * Removes the year from a date pattern to leave month and day, working from the first
     * positions of 'y', 'M' and 'd'.
     */
    private static String getMonthAndDayFormat(String systemFormatText) {
        SLog.d("", "systemFormatText : " + systemFormatText);
        int yearPos = systemFormatText.indexOf(WeatherDateFormat.YEAR);
        int monthPos = systemFormatText.indexOf(WeatherDateFormat.MONTH);
        int dayPos = systemFormatText.indexOf(WeatherDateFormat.DATE);
        String dateFormatText = systemFormatText;
        if (DeviceUtil.checkLanguage("ko")) {
            // For Korean with day before month, the dd and MM tokens are swapped through single
            // letters, so "dd/MM/yyyy" becomes "MM/dd/yyyy"; the positions found above still
            // describe the original order.
            if (monthPos > dayPos) {
                systemFormatText = systemFormatText.replace("dd", "M").replace("MM", "d")
                        .replace("M", "MM").replace("d", "dd");
                dateFormatText = systemFormatText;
            }
        }
        // With the year first, everything from the earlier of month and day is kept ("yyyy-MM-dd"
        // to "MM-dd"). With the year last, it is cut along with one separator before it
        // ("MM/dd/yyyy" to "MM/dd"). With the year in the middle, the text before it is kept plus
        // everything from the later field ("MM.yyyy.dd" to "MM.dd").
        if (yearPos >= 0) {
            if (yearPos == 0) {
                if (monthPos > dayPos) {
                    dateFormatText = dateFormatText.substring(dayPos);
                } else {
                    dateFormatText = dateFormatText.substring(monthPos);
                }
            } else if (yearPos > monthPos && yearPos > dayPos) {
                dateFormatText = dateFormatText.substring(0, yearPos - 1);
            } else {
                if (monthPos > dayPos) {
                    dateFormatText = dateFormatText.substring(0, yearPos) + dateFormatText.substring(monthPos);
                } else {
                    dateFormatText = dateFormatText.substring(0, yearPos) + dateFormatText.substring(dayPos);
                }
            }
        }

        if (DeviceUtil.checkLanguage("fi") || DeviceUtil.checkLanguage("ja")) {
            // Finnish and Japanese replace a day-first result with the locale's best "ddMM"
            // pattern and then drop padding, so "MM/dd" becomes "M/d".
            if (monthPos > dayPos) {
                dateFormatText = DateFormat.getBestDateTimePattern(DeviceUtil.getDefaultLocale(), "ddMM");
            }
            dateFormatText = dateFormatText.replace("dd", "d").replace("MM", "M");
        }

        SLog.d("DateTimeUtil", "systemFormatText : " + systemFormatText + ", yearPos : " + yearPos +
                ", monthPos : " + monthPos + ", dayPos : " + dayPos + ", dateFormatText : " + dateFormatText);
        return dateFormatText;
    }

    public static TimeZone getTimeZone() {
        return mTimeZone;
    }

    /**
     * Relative form: subtracts the update instant's calendar fields from now and formats the
     * remainder with the pattern for its largest unit, then appends spaceString and "ago".
     */
    private static String getZeroDateTimeString(long currentTimeStampInMills, String spaceString) {
        Calendar rightNow = Calendar.getInstance();
        Calendar baseTime = Calendar.getInstance();

        try {
            Date date = new Date(currentTimeStampInMills);
            baseTime.setTime(date);
        } catch (NumberFormatException e) {
            SLog.e("", "makeUpdateTime : " + e.toString());

            return null;
        }

        // Zero or negative elapsed time, meaning the update instant is not in the past, skips
        // formatting and gives "0" + spaceString + "ago".
        long elasedTime = rightNow.getTimeInMillis() - baseTime.getTimeInMillis();

        // The smallest unit is subtracted first, so a borrow from a larger field happens before
        // that field is itself reduced. The remainder is then formatted as if it were a date. Its
        // fields hold the elapsed time: whole years as an AD year (1 BC under a year), whole months
        // as MONTH and days as DAY_OF_MONTH.
        rightNow.add(Calendar.SECOND, -baseTime.get(Calendar.SECOND));
        rightNow.add(Calendar.MINUTE, -baseTime.get(Calendar.MINUTE));
        rightNow.add(Calendar.HOUR_OF_DAY, -baseTime.get(Calendar.HOUR_OF_DAY));
        rightNow.add(Calendar.DAY_OF_MONTH, -baseTime.get(Calendar.DAY_OF_MONTH));
        rightNow.add(Calendar.MONTH, -baseTime.get(Calendar.MONTH));
        rightNow.add(Calendar.YEAR, -baseTime.get(Calendar.YEAR));

        String elasedTimeString = "0";
        if (elasedTime > 0) {
            SimpleDateFormat timeText;
            // With a space separator: 42 s gives "42 Sec ago", 5 min 7 s gives "05 Min ago", 3 h
            // with zero leftover minutes gives "3 H ago", and 3 h 20 min gives "03 H 20 M ago".
            if (elasedTime < MILLISECOND_MIN) {
                timeText = new SimpleDateFormat(DATE_FORMAT_S);
            } else if (elasedTime < MILLISECOND_HOUR) {
                timeText = new SimpleDateFormat(DATE_FORMAT_M);
            } else if (elasedTime < MILLISECOND_DAY && rightNow.get(Calendar.MINUTE) == 0) {
                timeText = new SimpleDateFormat(DATE_FORMAT_H);
            } else if (elasedTime < MILLISECOND_DAY) {
                timeText = new SimpleDateFormat(DATE_FORMAT_H_M);
            } else if (rightNow.get(Calendar.ERA) == GregorianCalendar.AD) {
                timeText = new SimpleDateFormat(DATE_FORMAT_Y_M);
            } else if (rightNow.get(Calendar.MONTH) > 0) {
                timeText = new SimpleDateFormat(DATE_FORMAT_M_D);
            } else if (rightNow.get(Calendar.DAY_OF_YEAR) > 0) {
                timeText = new SimpleDateFormat(DATE_FORMAT_D_H);
            } else {
                timeText = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            }
            elasedTimeString = timeText.format(rightNow.getTime());
        }

        String updateTimeString = elasedTimeString + spaceString + "ago";

        SLog.d("", "updateTimeString : " + baseTime.getTime() + ", elasedTimeString : " + elasedTimeString);
        return updateTimeString;
    }

    /**
     * True when the two instants fall on different calendar dates in the named zone; hour and
     * minute are only logged. 23:59 followed by 00:01 the next day gives true, and 00:01 and 23:59
     * on the same day give false. TimeZone.getTimeZone turns an unknown ID into GMT.
     */
    public static boolean isDayChanged (String timeZone, long prevTime, long curTime) {
        Calendar prev_cal = Calendar.getInstance();
        prev_cal.setTimeZone(TimeZone.getTimeZone(timeZone));
        prev_cal.setTimeInMillis(prevTime);
        int prev_y = prev_cal.get(Calendar.YEAR);
        int prev_m = prev_cal.get(Calendar.MONTH);
        int prev_d = prev_cal.get(Calendar.DAY_OF_MONTH);
        int prev_hour = prev_cal.get(Calendar.HOUR_OF_DAY);
        int prev_min = prev_cal.get(Calendar.MINUTE);
        prev_cal.setTimeInMillis(curTime);
        int cur_y = prev_cal.get(Calendar.YEAR);
        int cur_m = prev_cal.get(Calendar.MONTH);
        int cur_d = prev_cal.get(Calendar.DAY_OF_MONTH);
        int cur_hour = prev_cal.get(Calendar.HOUR_OF_DAY);
        int cur_min = prev_cal.get(Calendar.MINUTE);
        SLog.d("", "Day change : timezone = " + timeZone + ", prev_time = " + prev_y + "/" + (prev_m + 1) + "/" + prev_d + " " + prev_hour + ":" +
                prev_min + ", cur_time = " + cur_y + "/" + (cur_m + 1) + "/" +cur_d + " " + cur_hour + ":" + cur_min);

        return ((prev_d != cur_d) || (prev_m != cur_m) || (prev_y != cur_y)) ? true : false;
    }

    /**
     * Builds a long date from the locale's full month name, the uppercased full weekday name and
     * the unpadded day of month (%te), ordered by the system DATE_FORMAT setting and the language;
     * the empty "%s" arguments print nothing.
     */
    public static String makeTodayDate(Context context, Calendar cal) {
        String dateFormat = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System
                .DATE_FORMAT);
        if (dateFormat == null || dateFormat.length() == 0) {
            // The fallback equals "MM-dd-yyyy" when case is ignored, so an unset setting takes the
            // month-first branches.
            dateFormat = "mm-dd-yyyy";
        }
        String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, DeviceUtil.getLocale(context));
        String weekDay = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, DeviceUtil.getLocale(context));
        String todayDate;

        if (DeviceUtil.checkLanguage(context, "ja")) {
            if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                // Japanese: dd-MM-yyyy gives "5 Month (WEEKDAY)" for the 5th, and every other
                // setting gives "Month 5 (WEEKDAY)".
                todayDate = String.format("%te%s %s %s%s%s", cal, "", month, "(",  weekDay.toUpperCase(), ")");
            } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                todayDate = String.format("%s %te%s %s%s%s", month, cal, "", "(", weekDay.toUpperCase(), ")");
            } else {
                todayDate = String.format("%s %te%s %s%s%s", month, cal, "", "(", weekDay.toUpperCase(), ")");
            }
        } else if (DeviceUtil.checkLanguage(context, "ko")) {
            // Korean uses "Month 5 (WEEKDAY)" regardless of the setting.
            todayDate = String.format("%s %te%s %s%s%s", month, cal, "", "(", weekDay.toUpperCase(), ")");
        } else if (DeviceUtil.checkLanguage(context, "zh")) {
            if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                // Chinese: dd-MM-yyyy gives "WEEKDAY 5 Month", MM-dd-yyyy gives "WEEKDAY Month 5",
                // yyyy-MM-dd gives "Month 5 WEEKDAY", and any other setting adds the four-digit
                // year after the weekday.
                todayDate = String.format("%s %te%s %s", weekDay.toUpperCase(), cal, "", month);
            } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                todayDate = String.format("%s %s %te%s", weekDay.toUpperCase(), month, cal, "");
                } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                todayDate = String.format("%s %te%s %s", month, cal, "", weekDay.toUpperCase());
            } else {
                todayDate = String.format("%s %tY%s %s %te%s", weekDay.toUpperCase(), cal, "", month, cal, "");
            }
        } else {
            // Other languages: dd-MM-yyyy gives "WEEKDAY 5 Month", the two month-first settings
            // give "WEEKDAY Month 5", and any other setting adds the year after the weekday.
            if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
            todayDate = String.format("%s %te%s %s", weekDay.toUpperCase(), cal, "", month);
            } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                todayDate = String.format("%s %s %te%s", weekDay.toUpperCase(), month, cal, "");
            } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                todayDate = String.format("%s %s %te%s", weekDay.toUpperCase(), month, cal, "");
            } else {
                todayDate = String.format("%s %tY%s %s %te%s", weekDay.toUpperCase(), cal, "", month, cal, "");
            }
        }
        return todayDate;
    }

    // description
    public static String makeUpdateTimeDescription(Context context, long updateTime, boolean replaceColonToDot, boolean addDate) {
        // Spoken form; here replaceColonToDot only decides whether this last-updated TTS prefix is
        // placed before the text, and no colon is changed.
        String tts_format_time = context.getString(StringResources.last_updated_tts);

        String format_time;

        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(updateTime);
        format_time = timeFormat.format(date);
        TextClock textClock = new TextClock(context);
        CharSequence cs_format = textClock.getFormat12Hour();
        String temp = cs_format.toString();
        if (temp.contains("A")) {
            format_time = format_time.toUpperCase();
        }

        // With addDate, the short system date and two spaces precede the time; otherwise DateUtils
        // renders the single instant as a date without the year, joined to the time by one space.
        if (addDate) {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            format_time = dateFormat.format(date) + SPACE_2 + format_time;
        }
        else {
            Formatter mFormatter = new Formatter(DeviceUtil.getDefaultLocale());
            String temp_time = DateUtils.formatDateRange(context, mFormatter, updateTime,
                    updateTime, DateUtils.FORMAT_NO_YEAR).toString();
            SLog.d("", "description string : " + temp_time);

            format_time = temp_time + " " + format_time;
        }

        if (replaceColonToDot) {
            format_time = tts_format_time + " " + format_time;
        }

        return format_time;
    }

    // normal
    public static String makeUpdateTimeString(Context context, long updateTime, boolean replaceColonToDot, boolean addDate, String spaceString) {
        String format_time;
        // A boolean resource chooses the relative "… ago" text over the absolute date-time.
        boolean useZeroUpdateTime = context.getResources().getBoolean(R.bool.use_zero_updateTime);
        String separatePrefixAndPostfix = context.getString(StringResources.last_updated_text);

        if (useZeroUpdateTime) {
            format_time = getZeroDateTimeString(updateTime, spaceString);
        } else {
            format_time = getDateTimeString(context, updateTime, addDate, spaceString);
        }

        if (replaceColonToDot) {
            // Here replaceColonToDot only adds the last-updated label, separated by spaceString.
            // The label goes after the text when the locale lays out right-to-left (direction 1)
            // and the language is "iw", "fa" or "ur", and before it otherwise.
            int textDirection = TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context));
            if (textDirection == 1 && DeviceUtil.checkLanguage(context,"iw", "fa", "ur")) {
                format_time =  format_time + spaceString + separatePrefixAndPostfix ;
            } else {
                format_time = separatePrefixAndPostfix + spaceString + format_time;
            }
        }

        return format_time;
    }

    public static void setTimeZone(String timeZoneID) {
        // Null or empty resets to the device default; an unknown ID becomes GMT, since
        // TimeZone.getTimeZone returns GMT for it rather than throwing.
        if ((timeZoneID == null) || (timeZoneID.isEmpty())) {
            SLog.d("", "setTimeZone: null (set by default)!");
            mTimeZone = TimeZone.getDefault();
        } else {
            SLog.d("", "setTimeZone:before = " + mTimeZone.getID() + " / after = " + timeZoneID);
            try {
                mTimeZone = TimeZone.getTimeZone(timeZoneID);
            } catch (java.lang.NullPointerException e) {
                SLog.d("", "setTimeZone: failed to get timezone (set by default)!");
                mTimeZone = TimeZone.getDefault();
            }
        }
    }

    private WeatherDateUtil() {

    }
}
