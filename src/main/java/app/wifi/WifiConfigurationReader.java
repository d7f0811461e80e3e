/*
 * Declares how to obtain the list of configured Wi-Fi networks from a WifiManager.
 */
package app.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public interface WifiConfigurationReader {
    List<WifiConfiguration> getConfiguredNetworks(WifiManager wifiManager);
}
