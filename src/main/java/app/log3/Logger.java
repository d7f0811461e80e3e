/*
 * Writes messages to logcat under one fixed tag and to LongLifeLogger, first masking text shaped
 * like a MAC address. logError also adds the caller's file, method and line.
 */
package app.log3;

import com.samsung.android.hostmanager.log.LongLifeLogger;
import android.util.Log;

import java.util.regex.Pattern;


public class Logger {
    private static String TAG = "Runestone-Moden";
    /**
     * Matches four hex pairs, each followed by ":" or "-". In a six-pair address, the first four
     * pairs become "##:##:##:##:" and the last two stay.
     */
    private static Pattern macPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    public static void logError(String tag, String message) {
        message = maskMacAddresses(message);
        // Index 3 is taken as the frame that called logError.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String methodName = caller.getMethodName();

        Log.e(TAG, tag + ".[e][" +
                caller.getFileName() + "][" +
                methodName + "][" +
                caller.getLineNumber() + "] " +
                message);

        LongLifeLogger.info(LongLifeLogger.Category.RUNESTONE, tag + "." + message);
    }

    private static String maskMacAddresses(String message) {
        if (message == null) {
            return null;
        }
        return macPattern.matcher(message).replaceAll("##:##:##:##:");
    }

    public static void logInfo(String tag, String message) {
        message = maskMacAddresses(message);

        Log.i(TAG, tag + "." + message);

        LongLifeLogger.info(LongLifeLogger.Category.RUNESTONE, tag + "." + message);
    }
}
