/*
 * Helpers that build, register and delete notification channels, and do nothing below Android O.
 * createChannel makes one channel, or null on older platforms. Callers collect the channels into a
 * list for createChannels, which registers them all in one call. deleteChannel removes a channel
 * by id.
 */
package notification.channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class NotificationChannels {

    public static void createChannels(Context context, ArrayList<NotificationChannel> channels) {
        // Returns early on older platforms or with a null context, so nothing is registered in
        // either case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannels(channels);
    }

    public static NotificationChannel createChannel(String name, String channelId, int importance) {
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, name, importance);
            // Only the channel with exactly this id gets silenced, by clearing both its sound and
            // its audio attributes.
            if ("g.FOTA_CHANNEL_ID".equals(channelId)) {
                channel.setSound(null, null);
            }
        }
        return channel;
    }

    public static void deleteChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.deleteNotificationChannel(channelId);
            }
        }
    }
}
