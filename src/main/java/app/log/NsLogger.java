/*
 * Logs notification-service messages to logcat under one fixed tag and mirrors each line into the
 * NS_HM dump target through DumpManager. The info, warning, error and exception variants first
 * mask MAC-like text; the begin and end markers are written unmasked.
 */
package app.log;

import android.util.Log;

import app.dump.DumpManager;

import java.util.regex.Pattern;

public class NsLogger {
    private static final String TAG = ("SANotification4" + "Moden".replace("Gear", ""));
    /**
     * Matches four hex pairs each followed by : or -, so AA:BB:CC:DD:EE:FF becomes
     * ##:##:##:##:EE:FF, keeping only the last two octets; the dash form keeps its trailing
     * dashes, giving ##:##:##:##:EE-FF.
     */
    private static Pattern MAC_PATTERN = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    public static void logMethodBegin(String className, String methodName) {
        Log.i(TAG, className + "." + methodName + "() beginning ----->");
        DumpManager.appendLine(DumpManager.DumpTarget.NS_HM, className + "." + methodName + "() beginning ----->");
    }

    public static void logMethodEnd(String className, String methodName) {
        Log.i(TAG, className + "." + methodName + "() end <-----");
        DumpManager.appendLine(DumpManager.DumpTarget.NS_HM, className + "." + methodName + "() end <-----");
    }

    public static void logInfo(String className, String message) {
        if (message != null) {
            // A null message skips masking and is logged as the text null.
            message = MAC_PATTERN.matcher(message).replaceAll("##:##:##:##:");
        }
        Log.i(TAG, className + "." + message);
        DumpManager.appendLine(DumpManager.DumpTarget.NS_HM, className + "." + message);
    }

    public static void logWarning(String className, String message) {
        if (message != null) {
            message = MAC_PATTERN.matcher(message).replaceAll("##:##:##:##:");
        }
        Log.w(TAG, className + "." + message);
        DumpManager.appendLine(DumpManager.DumpTarget.NS_HM, className + "." + message);
    }

    public static void logError(String className, String message) {
        if (message != null) {
            message = MAC_PATTERN.matcher(message).replaceAll("##:##:##:##:");
        }
        // frame of the method that called logError
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String MethodName = ste.getMethodName();
        String FileName = ste.getFileName();
        int LineNumber = ste.getLineNumber();
        // Only the logcat line carries the caller's file, method and line number; the dump copy
        // holds just the class name and the masked message.
        Log.e(TAG, className + ".[" + "e" + "][" + FileName + "][" + MethodName + "][" + LineNumber + "] " + message);
        DumpManager.appendLine(DumpManager.DumpTarget.NS_HM, className + "." + message);
    }

    /**
     * Unlike the other methods, logcat here uses className as the tag and includes the throwable's
     * stack trace; the dump copy holds only the masked message.
     */
    public static void logException(String className, String message, Throwable t) {
        if (message != null) {
            message = MAC_PATTERN.matcher(message).replaceAll("##:##:##:##:");
        }
        DumpManager.appendLine(DumpManager.DumpTarget.NS_HM, className + "." + message);
        Log.e(className, message, t);
    }
}
