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

    private static String maskMacAddress(String str) {
        return MAC_ADDRESS_PATTERN.matcher(str).replaceAll("##:##:##:##:");
    }

    /**
     * Only str2 is masked, before it reaches both logcat and the dump file; the prefix str is
     * written as given.
     */
    public static void logError(String str, String str2) {
        str2 = maskMacAddress(str2);
        // Frame 3 is the caller of logError
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String methodName = stackTraceElement.getMethodName();
        Log.e(TAG, str + ".[e][" + stackTraceElement.getFileName() + "][" + methodName + "][" +
                stackTraceElement.getLineNumber() + "] " + str2);
        LongLifeLogger.info(LongLifeLogger.Category.DIR, str + "." + str2);
    }

    public static void logErrorWithException(String str, String str2, Throwable th) {
        str2 = maskMacAddress(str2);
        Log.e(TAG, str + "." + str2, th);
        // th must be non-null, since toString() is called on it.
        LongLifeLogger.info(LongLifeLogger.Category.DIR, str + "." + str2 + " - " + th.toString());
    }

    public static void logInfo(String str, String str2) {
        str2 = maskMacAddress(str2);
        Log.i(TAG, str + "." + str2);
        LongLifeLogger.info(LongLifeLogger.Category.DIR, str + "." + str2);
    }
}
