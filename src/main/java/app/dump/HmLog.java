/*
 * Logs messages at debug, info, warning and error levels to both the Android log and
 * LongLifeLogger's HM category, masking hex-pair runs with macPattern first. Every public method
 * checks the static enabled flag. Each level method catches and prints any Exception, so a logging
 * failure does not reach the caller. traceEnd goes through logDebug.
 */
package app.dump;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HmLog {
    private static boolean enabled = true;
    private static String prefix = "";

    // Masks MAC-address-like sequences before logging
    private static Pattern macPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");


    /**
     * Builds text like "Foo.bar() end <-----" from the two parts and sends it through logDebug
     * under the fixed tag "HostManager".
     */
    public static void traceEnd(String from, String functionName){
        if(enabled) {
            String msg =  from + "." + functionName + "() end" + " <-----";
            logDebug("HostManager", msg);
        }
    }

    public static void logDebug(String tag, String msg){
        try {
            if(enabled) {
                if(!TextUtils.isEmpty(msg)) {
                    // Each run of four hex pairs, each followed by ':' or '-', is replaced, so
                    // "AA:BB:CC:DD:EE:FF" becomes "##:##:##:##:EE:FF"; empty or null text skips
                    // masking.
                    Matcher m = macPattern.matcher(msg);
                    msg = m.replaceAll("##:##:##:##:");
                }
                Log.d(tag, msg);
                // The long-life entry joins tag and text with a dot and is written at info level
                // whatever the Android level.
                LongLifeLogger.info(LongLifeLogger.Category.HM, tag + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void logError(String tag, String msg){
        try {
            if(enabled) {
                if(!TextUtils.isEmpty(msg)) {
                    Matcher m = macPattern.matcher(msg);
                    msg = m.replaceAll("##:##:##:##:");
                }
                Log.e(tag, msg);
                // Unlike the other levels, this long-life entry starts with "HostManager-" and
                // prefix before the tag.
                LongLifeLogger.info(LongLifeLogger.Category.HM, "HostManager-" + prefix + tag + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void logInfo(String tag, String msg){
        try {
            if(enabled) {
                if(!TextUtils.isEmpty(msg)) {
                    Matcher m = macPattern.matcher(msg);
                    msg = m.replaceAll("##:##:##:##:");
                }
                Log.i(tag, msg);
                LongLifeLogger.info(LongLifeLogger.Category.HM, tag + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void logWarning(String tag, String msg){
        try {
            if(enabled) {
                if(!TextUtils.isEmpty(msg)) {
                    Matcher m = macPattern.matcher(msg);
                    msg = m.replaceAll("##:##:##:##:");
                }
                Log.w(tag, msg);
                LongLifeLogger.info(LongLifeLogger.Category.HM, tag + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void logException(String tag, String msg, Exception e){
        try {
            if(enabled) {
                if(!TextUtils.isEmpty(msg)) {
                    Matcher m = macPattern.matcher(msg);
                    msg = m.replaceAll("##:##:##:##:");
                }
                // The Android entry uses the fixed tag "HostManager" with the exception message
                // appended; a null e throws here and is caught below, so the long-life entry is
                // then not written.
                Log.w("HostManager", prefix + "* catched :: * " + tag + "." + msg + ":" + e.getMessage());
                LongLifeLogger.info(LongLifeLogger.Category.HM, tag + "." + msg);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
