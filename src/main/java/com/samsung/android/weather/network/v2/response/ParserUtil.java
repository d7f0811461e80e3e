/*
 * Static helpers that turn response text into numbers, epoch times and time-zone offsets, and that
 * check, trim and merge parsed weather info. The number parsers log and return a fallback instead
 * of throwing, so callers always get a value for null or malformed text. The Calendar-based
 * getEpochTime overloads change the calendar they are given, so its year and time zone shape the
 * result and the caller sees the new fields afterwards. The class holds no state beyond one
 * constant.
 */
package com.samsung.android.weather.network.v2.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ParserUtil {
    /**
     * Equals the cap and fallback that getTemp returns, though getTemp writes the literal rather
     * than using this constant.
     */
    public static final int DEFAULT_TEMP = 999;

    public static boolean isEmpty(String text) {
        return (text == null) || (text.isEmpty());
    }

    /**
     * Null and non-integer text such as "12.5" or " 7" both give 0, so a caller can't tell a
     * failed parse from a real zero.
     */
    public static int getIntValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + value + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + value + "\n" + e.getLocalizedMessage());
        }
        return 0;
    }

    public static float getFloatValue(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + value + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + value + "\n" + e.getLocalizedMessage());
        }
        return 0.0F;
    }

    /**
     * Works like getFloatValue but at double precision, falling back to 0.0 on null or bad text.
     */
    static double getDoubleValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + value + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + value + "\n" + e.getLocalizedMessage());
        }
        return 0.0D;
    }

    /**
     * Falls back to 0 on null or bad text, like getIntValue, but keeps the full long range for
     * values such as epoch seconds.
     */
    static long getLongValue(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + value + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + value + "\n" + e.getLocalizedMessage());
        }
        return 0L;
    }

    /**
     * "1200" is capped to 999 and null or bad text also gives 999, so 999 stands for both "too
     * high" and "missing"; values such as "-40.5" pass through unchanged.
     */
    static float getTemp(String value) {
        try {
            float temp = Float.parseFloat(value);
            return temp > 999.0F ? 999.0F : temp;
        } catch (NumberFormatException e) {
            SLog.d("", "Temperature is not number. target :" + value + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + value + "\n" + e.getLocalizedMessage());
        }
        return 999.0F;
    }

    public static long getEpochTime(Calendar calendar, int month, int day, int hour) {
        // month is 1-based here and becomes Calendar's 0-based value. The year and time zone come
        // from the passed calendar, which is modified in place.
        calendar.set(Calendar.MONTH, month - 1);
        // Calendar is lenient by default, so an out-of-range day rolls over; month 2 with day 30
        // lands in early March.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Same as the hourly overload but fixes the time at midnight, giving the start of that day in
     * the calendar's zone.
     */
    public static long getEpochTime(Calendar calendar, int month, int day) {
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Keeps the date that timeMillis falls on in the calendar's own zone and replaces only the
     * time with hour:00:00.000.
     */
    public static long getEpochTime(Calendar calendar, long timeMillis, int hour) {
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getEpochTime(String pattern, String time, String timeZone) {
        // The pattern uses the default locale, and TimeZone.getTimeZone maps an unknown zone ID to
        // GMT instead of failing.
        DateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        long now = new Date().getTime();
        try {
            Date date = format.parse(time);
            // A value below one day in the format's time zone holds only a time of day; anchor it
            // to the current day
            if (date.getTime() + format.getTimeZone().getOffset(date.getTime()) < TimeUnit.HOURS.toMillis(24L)) {
                long dayMillis = TimeUnit.HOURS.toMillis(24L);
                // This is midnight UTC, not midnight in the format's zone; for "09:30" with
                // pattern "HH:mm" in GMT+9, date.getTime() is 1,800,000, so the result is today's
                // UTC midnight plus 30 minutes.
                long epoch = now - now % dayMillis;
                epoch += date.getTime();
                return epoch;
            }
            return date.getTime();
        } catch (ParseException e) {
            SLog.d("", "time parseException, target :" + time + ", format :" + pattern + "\n" + e.getLocalizedMessage());
        }
        // On a parse failure the current time stands in, so callers never get 0 here.
        return now;
    }

    static String getTimeZone(int offset) {
        return Util.getTimezoneString(offset);
    }

    /**
     * "+05:30" gives 5 hours plus 30 minutes, 19,800,000; "-03:30" gives -12,600,000, because the
     * minutes take the sign of the hour product, which means an hour part of zero, as in "-00:30",
     * adds them. Text without a colon, such as "9", is whole hours: 32,400,000. A null argument
     * throws at contains.
     */
    public static int getEpochTimeOffset(String offset) {
        if (offset.contains(":")) {
            String[] parts = offset.split(":");
            int millis = getIntValue(parts[0]) * 60 * 60 * 1000;
            if (millis < 0) {
                millis -= getIntValue(parts[1]) * 60 * 1000;
            } else {
                millis += getIntValue(parts[1]) * 60 * 1000;
            }
            return millis;
        }
        return getIntValue(offset) * 60 * 60 * 1000;
    }

    public static int getEpochTimeOffset(float hours) {
        // 5.5 hours gives 19,800,000; the cast truncates toward zero, dropping fractions of a
        // millisecond.
        return (int) (hours * 60.0F * 60.0F * 1000.0F);
    }

    /**
     * "GMT+09:00" with adjustment "1" splits into "GMT+09" and "00", then "+09" becomes 9 + 1 =
     * 10, giving "GMT+10:00"; the leading zero is lost, so adjustment "0" yields "GMT+9:00". Text
     * without a colon, such as "9" with "-1", gives a bare "8" with no sign or prefix, and a null
     * adjustment counts as 0.
     */
    public static String adjustTimezone(String timezone, String adjustment) {
        int adjust = 0;
        StringBuilder builder = new StringBuilder();
        if (adjustment != null) {
            adjust = getIntValue(adjustment);
        }
        if (timezone.contains(":")) {
            String[] parts = timezone.split(":");
            int hours;
            if (parts[0].contains("GMT")) {
                String[] gmtParts = parts[0].split("GMT");
                hours = adjust + getIntValue(gmtParts[1]);

                builder.append("GMT");
            } else {
                hours = adjust + getIntValue(parts[0]);
            }
            if (hours >= 0) {
                builder.append("+");
            }
            builder.append(hours);
            builder.append(":");
            builder.append(parts[1]);
        } else {
            builder.append(adjust + getIntValue(timezone));
        }
        return builder.toString();
    }

    /**
     * Logs only the first missing piece it finds, checking null info, then the key, then the
     * location.
     */
    public static boolean isAvailable(WeatherInfo info) {
        if (info == null) {
            SLog.e("", " * info is null");
            return false;
        }
        if (TextUtils.isEmpty(info.getKey())) {
            SLog.e("", " * key is empty");
            return false;
        }
        if (TextUtils.isEmpty(info.getLocation())) {
            SLog.e("", " * location is empty");
            return false;
        }
        return true;
    }

    public static String makeFirstCharToUpper(String text) {
        if ((text == null) || (text.isEmpty())) {
            return text;
        }
        char[] chars = text.toCharArray();
        // Only a leading letter is upper-cased, so "3rd street" is returned unchanged; the rest of
        // the text is never touched.
        if (Character.isLetter(chars[0])) {
            chars[0] = Character.toUpperCase(chars[0]);
        }
        return new String(chars);
    }

    public static boolean hasGeoPosition(WeatherInfo info) {
        // Checks only that both strings are non-empty; their values are not parsed or
        // range-checked.
        return (info != null) && (!TextUtils.isEmpty(info.getLatitude())) && (!TextUtils.isEmpty(info.getLongitude()));
    }

    public static List<DailyInfo> getSievedDailyInfo(WeatherInfo info, int maxCount) {
        // Null info gives null, not an empty list, so callers must check before iterating.
        if (info == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        List dailyList = info.getDailyInfoList();
        // The new list holds the same DailyInfo objects as the source, in order; a maxCount of
        // zero or below yields an empty list.
        if (dailyList.size() <= maxCount) {
            result.addAll(dailyList);
        } else {
            for (int i = 0; i < maxCount; i++) {
                result.add(dailyList.get(i));
            }
        }
        return result;
    }

    public static List<HourlyInfo> getSievedHourlyInfo(WeatherInfo info, int interval, int maxCount) {
        if (info == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        List hourlyList = info.getHourlyInfoList();
        // When the whole list fits within maxCount, interval is ignored and everything is
        // returned.
        if (hourlyList.size() <= maxCount) {
            result.addAll(hourlyList);
        } else {
            // With 24 entries, interval 3 and maxCount 5, indices 0, 3, 6, 9 and 12 are taken; an
            // interval of zero or below takes consecutive entries from the start.
            for (int i = 0; i < hourlyList.size(); i++) {
                if (interval <= 0) {
                    result.add(hourlyList.get(i));
                } else if (i % interval == 0) {
                    result.add(hourlyList.get(i));
                }
                if (result.size() >= maxCount) {
                    break;
                }
            }
        }
        return result;
    }

    public static void replaceWeatherInfo(BaseInfo source, BaseInfo target) {
        // Copying happens only when DeviceUtil.isJPN() is true; otherwise target is left
        // untouched.
        if (DeviceUtil.isJPN()) {
            // Each field is copied only if the source value is non-empty, so an empty or null
            // source field keeps the target's existing value.
            if (!TextUtils.isEmpty(source.getKey())) {
                target.setKey(source.getKey());
            }
            if (!TextUtils.isEmpty(source.getCountry())) {
                target.setCountry(source.getCountry());
            }
            if (!TextUtils.isEmpty(source.getCountryEng())) {
                target.setCountryEng(source.getCountryEng());
            }
            if (!TextUtils.isEmpty(source.getState())) {
                target.setState(source.getState());
            }
            if (!TextUtils.isEmpty(source.getStateEng())) {
                target.setStateEng(source.getStateEng());
            }
            if (!TextUtils.isEmpty(source.getName())) {
                target.setName(source.getName());
            }
            if (!TextUtils.isEmpty(source.getNameEng())) {
                target.setNameEng(source.getNameEng());
            }
            if (!TextUtils.isEmpty(source.getLatitude())) {
                target.setLatitude(source.getLatitude());
            }
            if (!TextUtils.isEmpty(source.getLongitude())) {
                target.setLongitude(source.getLongitude());
            }
        }
    }
}
