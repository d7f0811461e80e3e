/*
 * Starts setup for a device from its identity strings, returning an int.
 */
package wearable.device;

public interface SetupManager {
    public int startSetup(String deviceID, String versionName, String model, String deviceName, String serial);
}
