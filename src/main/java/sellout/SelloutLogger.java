package sellout;

import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Pattern;

public class SelloutLogger {
    /**
     * Matches four hex octets, each followed by ':' or '-'. For example, "AA:BB:CC:DD:EE:FF" is
     * logged as "##:##:##:##:EE:FF".
     */
    private static Pattern MAC_ADDRESS_PATTERN = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
    private static String TAG = "SelloutDir-Moden";

    private static String maskMacAddress(String text) {
        return MAC_ADDRESS_PATTERN.matcher(text).replaceAll("##:##:##:##:");
    }

    /**
     * Only msg is masked, before it reaches both logcat and the dump file; the prefix is
     * written as given.
     */
    public static void logError(String prefix, String msg) {
        msg = maskMacAddress(msg);
        // Frame 3 is the caller of logError
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String methodName = stackTraceElement.getMethodName();
        Log.e(TAG, prefix + ".[e][" + stackTraceElement.getFileName() + "][" + methodName + "][" +
                stackTraceElement.getLineNumber() + "] " + msg);
        LongLifeLogger.info(LongLifeLogger.Category.DIR, prefix + "." + msg);
    }

    public static void logErrorWithException(String prefix, String msg, Throwable throwable) {
        msg = maskMacAddress(msg);
        Log.e(TAG, prefix + "." + msg, throwable);
        // throwable must be non-null, since toString() is called on it.
        LongLifeLogger.info(LongLifeLogger.Category.DIR, prefix + "." + msg + " - " + throwable.toString());
    }

    public static void logInfo(String prefix, String msg) {
        msg = maskMacAddress(msg);
        Log.i(TAG, prefix + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.DIR, prefix + "." + msg);
    }
}
