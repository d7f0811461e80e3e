/*
 * Decides whether blocking mode should suppress a notification or an alarm right now. Every flag
 * and time is read from Settings.System under keys supplied by ConfigProvider. Both the global
 * blocking switch and the check flag for that kind must equal 1. After that, either the always
 * flag or a start/end schedule in minutes of the day decides. Missing settings read as 0, which
 * leaves blocking off.
 */
package app.notification2;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.log.NsLogger;
import app.provider2.ConfigProvider;

import java.util.Calendar;

public final class BlockingModeChecker
{
  /**
   * paramInt selects the kind: 100 reads the notification flag and 200 the alarm flag. Any other
   * value sets check to 0, so the result is false.
   */
  public static boolean isBlockingModeActive(Context paramContext, int paramInt)
  {
    ContentResolver localContentResolver1 = paramContext.getContentResolver();
    String s1 = ConfigProvider.getInstance().getBlockingModeKey();
    boolean on = false;
    int block = Settings.System.getInt(localContentResolver1, s1, 0);
    String s2 = "Blocking mode on/off - ";
    NsLogger.logInfo("BlockingMode", s2 + block);
    int check;
    switch (paramInt)
    {
      case 100:
      {
        check = Settings.System.getInt(paramContext.getContentResolver(), ConfigProvider.getInstance().getNotificationCheckedKey(), 0);
        NsLogger.logInfo("BlockingMode", "Notification checked - " + check);
        break;
      }

      case 200:
      {
        check = Settings.System.getInt(paramContext.getContentResolver(), ConfigProvider.getInstance().getAlarmCheckedKey(), 0);
        NsLogger.logInfo("BlockingMode", "Alarm checked - " + check);
        break;
      }

      default:
      {
        check = 0;
        break;
      }
    }

    if (check == 1 && block == 1)
    {
      int always = Settings.System.getInt(paramContext.getContentResolver(), ConfigProvider.getInstance().getAlwaysKey(), 0);
      NsLogger.logInfo("BlockingMode", "Blocking mode always - " + always);
      if (always != 1)
      {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Times are minutes since midnight, e.g. 07:30 becomes 7*60+30 = 450.
        int currentTime = hour * 60 + minute;
        int startTime = Settings.System.getInt(paramContext.getContentResolver(), ConfigProvider.getInstance().getStartHourKey(), 0) * 60 + Settings.System.getInt(paramContext.getContentResolver(), ConfigProvider.getInstance().getStartMinuteKey(), 0);
        int endTime = Settings.System.getInt(paramContext.getContentResolver(), ConfigProvider.getInstance().getEndHourKey(), 0) * 60 + Settings.System.getInt(paramContext.getContentResolver(), ConfigProvider.getInstance().getEndMinuteKey(), 0);

        // Outside the scheduled period (which may wrap past midnight) blocking is off
        if (startTime < endTime)
        {
          if ((currentTime >= endTime) || (currentTime < startTime)) {
            return on;
          }
        }
        else if ((startTime > endTime) && ((currentTime >= endTime) && (currentTime < startTime))) {
          // For a window that wraps midnight, such as 22:00-07:00 (start 1320, end 420), noon
          // (720) lies in [420, 1320) and returns false. At 23:30 (1410) the code falls through to
          // true.
          return on;
        }
      }
      // Reached when always is 1, when the current time lies in the window, or when start equals
      // end, since neither branch tests that case.
      on = true;
    }

    return on;
  }
}
