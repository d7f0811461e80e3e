/*
 * Wraps android.util.Log at each level: it first masks text shaped like a hardware address in the
 * message, then passes tag, message and any throwable to the matching Log method and returns that
 * method's result.
 */
package app.account3;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class SafeLog {
    /**
     * Matches four pairs of hex digits, each followed by ':' or '-'; for "AA:BB:CC:DD:EE:FF" the
     * first four pairs become "##:##:##:##:", leaving "EE:FF" at the end, and dashes turn into
     * colons.
     */
    private static Pattern MAC_PATTERN =
            Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    public static int logDebug(String tag, String msg) {
        // Null or empty messages skip masking and go to Log unchanged.
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.d(tag, msg);
    }

    public static int logDebugWithThrowable(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.d(tag, msg, tr);
    }

    public static int logError(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.e(tag, msg);
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.e(tag, msg, tr);
    }

    public static int logInfo(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.i(tag, msg);
    }

    public static int logVerbose(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.v(tag, msg);
    }

    public static int logWarning(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.w(tag, msg);
    }

    public static int logWarningWithThrowable(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = MAC_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        return Log.w(tag, msg, tr);
    }
}
