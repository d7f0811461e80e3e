/*
 * Starts and stops the SDK's listening for weather database changes. INITIALIZE stores the config
 * and compares the content-provider (CP) type recorded in settings with the one the device reports
 * now. When they differ, it records the new type and, unless both types are CMA or WCN, removes
 * every saved city except the current-location one. It then creates the shared content observer
 * and registers it for the database URI actions. FINALIZE unregisters and destroys that observer,
 * so the two are called as a pair with INITIALIZE first.
 */
package com.samsung.android.weather.service;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

public class WeatherSDKService {

    /**
     * This resolves to 0, so by default setting changes are delivered through a bound data
     * service.
     */
    public static final int BROADCAST_TYPE_DEFAULT = WeatherSDKService.BROADCAST_TYPE_SERVICE;
    public static final int BROADCAST_TYPE_SERVICE = 0;
    public static final int BROADCAST_TYPE_INTERNAL = 1;

    private static Config mConfig;
    /**
     * This is set only by INITIALIZE and read by FINALIZE and the register and unregister helpers.
     */
    private static WeatherContentObserver mContentObserver;

    private WeatherSDKService() {}

    public static void INITIALIZE(Context context, Config config) {

        setConfig(config);

        DBRetriever dbRetriever = DBRetriever.getInstance(context);
        SettingInfo settingInfo = dbRetriever.getSettingInfo();
        String oldCPType = settingInfo.getInitialCpType();
        String currentCPType = DeviceUtil.getCPType();

        // access type 1: DB is accessed through a content resolver
        if (WeatherSDKCommon.getConfig().getDBAccessType() == 1) {
            SLog.d("", " DB is content resolver db type. so it skips cp type checking routine..");
        } else if (!oldCPType.equals(currentCPType)) {
            settingInfo.clearChanges();
            // The new type is saved before any cities are dropped, so the next start sees matching
            // types and skips the drop.
            settingInfo.setInitialCpType(currentCPType);
            dbRetriever.setSettingInfo(settingInfo);
            SLog.d("", "drop city infos, oldCpType : " + oldCPType + " , newCpType : " + currentCPType);
            // A switch between CMA and WCN keeps the cities. For example, old CMA to new WCN keeps
            // them, while old CMA to any other type drops them.
            if (!(isCmaWcn(oldCPType) && isCmaWcn(currentCPType))) {
                dropCityExceptCurrentId(context);
            }
        }
        // The observer's consumer type comes from the config argument, the same object that was
        // just stored by setConfig.
        mContentObserver = WeatherContentObserver.getInstance(context, config.getsettingObserverBroadcastType());
        registerContentObserver(context);
    }

    private static boolean isCmaWcn(String cpType) {
        return cpType.equals("CMA") || cpType.equals("WCN");
    }

    public static void FINALIZE(Context context) {
        // Unregistering comes first, so no new broadcast reaches the observer while destroy
        // unbinds it.
        unregisterContentObserver(context);
        mContentObserver.destroy();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The catch turns that into a log line, which lets this run safely before every registration.
     */
    private static void unregisterContentObserver(Context context) {
        try {
            context.unregisterReceiver(mContentObserver);
        } catch (Exception e) {
            SLog.d("", "no receiver was registered.");
        }
    }

    private static void dropCityExceptCurrentId(Context context) {
        SLog.d("", "dropCityExceptCurrentId");
        DBRetriever retriever = DBRetriever.getInstance(context);
        if (retriever != null) {
            // Only the key decides what is removed: each city whose key is not cityId:current is
            // removed one at a time.
            List<WeatherInfo> cityList = retriever.getCities(false);
            if (cityList != null) {
                for (WeatherInfo info : cityList) {
                    if (!info.getKey().equals("cityId:current")) {
                        retriever.removeCity(info.getKey());
                    }
                }
            }
        }
        // This runs even when the retriever or its list is null, so a forced refresh is flagged
        // after every CP change that reaches here.
        WeatherCommonPreferences.setForceRefreshPreference(context, true);
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config config) {
        WeatherSDKService.mConfig = config;
    }

    private static void registerContentObserver(Context context) {
        IntentFilter weatherFilter = new IntentFilter();
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_WIDGET_COUNT.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_INFO_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_UPGRADE_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_WIDGET_BACKGROUND_SETTING_URI.toString());
        weatherFilter.addAction(WeatherDBUriInfo.WEATHER_NOTIFICATION_URI.toString());

        // Dropping any earlier registration first keeps repeated INITIALIZE calls from registering
        // the same receiver twice.
        unregisterContentObserver(context);

        // The setting and upgrade URIs may also come from the weather provider's process, so the
        // receiver stays exported; from API 33 that has to be said.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mContentObserver, weatherFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mContentObserver, weatherFilter);
        }
    }

    /**
     * The setter returns this, so calls can be chained before the config is handed to INITIALIZE.
     */
    public final static class Config {
        int mSettingObserverBroadcastType = BROADCAST_TYPE_DEFAULT;


        public Config setSettingObserverBroadcastType(int broadcastType) {
            mSettingObserverBroadcastType = broadcastType;
            return this;
        }

        public int getsettingObserverBroadcastType() {
            return mSettingObserverBroadcastType;
        }
    }
}
