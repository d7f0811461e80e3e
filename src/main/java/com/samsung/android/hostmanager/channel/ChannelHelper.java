package com.samsung.android.hostmanager.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class ChannelHelper {
    /**
     * Method to create a notification channel
     * @param description
     * @param channelId
     * @param importance
     * @return NotificationChannel if SDK version is greater than equal to Oreo else returns null
     */
    public static NotificationChannel createChannel(String description, String channelId, int importance) {
        // Stays null below API 26 (Oreo), where NotificationChannel does not exist, so callers
        // must handle a null result.
        NotificationChannel channel = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, description, importance);
            // Only the channel with exactly this id is made silent; every other channel keeps the
            // default sound for its importance.
            if ("g.FOTA_CHANNEL_ID".equals(channelId)) {
                channel.setSound(null, null);
            }
        }
        return channel;
    }

    /**
     * Method to create a list of notification channels
     * @param context
     * @param channelList
     */
    public static void createChannels(Context context, ArrayList<NotificationChannel> channelList) {
        // Does nothing below API 26 or when the context is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannels(channelList);
        }
    }

    /**
     * Method to delete a notification channel
     *
     * @param context
     * @param channelId
     */
    public static void deleteNotificationChannel(Context context, String channelId) {
        // Notification channels exist only from API 26, so on older versions this is a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.deleteNotificationChannel(channelId);
        }
    }
}
