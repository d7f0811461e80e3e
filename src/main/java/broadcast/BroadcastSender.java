package broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's broadcasts, with or without a receiver permission.
 */
public final class BroadcastSender {

    private BroadcastSender() {
    }

    public static void send(Context context, Intent intent) {
        sendBroadcast(context, intent);
    }

    public static void send(Context context, Intent intent, String permission) {
        sendBroadcast(context, intent, permission);
    }

    public static void sendWithPermission(Context context, Intent intent, String permission) {
        sendBroadcast(context, intent, permission);
    }

    public static void sendBroadcastWithPermission(Context context, Intent intent, String permission) {
        sendBroadcast(context, intent, permission);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Intent intent, String permission) {
        if (context == null || intent == null) {
            return;
        }
        context.sendBroadcast(intent, permission);
    }
}
