package com.samsung.android.weather.common.base.utils;

import android.content.Context;
import android.util.Log;

/**
 * Log of the weather library: every line goes to logcat under the tag prefix that
 * WeatherSDKCommon.INITIALIZE hands in, followed by the caller's tag. eng() carries details
 * (locations, listeners) and is written only while log encryption is off.
 */
public class SLog {
    private static String sPrefix = "[WEATHER]";
    private static boolean sEncryption = true;

    private SLog() {
    }

    public static void init(Context context, String prefix, boolean encryption) {
        if (prefix != null) {
            sPrefix = prefix;
        }
        sEncryption = encryption;
    }

    private static String tag(String tag) {
        return (tag == null || tag.isEmpty()) ? sPrefix : sPrefix + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }

    public static void eng(String tag, String msg) {
        if (!sEncryption) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }
}
