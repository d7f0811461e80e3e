/*
 * Common contract for the two push back ends chosen by PushManager.getPushRegistrar.
 */
package wearable.push;

import android.content.Context;

public interface PushRegistrar {
    int getType();

    void sendRegistrationId(String regId);

    boolean registerAtPushService(Context context, String deviceId, boolean shouldCheckPushApp, boolean canRetry);
}
