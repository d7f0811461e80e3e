/*
 * Declares how to read Wi-Fi proxy details: the host, the exclusion list and a network's proxy,
 * plus whether a proxy is enabled.
 */
package app.wifi;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public interface ProxySettings {
    String getHost(ProxyInfo proxyInfo);

    ProxyInfo getProxy(WifiConfiguration wifiConfiguration);

    String getExclusionList(ProxyInfo proxyInfo);

    boolean isProxyEnabled(WifiManager wifiManager);
}
