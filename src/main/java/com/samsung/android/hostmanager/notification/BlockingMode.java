/*
 * Decides whether a notification (type 100) or an alarm (type 200) falls inside the system's
 * dormant blocking mode. It reads the master switch, the per-type flag, the "always" flag and a
 * start/end time from Settings.System. Times are compared as minutes since midnight. The method
 * returns true only when both the switch and the type flag are set, and either "always" is set or
 * the current time is inside the window.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

import java.util.Calendar;

public final class BlockingMode {
    private static final String TAG = "BlockingMode";
    /**
     * Settings store these switches as 1 or 0; any other stored value counts as unchecked.
     */
    private static final int CHECK = 1;
    private static final int UNCHECK = 0;

    public static boolean isBlocked(Context context, int type) {
        boolean result = false;
        int modeOnOff = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_SWITCH_ONOFF(), UNCHECK);
        NSHMLog.d(TAG, "Blocking mode on/off - " + modeOnOff);

        // Types other than 100 and 200 keep 0 here, so they are never blocked.
        int allowDuringBlockedMode = 0;
        if (type == 100) { // notification
            allowDuringBlockedMode = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_DISABLE_NOTIFICATIONS(), UNCHECK);
            NSHMLog.d(TAG, "Notification checked - " + allowDuringBlockedMode);
        } else if (type == 200) { // alarm
            allowDuringBlockedMode = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_DISABLE_ALARM_AND_TIMER(), UNCHECK);
            NSHMLog.d(TAG, "Alarm checked - " + allowDuringBlockedMode);
        }

        if ((allowDuringBlockedMode == CHECK) && (modeOnOff == CHECK)) {
            int always = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_ALWAYS(), UNCHECK);
            NSHMLog.d(TAG, "Blocking mode always - " + always);

            if (always == CHECK) {
                result = true;
            } else {
                Calendar c = Calendar.getInstance();
                // Minutes since midnight, e.g. 22:30 gives 22*60+30 = 1350.
                int currTime = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
                int start = (Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_START_HOUR(), 0) * 60) +
                        Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_START_MIN(), UNCHECK);
                int end = (Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_END_HOUR(), 0) * 60) +
                        Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_END_MIN(), UNCHECK);

                // The window is half-open [start, end). For example, with start 480 (08:00) and
                // end 1020 (17:00), the minute 1020 itself is not blocked.
                if (start < end) { // from start to end same day
                    if (currTime >= start && currTime < end) { //blocked mode
                        result = true;
                    }
                } else if (start > end) { // from start to end next day
                    if (start <= currTime || currTime < end) { //blocked mode
                        result = true;
                    }
                } else { // start == end
                    // blocked for the whole day
                    result = true;
                }
            }
        }
        return result;
    }
}
