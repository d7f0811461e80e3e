/*
 * Callback interface with two methods, each receiving a device id string.
 */
package app.connection2;

public interface ConnectionListener {
    void onConnected(String deviceId);
    void onDisconnected2(String deviceId);
}
