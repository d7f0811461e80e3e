/*
 * Adds storing an int value under a key to DeviceStore.
 */
package app.connection;

public interface ExtendedDeviceStore extends DeviceStore {
    void putInt(String key, int value);


}
