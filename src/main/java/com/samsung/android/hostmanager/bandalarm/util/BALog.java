/*
 * Static logging helpers for the band alarm feature. Each call sends its message to logcat under
 * one shared TAG and to LongLifeLogger in the BAND_ALARM category. The caller's tag is put in
 * front of the message and is not used as the logcat tag.
 */
package com.samsung.android.hostmanager.bandalarm.util;

import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public class BALog {
    private static final boolean DEV_MODE = true;
    public static final boolean FILE_WRITE = true;
    private static final String TAG_PREFIX = "BandAlarm-";
    private static String TAG = "BandAlarm-Moden";

    /**
     * Paired with FUNC_END, this marks where a method's run starts and ends, with arrow markers in
     * both logs.
     */
    public static void FUNC_BEGIN(String tag, String methodName) {
        Log.i(TAG, tag + "." + methodName + "() beginning ----->");
        LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + methodName + "() beginning ----->");
    }

    public static void FUNC_END(String tag, String methodName) {
        Log.i(TAG, tag + "." + methodName + "() end <-----");
        LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + methodName + "() end <-----");
    }

    /**
     * Only the logcat line carries the caller's file, method and line; the long-life entry gets
     * just the tag and message. The frame index assumes e is called directly, because any extra
     * wrapper method would push the caller one frame deeper.
     */
    public static void e(String tag, String message) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // index 3 is the caller of this method
        StackTraceElement element = stackTrace[3];
        String methodName = element.getMethodName();
        Log.e(TAG, tag + ".[e][" + element.getFileName() + "][" + methodName + "][" + element.getLineNumber() +
                "] " + message);
        LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + message);
    }

    public static void e(String tag, String message, Throwable tr) {
        Log.e(TAG, tag + "." + message, tr);
        LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + message + " - " + tr.toString());
    }

    public static void i(String tag, String message) {
        Log.i(TAG, tag + "." + message);
        LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + message);
    }

    /**
     * Works like i, but the long-life copy is written only when Build.TYPE is exactly eng; logcat
     * gets the line on every build.
     */
    public static void i2(String tag, String message) {
        Log.i(TAG, tag + "." + message);
        if (isEngBuild()) {
            LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + message);
        }
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Changes the static TAG for all later calls in the process, even though this is an instance
     * method.
     */
    public void setBALogTag(String tag) {
        TAG = TAG_PREFIX + tag;
    }
}
