/*
 * Static helpers send every message to HmLog under one tag, prefixed with the class and method
 * name, and mask MAC-like octets unless the build type is "eng".
 */
package app.log2;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Pattern;

import app.dump.HmLog;

public class PluginLog {
    private static String TAG = "Plugin4Moden";

    /**
     * Evaluated once when the class loads.
     */
    private static Boolean debuggable = "eng".equals(Build.TYPE);

    /**
     * Matches four hex pairs, each followed by ":" or "-": in "AA:BB:CC:DD:EE:FF" the part
     * "AA:BB:CC:DD:" is replaced, giving "##:##:##:##EE:FF".
     */
    private static Pattern macPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    public static void logMessage(String className, String message) {
        HmLog.logInfo(TAG, className + " - " + maskMac(message));
    }

    public static void logMethodMessage(String className, String methodName, String message) {
        HmLog.logInfo(TAG, className + "." + methodName + " - " + maskMac(message));
    }

    public static void logMethodError(String className, String methodName, String message) {
        HmLog.logError(TAG, className + "." + methodName + " - " + maskMac(message));
    }

    /**
     * Messages here carry no free text, so no masking is applied.
     */
    public static void logEnter(String className, String methodName) {
        HmLog.logInfo(TAG, className + "." + methodName + " >>> Enter <<<");
    }

    // Hides MAC address octets unless running an eng build
    private static String maskMac(String message) {
        // Null or empty messages are returned unchanged.
        if (!debuggable && !TextUtils.isEmpty(message)) {
            return macPattern.matcher(message).replaceAll("##:##:##:##");
        }
        return message;
    }

    public static void logMethodDetail(String className, String methodName, String message) {
        HmLog.logInfo(TAG, className + "." + methodName + " - " + maskMac(message));
    }
}
