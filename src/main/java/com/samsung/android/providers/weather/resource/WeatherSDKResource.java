/*
 * Static holder for a Config object. INITIALIZE stores the config and merges its UI bits into
 * UIConfig. Bits from an earlier initialization stay set even if the new config lacks them. Config
 * is a mutable builder whose setter returns itself, so calls can be chained.
 */
package com.samsung.android.providers.weather.resource;

import android.content.Context;

public class WeatherSDKResource {

    private WeatherSDKResource() {

    }

    private static Config mConfig;

    /**
     * uicofig must not be null, because its flag getter is called right after it is stored.
     */
    static public void INITIALIZE(Context context, Config uicofig) {
        setConfig(uicofig);
        UIConfig.setSupportFlag(uicofig.getSupportUIFlag());
    }

    static public void FINALIZE(Context context) {

    }

    static public Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config uiconfig) {
        WeatherSDKResource.mConfig = uiconfig;
    }

    static final public class Config {
        int supportUIFlag = 0;

        public Config() {
            super();
        }

        public int getSupportUIFlag() {
            return supportUIFlag;
        }

        public Config setSupportUIFlag(int flag) {
            this.supportUIFlag = flag;
            return this;
        }
    }
}
