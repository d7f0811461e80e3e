/*
 * Wraps android.util.Log so that every entry is written under the single tag SAWidgetsLog, with
 * the caller's tag and a period prefixed to the message. Build flags DEBUG and IS_SHIP_BIN are
 * read once at class load, from the ro.debuggable property and from ConfigProvider, while
 * DEBUGGABLE checks the build type on each call. Most methods log unconditionally; the NO_DUMP
 * variants, p and privateInfo choose their output from these flags, and e(tag, msg) adds the
 * caller's file, method and line.
 */
package com.samsung.android.providers.widgets;

import android.os.Build;
import android.util.Log;

import app.provider2.ConfigProvider;
import util.provider.ServiceLocator;

public class WidgetsLog {
    public static final boolean FILE_WRITE = true;
    /**
     * True only when the value read is 1.
     */
    private static final boolean DEBUG = ServiceLocator.getImpl().getInt("ro.debuggable", 0) == 1;
    private static final boolean DEV_MODE = true;
    private static final boolean IS_SHIP_BIN = isShipBuild();
    private static final String TAG = "SAWidgetsLog";

    /**
     * True only on eng builds; a NoSuchMethodError is logged and yields false.
     */
    public static boolean DEBUGGABLE() {
        boolean result = false;
        try {
            if (isEngBuild())
                result = true;
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return result;
    }

    public static void FUNC_BEGIN(String tag, String method)
    {
        Log.d(TAG, tag + "." + method + "() beginning ----->");
    }

    public static void FUNC_BEGIN_NO_DUMP(String tag, String method) {
        if (DEBUGGABLE())
            Log.d(TAG, tag + "." + method + "() beginning ----->");
    }

    public static void FUNC_END(String tag, String method)
    {
        Log.d(TAG, tag + "." + method + "() end <-----");
    }

    public static void FUNC_END_NO_DUMP(String tag, String method) {
        if (DEBUGGABLE())
            Log.d(TAG, tag + "." + method + "() end <-----");
    }

    public static void c(String tag, String msg)
    {
        Log.d(TAG, tag + "." + msg);
    }

    public static void d(String tag, String msg)
    {
        Log.d(TAG, tag + "." + msg);
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d(TAG, tag + "." + message, t);
    }

    public static void d2(String tag, String msg)
    {
        Log.d(TAG, tag + "." + msg);
    }

    public static void e(String tag, String msg)
    {
        StackTraceElement[] StackArray = Thread.currentThread().getStackTrace();
        // Index 3 skips the stack-capture frames and e itself to reach the method that called e,
        // whose file, method and line are added to the message.
        StackTraceElement stackCaller = StackArray[3];
        int previousLine = stackCaller.getLineNumber();
        String methodName = stackCaller.getMethodName();

        Log.e(TAG, tag + ".[e][" + stackCaller.getFileName() + "][" + methodName + "][" + previousLine + "] " + msg);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(TAG, tag + "." + message, t);
    }

    public static void i(String tag, String msg)
    {
        Log.i(TAG, tag + "." + msg);
    }

    public static void i(String tag, String message, Throwable t) {
        Log.i(TAG, tag + "." + message, t);
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Falls back to ship when the config call fails, so the masking in p stays on; otherwise ship
     * means isProductShip returned 1.
     */
    private static boolean isShipBuild() {
        int type = 1;
        try {
            type = ConfigProvider.getInstance().isProductShip();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return true;
        }
        return type == 1;
    }

    public static void m(String tag, String msg) {
        Log.d(TAG, tag + "." + msg);
    }

    /**
     * On ship builds log is dropped and only message plus " is privacy" is written; otherwise both
     * are logged with a NonShipLog marker.
     */
    public static void p(String tag, String message, String log) {
        if (IS_SHIP_BIN) {
            String tagLog = tag + "." + message + " is privacy";
            Log.d(TAG, tagLog);
        } else {
            String tagLog = tag + ". NonShipLog -" + message + " " + log;
            Log.d(TAG, tagLog);
        }
    }

    public static void privateInfo(String tag, String debugMessage, String releaseMessage) {
        // debugMessage is logged only when ro.debuggable reads 1; otherwise releaseMessage is
        // logged, both at info level.
        i(tag, DEBUG ? debugMessage : releaseMessage);
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, tag + "." + msg);
    }

    public static void v(String tag, String message, Throwable t) {
        Log.v(TAG, tag + "." + message, t);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + "." + msg);
    }

    public static void w(String tag, String message, Throwable t) {
        Log.w(TAG, tag + "." + message, t);
    }
}
