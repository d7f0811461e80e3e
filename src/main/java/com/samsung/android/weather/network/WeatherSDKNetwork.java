/*
 * Holds the process-wide network Config in a static field. INITIALIZE installs the Config, pushes
 * its app ID into the three Retrofit service factories, logs the device and API version, and fills
 * in a default HTTP log level. getConfig returns null until INITIALIZE or setConfig has run.
 * Config is a small mutable settings holder whose app ID and network plugin setters return the
 * Config for chaining.
 */
package com.samsung.android.weather.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.request.wcn.retrofit.WcnRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.request.wjp.retrofit.WjpRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.request.wni.retrofit.WniRetrofitServiceFactory;

public class WeatherSDKNetwork {
    public static final String HTTP_LOG_BASIC = "basic";
    public static final String HTTP_LOG_BODY = "body";
    private static final String DEFAULT_APP_ID = "";
    private static Config mConfig;

    private WeatherSDKNetwork() {

    }

    public static void INITIALIZE(Context context, Config config) {
        // Stored first, and by reference, so the HTTP log default written into config below is
        // also seen through getConfig.
        WeatherSDKNetwork.setConfig(config);

        WcnRetrofitServiceFactory.setAppID(config.getAppID());
        WniRetrofitServiceFactory.setAppID(config.getAppID());
        WjpRetrofitServiceFactory.setAppID(config.getAppID());

        // Obtained only to report its network API version in the log banner.
        IRequestManager iRequestManager = RequestManager.getInstance();
        SLog.d("", "------------------------------------");
        SLog.d("", "  CP type : " + DeviceUtil.getCPType() + ", isWCN : " + DeviceUtil.isWCN()
                + ", AppID : " + config.getAppID() + " , network API version: "
                + iRequestManager.getNetworkAPIVersion());
        SLog.d("", "------------------------------------");
        // Only an unset or empty value is replaced: eng builds get body-level logging and all
        // other builds get basic. A caller-supplied value, even an unrecognised string, is kept.
        final String httpLogBody = config.getHttpLogBody();
        if (httpLogBody == null || TextUtils.isEmpty(httpLogBody)) {
            config.setHttpLogBody(HTTP_LOG_BODY);
            if (!Build.TYPE.equals("eng")) {
                config.setHttpLogBody(HTTP_LOG_BASIC);
            }
        }
    }

    public static void FINALIZE(Context context) {

    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config config) {
        WeatherSDKNetwork.mConfig = config;
    }

    public static final class Config {

        String appID = DEFAULT_APP_ID;
        IRequestManager networkPlugin = null;
        String httpLogBody = null;

        public String getAppID() {
            return appID;
        }

        public Config setAppID(String appID) {
            this.appID = appID;
            return this;
        }

        public String getHttpLogBody() {
            return httpLogBody;
        }

        public void setHttpLogBody(String httpLogBody) {
            this.httpLogBody = httpLogBody;
        }

        public IRequestManager getNetworkPlugin() {
            return networkPlugin;
        }

        public Config setNetworkPlugin(IRequestManager networkPlugin) {
            this.networkPlugin = networkPlugin;
            return this;
        }
    }
}
