/*
 * Picks, on the first call, WifiConfigReader or WifiApDataHandler according to
 * DeviceChecker.isWifiConfigSupported, then returns that cached instance on every later call.
 */
package app.provider4;

import app.storage.DeviceChecker;
import app.wifi.WifiConfigurationReader;
import app.wifi2.WifiApDataHandler;
import wifi.config.WifiConfigReader;

public class ImplementationFactoryA {

    private static WifiConfigurationReader implementation = null;

    public static WifiConfigurationReader getImplementation() {
        if (implementation == null) {
            implementation = DeviceChecker.isWifiConfigSupported() ? new WifiConfigReader() : new WifiApDataHandler();
        }
        return implementation;
    }
}
