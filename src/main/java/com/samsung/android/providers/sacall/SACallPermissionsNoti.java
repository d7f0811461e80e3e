/*
 * Posts a notification saying a phone-related permission is unavailable, names that permission's
 * group label, and opens this app's system settings page when it is tapped. isShowNotification
 * registers a static receiver on the application context the first time it runs. It then builds a
 * broadcast PendingIntent for the same action and caches the NotificationManager in a static
 * field. When the receiver gets that action, it launches the app-details settings screen, asks
 * open system dialogs to close, and cancels all notifications through the cached manager, which
 * isShowNotification has already set.
 */
package com.samsung.android.providers.sacall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.hostmanager.R;
import broadcast.BroadcastSender;

public class SACallPermissionsNoti {

    private static final String TAG = "SACallPermissionsNoti";

    /**
     * Fixed id, so each new notification replaces the one already shown instead of stacking.
     */
    private static final int CALLPROVIDER_NOTIFICATION = 1103;
    private static NotificationManager mNotiManager = null;
    /**
     * Static flag that keeps the receiver from being registered more than once per process.
     */
    private static boolean mReceiverRegistered = false;

    public static final String GEAR_RUNTIME_PERMISSION_FOR_CALL = "GEAR_RUNTIME_PERMISSION_FOR_CALL";
    private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String actionStr = intent.getAction();
            Log.i(TAG, "onReceive action = " + actionStr);
            // A broadcast with no action is only logged; nothing else happens.
            if (actionStr == null) {
                Log.i(TAG, "onReceive = intent.getAction() == null!");
            } else if (actionStr.equals(GEAR_RUNTIME_PERMISSION_FOR_CALL)) {
                Intent intentApp = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                // NEW_TASK is required because a receiver's context is not an Activity.
                intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentApp.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intentApp);
                Log.i(TAG, "onReceive context.getPackageName() = " + context.getPackageName());

                Intent closeSystemWindowsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                BroadcastSender.sendBroadcast(context, closeSystemWindowsIntent);
                // Removes every notification this app posted, not only the one with
                // CALLPROVIDER_NOTIFICATION.
                mNotiManager.cancelAll();
            }
        }
    };

    public static void isShowNotification(Context context, String targetPerm) {
        if (!mReceiverRegistered) {
            // Registers on the application context, so the receiver does not depend on the
            // lifetime of the caller's context.
            context.getApplicationContext().registerReceiver(mBroadcastReceiver, new IntentFilter(GEAR_RUNTIME_PERMISSION_FOR_CALL));
            mReceiverRegistered = true;
        }
        Intent intent = new Intent(GEAR_RUNTIME_PERMISSION_FOR_CALL);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        String notificationText;

        Notification.Builder builder = new Notification.Builder(context);
        notificationText = context.getString(R.string.permission_not_available, context.getString(R.string.phone));
        // Appends the group label, or the raw permission string if the lookup fails, as a new line
        // starting with " - ".
        notificationText += "\n - " + getPermissionGroupName(context, targetPerm);

        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentText(notificationText);
        builder.setContentIntent(pendingIntent);
        // Icon 0 gives the action no icon; tapping it fires the same broadcast as tapping the
        // notification.
        builder.addAction(0, context.getString(R.string.action_settings), pendingIntent);
        builder.setAutoCancel(true);

        builder.setPriority(Notification.PRIORITY_MAX);
        // Notifications need a channel only from Android O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        Notification notification = new Notification.BigTextStyle(builder).bigText(notificationText).build();

        // The manager is fetched once and kept for the receiver's cancelAll call.
        if (mNotiManager == null)
            mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiManager.notify(CALLPROVIDER_NOTIFICATION, notification);
    }

    private static String getPermissionGroupName(Context context, String targetPerm) {
        // Starts as the raw permission name, so the caller gets that back when no label is found.
        String permName = targetPerm;
        PackageManager pm = context.getPackageManager();
        try {
            PermissionInfo pemInfo = pm.getPermissionInfo(targetPerm, 0);
            if (pemInfo != null) {
                PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(pemInfo.group,
                        0);
                permName = groupInfo.loadLabel(pm).toString();
                Log.i(TAG, "getPermissionGroupName " + permName);
            }
        } catch (NameNotFoundException e) {
            // A NameNotFoundException from either lookup leaves permName as targetPerm.
            e.printStackTrace();
        }
        return permName;
    }
}
