/*
 * Lazily picks one DormantApi implementation on the first call, based on
 * DeviceChecker.isSupported(), and returns that same instance afterwards.
 */
package app.provider2;

import app.device.DormantSettingsReader;
import app.feature3.DormantApi;
import app.storage.DeviceChecker;
import settings.DormantSettingsKeys;

public class ConfigProvider {

    private static DormantApi instance;

    public static DormantApi getInstance() {
        if (instance == null) {
            instance = DeviceChecker.isSupported() ?
                new DormantSettingsReader() : new DormantSettingsKeys();
        }
        return instance;
    }
}
