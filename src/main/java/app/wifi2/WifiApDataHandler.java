/*
 * Implements the configuration reader without reading anything. getConfiguredNetworks logs a debug
 * line and always returns null, so callers get a null list from it.
 */
package app.wifi2;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

import app.wifi.WifiConfigurationReader;

public class WifiApDataHandler implements WifiConfigurationReader {
    public static String tag = "WifiAPDataHandler";

    @Override
    public List<WifiConfiguration> getConfiguredNetworks(WifiManager wm) {
        Log.d(tag, "is Not SEP,should not be take this");
        return null;
    }

}
