/*
 * Logging front end that adds the "WatchFace - " prefix to tags and forwards each call to
 * whichever Logger constant sLogger holds. ANDROID_LOGGER writes to android.util.Log, and
 * DISABLE_LOGGER drops everything. Because sLogger is one static field read by every entry point,
 * swapping it changes output for the whole process. setLogger picks a constant from whether a
 * marker file exists in external storage, but only while sLogger is null. logThrowable walks a
 * throwable's cause chain and logs each level in turn.
 */
package com.samsung.android.modenplugin.activity.clocks.logs;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class WLOG {

    public static final String prefix = "WatchFace - ";
    /**
     * The prefix is added here and again by d(), so setLogger's own messages come out as
     * "WatchFace - WatchFace - WLOG".
     */
    private static final String TAG = prefix + WLOG.class.getSimpleName();

    private static final String LOG_DELIMITER = "-----<<<<<";

    /**
     * Every public logging method dispatches through this field, so assigning it switches all
     * later output at once.
     */
    private static Logger sLogger = Logger.ANDROID_LOGGER;
    private static boolean mIsSamsungLogSupported = false;

    private WLOG() {
    }

    /**
     * The choice is logged through d() after the assignment, so it goes through the new logger;
     * with DISABLE_LOGGER the "false" message is dropped.
     */
    private static void setLogger() {
        if (sLogger == null) {
            if (isEnableLog()) {
                sLogger = Logger.ANDROID_LOGGER;
                d(TAG, "isEnableLog() is true");
            } else {
                sLogger = Logger.DISABLE_LOGGER;
                d(TAG, "isEnableLog() is false");
            }
        }
    }

    public static void d(String tag, String msg) {
        sLogger.d(prefix + tag, msg);
    }

    /**
     * Same as d(); both map to the debug level.
     */
    public static void debug(String tag, String msg) {
        sLogger.d(prefix + tag, msg);
    }

    public static void i(String tag, String msg) {
        sLogger.i(prefix + tag, msg);
    }

    public static void w(String tag, String msg) {
        sLogger.w(prefix + tag, msg);
    }

    public static void e(String tag, String msg) {
        sLogger.e(prefix + tag, msg);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        // The first line of each level reads, for example, "-----<<<<<java.io.IOException", so
        // each exception in the chain is marked by its class name.
        logThrowable(tag, LOG_DELIMITER + throwable.getClass().getCanonicalName(), throwable);
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        // Unlike d/i/w/e, the tag is passed as given with no prefix, and the stack trace goes out
        // with this line.
        sLogger.e(tag, message, throwable);
        // Recursion stops when getCause() returns null. For example, an IOException caused by an
        // EOFException logs the IOException, then "-----<<<<<Was caused by", then the
        // EOFException, then stops.
        Throwable cause = throwable.getCause();
        if (cause != null) {
            sLogger.e(tag, LOG_DELIMITER + "Was caused by");
            logThrowable(tag, cause);
        }
    }

    /**
     * Only the file's presence is checked, never its content, and only directly under the external
     * storage root.
     */
    private static boolean isEnableLog() {
        File file = new File(Environment.getExternalStorageDirectory()
                , ("._debug_log_ged_"));
        return file.exists();
    }

    /**
     * Each constant supplies its own method bodies; DISABLE_LOGGER's are empty, so callers need no
     * enabled check.
     */
    private enum Logger {
        ANDROID_LOGGER {
            @Override
            void v(String tag, String message) {
                Log.v(tag, message);
            }

            @Override
            void d(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            void i(String tag, String message) {
                Log.i(tag, message);
            }

            @Override
            void w(String tag, String message) {
                Log.w(tag, message);
            }

            @Override
            void e(String tag, String message) {
                Log.e(tag, message);
            }

            @Override
            void e(String tag, String message, Throwable throwable) {
                Log.e(tag, message, throwable);
            }
        }, DISABLE_LOGGER {
            @Override
            void v(String tag, String message) {
            }

            @Override
            void d(String tag, String message) {
            }

            @Override
            void i(String tag, String message) {
            }

            @Override
            void w(String tag, String message) {
            }

            @Override
            void e(String tag, String message) {
            }

            @Override
            void e(String tag, String message, Throwable throwable) {
            }
        };

        abstract void v(String tag, String message);

        abstract void d(String tag, String message);

        abstract void i(String tag, String message);

        abstract void w(String tag, String message);

        abstract void e(String tag, String message);

        abstract void e(String tag, String message, Throwable throwable);
    }
}
