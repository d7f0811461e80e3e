/*
 * Thin wrappers over android.util.Log that prefix each caller's tag with APP_TAG, so all of this
 * app's messages share one tag prefix at every level.
 */
package com.samsung.android.providers.saalarm.Utils;

import android.util.Log;

public class ALog {

    /**
     * Concatenated in front of the tag, so tag "SAHostManager" logs as
     * "ModenClockAlarm$SAHostManager".
     */
    private final static String APP_TAG = "ModenClockAlarm$";

    public static void d(String tag, String logInfo) {
        Log.d(APP_TAG.concat(tag), logInfo);
    }

    public static void e(String tag, String logInfo) {
        Log.e(APP_TAG.concat(tag), logInfo);
    }

    public static void i(String tag, String logInfo) {
        Log.i(APP_TAG.concat(tag), logInfo);
    }

    public static void v(String tag, String logInfo) {
        Log.v(APP_TAG.concat(tag), logInfo);
    }

    public static void w(String tag, String logInfo) {
        Log.w(APP_TAG.concat(tag), logInfo);
    }
}
