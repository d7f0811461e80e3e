/*
 * Masks Bluetooth-style addresses in each message, then writes it to the Android log under one
 * shared tag, prefixed with the caller's class name. Most methods also pass the same masked text
 * to MLogger.info. Every public logging method runs filter first, so both outputs get the masked
 * text. The "eng" build type decides whether d2 also reaches MLogger and what DEBUGGABLE returns.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.os.Build;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * Logging helper that masks Bluetooth addresses in messages.
 *
 */
public class DirLog {

    public static final boolean FILE_WRITE = true;
    private static final String TAG_PREFIX = "SelloutDir-";
    private static String TAG = TAG_PREFIX + "Moden";

    private static final boolean DEV_MODE = true;

    /**
     * Matches four hex pairs, each followed by a colon or dash, so "AA-BB-CC-DD-EE-FF" becomes
     * "##:##:##:##:EE:FF" and only the last two octets stay readable.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * msg must be non-null because the matcher is built on it directly.
     */
    private static String filter(String msg) {
        return btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
    }

    public static void v(String className, String msg) {
        msg = filter(msg);
        Log.v(TAG, className + "." + msg);
    }

    public static void v(String className, String msg, Throwable tr) {
        msg = filter(msg);
        Log.v(TAG, className + "." + msg, tr);
    }

    public static void d(String className, String msg) {
        msg = filter(msg);
        // This writes at info priority even though the method is d; d2 is the variant that uses
        // debug priority.
        Log.i(TAG, className + "." + msg);
        MLogger.info(className + "." + msg);
    }

    public static void d2(String className, String msg) {
        msg = filter(msg);
        Log.d(TAG, className + "." + msg);
        // On non-eng builds this message reaches only the Android log.
        if(isEngBuild()) {
            MLogger.info(className + "." + msg);
        }
    }

    public static void d(String className, String msg, Throwable tr) {
        msg = filter(msg);
        Log.d(TAG, className + "." + msg, tr);
        // tr must be non-null because toString is called on it, and MLogger receives only that
        // string, not the stack trace.
        MLogger.info(className + "." + msg + " - " + tr.toString());
    }

    public static void i(String className, String msg) {
        msg = filter(msg);
        Log.i(TAG, className + "." + msg);
        MLogger.info(className + "." + msg);
    }

    public static void i(String className, String msg, Throwable tr) {
        msg = filter(msg);
        Log.i(TAG, className + "." + msg, tr);
        MLogger.info(className + "." + msg + " - " + tr.toString());
    }

    public static void e(String className, String msg) {
        msg = filter(msg);
        int type = 3;
        // Index 3 is a fixed depth counted from inside this method, so it names the right caller
        // only when e is called directly; adding a wrapper shifts the reported file, method and
        // line.
        final StackTraceElement stackData = Thread.currentThread().getStackTrace()[type];
        final String methodName = stackData.getMethodName();
        Log.e(TAG, className + ".[e][" + stackData.getFileName() + "][" + methodName + "][" + stackData.getLineNumber() + "] " + msg);
        // The location prefix goes only to the Android log, while MLogger gets the plain masked
        // message.
        MLogger.info(className + "." + msg);
    }

    public static void e(String className, String msg, Throwable tr) {
        msg = filter(msg);
        Log.e(TAG, className + "." + msg, tr);
        MLogger.info(className + "." + msg + " - " + tr.toString());
    }

    public static boolean DEBUGGABLE() {
        boolean isDebugBuild = false;
        try {
            isDebugBuild = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return isDebugBuild;
    }

    private static boolean isEngBuild() {
        // This is true only when the build type is exactly "eng"; every other type gives false.
        return Build.TYPE.equals("eng");
    }


}
