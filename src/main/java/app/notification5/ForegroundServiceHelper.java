/*
 * Decides whether to show an ongoing notice asking the user to grant notification listener access,
 * and starts or stops it. On Android O and later the notice belongs to ForegroundService, which is
 * started with startForegroundService and stopped only while it runs in the foreground. Below O,
 * on devices that isSamsungDevice rejects, the notice is posted and cancelled directly under id
 * 2102. startForeground builds the notification a Service hands to the system, using
 * needsForegroundNotice and buildForegroundNotification to choose between the notice and a
 * notification without content. The start helpers re-check listener access each time they run.
 */
package app.notification5;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.samsung.android.hostmanager.service.ForegroundService;

import gear.hostmanager.DrawableIds;
import gear.hostmanager.StringIds;

import java.util.Set;

public class ForegroundServiceHelper {
    private static final String logTag = "i";

    //New Apis are used for 24 and above
    public static boolean areNotificationsEnabled2(Context context) {
        // Below API 24 the platform has no such query, so notifications count as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Log.d(logTag, "areNotificationsEnabled() :" + notificationManager.areNotificationsEnabled());

            return notificationManager.areNotificationsEnabled();
        } else {
            return true;
        }
    }

    public static boolean needsForegroundNotice(Context context) {
        // Below O getChannelImportance returns IMPORTANCE_NONE, which is 0, so this is false there
        // whatever the other checks say.
        return !isNotificationListenerEnabled(context) && getChannelImportance(context) != 0 && areNotificationsEnabled2(context);
    }

    private static void stopForegroundNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only a foreground instance is stopped, so a ForegroundService running in the
            // background keeps running.
            if (isServiceForeground(context, ForegroundService.class)) {
                Intent intent = new Intent(context, ForegroundService.class);
                context.stopService(intent);
            }
        } else if (!isSamsungDevice()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 2102 is the id that startForegroundNotification and startForeground post under, so
            // this removes the directly posted notice.
            manager.cancel(2102);
        }
    }

    public static int getChannelImportance(Context context) {
        NotificationChannel channel;

        // Android 8.0 Oreo notifications used notification channels for configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel must already exist; for an unknown id getNotificationChannel returns
            // null and getImportance would throw.
            channel = notificationManager.getNotificationChannel("r.OTHER_NOTIFICATIONS");
            Log.d(logTag, "Importance : " + channel.getImportance());
            return channel.getImportance();
        } else {
            return NotificationManager.IMPORTANCE_NONE;
        }
    }

    public static Notification.Builder buildForegroundNotification(Context context, String title, String body) {
        Notification.Builder builder = new Notification.Builder(context);

        // Content is filled in only when the notice can be shown: on O and later the channel must
        // not be muted and notifications must be on, while below O the device must not count as
        // Samsung. Otherwise the builder comes back empty.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getChannelImportance(context) != 0
                && areNotificationsEnabled2(context))
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !isSamsungDevice())) {

            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on, and
            // FLAG_UPDATE_CURRENT refreshes any existing intent with request code 1; tapping the
            // notice opens the listener-access settings.
            PendingIntent pi = PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(DrawableIds.ic_gear_disconncected)
                    .setContentIntent(pi)
                    .setOngoing(true);

            builder.setStyle(new Notification.BigTextStyle().bigText(body));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("r.OTHER_NOTIFICATIONS");
            }
        }

        return builder;
    }

    public static boolean isSamsungDevice() {

        // Models matched by isGedModel are treated as non-Samsung, so they get the pre-O direct
        // notice even though their manufacturer is Samsung.
        if (isGedModel())
            return false;

        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }

    public static boolean isGedModel() {
        String ModelName = Build.MODEL;

        // contains matches substrings, so any model name that includes one of these codes also
        // counts.
        if (ModelName != null
                && (ModelName.contains("SM-G900FG") || ModelName.contains("GT-I9505G"))) {
            Log.d("TKCHO", "SamsungGEDModel : " + ModelName);
            return true;
        }

        return false;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        Set<String> enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(context);
        String[] packageNames = enabledPackages.toArray(new String[enabledPackages.size()]);
        // The check compares against this app's own package, so access granted to other listeners
        // does not count.
        for (String packageName : packageNames) {
            if (packageName.equals(context.getPackageName())) {
                Log.d(logTag, "isServiceEnabled : true // " + context.getPackageName());
                return true;
            }
        }
        Log.d(logTag, "isServiceEnabled : false");
        return false;
    }

    public static boolean isServiceForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and since O the system lists only this
        // app's own services; a match needs both the same class name and the foreground flag.
        for (ActivityManager.RunningServiceInfo runServices : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runServices.service.getClassName())) {
                if (runServices.foreground) {
                    Log.d(logTag, "foreground service :" + runServices.service.getClassName());
                    return true;
                }
            }
        }
        return false;
    }

    private static void startForegroundNotification(Context context) {

        int currentSystemVersion = Build.VERSION.SDK_INT;

        if (currentSystemVersion >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, ForegroundService.class);
            // Android requires a service started this way to call startForeground within a short
            // time, otherwise the app is stopped with an error.
            context.startForegroundService(intent);

        } else if (!isSamsungDevice()) {

            Notification.Builder builder = new Notification.Builder(context);
            Notification notification = new Notification();

            String title = context.getString(StringIds.sbn_notification_access);
            String body = String.format(context.getString(StringIds.sbn_notification_access_desc),
                    context.getString(StringIds.samsung_gear));
            builder = buildForegroundNotification(context, title, body);
            notification = builder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(2102, notification);
        }
    }

    @SuppressLint("WrongConstant")
    public static void startForeground(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = new Notification();

        // When no notice is needed, the builder stays bare and gets only the channel id on O and
        // later, so the service still runs in the foreground, but with a notification that has no
        // text.
        if (ForegroundServiceHelper.needsForegroundNotice(context)) {
            String title = context.getString(StringIds.sbn_notification_access);
            String body = String.format(context.getString(StringIds.sbn_notification_access_desc),
                    context.getString(StringIds.samsung_gear));
            builder = ForegroundServiceHelper.buildForegroundNotification(context, title, body);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("r.OTHER_NOTIFICATIONS");
        }

        notification = builder.build();

        // The context must be the Service itself; any other Context makes this cast throw.
        Service service = (Service) context;
        // Above TIRAMISU, that is API 34 and later, a foreground service has to declare its type,
        // here connected device.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            service.startForeground(2102, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
            service.startForeground(2102, notification);
        }
    }

    public static void startGearForegroundService(Context context) {
        Log.d(logTag, "startGearForegroundService");
        startForegroundNotification(context);
    }

    public static ComponentName startServiceSafely(Context context, Intent intent) {
        if (intent != null) {
            // On O and later without listener access, ForegroundService is put in the foreground
            // before the plain startService call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isNotificationListenerEnabled(context)) {
                Log.d(logTag, "Notification Access Permission off");
                startForegroundNotification(context);
            }
            // What startService gives back is returned, and null when it threw.
            try {
                return context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            Log.d(logTag, "intent is null");
            return null;
        }
    }

    public static void startServiceAfterPermission(Context context) {
        Log.d(logTag, "startServiceAfterNotiPermission");
        // Granted access removes the notice and missing access starts it again, so the notice
        // follows the current setting.
        if (isNotificationListenerEnabled(context)) {
            stopForegroundNotification(context);
        } else {
            ForegroundServiceHelper.startForegroundNotification(context);
        }
    }

    public static void stopGearForegroundService(Context context) {
        Log.d(logTag, "stopGearForegroundService");
        stopForegroundNotification(context);
    }
}
