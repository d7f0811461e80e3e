/*
 * Sets up the weather SDK for the running package. init picks a debug tag, a forecast-time preset,
 * a database access type and a service package, and starts WeatherSDKCommon with them.
 * initNetworkService then starts the network and service SDKs and reads back the DB version stored
 * in that common config. The static helpers read meta-data of the daemon package through
 * PackageManager and fall back to defaults when it cannot be read. isWeatherConsumerAlreadyUpdated
 * and its helpers compare a caller-supplied consumer version code against fixed thresholds per CP
 * type.
 */
package com.samsung.android.providers.weather.saweather;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.providers.weather.saweather.common.SAWeatherSharedPreferences;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.service.SAWeather_InitCPTypeUtil;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever.TimeConfig;
import com.samsung.android.weather.network.WeatherSDKNetwork;
import com.samsung.android.weather.network.v1.request.RequestManagerV1;
import com.samsung.android.weather.service.WeatherSDKService;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;

import java.util.HashMap;

public class SAWeatherApp {
    /**
     * Version-code thresholds compared against the versionCode passed to
     * isWeatherConsumerAlreadyUpdated and isConsumerWeatherUsingVersion2Api.
     */
    private static final int EXPECTED_CONSUMER_VERSION_FOR_TWC_V1 = 200000000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_WCN_V1 = 200100000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_TIZEN3 = 300000000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN2 = 200200000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN3 = 300200000;
    public static final int GEARMODE_DEEPLINK_TO_WEATHERWIDGET = 1;
    public static final String MODEL_DREAM = "2017A";
    /**
     * Three forecast-time presets keyed by CP type; init hands one of them to the common SDK. All
     * share a date limit and hour limit of 6 and differ only in the hour interval, which is 0 for
     * JPN and CMA in every preset.
     */
    public static final HashMap<String, TimeConfig> DEFAULT_TIME_CONFIG;
    public static final HashMap<String, TimeConfig> DEFAULT_TIME_CONFIG_POS;
    public static final HashMap<String, TimeConfig> DEFAULT_TIME_CONFIG_BELOW_OOS;

    static {
        DEFAULT_TIME_CONFIG = new HashMap<>();
        DEFAULT_TIME_CONFIG.put("ACC", new TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("TWC", new TimeConfig().setDateLimit(6).setHourInterval(1).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("KOR", new TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));

        DEFAULT_TIME_CONFIG.put("JPN", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("CMA", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));

        DEFAULT_TIME_CONFIG_POS = new HashMap<>();
        DEFAULT_TIME_CONFIG_POS.put("ACC", new TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("TWC", new TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("KOR", new TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("JPN", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("CMA", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));

        DEFAULT_TIME_CONFIG_BELOW_OOS = new HashMap<>();
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("ACC", new TimeConfig().setDateLimit(6).setHourInterval(4).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("TWC", new TimeConfig().setDateLimit(6).setHourInterval(4).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("KOR", new TimeConfig().setDateLimit(6).setHourInterval(4).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("JPN", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("CMA", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
    }

    /**
     * Static and mutable: rewritten on every init call, and false until init runs.
     */
    public static class UIProviderSetting {
        public static boolean SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY = false;
    }

    public static void init(Context context) {
        String packageName;

        // Set true only when DeviceUtil.isGearFit or isGearModen holds. These checks use the
        // caller's context before it is replaced by the application context.
        if (DeviceUtil.isGearFit(context) || isGearModen(context)) {
            UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY = true;
        } else {
            UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY = false;
        }

        context = context.getApplicationContext();

        //Set debugTagPrefix
        String debugTagPrefix;
        if (DeviceUtil.isGearG(context)) {
            debugTagPrefix = "WeatherGearG";
        } else if (DeviceUtil.isGearFit(context)) {
            debugTagPrefix = "WeatherGearFit2";
        } else if (isGearModen(context)) {
            debugTagPrefix = "WeatherModen";
        } else {
            debugTagPrefix = "WeatherGearO";
        }

        //CP type
        if (!DeviceUtil.isSamsungDevice(context)) {
            SAWeather_InitCPTypeUtil.initCpType(context);
        }

        //DB type
        packageName = context.getPackageName();
        SLog.d("", "PackageName : " + packageName);
        int dbRevisionVersion = getDaemonDBVersion(context);
        int gearMode = getWeatherWidgetGearMode(context);
        // Starts from the BELOW_OOS preset. That preset is kept on any device failing DeviceUtil's
        // device check, and wherever neither Utils.isOverQOS nor Utils.isPOS holds.
        HashMap<String, TimeConfig> timePreset = DEFAULT_TIME_CONFIG_BELOW_OOS;
        if (DeviceUtil.isSamsungDevice(context)) {
            if (Utils.isOverQOS()) {
                timePreset = DEFAULT_TIME_CONFIG;
            } else if (Utils.isPOS()) {
                timePreset = DEFAULT_TIME_CONFIG_POS;
            }
        }

        // checkOOSInternal is evaluated again here. When it is false and the gear-mode meta-data
        // is at least 1, the service package becomes the daemon package instead of this one.
        if (gearMode >= 1 && !checkOOSInternal(context)) {
            // Gear case, overrides the packageName to core
            packageName = "com.sec.android.daemonapp";
        }

        // getDBType runs again here after getDaemonDBVersion has already called it, so the DB type
        // and the DB version rest on the same checks.
        WeatherSDKCommon.Config config = new WeatherSDKCommon.Config()
                .setDebugTagPrefix(debugTagPrefix)
                .enableL2Cache(false)
                .setDBAccessType(getDBType(context))
                .setServicePackage(packageName)
                .setContentResolverReceiverDBVersion(dbRevisionVersion)
                .setTimeConfig(timePreset);

        SLog.d("", "Service Package : " + packageName);
        WeatherSDKCommon.INITIALIZE(context, config);

        //Set CP type from pref
        String cpType = SAWeatherSharedPreferences.getInitCpType(context);
        if (cpType != null) {
            SLog.d("", "CP Type is set from pref. : " + cpType);
            if (DeviceUtil.isAvailableCP(cpType)) {
                DeviceUtil.setFakeCPType(cpType);
            } else {
                SLog.d("", "CP Type is not available. : " + cpType);
            }
        }

        // Must follow WeatherSDKCommon.INITIALIZE, because initNetworkService reads the DB version
        // from the common config.
        initNetworkService(context);

        if (checkOOSInternal(context)) {
            DBRetriever instance = DBRetriever.getInstance(context);
            SettingInfo settingInfo = instance.getSettingInfo();
            // A null or empty pp grant version becomes "0"; the settings are written back whether
            // or not they changed.
            if (settingInfo.getPpGrantVersion() == null || settingInfo.getPpGrantVersion().isEmpty()) {
                SLog.d("", "init ppGrantVersion to 0");
                settingInfo.setPpGrantVersion("0");
            }
            instance.setSettingInfo(settingInfo);
        }
    }

    /**
     * Reads an int from the daemon package's meta-data. A missing package, a missing meta-data
     * bundle or any other exception is logged and yields 0.
     */
    public static int getWeatherWidgetGearMode(Context context) {
        int mode = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            mode = appInfo.metaData.getInt("com.samsung.android.weather.gearmode", 0);
        } catch (Exception e) {
            SLog.e("", "Failed to load meta-data : " + e.getMessage(), e);
        }
        return mode;
    }

    /**
     * True only when this package is one of the two plugin packages, the gear-mode meta-data is
     * below 3 and Utils.isOOS holds. For example, a mode of 3 gives false whatever the OS. Each
     * call repeats the meta-data lookup.
     */
    public static boolean checkOOSInternal(Context context) {
        boolean mode = false;
        int gearMode = getWeatherWidgetGearMode(context);
        String packageName = context.getPackageName();
        if (("com.samsung.android.gearpplugin".equals(packageName) || "com.samsung.android.modenplugin".equals(packageName)) && gearMode < 3) {
            if (Utils.isOOS()) {
                SLog.d("", "checkOOSInternal : true");
                mode = true;
            }
        }
        return mode;
    }

    public static boolean isGearModen(Context context) {
        return context != null && "com.samsung.android.modenplugin".equals(context.getPackageName());
    }

    /**
     * On API 26 and above the result is false without any lookup. Below that, it is true only when
     * getPackageInfo returns a non-null info; a lookup failure is logged and treated as absent.
     */
    public static boolean checkWeatherAppExist(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SLog.d("", "over oos, so send to daemonapp, no need to check the exist of weather package.");
            return false;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.samsung.android.weather", PackageManager.GET_META_DATA);
            if (info != null)
                return true;
        } catch (Exception e) {
            SLog.e("", "Failed to check weather package : " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * The DB version meta-data may be a String or an Integer. A String that fails to parse lands
     * in the generic catch, and any other type leaves 0. On API 24 the result is capped, e.g. 40
     * comes back as 38 while 30 stays 30.
     */
    private static int getDBRevisionMetadata(Context context) {
        int revision = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            Object valueObj = appInfo.metaData.get("com.samsung.android.weather.model.DBVersion");

            if (valueObj instanceof String) {
                revision = Integer.valueOf((String) valueObj);
                SLog.d("", "metadata String type : " + revision);

            } else if (valueObj instanceof Integer) {
                revision = (int) valueObj;
                SLog.d("", "metadata Integer type : " + revision);

            }

        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            SLog.e("", "Failed to load meta-data, NullPointer: " + e.getMessage());
        } catch (Exception e) {
            SLog.e("", "Failed to load meta-data : " + e.getMessage(), e);
        }
        // API 24 is capped at revision 38
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && revision > 38) ? 38 : revision;
    }

    /**
     * For content-resolver access (type 1), returns the meta-data revision when it is at least 35.
     * Otherwise it returns 35 if the model meta-data equals the model constant, and 0 if not.
     * Examples: revision 20 on that model gives 35; revision 40 gives 40, or 38 on API 24. Any
     * other DB type gives 99999.
     */
    private static int getDaemonDBVersion(Context context) {

        int type = getDBType(context);

        if (type == 1) {

            int minimumVersionToUseContentResolver = 0;
            String modelVersion;
            modelVersion = getRevisionMetadata(context);
            // getRevisionMetadata never returns null, so this equals call cannot fail on a null
            // receiver.
            if (modelVersion.equals(MODEL_DREAM)) {
                minimumVersionToUseContentResolver = 35;
            }
            int dbRevisionVersion = getDBRevisionMetadata(context);
            return (dbRevisionVersion >= 35) ? dbRevisionVersion : minimumVersionToUseContentResolver;

        } else {
            //It is not the daemon DB!!
            return 99999;
        }
    }

    /**
     * Returns "Meta-Fail" when the package is missing, the meta-data bundle is null (caught as
     * NullPointerException) or the key is absent, so callers never receive null.
     */
    private static String getRevisionMetadata(Context context) {
        String revision = "Meta-Fail";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            revision = appInfo.metaData.getString("com.samsung.android.weather.model.version");

        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            SLog.e("", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        if (revision == null) {
            revision = "Meta-Fail";
        }
        return revision;
    }

    // DB type. 0 : internal, 1 : content resolver
    public static int getDBType(Context context) {
        if (checkOOSInternal(context)) {
            return 0;
        }
        int result = 0;
        if (DeviceUtil.isSamsungDevice(context)) {
            String daemonVersion = RetrieverUtil.getDaemonDivision(context);
            if (daemonVersion != null) {
                boolean match = "2016".equalsIgnoreCase(daemonVersion);
                boolean oos = false;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    oos = true;
                }
                SLog.d("", "daemonVersion : " + daemonVersion + " , match : " + match + " , oos : " + oos);
                if (match || oos) {
                    SLog.d("", "content resolver");
                    result = 1;

                } else {
                    SLog.d("", "internal");
                    result = 0;
                }
            } else {
                SLog.d("", "not samsung device!! so, it sets internal db type.");
            }
        } else {
            SLog.d("", "not samsung device!! so, it sets internal db type.");
        }
        return result;
    }

    /**
     * The DB version fetched here is used only in the log lines. The network plugin is set only on
     * the V1 path; the V2 path leaves WeatherSDKNetwork's default.
     */
    public static void initNetworkService(Context context) {
        int dbRevisionVersion = WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion(); //Get dbRevisionVersion, if it's daemon.
        WeatherSDKNetwork.Config config = new WeatherSDKNetwork.Config();
        if (SAWeather_Util.isUsingNetworkV1()) {
            config.setNetworkPlugin(RequestManagerV1.getInstance(context));

            SLog.d("", "network plugin version 1 : " + dbRevisionVersion);
        } else {
            SLog.d("", "network plugin version 2 : " + dbRevisionVersion);
        }

        config.setAppID("WeatherWidget");
        WeatherSDKNetwork.INITIALIZE(context, config);

        WeatherSDKService.Config config2 = new WeatherSDKService.Config();
        config2.setSettingObserverBroadcastType(1);
        WeatherSDKService.INITIALIZE(context, config2);
    }

    /**
     * JPN and KOR pass unless checkUpdatingGearWeatherConsumer holds without the version-2 API.
     * TWC needs a versionCode of at least 200000000 when that check is false, or the version-2 API
     * when it is true. CMA passes outright when DeviceUtil.isWCN is false, and otherwise follows
     * the same rule with 200100000. Any other CP type passes. Example: TWC with the check false
     * and 199999999 gives false.
     */
    public static boolean isWeatherConsumerAlreadyUpdated(Context context, int versionCode) {
        String cpType = DeviceUtil.getCPType();
        SLog.d("", "checkWeatherAppVersion : " + cpType);
        boolean isFitOS = checkUpdatingGearWeatherConsumer(context);
        boolean isVersion2Api = isConsumerWeatherUsingVersion2Api(versionCode);

        switch (cpType) {
            case "JPN":
            case "KOR":
                return !isFitOS || isVersion2Api;
            case "TWC":
                // && binds tighter than ||, so each side of || is a complete alternative.
                return !isFitOS && (versionCode >= EXPECTED_CONSUMER_VERSION_FOR_TWC_V1) || isFitOS && isVersion2Api;
            case "CMA":
                return !DeviceUtil.isWCN() || !isFitOS && versionCode >= EXPECTED_CONSUMER_VERSION_FOR_WCN_V1 || isFitOS && isVersion2Api;
            default:
                return true;
        }
    }

    /**
     * From 300000000 up, the code must reach 300200000; below that, 200200000 is enough. Examples:
     * 250000000 gives true, 300100000 gives false and 200100000 gives false.
     */
    private static boolean isConsumerWeatherUsingVersion2Api(int versionCode) {
        if (versionCode >= EXPECTED_CONSUMER_VERSION_FOR_TIZEN3 && versionCode >= EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN3) {
            return true;
        } else if (versionCode < EXPECTED_CONSUMER_VERSION_FOR_TIZEN3 && versionCode >= EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN2) {
            return true;
        }
        return false;
    }

    /**
     * True whenever the DB type is not content resolver, since getDaemonDBVersion then returns
     * 99999. On API 24 a content-resolver value is capped at 38, so it never exceeds 39.
     */
    public static boolean checkUpdatingGearWeatherConsumer(Context context) {
        return getDaemonDBVersion(context) > 39;
    }
}
