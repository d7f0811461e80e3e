package app.defaultreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

import app.receivers.ReceiverRegistrar;

/**
 * Registers receivers through the public Context API, for the current user only.
 */
public class DefaultReceiverRegistrar implements ReceiverRegistrar {

    @Override
    public void registerReceiver(Context context, BroadcastReceiver receiver, UserHandle userHandle,
                                 IntentFilter filter, String broadcastPermission, Handler scheduler) {
        context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public String getReceiverTag() {
        return "default";
    }
}
