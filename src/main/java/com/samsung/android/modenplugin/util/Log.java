/*
 * Static wrappers that forward each log level to android.util.Log with the same tag, passing every
 * message through String.valueOf first.
 */
package com.samsung.android.modenplugin.util;

/**
 * The plug-in's log helper: the same calls as android.util.Log, written to logcat.
 */
public final class Log {

    /**
     * Private so the class is only a holder of static methods and is never instantiated.
     */
    private Log() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", so the platform call always
        // receives a non-null message; the other message overloads do the same.
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, Throwable tr) {
        // This overload has no message, so only the throwable is logged and no String.valueOf step
        // applies.
        android.util.Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void wtf(String tag, String msg) {
        // wtf reports a condition that should never happen, and depending on system settings the
        // platform may treat it as fatal.
        android.util.Log.wtf(tag, String.valueOf(msg));
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        android.util.Log.wtf(tag, String.valueOf(msg), tr);
    }
}
