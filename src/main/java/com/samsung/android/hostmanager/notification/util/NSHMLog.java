/*
 * Sends notification-module log lines to Android's Log under one shared tag and copies most of
 * them to LongLifeLogger's NS_HM category. The d, i, w and both e methods first mask
 * Bluetooth-style addresses; v, FUNC_BEGIN and FUNC_END pass text through unmasked, and v writes
 * only to Android's log. Each line is prefixed with the caller's class name and a dot.
 */
package com.samsung.android.hostmanager.notification.util;

import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Pattern;

public class NSHMLog {

    public static final boolean FILE_WRITE = true;

    private static final String TAG;

    /**
     * Matches four hex byte pairs, each followed by ':' or '-', so "AA:BB:CC:DD:EE:FF" becomes
     * "##:##:##:##:EE:FF"; only the first four octets are hidden.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    static {
        String wearDeviceName = "SANotification4" + "Moden".replace("Gear", "");
        TAG = wearDeviceName;

    }


    public static void v(String className, String msg) {
        Log.v(TAG, className + "." + msg);
    }

    public static void d(String className, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.d(TAG, className + "." + msg);
        // The long-life copy is written at info level here and in i, w and both e methods,
        // whatever the Android level.
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + msg);
    }

    public static void i(String className, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.i(TAG, className + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + msg);
    }

    public static void w(String className, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.w(TAG, className + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + msg);

    }

    public static void e(String className, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        // Index 3 of the current stack is read to add file, method and line number to the Android
        // line; the LongLifeLogger copy leaves them out.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String method = ste.getMethodName();
        Log.e(TAG, className + ".[e]" + "[" + ste.getFileName() + "]" + "[" + method + "]" + "[" + ste.getLineNumber() + "] " + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, tag + "." + msg);
        // Unlike the other methods, the caller's tag replaces the shared TAG, and the throwable
        // reaches only Android's log.
        Log.e(tag, msg, tr);

    }

    public static boolean DEBUGGABLE() {
        boolean debuggable = false;
        // A NoSuchMethodError is logged at verbose level and reported as false.
        try {
            debuggable = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return debuggable;
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    public static void FUNC_BEGIN(String className, String func) {
        Log.d(TAG, className + "." + func + "()" + " beginning ----->");
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + func + "()" + " beginning ----->");

    }

    public static void FUNC_END(String className, String func) {
        Log.d(TAG, className + "." + func + "()" + " end <-----");
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + func + "()" + " end <-----");

    }
}
