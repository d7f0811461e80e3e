/*
 * Drives a reminder notification for a device that has disconnected, keeping its state in the
 * "use_gear_again" shared preferences: the device address, a reminder stage in "type", the next
 * alarm time in "period" and a "welcome_back" flag. scheduleNextReminder turns the current stage
 * into an absolute wake-up time and arms an alarm that broadcasts to UseZallaNoReceiver,
 * restoreReminder re-arms the saved time, and cancelReminder removes the alarm.
 * showWelcomeBackNotification posts the notification for the current stage and then advances the
 * stage, so the interval scheduleNextReminder picks depends on whether it runs before or after
 * that call. dismissNotification removes the notification and clears the flag.
 */
package zallano;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.pm.usegearagain.UseZallaNoReceiver;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

/**
 * Manager class for all jobs related to Use Gear again feature.
 */

public class UseZallaNoManager {

    private static final String TAG = "PM:" + UseZallaNoManager.class.getSimpleName();
    /**
     * Package whose launch intent a notification tap opens; read once, when the class is loaded.
     */
    private static final String hostPackageName = HostManagerApplication.getTuhmPackageName();
    /**
     * Every notification is posted under this one id, so each post replaces the previous one and
     * dismissNotification removes whichever is shown.
     */
    private final int notificationId = 910;

    /**
     * Expands the builder into a big-text layout: the short line followed by two resource strings,
     * each filled with the device name and joined by newlines; the result is then posted.
     */
    private void showFirstBigTextNotification(Context context, Notification.Builder notificationBarBuilder, String shortContent) {
        String bigContent1 = String.format(context.getString(R.string.use_gear_again_bigtext_content_1), getDeviceName(context));
        String bigContent2 = String.format(context.getString(R.string.use_gear_again_bigtext_content_2), getDeviceName(context));

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBarBuilder);
        bigTextStyle.bigText(shortContent + "\n" + bigContent1 + "\n" + bigContent2);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, bigTextStyle.build());
    }

    /**
     * Used for stage 2; builds the same three-line text and posts it under the shared id,
     * replacing a stage-1 notification that is still shown.
     */
    private void showSecondBigTextNotification(Context context, Notification.Builder notificationBarBuilder, String shortContent) {
        String bigContent1 = String.format(context.getString(R.string.use_gear_again_bigtext_content_1), getDeviceName(context));
        String bigContent2 = String.format(context.getString(R.string.use_gear_again_bigtext_content_2), getDeviceName(context));

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBarBuilder);
        bigTextStyle.bigText(shortContent + "\n" + bigContent1 + "\n" + bigContent2);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, bigTextStyle.build());
    }

    /**
     * Used for stage 3, whose short line, passed in by the caller, comes from the month-based
     * string; it also posts under the shared id.
     */
    private void showThirdBigTextNotification(Context context, Notification.Builder notificationBarBuilder, String shortContent) {
        String bigContent1 = String.format(context.getString(R.string.use_gear_again_bigtext_content_1), getDeviceName(context));
        String bigContent2 = String.format(context.getString(R.string.use_gear_again_bigtext_content_2), getDeviceName(context));

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBarBuilder);
        bigTextStyle.bigText(shortContent + "\n" + bigContent1 + "\n" + bigContent2);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, bigTextStyle.build());
    }

    /**
     * time is an absolute wall-clock time in milliseconds, as RTC_WAKEUP expects, not a delay.
     * Zero means nothing to schedule and leaves both the alarm and the saved period untouched.
     */
    private void scheduleReminder(Context context, long time) {
        Logger.log(TAG, "initTimer starts for [" + time + "] ms");

        if (time != 0) {
            Intent intent = new Intent(context, UseZallaNoReceiver.class);
            // The receiver intent and request code 0 match cancelReminder's, so that method's
            // PendingIntent cancels this alarm, and a new set with an equal PendingIntent replaces
            // any earlier alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            SharedPreferences.Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).edit();
            // Saved before arming so restoreReminder can re-arm the same moment; a time already in
            // the past fires as soon as it is set.
            editor.putLong("period", time);
            editor.apply();
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    /**
     * Looks up the Bluetooth name for the stored disconnected address and falls back to a fixed
     * default when no address is stored or no name is found.
     */
    private String getDeviceName(Context context) {
        String deviceName = "Gear";

        String address = getDisconnectedDeviceId(context);
        if (address != null) {
            String name = HostManagerUtils.getBTNameOnDisconnectedCase(context, address);
            if (name != null) {
                deviceName = name;
            }
        }

        return deviceName;
    }

    /**
     * Returns a title suffix built from the stored device's name: a name of two or more
     * space-separated words is rebuilt with a leading space before each word, and a fixed keyword
     * word is dropped. Example: "Watch Active" gives " Watch Active". A one-word name leaves the
     * builder empty and yields "", as does a missing address or name.
     */
    private String getGearInfo(Context context) {
        String gearInfo = "";
        String address = getDisconnectedDeviceId(context);
        if (address != null) {
            StringBuilder sb = new StringBuilder();
            String name = HostManagerUtils.getBTNameOnDisconnectedCase(context, address);

            if (name != null) {
                String[] names = name.split(" ");

                if (names != null && names.length >= 2) {
                    for (int i = 0; i < names.length; i++) {
                        // The space is appended before the keyword check, so a dropped word still
                        // leaves its space behind.
                        sb.append(" ");
                        if ("Gear".equals(names[i])) {
                            Logger.log(TAG, "skip Gear keyword.");
                        } else {
                            sb.append(names[i]);
                        }
                    }
                }
                name = sb.toString();
            }
            Logger.log(TAG, "gearInfo :" + name);

            if (name != null && !name.isEmpty()) {
                gearInfo = name;
            }
        }

        return gearInfo;
    }

    /**
     * Wraps the host package's launch intent for the notification tap. Returns null when the
     * package manager or the launch intent is missing or any step throws, and a null content
     * intent leaves the notification with no tap action.
     */
    private PendingIntent createContentIntent(Context context) {
        PackageManager packageManager;
        Intent tuhmIntent;
        try {
            packageManager = context.getPackageManager();
            if (packageManager == null) {
                Logger.log(TAG, "getNotificationIntent, pm is null");
                return null;
            }

            tuhmIntent = packageManager.getLaunchIntentForPackage(hostPackageName);
            if (tuhmIntent != null) {
                // NEW_TASK is needed because the activity is started from a notification, outside
                // any existing task.
                tuhmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return PendingIntent.getActivity(context, 0, tuhmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int getReminderType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE);
        // An unset type reads as 1, so the cycle starts at the first stage.
        return prefs.getInt("type", 1);
    }

    private void setWelcomeBackShown(Context context, boolean isShown) {
        SharedPreferences.Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).edit();
        editor.putBoolean("welcome_back", isShown);
        editor.apply();
    }

    public boolean isWelcomeBackShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE);
        return prefs.getBoolean("welcome_back", false);
    }

    /**
     * Clears the flag as well as the notification, so isWelcomeBackShown reads false afterwards.
     */
    public void dismissNotification(Context context) {
        setWelcomeBackShown(context, false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Rebuilds an equal PendingIntent to identify the alarm. The saved period stays in
     * preferences, so a later restoreReminder re-arms it.
     */
    public void cancelReminder(Context context) {
        Intent intent = new Intent(context, UseZallaNoReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Null until setDisconnectedDeviceId has stored an address; getDeviceName and getGearInfo then
     * fall back to their defaults.
     */
    public String getDisconnectedDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE);
        String address = prefs.getString("device_address", null);
        Logger.log(TAG, "getDisconnectedDeviceId [" + address + "] ");
        return address;
    }

    public void setDisconnectedDeviceId(Context context, String address) {
        SharedPreferences.Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).edit();
        editor.putString("device_address", address);
        editor.apply();
        Logger.log(TAG, "setDisconnectedDeviceId [" + address + "] ");
    }

    /**
     * The delay depends on the stage: 1 is 15 days (1,296,000,000 ms), 2 is 7 days (604,800,000
     * ms) and 3 is 8 days after now. Stage 4 and any other value leave the time at 0, which
     * scheduleReminder treats as nothing to schedule.
     */
    public void scheduleNextReminder(Context context) {
        long nextReminderTime = 0;
        int reminderType = getReminderType(context);

        switch (reminderType) {
            case 1: // 15 days
                nextReminderTime = System.currentTimeMillis() + (15L * 24 * 60 * 60 * 1000);
                break;
            case 2: // 7 days
                nextReminderTime = System.currentTimeMillis() + (7L * 24 * 60 * 60 * 1000);
                break;
            case 3: // 8 days
                nextReminderTime = System.currentTimeMillis() + (8L * 24 * 60 * 60 * 1000);
                break;
            case 4: // no more
                break;
            default:
                break;
        }
        scheduleReminder(context, nextReminderTime);
    }

    /**
     * Re-arms the last saved absolute time; with none saved, the default 0 schedules nothing.
     */
    public void restoreReminder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE);
        long time = prefs.getLong("period", 0);
        scheduleReminder(context, time);
    }

    public void setReminderType(Context context, int type) {
        SharedPreferences.Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).edit();
        editor.putInt("type", type);
        editor.apply();
    }

    /**
     * Builds the shared notification parts, sets the flag, then posts stage-specific text and
     * raises the stored type by one. The title is the title string plus getGearInfo's suffix,
     * which either starts with a space or is empty.
     */
    public void showWelcomeBackNotification(Context context) {
        Notification.Builder notificationBarBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.wear_indicator)
                .setContentTitle(context.getResources().getString(R.string.samsung_gear) + getGearInfo(context))
                .setContentIntent(createContentIntent(context))
                .setOngoing(false)
                .setAutoCancel(true)
                .setShowWhen(true);

        // Notification channels exist only from Android 8.0 (API 26), so older versions skip the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBarBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        notificationBarBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationBarBuilder.setPriority(Notification.PRIORITY_HIGH);

        // Set before the stage is checked, so it reads true even for stage 4 or an unknown type,
        // when nothing is posted.
        setWelcomeBackShown(context, true);

        int reminderType = getReminderType(context);
        switch (reminderType) {
            case 1:
                // The stage advances before the post, so a later scheduleNextReminder uses the
                // 7-day interval that belongs to stage 2.
                setReminderType(context, 1 + 1);
                LoggerUtil.insertLog(context, "P022", "1");
                // The day counts passed in, 15 here and 22 for stage 2, equal the running sums of
                // the 15- and 7-day intervals in scheduleNextReminder.
                String shortContent = String.format(context.getString(R.string.use_gear_again_normal_content), getDeviceName(context), 15);
                notificationBarBuilder.setContentText(shortContent);
                showFirstBigTextNotification(context, notificationBarBuilder, shortContent);
                break;
            case 2:
                setReminderType(context, 2 + 1);
                LoggerUtil.insertLog(context, "P022", "2");
                shortContent = String.format(context.getString(R.string.use_gear_again_normal_content), getDeviceName(context), 22);
                notificationBarBuilder.setContentText(shortContent);
                showSecondBigTextNotification(context, notificationBarBuilder, shortContent);
                break;
            case 3:
                // Moving to 4 ends the cycle: scheduleNextReminder then schedules nothing and this
                // switch posts nothing.
                setReminderType(context, 3 + 1);
                LoggerUtil.insertLog(context, "P022", "3");
                shortContent = String.format(context.getString(R.string.use_gear_again_normal_content_month), getDeviceName(context));
                notificationBarBuilder.setContentText(shortContent);
                showThirdBigTextNotification(context, notificationBarBuilder, shortContent);
                break;
            default:
                break;
        }
    }

}
