/*
 * Callbacks through which a push registrar reports registration, incoming messages and
 * unregistration.
 */
package wearable.push;

public interface PushCallback {
    void onRegistered(String regId);

    void onMessage(String appData);

    void onUnregistered(boolean success);
}
