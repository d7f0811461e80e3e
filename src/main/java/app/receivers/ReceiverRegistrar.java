/*
 * Declares how to register a broadcast receiver with a user, filter, permission and handler, and
 * how to get the registrar's tag.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

public interface ReceiverRegistrar {
    void registerReceiver(Context context, BroadcastReceiver receiver, UserHandle userHandle, IntentFilter filter, String broadcastPermission, Handler scheduler) throws NoSuchMethodException;
    String getReceiverTag();
}
