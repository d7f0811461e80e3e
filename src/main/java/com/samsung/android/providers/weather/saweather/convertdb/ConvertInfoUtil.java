/*
 * Helpers for migrating legacy weather rows. Temperatures are converted by delegating to
 * Util.convertTempScale, a 12-hour clock string plus a date and zone becomes epoch time through
 * ParserUtil, and compass-style wind codes map to digit strings.
 */
package com.samsung.android.providers.weather.saweather.convertdb;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v2.response.ParserUtil;

class ConvertInfoUtil {

    private ConvertInfoUtil() {
    }

    static double convertTempScale(int tempType, float centigrade) {
        return Util.convertTempScale(1, tempType, centigrade);
    }

    static float convertTempToCentigrade(int fromType, double temp) {
        return Util.convertTempScale(fromType, 1, (float) temp);
    }

    /**
     * An empty or null time gives 0 without parsing. Otherwise any AM/PM suffix is first rewritten
     * into 24-hour form.
     */
    static long convertToEpochTime(String currentDate, String time, String timeZone) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }

        String upperCase = time.toUpperCase();

        int hoursOfPM = 12;

        if (upperCase.contains("AM")) {
            time = upperCase.replace("AM", "");
            // Midnight case: "12:30 AM" becomes "00:30". Other AM hours pass through unchanged
            // apart from the suffix.
            if (time.trim().startsWith("12:")) {
                time = "00" + time.trim().substring(2);
            }
        } else if (upperCase.contains("PM")) {
            time = upperCase.replace("PM", "");

            String[] temp = time.split(":");
            if (temp.length > 1) {
                try {
                    int hour = Integer.parseInt(temp[0]);
                    // hour % 12 + 12 turns "3:15 PM" into "15:15" and "12:05 PM" into "12:05".
                    // Only the first two colon fields are kept, so any seconds are dropped. A time
                    // with neither suffix keeps its original, not upper-cased, text.
                    time = (hour % 12 + hoursOfPM) + ":" + temp[1];
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    SLog.d("", "convertToEpochTime] time NumberFormatException, target :" + time);
                }
            }
        }
        time = time.trim();

        return ParserUtil.getEpochTime(currentDate, time, timeZone);
    }

    static String convertWindDirectionOld(String day) {
        // "NO" and any unrecognised code both map to "0".
        if ("NO".equals(day)) {
            return "0";
        } else if ("NE".equals(day)) {
            return "1";
        } else if ("E".equals(day)) {
            return "2";
        } else if ("SE".equals(day)) {
            return "3";
        } else if ("S".equals(day)) {
            return "4";
        } else if ("SW".equals(day)) {
            return "5";
        } else if ("W".equals(day)) {
            return "6";
        } else if ("NW".equals(day)) {
            return "7";
        } else if ("N".equals(day)) {
            return "8";
        } else if ("WHIRL".equals(day)) {
            return "9";
        }
        return "0";
    }

}
