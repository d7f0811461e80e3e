package com.samsung.android.weather.network.v2.response.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The app store's answer to an update check (XML): the app, the result and the newest version
 * offered. Elements that the answer leaves out stay null.
 */
@Root(strict = false)
public class WeatherVersion {
    @Element(required = false)
    String appId;
    @Element(required = false)
    String resultCode;
    @Element(required = false)
    String resultMsg;
    @Element(required = false)
    String versionCode;
    @Element(required = false)
    String versionName;
    @Element(required = false)
    String contentSize;

    public String getAppId() {
        return appId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContentSize() {
        return contentSize;
    }
}
