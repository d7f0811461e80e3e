/*
 * Reads proxy and access-point data from Wi-Fi objects by reflection. Each method returns whatever
 * the named method yields, cast to the expected type.
 */
package app.wifi2;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import app.reflection.ReflectionUtils;
import app.wifi.ProxySettings;

public class WifiProxyHelper implements ProxySettings {
    @Override
    public ProxyInfo getProxy(WifiConfiguration config) {
        // A NoClassDefFoundError raised during the reflective call is caught and turned into a
        // null result. Other errors are not caught here.
        ProxyInfo proxyInfo = null;
        try {
            Object httpProxy = ReflectionUtils.invokeMethod(config, "getHttpProxy");
            proxyInfo = (ProxyInfo) httpProxy;
        } catch (NoClassDefFoundError noClassDefFoundError) {
            proxyInfo = null;
        }
        return proxyInfo;
    }
    @Override
    public String getHost(ProxyInfo proxy) {
        return (String) ReflectionUtils.invokeMethod(proxy, "getUsername");
    }
    @Override
    public String getExclusionList(ProxyInfo proxy) {
        return (String) ReflectionUtils.invokeMethod(proxy, "getPassword");
    }

    @Override
    public boolean isProxyEnabled(WifiManager wifiManager) {
        // A null from the reflective call is handled below. A non-Integer result would instead
        // fail this cast with a ClassCastException.
        Integer ret = (Integer) ReflectionUtils.invokeMethod(wifiManager, "getWifiApState");
        // Only the enabled state (13) counts; a failed lookup gives false.
        if (ret != null) {
            return ret.intValue() == 13;
        }
        return false;
    }
}
