/*
 * Routes the ClientSession's own connect and disconnect events into DeviceSession's shared
 * handlers, tagged "[self]" to tell them apart from service callbacks.
 */
package cynoza;

final class SelfSessionListener implements BaseSessionManager.ConnectionListener {
    SelfSessionListener() {
    }

    @Override
    public final void onConnected(String sessionId) {
        DeviceSession.mInstance.onSessionConnected(sessionId, "[self]");
    }

    @Override
    public final void onDisConnected(String sessionId) {
        DeviceSession.mInstance.onSessionDisconnected(sessionId, "[self]");
    }
}
