package wifi.config;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import app.reflection.ReflectionUtils;
import app.wifi.ProxySettings;

/**
 * Proxy and hotspot values of the vendor platform: the HTTP proxy of a network, the proxy's user
 * name (getHost) and password (getExclusionList), and whether the hotspot is on (isProxyEnabled).
 */
public class ProxyInfoReader implements ProxySettings {

    @Override
    public ProxyInfo getProxy(WifiConfiguration config) {
        return config == null ? null : config.getHttpProxy();
    }

    @Override
    public String getHost(ProxyInfo proxy) {
        return proxy == null ? null : (String) ReflectionUtils.invokeMethod(proxy, "getUsername");
    }

    @Override
    public String getExclusionList(ProxyInfo proxy) {
        return proxy == null ? null : (String) ReflectionUtils.invokeMethod(proxy, "getPassword");
    }

    @Override
    public boolean isProxyEnabled(WifiManager wifiManager) {
        Object enabled = ReflectionUtils.invokeMethod(wifiManager, "isWifiApEnabled");
        return enabled instanceof Boolean && (Boolean) enabled;
    }
}
