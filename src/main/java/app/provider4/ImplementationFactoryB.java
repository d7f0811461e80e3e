/*
 * Lazily picks ProxyInfoReader or WifiProxyHelper according to DeviceChecker.isWifiConfigSupported
 * and returns the same cached instance afterwards.
 */
package app.provider4;

import app.storage.DeviceChecker;
import app.wifi.ProxySettings;
import app.wifi2.WifiProxyHelper;
import wifi.config.ProxyInfoReader;

public class ImplementationFactoryB {

    private static ProxySettings implementation = null;

    public static ProxySettings getImplementation() {
        if (implementation == null) {
            implementation = DeviceChecker.isWifiConfigSupported() ? new ProxyInfoReader() : new WifiProxyHelper();
        }
        return implementation;
    }
}
