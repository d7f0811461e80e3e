package wifi.config;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import app.wifi.WifiConfigurationReader;

/**
 * Reads the saved Wi-Fi networks through WifiManager (vendor platform).
 */
public class WifiConfigReader implements WifiConfigurationReader {

    @Override
    public List<WifiConfiguration> getConfiguredNetworks(WifiManager wifiManager) {
        try {
            return wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
    }
}
