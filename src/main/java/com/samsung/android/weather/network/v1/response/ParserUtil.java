/*
 * Static helpers for turning weather response fields into usable values. String numbers become
 * int, long, float or double, and a bad value falls back to zero, or to DEFAULT_TEMP for
 * temperatures, after a debug log. Time zone text becomes offset strings or milliseconds, and
 * Calendar fields are set to give epoch times. Sieving picks a provider parser from the DeviceUtil
 * flags, checked in a fixed order where the first true flag wins, and writes the trimmed lists
 * back into the WeatherInfo. The class keeps no state, but the Calendar overloads change the
 * calendar they are given.
 */
package com.samsung.android.weather.network.v1.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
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
     * Fallback temperature for a value that will not parse, and also the upper limit that getTemp
     * clamps to.
     */
    public static final int DEFAULT_TEMP = 999;

    /**
     * Adds an hour offset to a zone string and returns text such as "GMT+8:00". For example,
     * target "GMT+9:00" with tzOffset "-1" splits to "GMT+9" and "00", parses 9, gives hour 8 and
     * returns "GMT+8:00". Without a colon, "5" with "2" returns "7" with no sign and no GMT.
     * target must be non-null, and a null or non-numeric tzOffset counts as 0.
     */
    public static String adjustTimezone(String target, String tzOffset) {
        int offset;
        StringBuilder builder = new StringBuilder();

        if(tzOffset != null) {
            offset = getIntValue(tzOffset);
        } else {
            offset = 0;
        }

        if(target.contains(":")) {
            int hour;
            String[] strArr = target.split(":");
            if(strArr[0].contains("GMT")) {
                hour = ParserUtil.getIntValue(strArr[0].split("GMT")[1]) + offset;
                builder.append("GMT");
            } else {
                hour = ParserUtil.getIntValue(strArr[0]) + offset;
            }

            // A zero or positive hour needs an explicit "+". A negative int already prints its own
            // "-".
            if(hour >= 0) {
                builder.append("+");
            }

            builder.append(hour);
            builder.append(":");
            builder.append(strArr[1]);
        } else {
            builder.append(getIntValue(target) + offset);
        }

        return builder.toString();
    }

    static String getTimeZone(int timeZone) {/* timeZone, int => String format*/
        return Util.getTimezoneString(timeZone);
    }

    /**
     * Converts "h:mm" or "h" to signed milliseconds. "-5:30" gives -18000000 plus -1800000, which
     * is -19800000, and "9" gives 32400000.
     */
    public static int getEpochTimeOffset(String time) {
        if(time.contains(":")) {
            String[] strArr = time.split(":");
            // The minutes take their sign from the hour text, not from the parsed hour, so "-0:30"
            // still gives -1800000 even though "-0" parses to 0. getIntValue does not trim, so "
            // 5" would parse to 0.
            int minutes = Math.abs(getIntValue(strArr[1])) * 60 * 1000;
            return getIntValue(strArr[0]) * 60 * 60 * 1000 +
                    (strArr[0].trim().startsWith("-") ? -minutes : minutes);
        } else {
            return getIntValue(time) * 60 * 60 * 1000;
        }
    }

    /**
     * Fractional hours, truncated toward zero by the cast. For example, 5.5 gives 19800000.
     */
    public static int getEpochTimeOffset(float time) {
        return (int)(time * 60 * 60 * 1000);
    }

    /**
     * month is 1-based and is shifted to Calendar's 0-based field. The year and zone come from the
     * calendar passed in, which is left set to that midnight.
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

    public static long getEpochTime(Calendar calendar, int month, int day, int hour) {
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Keeps the calendar date of epochtime in the calendar's own zone and replaces only the time
     * of day with hour:00:00.000.
     */
    public static long getEpochTime(Calendar calendar, long epochtime, int hour) {
        calendar.setTimeInMillis(epochtime);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Parses target with a SimpleDateFormat in the default locale and the zone given by
     * timeZoneId. On a parse failure it logs and returns the current time instead.
     */
    public static long getEpochTime(String format, String target, String timeZoneId) {
        DateFormat df = new SimpleDateFormat(format);
        df.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        // Read before parsing, and used both as the reference for today and as the fallback
        // result.
        long curtime = new Date().getTime();
        try {
            Date date = df.parse(target);

            // A format holding only a time of day parses to a moment on the epoch day of the given
            // zone. That moment is then laid onto today. For example, "06:00" in UTC becomes
            // today's UTC midnight + 21600000 ms.
            if(date.getTime() + df.getTimeZone().getOffset(date.getTime()) < TimeUnit.HOURS.toMillis(24)) {/* for day time*/
                // Rounds down by whole UTC days, so todayBase is UTC midnight. For "06:00" in a +9
                // zone, date.getTime() is -10800000. The sum is 21:00 UTC on the previous day,
                // which is 06:00 in that zone when the UTC date matches the zone's date.
                long todayBase = curtime - (curtime % TimeUnit.HOURS.toMillis(24));
                return todayBase + date.getTime();
            } else {
                return date.getTime();
            }

        } catch(ParseException e) {
            SLog.d("", "time parseException, target :" + target + ", format :" + format + "\n" + e.getLocalizedMessage());
        }

        return curtime;
    }

    /**
     * Returns 0 for null or malformed text, so a real 0 and a failed parse look the same to
     * callers.
     */
    static double getDoubleValue(String input) {
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + input + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + input + "\n" + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Integer.parseInt accepts a leading "+" or "-" but not spaces. Null or bad text logs and
     * returns 0.
     */
    public static int getIntValue(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + input + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + input + "\n" + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Same contract as getIntValue, for long values.
     */
    static long getLongValue(String input) {
        try {
            return Long.parseLong(input);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + input + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + input + "\n" + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Same contract as getIntValue. Float.parseFloat trims spaces, so " 2.5" parses as 2.5.
     */
    public static float getFloatValue(String input) {
        try {
            return Float.parseFloat(input);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + input + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + input + "\n" + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Unlike the other parsers, a failure returns DEFAULT_TEMP rather than 0, which keeps it apart
     * from a real 0° reading. NaN fails the clamp test and is returned unchanged.
     */
    static float getTemp(String temp) {
        try {
            float value = Float.parseFloat(temp);
            // Values above DEFAULT_TEMP are clamped to DEFAULT_TEMP.
            return (value > DEFAULT_TEMP) ? DEFAULT_TEMP : value;
        } catch (NumberFormatException e) {
            SLog.d("", "Temperature is not number. target :" + temp + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + temp + "\n" + e.getLocalizedMessage());
        }
        return DEFAULT_TEMP;
    }

    public static boolean isEmpty(String item) {
        return (item == null || item.isEmpty());
    }

    /**
     * Upper-cases only the first char, and only when it is a letter, so "1abc" comes back
     * unchanged. Null or empty input is returned as is.
     */
    public static String makeFirstCharToUpper (String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }

        char[] charArray = str.toCharArray();

        if (Character.isLetter(charArray[0])) {
            charArray[0] = Character.toUpperCase(charArray[0]);
        }

        return new String(charArray);
    }

    /**
     * True only when the info exists and both latitude and longitude are non-empty. The values are
     * not checked as numbers.
     */
    public static boolean hasGeoPosition(WeatherInfo sweatherinfo) {
        return (sweatherinfo != null
                && !TextUtils.isEmpty(sweatherinfo.getLatitude())
                && !TextUtils.isEmpty(sweatherinfo.getLongitude()));
    }

    /**
     * Checks in order: info, key, then location. Only the first missing item is logged.
     */
    public static boolean isAvailable(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            SLog.e("", " * info is null");
            return false;
        } else if (TextUtils.isEmpty(weatherInfo.getKey())) {
            SLog.e("", " * key is empty");
            return false;
        } else if (TextUtils.isEmpty(weatherInfo.getLocation())) {
            SLog.e("", " * location is empty");
            return false;
        }
        return true;
    }

    /**
     * The daily list is replaced before the hourly sieve runs, so the provider's hourly sieve
     * reads the new daily list. When no flag matches, the info is left unchanged. sweatherinfo
     * must be non-null whenever a flag matches.
     */
    public static void sievedWeatherInfo(WeatherInfo sweatherinfo) {
        List<HourlyInfo> hourlyInfoList;
        if(DeviceUtil.isTWC()) {
            sweatherinfo.setDailyInfoList(TWCParser.getSieveDailyInfo(sweatherinfo));
            hourlyInfoList = TWCParser.getSieveHourlyInfo(sweatherinfo);
        } else if(DeviceUtil.isACC()) {
            sweatherinfo.setDailyInfoList(AccuParser.getSieveDailyInfo(sweatherinfo));
            hourlyInfoList = AccuParser.getSieveHourlyInfo(sweatherinfo);
        } else if(DeviceUtil.isCMA()) {
            sweatherinfo.setDailyInfoList(CMAParser.getSieveDailyInfo(sweatherinfo));
            hourlyInfoList = CMAParser.getSieveHourlyInfo(sweatherinfo);
        } else if(DeviceUtil.isWCN()) {
            sweatherinfo.setDailyInfoList(WCNParser.getSieveDailyInfo(sweatherinfo));
            hourlyInfoList = WCNParser.getSieveHourlyInfo(sweatherinfo);
        } else if(DeviceUtil.isKOR()) {
            sweatherinfo.setDailyInfoList(WNIParser.getSieveDailyInfo(sweatherinfo));
            hourlyInfoList = WNIParser.getSieveHourlyInfo(sweatherinfo);
        } else if(DeviceUtil.isJPN()) {
            sweatherinfo.setDailyInfoList(WJPParser.getSieveDailyInfo(sweatherinfo));
            hourlyInfoList = WJPParser.getSieveHourlyInfo(sweatherinfo);
        } else {
            return;
        }

        sweatherinfo.setHourlyInfoList(hourlyInfoList);
    }

    /**
     * Returns a new list, so the caller can change it without touching the info. The hourly list
     * must be non-null.
     */
    public static List<HourlyInfo> getSievedHourlyInfo(WeatherInfo weatherInfo, int skip, int max) {
        if (weatherInfo == null) {
            return null;
        }

        List<HourlyInfo> hourlyList = new ArrayList<HourlyInfo>();
        List<HourlyInfo> originList = weatherInfo.getHourlyInfoList();

        // A short enough list is copied whole and skip is ignored.
        if (originList.size() <= max) {
            hourlyList.addAll(originList);
            return hourlyList;
        }

        // Takes every skip-th entry from index 0 until max are collected. With 24 entries, skip 3
        // and max 5, the result is indices 0, 3, 6, 9 and 12. A skip of 0 or less takes
        // consecutive entries.
        for (int i = 0; i < originList.size() ; i++) {
            if (skip <= 0 || i % skip == 0) {
                hourlyList.add(originList.get(i));
            }
            if (hourlyList.size() >= max) {
                break;
            }
        }

        return hourlyList;
    }

    /**
     * Copies the first max entries into a new list. A zero or negative max gives an empty list.
     * The daily list must be non-null.
     */
    public static List<DailyInfo> getSievedDailyInfo(WeatherInfo weatherInfo, int max) {
        if (weatherInfo == null) {
            return null;
        }

        List<DailyInfo> dailyList = new ArrayList<DailyInfo>();
        List<DailyInfo> originList = weatherInfo.getDailyInfoList();

        if (originList.size() <= max) {
            dailyList.addAll(originList);
            return dailyList;
        }

        for (int i = 0; i < max ; i++) {
            dailyList.add(originList.get(i));
        }

        return dailyList;
    }

    /**
     * Returns null for the TWC, ACC and CMA flags and when no flag matches, so callers must handle
     * null.
     */
    public static List<LifeIndexInfo> getSievedLifeIndexInfo(WeatherInfo weatherInfo) {
        List<LifeIndexInfo> sievedList = null;

        if (DeviceUtil.isTWC() || DeviceUtil.isACC() || DeviceUtil.isCMA()) {
        	sievedList = null;
        }  else if (DeviceUtil.isWCN()) {
            sievedList = WCNParser.getSieveLifeIndexInfo(weatherInfo);
        }  else if (DeviceUtil.isKOR()) {
            sievedList = WNIParser.getSieveLifeIndexInfo(weatherInfo);
        } else if (DeviceUtil.isJPN()) {
        	sievedList = WJPParser.getSieveLifeIndexInfo(weatherInfo);
        }

        return sievedList;
    }


    /**
     * Copies location identity from sinfo into stargetInfo. Both blocks run if both flags are
     * true, and the KOR block then overwrites what the JPN block set.
     */
    public static void replaceWeatherInfo(BaseInfo sinfo, BaseInfo stargetInfo) {
        // Each field is copied only when it is non-empty, so an empty source value keeps the
        // target's value.
        if(DeviceUtil.isJPN()) {
            if (!TextUtils.isEmpty(sinfo.getKey())) {
                stargetInfo.setKey(sinfo.getKey());
            }
            if (!TextUtils.isEmpty(sinfo.getCountry())) {
                stargetInfo.setCountry(sinfo.getCountry());
            }
            if (!TextUtils.isEmpty(sinfo.getCountryEng())) {
                stargetInfo.setCountryEng(sinfo.getCountryEng());
            }
            if (!TextUtils.isEmpty(sinfo.getState())) {
                stargetInfo.setState(sinfo.getState());
            }
            if (!TextUtils.isEmpty(sinfo.getStateEng())) {
                stargetInfo.setStateEng(sinfo.getStateEng());
            }
            if (!TextUtils.isEmpty(sinfo.getName())) {
                stargetInfo.setName(sinfo.getName());
            }
            if (!TextUtils.isEmpty(sinfo.getNameEng())) {
                stargetInfo.setNameEng(sinfo.getNameEng());
            }
            if (!TextUtils.isEmpty(sinfo.getLatitude())) {
                stargetInfo.setLatitude(sinfo.getLatitude());
            }
            if (!TextUtils.isEmpty(sinfo.getLongitude())) {
                stargetInfo.setLongitude(sinfo.getLongitude());
            }
        }
        // A non-empty theme code becomes both key and theme code. The name, state and country
        // fields are then copied even when empty, while latitude and longitude are left untouched.
        if(DeviceUtil.isKOR()) {
            if(!TextUtils.isEmpty(sinfo.getThemeCode())) {
                stargetInfo.setKey(sinfo.getThemeCode());
                stargetInfo.setThemeCode(sinfo.getThemeCode());
                stargetInfo.setName(sinfo.getName());
                stargetInfo.setNameEng(sinfo.getNameEng());
                stargetInfo.setState(sinfo.getState());
                stargetInfo.setStateEng(sinfo.getStateEng());
                stargetInfo.setCountry(sinfo.getCountry());
                stargetInfo.setCountryEng(sinfo.getCountryEng());
            }
        }
    }

}
