/*
 * Logging helpers that prefix each tag with a fixed app marker before passing it to
 * android.util.Log, and copy the tag and message into LongLifeLogger under the CS category for
 * every level except verbose. pii masks phone numbers for these logs: eng builds show the number
 * as is, and other builds star its middle characters.
 */
package com.samsung.android.providers.sacall.utils;

import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public class CSLog {
    private static final String APP_TAG = "ModenCall$";

    public static final boolean FILE_WRITE = true;

    private static final String TAG = "CSLog";

    public static void d(String tag, String msg) {
        Log.d(APP_TAG.concat(tag), msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(APP_TAG.concat(tag), msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }

    /**
     * Keeps start characters at each end and stars the rest. start must be at most half the
     * length, or center goes negative and the two ends overlap; pii's choice of start keeps this.
     */
    private static String getStarNumber(String number, int start) {
        int length = number.length();
        int center = length - (start * 2);
        StringBuilder builder = new StringBuilder();
        builder.append(number.substring(0, start));
        for (int i = 0; i < center; i++) {
            builder.append("*");
        }
        builder.append(number.substring(length - start, length));
        return builder.toString();
    }

    public static void i(String tag, String msg) {
        Log.i(APP_TAG.concat(tag), msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    public static String pii(String number) {
        if (number == null || number.equals("")) {
            return "<Empty>";
        } else if (isEngBuild()) {
            return number;
        } else {
            // Numbers of 11 or more characters keep 3 on each side; shorter ones keep (length + 1)
            // / 4. For example, 1234567890 has length 10, so start is 2 and the result is
            // 12******90, while a single character gives start 0 and becomes one star.
            int start = number.length() >= 11 ? 3 : (number.length() + 1) / 4;
            return getStarNumber(number, start);
        }
    }

    public static void v(String tag, String msg) {
        Log.v(APP_TAG.concat(tag), msg);
    }

    public static void w(String tag, String msg) {
        Log.w(APP_TAG.concat(tag), msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }
}
