/*
 * Sets up the shared weather SDK state in one static entry point, INITIALIZE, which stores a
 * Config, starts logging and platform access, settles the default CP type, and then hands the
 * time, DB access and L2 cache settings to DBRetriever. The Config held in mConfig is shared
 * static state: later callers read it through getConfig. Config is a chainable holder whose
 * setters each return the same instance, so a caller builds one with a single fluent expression
 * before passing it in.
 */
package com.samsung.android.weather.common;

import android.content.Context;

import com.samsung.android.weather.common.base.sep.Sep;
import com.samsung.android.weather.common.base.utils.ConfigCPRectifier;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.WeatherDebug;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.HashMap;

public class WeatherSDKCommon {
    /**
     * Starts as a Config with all defaults, so getConfig returns a usable object before INITIALIZE
     * runs, unless setConfig is later given null.
     */
    private static Config mConfig = new Config();

    private WeatherSDKCommon() {
        // empty
    }

    public static void FINALIZE(Context context) {
        // empty
    }

    /**
     * The order matters: the config is stored first so getConfig below returns it, and SLog.init
     * runs before any SLog.d call here. A null config fails with a NullPointerException on
     * config.getCpType().
     */
    public static void INITIALIZE(Context context, Config config) {
        setConfig(config);
        DeviceUtil.setFakeCPType(config.getCpType());
        SLog.init(context, config.getDebugTagPrefix(), config.isLogEncryption());
        Sep.initialize(context);

        // This is the same object just passed to setConfig, read back through the shared static
        // field.
        Config sdkConfig = getConfig();

        // The CSC availability and CSC CP value are only logged here; they do not affect the
        // branch below.
        boolean usableCsc = DeviceUtil.isPossibleUseCscFeature();
        String strCscCp = Sep.CscFeature.getString("CscFeature_Weather_ConfigCpType");
        String strFakeCp = WeatherDebug.getDebugConfigCpType();
        String strConfigCp = DeviceUtil.getCPType();
        SLog.d("", "Debug Fake CP : " + strFakeCp);
        SLog.d("", "Config CP : " + strConfigCp);
        SLog.d("", "WeatherCscFeature, csc available : " + usableCsc + " , CSC Feature : " + strCscCp);
        // The default CP type is amended only when both values are null or empty. For example, a
        // debug value of "" and a config value of "X" skip the amendment, as does any non-empty
        // debug value.
        if ((strFakeCp == null || strFakeCp.isEmpty()) &&
                (strConfigCp == null || strConfigCp.isEmpty())) {
            ConfigCPRectifier.amendConfigDefaultCpType(context);
        } else {
            SLog.d("", "debugCpType or configCpType were set, so it skips amendConfigDefaultCpType");
        }
        // Only the time config, DB access type and L2 cache flag are forwarded; timeConfig stays
        // null unless setTimeConfig was called.
        DBRetriever.INITIALIZE(new DBRetriever.Config()
                .setTimeConfig(sdkConfig.getTimeConfig())
                .setDBAccessType(sdkConfig.getDBAccessType())
                .enableL2Cache(sdkConfig.getL2CacheEnabled()));
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config config) {
        mConfig = config;
    }

    /**
     * Defaults: empty CP type, "[WEATHER]" tag prefix, L2 cache and log encryption on, DB access
     * type 0.
     */
    public static final class Config {
        private static final int DEFAULT_CONTENT_RESOLVER_RECEIVER_DB_VERSION = 99999;
        private static final String DEFAULT_DATA_SERVICE_PACKAGE_NAME =
                "com.sec.android.daemonapp";
        private static final String DEFAULT_DATA_SERVICE_CLASS_NAME =
                "com.samsung.android.weather.service.provider" +
                        ".WeatherDataService";

        HashMap<String, DBRetriever.TimeConfig> timeConfig;
        String cpType = "";
        String debugTagPrefix = "[WEATHER]";
        boolean enableL2Cache = true;
        int dbAccessType = 0;
        int contentResolverReceiverDBVersion = DEFAULT_CONTENT_RESOLVER_RECEIVER_DB_VERSION;
        boolean enableLogEncryption = true;
        String servicePackage = DEFAULT_DATA_SERVICE_PACKAGE_NAME;
        String serviceClassName = DEFAULT_DATA_SERVICE_CLASS_NAME;

        public Config setTimeConfig(HashMap<String, DBRetriever.TimeConfig> timeConfig) {
            this.timeConfig = timeConfig;
            return this;
        }

        public HashMap<String, DBRetriever.TimeConfig> getTimeConfig() {
            return timeConfig;
        }

        public Config setCpType(String cpType) {
            this.cpType = cpType;
            return this;
        }

        public String getCpType() {
            return cpType;
        }

        public Config setDebugTagPrefix(String debugTagPrefix) {
            this.debugTagPrefix = debugTagPrefix;
            return this;
        }

        public String getDebugTagPrefix() {
            return debugTagPrefix;
        }

        public Config enableL2Cache(boolean enableL2Cache) {
            this.enableL2Cache = enableL2Cache;
            return this;
        }

        public boolean getL2CacheEnabled() {
            return enableL2Cache;
        }

        public Config setDBAccessType(int dbAccessType) {
            this.dbAccessType = dbAccessType;
            return this;
        }

        public int getDBAccessType() {
            return dbAccessType;
        }

        public Config setContentResolverReceiverDBVersion(
                int contentResolverReceiverDBVersion) {
            this.contentResolverReceiverDBVersion = contentResolverReceiverDBVersion;
            return this;
        }

        public int getContentResolverReceiverDBVersion() {
            return contentResolverReceiverDBVersion;
        }

        public boolean isLogEncryption() {
            return enableLogEncryption;
        }

        public Config setLogEncryption(boolean enableLogEncryption) {
            this.enableLogEncryption = enableLogEncryption;
            return this;
        }

        public String getServicePackage() {
            return servicePackage;
        }

        public Config setServicePackage(String servicePackage) {
            this.servicePackage = servicePackage;
            return this;
        }

        public String getServiceClassName() {
            return serviceClassName;
        }

        public Config setServiceClassName(String serviceClassName) {
            this.serviceClassName = serviceClassName;
            return this;
        }
    }
}
