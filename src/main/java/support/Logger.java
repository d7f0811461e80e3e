/*
 * Static wrappers over android.util.Log that write every message under one fixed tag. engDebug
 * writes only when CommonUtil2 reports an "eng" build and prefixes "[ENG ONLY]". debugTagged
 * prepends "[className]".
 */
package support;

import android.util.Log;

public class Logger {

    private static final String LOG_CONSOLE_TAG = "StatsSdk201008";

    public static void debug(String message) {
        Log.d(Logger.LOG_CONSOLE_TAG, message);
    }

    public static void debugTagged(String className, String message) {
        debug("[" + className + "] " + message);
    }

    public static void error(String message) {
        Log.e(Logger.LOG_CONSOLE_TAG, message);
    }

    public static void engDebug(String message) {
        if (CommonUtil2.isEngBuild()) {
            Log.d(Logger.LOG_CONSOLE_TAG, "[ENG ONLY] " + message);
        }
    }

    /**
     * Logs nothing for a null exception; otherwise it writes the class simple name, the exception
     * type and its message as a warning.
     */
    public static void warn(Class clazz, Exception e) {
        if (e != null) {
            Log.w(Logger.LOG_CONSOLE_TAG, "[" + clazz.getSimpleName() + "] " + e.getClass().getSimpleName() + " " + e.getMessage());
        }
    }

    public static void info(String message) {
        Log.i(Logger.LOG_CONSOLE_TAG, message);
    }

}
