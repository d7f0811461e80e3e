/*
 * Static helpers: day-based time checks in epoch milliseconds, mapping a source string to a Scope2
 * value, reading a system setting and the build type. throwOrLog ties these together by throwing
 * DebugException on "eng" builds and logging the message through support.Logger everywhere else.
 */
package support;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import analytics.tracking.Scope2;
import exception.DebugException;

public class CommonUtil2 {

    public static boolean isOlderThanDays(int days, Long time) {
        // The 24L makes the day-to-millisecond product a long, so large day counts cannot overflow
        // int: 7 days is 604,800,000 ms. The result is true only when now is strictly later than
        // time plus that, and a null time throws on unboxing.
        if (Long.valueOf(System.currentTimeMillis()) > time + (days * 24L * 60 * 60 * 1000)) {
            return true;
        }
        return false;
    }

    public static long getTimeDaysAgo(int days) {
        return (Long.valueOf(System.currentTimeMillis()) - (days * 24L * 60 * 60 * 1000));
    }

    public static Scope2 toSourceType(String str) {
        // Only "dl" maps to DEVICE; any other string, including null, maps to UIX.
        if ("dl".equals(str)) {
            return Scope2.DEVICE;
        }
        return Scope2.UIX;
    }

    public static boolean isErrorLogAgreed(Context context) {
        // A missing setting reads as 0, so only a stored value of 1 counts as agreed.
        if (Settings.System.getInt(context.getContentResolver(),
                "samsung_errorlog_agree", 0) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEngBuild() {
        if (Build.TYPE.equals("eng")) {
            return true;
        } else {
            return false;
        }
    }

    public static void throwOrLog(String string) {
        if (isEngBuild()) {
            throw new DebugException(string);
        } else {
            Logger.error(string);
        }
    }

}
