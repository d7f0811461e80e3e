/*
 * Gathers static helpers around notification-listener access and the notification that asks the
 * user to grant it. isServiceEnabled checks whether this package is an enabled listener.
 * startService, startServiceAfterNotiPiermission and the start/stop methods use that check to show
 * or cancel the prompt: on API 26+ by starting or stopping ForegroundService, below that by
 * posting or cancelling NOTIFICATION_ID directly, and not at all where isSamsungDevice() is true.
 * Listeners registered for the permission result are called once by sendResult and then dropped.
 */
package com.samsung.android.hostmanager.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.samsung.android.uhm.framework.R;

import java.util.ArrayList;
import java.util.Set;

public class ServiceHelper {
    private static final String TAG = ServiceHelper.class.getSimpleName();
    /**
     * The same id is used by startForeground, notify and cancel, so cancelNotification removes
     * exactly the notification posted here.
     */
    public static final int NOTIFICATION_ID = 2102;

    /**
     * Created on first registration and set back to null by sendResult. A listener added twice is
     * called twice.
     */
    public static ArrayList<NotificationAccessListener> mListener;
    interface NotificationAccessListener {
        void getPermission();
    }

    public static void setNotificationAccessListener(NotificationAccessListener listener) {
        if (mListener == null) {
            mListener = new ArrayList<NotificationAccessListener>();
        }
        mListener.add(listener);
    }

    public static void sendResult() {
        if (mListener != null && mListener.size() > 0) {
            for (NotificationAccessListener listener : mListener) {
                listener.getPermission();
            }
        }
        // Cleared even when empty, so each registered listener fires at most once, and later
        // registrations start a fresh list.
        mListener = null;
    }

    public static ComponentName startService(Context context, Intent intent) {
        if (intent != null) {
            // On API 26+, missing listener access first starts the foreground service. The intent
            // is started either way; what startService gives back is returned, and null when the
            // start threw.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isServiceEnabled(context)) {
                Log.d(TAG,"Notification Access Permission off");
                showNotification(context);
            }

            try {
                return context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        Log.d(TAG, "intent is null");
        return null;
    }

    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    public static boolean isServiceEnabled(Context context) {
        Set<String> packages = NotificationManagerCompat.getEnabledListenerPackages(context);
        // Matches by exact string equality against this app's package name.
        String[] names =  packages.toArray(new String[packages.size()]);
        for (String name : names) {
            if (name.equals(context.getPackageName())) {
                Log.d(TAG,"isServiceEnabled : true // "+context.getPackageName());
                return true;
            }
        }
        Log.d(TAG,"isServiceEnabled : false");
        return false;
    }

    public static Notification.Builder getNotification(Context context, String title, String body) {
        Notification.Builder builder = new Notification.Builder(context);
        // Content is filled in only on API 26+ when the channel is not muted and app notifications
        // are on, or below API 26 when isSamsungDevice() is false. Otherwise the builder comes
        // back empty.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getHostManagerNotificationImportance(context) != NotificationManager.IMPORTANCE_NONE && areNotificationsEnabled(context))
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !isSamsungDevice())) {
            Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // Tapping opens the system listener-access settings. FLAG_UPDATE_CURRENT reuses any
            // existing pending intent with request code 1.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_gear_disconncected)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setStyle(new Notification.BigTextStyle().bigText(body));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("r.OTHER_NOTIFICATIONS");
            }

        }

        return builder;
    }

    public static int getHostManagerNotificationImportance(Context context) {
        // Below API 26 the result stays IMPORTANCE_NONE, which makes canShowNotification false
        // there.
        int importance = NotificationManager.IMPORTANCE_NONE;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id must match the one set in getNotification and startForeground.
            NotificationChannel channel = mNotificationManager.getNotificationChannel("r.OTHER_NOTIFICATIONS");
            importance = channel.getImportance();
            Log.d(TAG, "Importance : " + importance);
        }
        return importance;
    }

    public static boolean canShowNotification(Context context) {
        // True only when listener access is missing, the channel is not muted, and app
        // notifications are on.
        return !isServiceEnabled(context) && ServiceHelper.getHostManagerNotificationImportance(context) != NotificationManager.IMPORTANCE_NONE
                && areNotificationsEnabled(context);
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Before API 24 there is no system query, so notifications are assumed enabled.
        boolean enabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Log.d(TAG, "areNotificationsEnabled() :" + notificationManager.areNotificationsEnabled());
            enabled = notificationManager.areNotificationsEnabled();
        }
        return enabled;
    }

    public static void startForeground(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = new Notification();

        // When the prompt is not needed, for example because access is already granted, the
        // builder stays bare apart from the channel id. startForeground still runs with that
        // minimal notification.
        if (canShowNotification(context)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    String title = context.getString(R.string.sbn_notification_access);
                    String body = String.format(context.getString(R.string.sbn_notification_access_desc), context.getString(R.string.samsung_gear));
                    builder = getNotification(context, title, body);
                }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("r.OTHER_NOTIFICATIONS");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
            ((Service)context).startForeground(NOTIFICATION_ID, notification);
        }
    }

    public static void startGearForegroundService(Context context) {
        Log.d(TAG, "startGearForegroundService");
        showNotification(context);
    }

    public static void stopGearForegroundService(Context context) {
        Log.d(TAG, "stopGearForegroundService");
        cancelNotification(context);
    }

    private static void showNotification(Context context) {
        // API 26+ delegates to ForegroundService. Older non-Samsung-check devices post the
        // notification directly, and devices where isSamsungDevice() is true get nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(
                    new Intent(context, ForegroundService.class));
        } else if (!isSamsungDevice()) {
            Notification.Builder builder = new Notification.Builder(context);
            Notification notification = new Notification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                String title = context.getString(R.string.sbn_notification_access);
                String body = String.format(context.getString(R.string.sbn_notification_access_desc), context.getString(R.string.samsung_gear));
                builder = getNotification(context, title, body);
                notification = builder.build();

                ((NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).notify(
                        NOTIFICATION_ID, notification);
            }
        } else {
            //do nothing for samsung device
        }
    }

    private static void cancelNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The stop is sent only when the system lists ForegroundService as running in the
            // foreground.
            if (isServiceRunningInForeground(context, ForegroundService.class)) {
                context.stopService(
                        new Intent(context, ForegroundService.class));
            }
        } else if (!isSamsungDevice()) {
            ((NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE)).cancel(
                    NOTIFICATION_ID);
        } else {
            //do nothing for samsung device
        }
    }

    /** cancel the notification if notification access is granted, otherwise show it */
    public static void startServiceAfterNotiPiermission(Context context) {
        Log.d(TAG, "startServiceAfterNotiPermission");
        if (isServiceEnabled(context)) {
            cancelNotification(context);
        } else {
            showNotification(context);
        }
    }

    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A match needs both the same class name
        // and the foreground flag.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    Log.d(TAG, "foreground service :" + service.service.getClassName());
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSamsungGEDModel() {
        String currentModel = Build.MODEL;
        if (currentModel != null) {
            // True when the model string contains either of two listed model names.
            if (currentModel.contains("SM-G900FG") || currentModel.contains("GT-I9505G")) {
                Log.d("TKCHO", "SamsungGEDModel : " + currentModel);
                return true;
            }
        }
        return false;
    }

    public static boolean isSamsungDevice() {

        // These models count as non-manufacturer devices even if the manufacturer matches.
        // Everything else is decided by a case-insensitive manufacturer compare.
        if (ServiceHelper.isSamsungGEDModel()) {
            return false;
        }

        String manufacturar = Build.MANUFACTURER;
        return manufacturar.equalsIgnoreCase("SAMSUNG");
    }
}
