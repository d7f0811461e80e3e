/*
 * Static helpers answer device questions for the rest of the app: locale and weather API language
 * code, CP type, screen size, network, SIM and location state, desktop mode and device feature
 * flags. Most region predicates (isTWC, isCHN, isGlobal) and getAPILanguage go through getCPType.
 * getCPType takes a debug override from setFakeCPType first, then a debug config value, then the
 * CSC feature value. Connectivity checks run from getLocationCheck through checkNetworkConnected
 * and getNetworkType, which in turn calls getSimState and getDataState for telephony types. Build
 * characteristics, sales code and screen size are kept in static fields after their first
 * successful read, and the methods that fill them are not synchronised.
 */
package com.samsung.android.weather.common.base.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.sep.Sep;
import com.samsung.android.weather.sdk.se.Se;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Util class to get Device information
 */
public class DeviceUtil {
    /**
     * Private so the class is reached only through its static methods.
     */
    private DeviceUtil() {}

    /*
     * CP types returned by getCPType()
     */
    public static final String CPTYPE_TWC = "TWC";
    public static final String CPTYPE_ACC = "ACC";
    public static final String CPTYPE_KOR = "KOR";
    public static final String CPTYPE_JPN = "JPN";
    public static final String CPTYPE_CMA = "CMA";
    public static final String CPTYPE_HUA = "HUA"; /** CMA device without bixby support */
    public static final String CPTYPE_WCN = "WCN"; /** CMA device with bixby support */
    /**
     * Returned by getCPType when no source names a known type; isAvailableCP rejects it, so it can
     * never act as an override.
     */
    public static final String CPTYPE_DEFAULT = "";

    /**
     * API Support Language List
     */
    private static String[] lang = {"",
            "ar", "ar-dz", "ar-bh", "ar-eg", "ar-iq", "ar-jo", "ar-kw", "ar-lb", "ar-ly", "ar-ma", "ar-om", "ar-qa", "ar-sa", "ar-sy", "ar-tn", "ar-ae", "ar-ye", "bn", "bs", "bg",
            "ca", "hr", "cs", "zh", "zh-hk", "zh-cn", "zh-sg", "zh-tw", "da", "nl", "nl-be",
            "en", "en-au", "en-bz", "en-ca", "en-ie", "en-nz", "en-za", "en-tt", "en-gb", "en-us",
            "et", "fa", "ph", "fi", "fr", "fr-be", "fr-ca", "fr-lu", "fr-ch",
            "de", "de-at", "de-li", "de-lu", "de-ch", "el", "he", "hi", "hu",
            "is", "id", "it", "it-ch", "ja", "kk", "ko", "lv", "lt",
            "mk", "ms", "sr-me", "no", "pl", "pt", "pt-br", "ro", "ro-mo", "ru", "ru-mo",
            "sr", "sk", "sl", "es", "es-ar", "es-bo", "es-cl", "es-co", "es-cr", "es-do", "es-ec", "es-sv", "es-gt", "es-hn", "es-mx", "es-ni", "es-pa", "es-py", "es-pr", "es-uy", "es-ve",
            "sw", "sv", "sv-fi", "th", "tr", "uk", "ur", "vi",
            "ta", "kn", "te", "gu", "mr", "pa"};

    /**
     * Language-country codes that the TWC path of getAPILanguage will not send as a pair. It then
     * keeps the locale's bare language, e.g. locale ur_IN builds "ur-in", finds it here and
     * returns "ur".
     */
    private static String[] unsupportedLangs = {"ur-in"};

    /**
     * Russian codes the TWC path accepts as they are. Any other code starting with "ru" is
     * replaced by entry 0, so "ru-ru" must stay first, e.g. uz_UZ maps to "ru", becomes "ru-uz"
     * and ends as "ru-ru".
     */
    private static String[] supportedRussian = {"ru-ru", "ru-by", "ru-ee", "ru-kg"};

    /**
     * Return values of getModelSCafeVersion; callers only compare them, and 2016B doubles as the
     * result for unknown or missing property values.
     */
    public static final int MODEL_SCAFE_2015A = 0;
    public static final int MODEL_SCAFE_2016A = 1;
    public static final int MODEL_SCAFE_2016B = 2;
    public static final int MODEL_SCAFE_2017A = 3;
    /**
     * Default-display size in pixels, 0 meaning not read yet; getScreenHeight and getScreenWidth
     * always fill both fields together.
     */
    private static int ScreenHeight = 0;
    private static int ScreenWidth = 0;
    /**
     * Debug override for getCPType, set through setFakeCPType; it is used only while isAvailableCP
     * accepts it.
     */
    private static String mFakeCP = "";

    /**
     * Cached property values, null until read; if the property lookup itself yields null the field
     * stays null and the next call reads again.
     */
    private static String roCharacteristics = null;
    private static String roSalesCode = null;

    /**
     * Default auto refresh interval, also the fallback for the CSC feature value
     */
    private static final int DEFAULT_REFRESH_INTERVAL = 3;

    /**
     * System feature name of SLocation
     */
    private static final String WEATHER_SLOCATION_FEATURE_NAME = "com.sec.feature.slocation";

    /**
     * Returns true when the accessory-keyboard check passes, one of the two listed service classes
     * is running, or the System setting "sidesync_source_connect" equals 1. Running services are
     * fetched with Integer.MAX_VALUE as the limit so none are cut off. A NullPointerException
     * anywhere in these checks is logged and the method returns false.
     */
    public static boolean checkKeyboard(InputMethodManager inputMethodManager, Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Iterator<ActivityManager.RunningServiceInfo> it = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();
            boolean isSharingKMS = false;
            while (it.hasNext()) {
                ActivityManager.RunningServiceInfo serviceInfo = it.next();
                // Every service except the two listed class names is skipped; a match sets the
                // flag but the loop keeps going, so the result is the same whichever one matches.
                if (!serviceInfo.service.getClassName().equals("com.sec.android.sidesync.kms.sink.service.SideSyncServerService")
                        && !serviceInfo.service.getClassName().equals("com.sec.android.sidesync.kms.source.service.SideSyncService")) {
                    continue;
                }
                isSharingKMS = true;
            }
            // The setting defaults to 0 when absent, and only exactly 1 counts as sharing.
            int isSharingPSS = Settings.System.getInt(context.getContentResolver(), "sidesync_source_connect", 0);
            SLog.d("", "isSharingKMS = " + isSharingKMS + ", isSharingPSS = " + isSharingPSS);
            if (Sep.InputMethodManager.isAccessoryKeyboard(inputMethodManager) || isSharingKMS || isSharingPSS == 1) {
                return true;
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return false;
    }

    /***
     * Returns the MCC (Mobile Country Code) of the SIM operator.
     */
    public static String getMCC(Context context) {
        // Uses the application context for the telephony service; a null manager gives an empty
        // string.
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        String operator = telephonyManager.getSimOperator();

        String mcc = "";
        // Both branches take the first three characters of the SIM operator string, e.g. "45005"
        // gives "450"; a null or empty operator leaves mcc as "".
        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            operator = telephonyManager.getSimOperator();
            if (operator != null && operator.length() != 0) {
                mcc = operator.substring(0, 3);
            }
        } else {
            if (operator != null && operator.length() != 0) {
                mcc = operator.substring(0, 3);
            }
        }

        return mcc;
    }

    /***
     * Returns the MNC (Mobile Network Code) of the SIM operator.
     */
    public static String getMNC(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        String operator = telephonyManager.getSimOperator();

        // MNC is everything after the first three characters, e.g. "45005" gives "05" and "310260"
        // gives "260"; null or empty gives "".
        if (operator != null && operator.length() != 0) {
            return operator.substring(3);
        }

        return "";
    }

    /**
     * Each of these predicates calls getCPType afresh, so a value set through setFakeCPType takes
     * effect on the very next call.
     */
    public static boolean isTWC() {
        return CPTYPE_TWC.equals(getCPType());
    }

    public static boolean isACC() {
        return CPTYPE_ACC.equals(getCPType());
    }

    public static boolean isVerizon() {
        return WeatherCscFeature.isVerizon();
    }

    public static boolean isKOR() {
        return CPTYPE_KOR.equals(getCPType());
    }

    public static boolean isJPN() {
        return CPTYPE_JPN.equals(getCPType());
    }

    /**
     * return true if CHN device.
     */
    public static boolean isCHN() {
        // The CSC path maps CMA to HUA or WCN and never returns CMA itself, so isCMA can be true
        // only when the fake or debug override names CMA directly.
        return isCMA() || isWCN() || isHUA();
    }

    public static boolean isWCN() {
        return CPTYPE_WCN.equals(getCPType());
    }

    public static boolean isCMA() {
        return CPTYPE_CMA.equals(getCPType());
    }

    public static boolean isHUA() {
        return CPTYPE_HUA.equals(getCPType());
    }

    /**
     * Fixed false; its only use is the printDeviceInfo log line.
     */
    private static boolean isKOS() {
        return false;
    }

    /**
     * Fixed true on every device.
     */
    public static boolean isLOS() {
        return true;
    }

    /**
     * True for the TWC and ACC types only; KOR, JPN and the CHN types are excluded.
     */
    public static boolean isGlobal() {
        return isTWC() || isACC();
    }

    public static boolean isMEA() {
        return WeatherCscFeature.isMEA();
    }

    public static String getLanguage(Context context) {
        // Lower-cased language part of the first configured locale, e.g. "en" for en_US; a null
        // context uses the default locale.
        return getLocale(context).getLanguage().toLowerCase();
    }

    public static Locale getDefaultLocale() {
        return getLocale(null);
    }

    /**
     * A null context means the JVM default locale. From N the first entry of the configuration's
     * locale list is used; before N the single configuration locale, falling back to the default
     * when it is null.
     */
    public static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return context.getResources().getConfiguration().getLocales().get(0);
            } else {
                Locale localeLang = context.getResources().getConfiguration().locale;
                if (localeLang == null) {
                    return Locale.getDefault();
                } else {
                    return localeLang;
                }
            }
        }
    }

    /**
     * Returns the language code for the weather API, e.g. "tr-tr" for Turkey on TWC.
     * @param context
     * @return
     */

    public static String getAPILanguage(Context context) {
        // Two paths: TWC builds a language-country code and returns early, every other CP type
        // looks the language up in the lang table and falls back to "en".
        Locale locale = getLocale(context);
        String lang1 = locale.getLanguage().toLowerCase();
        String country = locale.getCountry();
        String api_lang = "";

        // Renames the codes in, iw and tl to the ones the API uses, and sends six listed languages
        // as Russian; these mappings run before either path.
        if (lang1.equals("in")) {
            api_lang = "id";
        }
        if (lang1.equals("iw")) {
            api_lang = "he";
        }
        if (lang1.equals("tl")) {
            api_lang = "ph";
        }
        if (lang1.equals("uz") || lang1.equals("ky") || lang1.equals("tg") || lang1.equals("tk") || lang1.equals("az") || lang1.equals("hy")) {
            api_lang = "ru";
        }
        // TWC path, e.g. tr_TR gives "tr-tr"; the lang table is not consulted here.
        if (isTWC()) {
            // api_lang is still empty unless a mapping above applied, e.g. iw_IL gives "he" and
            // then "he-il".
            if (api_lang.isEmpty()) {
                api_lang = lang1;
            }
            // A locale without a country keeps the bare language, e.g. "de".
            if (country != null && !country.isEmpty()) {
                api_lang = api_lang + "-" + country.toLowerCase();
            }

            boolean unsupportedLangFlag = false;
            for (int i = 0; i < unsupportedLangs.length; i++) {
                if (unsupportedLangs[i].equals(api_lang.toLowerCase())) {
                    unsupportedLangFlag = true;
                    break;
                }
            }

            // When the pair is unsupported, lang1 keeps the locale's own language code, without
            // any mapping from above.
            if (unsupportedLangFlag == false) {
                lang1 = api_lang;
            }
            // Any code beginning with "ru" that is not in supportedRussian becomes "ru-ru", e.g.
            // az_AZ goes "ru", "ru-az", then "ru-ru".
            if (lang1.startsWith("ru")) {
                unsupportedLangFlag = false;
                for (int i = 0; i < supportedRussian.length; i++) {
                    if (supportedRussian[i].equals(lang1.toLowerCase())) {
                        unsupportedLangFlag = true;
                        break;
                    }
                }
                if (unsupportedLangFlag == false) {
                    lang1 = supportedRussian[0];
                }

            }

            return lang1;
        }

        // Non-TWC path: only Chinese gets a country suffix, so zh_TW can match "zh-tw" while other
        // locales match on language alone, e.g. fr_CA matches "fr".
        if (lang1.equals("zh") && !country.equals("")) {
            lang1 = lang1 + "-" + country.toLowerCase();
        }

        // Linear scan without break; the entries are distinct, so at most one matches and
        // overwrites api_lang.
        for (int i = 0; i < lang.length; i++) {
            if (lang[i].equals(lang1.trim())) {
                api_lang = lang[i];
            }
        }

        // Unmatched languages fall back to "en". A value set by the mappings above survives the
        // scan, e.g. in_ID returns "id" because no table entry equals "in".
        if (api_lang == null || api_lang.equals("")) {
            return "en";
        } else {
            return api_lang;
        }
    }

    /**
     * Each string is passed whole as the Locale language, which is lower-cased, so "en" and "EN"
     * match but "en-us" and "en" do not.
     */
    public static boolean compareLanguage(String src, String dest) {
        return (new Locale(src).getLanguage()).equals((new Locale(dest)).getLanguage());
    }

    /**
     * Reads the characteristics property once and caches it; true when "tablet" appears anywhere
     * in it, e.g. "tablet,nosdcard".
     */
    public static boolean isTablet() {
        if (roCharacteristics == null) {
            roCharacteristics = Sep.SystemProperties.get("ro.build.characteristics");
        }
        if (roCharacteristics == null || roCharacteristics.length() <= 0) {
            return false;
        }

        return roCharacteristics.contains("tablet");
    }

    /**
     * Reads the sales code property once and caches it; if the read throws, the error is logged
     * and the cached value, possibly null, is returned.
     */
    public static String getCSC() {
        try {
            if (roSalesCode == null) {
                roSalesCode = Sep.SystemProperties.get("ro.csc.sales_code");
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return roSalesCode;
    }

    /**
     * Builds a fixed prefix, the cleaned model name, a slash and the incremental build version,
     * e.g. model "sm-x100" gives "...; SM-X100/<incremental>". If reading the version throws, the
     * text "null" is appended instead.
     */
    public static String getModelename() {
        String deviceName, bv, modelName;

        bv = "";
        modelName = replaceModelName(Build.MODEL);
        try {
            bv = Build.VERSION.INCREMENTAL;
        } catch (Exception e) {
            bv = null;
            SLog.d("", "No exist BV.\n" + e.getLocalizedMessage());
        }
        deviceName = "SAMSUNG-Android; " + modelName + "/" + bv;

        return deviceName;

    }

    /**
     * Upper-cases before replacing, so a lower-case prefix is stripped as well, and replace
     * removes every occurrence, not only a leading one; null gives "".
     */
    public static String replaceModelName(String modelName) {
        return modelName != null ? modelName.toUpperCase().replace("SAMSUNG-", "") : "";
    }

    /**
     * Exact string matches only; an unknown or missing property value returns MODEL_SCAFE_2016B.
     */
    public static int getModelSCafeVersion() {
        String scafeVersion = Sep.SystemProperties.get("ro.build.scafe.version");
        if ("2015A".equals(scafeVersion)) {
            return MODEL_SCAFE_2015A;
        }
        if ("2016A".equals(scafeVersion)) {
            return MODEL_SCAFE_2016A;
        }
        if ("2016B".equals(scafeVersion)) {
            return MODEL_SCAFE_2016B;
        }
        if ("2017A".equals(scafeVersion)) {
            return MODEL_SCAFE_2017A;
        }
        return MODEL_SCAFE_2016B;
    }

    /**
     * Before N the current SDK level is returned; from N the first API level property is parsed,
     * and parseInt throws NumberFormatException if that property is empty or not numeric.
     */
    static int getFirstAPILevel() {
        int sdkInt = Build.VERSION.SDK_INT;
        return Integer.parseInt(sdkInt < Build.VERSION_CODES.N ? Integer.toString(sdkInt) : Sep.SystemProperties.get("ro.product.first_api_level"));
    }

    /**
     * Uses system resources, so no context is needed; falls back to 1,
     * Configuration.ORIENTATION_PORTRAIT, when resources or configuration are missing.
     */
    public static int getOrientation() {
        int orientation = 1;
        final Resources resources = Resources.getSystem();
        final Configuration config = resources != null ? resources.getConfiguration() : null;
        if (config != null) {
            orientation = config.orientation;
        }

        return orientation;
    }

    /**
     * Queries the default display only while the cached height is 0; after that every call returns
     * the cached value.
     */
    public static int getScreenHeight(Context context) {
        if (ScreenHeight == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ScreenHeight = size.y;
            ScreenWidth = size.x;
        }
        return ScreenHeight;
    }

    /**
     * Same as getScreenHeight but keyed on the width field; either call fills both fields.
     */
    public static int getScreenWidth(Context context) {
        if (ScreenWidth == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ScreenHeight = size.y;
            ScreenWidth = size.x;
        }
        return ScreenWidth;
    }

    /**
     * Difference between the real display height and the usable display height.
     */
    public static int getNavigationBarHeight(Context context) {
        // getMetrics gives the area apps can use and getRealMetrics the full display, e.g. 2220
        // real and 2076 usable gives 144; returns 0 when they are equal.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Must be read before getRealMetrics refills the same metrics object, which overwrites
        // heightPixels.
        int usableHeight = metrics.heightPixels;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    /**
     * Connectivity comes first: a disconnected device returns 3001 whatever the providers say.
     * Otherwise 3000 needs both network and GPS providers on, 3003 means both off, and 3008 means
     * exactly one is on, whichever it is.
     */
    public static int getLocationCheck(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        SLog.d("", "getLocationCheck :: nlp " + isNetworkEnabled + " gps " + isGpsEnabled);

        int result;
        if (!checkNetworkConnected(context)) {
            SLog.d("", "getLocationCheck :: network disconnected");
            result = 3001;
        } else if (isNetworkEnabled && isGpsEnabled) {
            SLog.d("", "getLocationCheck :: LOCATION_READY");
            result = 3000;
        } else if (!isNetworkEnabled && !isGpsEnabled) {
            SLog.d("", "getLocationCheck :: DISABLE_LOCATION_SERVICES");
            result = 3003;
        } else {
            SLog.d("", "getLocationCheck :: LOCATION_SERVICE_GPS_ONLY");
            result = 3008;
        }
        return result;
    }

    /**
     * With networkOnly false either provider gives 3000; with networkOnly true only the network
     * provider counts, so GPS alone returns 3003. Disconnected always returns 3001 first.
     */
    public static int getLocationCheck(Context context, boolean checkFlag, boolean networkOnly) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!checkNetworkConnected(context)) {
            return 3001;
        }
        if (!networkOnly && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return 3003;
        }
        if (networkOnly && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return 3003;
        }
        return 3000;
    }

    /**
     * Connectivity is not checked here: 3003 when both providers are off, 3006 when at least one
     * is on.
     */
    public static int getLocationservice(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 3003 : 3006;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setLocationMode(Context mContext, int value) {
        // Writes the secure location mode directly; without permission to write secure settings
        // the platform throws SecurityException.
        Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, value);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getLocationMode(Context mContext) {
        // Returns 0 when the setting does not exist, the same value the platform uses for location
        // off.
        try {
            return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getDataState(Context context, TelephonyManager telephonyManager) {
        // Subscription 0 is used before N; from N the default data subscription id is passed on.
        int defaultDataSubscriptionId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
        }

        return Sep.TelephonyManager.getDataState(telephonyManager, defaultDataSubscriptionId);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getSimState(Context context, TelephonyManager telephonyManager) {
        // Before N, slot 0 is queried. From N the default data subscription is turned into its SIM
        // slot index, and that index is what gets passed on.
        int defaultDataSubscriptionId = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
                SubscriptionInfo subInfo = SubscriptionManager.from(context).getActiveSubscriptionInfo(defaultDataSubscriptionId);

                // An id of -1 or no active subscription info returns SIM_STATE_UNKNOWN without
                // asking about any slot.
                if (-1 == defaultDataSubscriptionId || subInfo == null) {
                    // no active subscription for the default data subscription id
                    SLog.w("", "SimState : subid=" + defaultDataSubscriptionId + ", SubscriptionInfo=" + subInfo);
                    return TelephonyManager.SIM_STATE_UNKNOWN;
                }

                // The subscription id is replaced by its slot index, e.g. subscription 3 in the
                // second slot becomes 1.
                defaultDataSubscriptionId = subInfo.getSimSlotIndex();
            } catch (Exception e) {
                // Any exception, such as a SecurityException when the phone-state permission is
                // missing, falls back to slot 0.
                defaultDataSubscriptionId = 0;
                SLog.d("", "Permission Exception!! : read phone state permission is needed.");
            }
        }

        return Sep.TelephonyManager.getSimState(telephonyManager, defaultDataSubscriptionId);
    }

    /**
     * Finds this process's name by matching its own pid against the running app processes; returns
     * null when the list is null or no entry matches.
     */
    public static String getAppName(Context appContext) {
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runServices = manager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> it = null;

        if (runServices != null) {
            it = runServices.iterator();
        }

        while (it != null && it.hasNext()) {
            ActivityManager.RunningAppProcessInfo si = it.next();
            try {
                if (si.pid == pid) {
                    return si.processName;
                }
            } catch (Exception e) {
                SLog.d("Process", "Error>> :" + e.toString());
            }
        }

        return null;
    }

    public static int getTemperatureUnit() {
        return WeatherCscFeature.getTemperatureUnit();
    }

    /**
     * Order of resolution: a valid fake CP, then a valid debug config value, then the CSC feature
     * value. A CSC value of CMA is split by supportBixby into HUA when the flag is off and WCN
     * when it is on; any other CSC value yields CPTYPE_DEFAULT.
     */
    public static String getCPType() {
        if (mFakeCP != null && !mFakeCP.isEmpty() && isAvailableCP(mFakeCP)) {
            return mFakeCP;
        }
        String dbgCPType = WeatherDebug.getDebugConfigCpType();
        if (isAvailableCP(dbgCPType)) {
            return dbgCPType;
        }

        if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_TWC)) {
            return CPTYPE_TWC;
        } else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_ACC)) {
            return CPTYPE_ACC;
        } else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_KOR)) {
            return CPTYPE_KOR;
        } else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_JPN)) {
            return CPTYPE_JPN;
        } else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_CMA)) {
            if (!supportBixby()) {
                return CPTYPE_HUA;
            } else {
                return CPTYPE_WCN;
            }
        }
        return CPTYPE_DEFAULT;
    }

    /**
     * Accepts only the seven non-empty CP constants; null, empty and unknown strings return false,
     * so an invalid override falls through to the next source in getCPType.
     */
    public static boolean isAvailableCP(String cp) {
        return cp != null && !cp.isEmpty() && !"".equals(cp) &&
                (cp.equals(CPTYPE_TWC) || cp.equals(CPTYPE_ACC) || cp.equals(CPTYPE_KOR)
                        || cp.equals(CPTYPE_JPN) || cp.equals(CPTYPE_CMA)
                        || cp.equals(CPTYPE_WCN) || cp.equals(CPTYPE_HUA));
    }

    /**
     * Delegates to WeatherCscFeature; getDefaultAutoRefreshInterval reads the same stored code.
     */
    public static String getWerableSalesCode() {
        return WeatherCscFeature.getWerableSalesCode();
    }

    /**
     * Setter paired with getWerableSalesCode.
     */
    public static void setWearableSalesCode(String code) {
        WeatherCscFeature.setWearableSalesCode(code);
    }

    /**
     * Computes width times height of the default display and returns it only when it equals one of
     * the listed products; 518940 also maps to 518400. Any other product, e.g. 1000 by 1000, and
     * any exception return -1.
     */
    public static int getSystemResolution(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            if (display != null) {
                Point point = new Point();
                display.getSize(point);

                if (point.y * point.x == 384000) {
                    return 384000;
                } else if (point.y * point.x == 153600) {
                    return 153600;
                } else if (point.y * point.x == 1024000) {
                    return 1024000;
                } else if (point.y * point.x == 76800) {
                    return 76800;
                } else if (point.y * point.x == 921600) {
                    return 921600;
                } else if (point.y * point.x == 861120) {
                    return 861120;
                } else if (point.y * point.x == 852480) {
                    return 852480;
                } else if (point.y * point.x == 2073600) {
                    return 2073600;
                } else if (point.y * point.x == 518400 || point.y * point.x == 518940) {
                    return 518400;
                } else if (point.y * point.x == 565248) {
                    return 565248;
                } else if (point.y * point.x == 585600) {
                    return 585600;
                } else if (point.y * point.x == 614400) {
                    return 614400; // for 480 * 1280
                } else if (point.y * point.x == 3686400) {
                    return 3686400; // for WQHD
                } else if (point.y * point.x == 983040) {
                    return 983040;
                }
            }
        } catch (Exception e) {
            SLog.d("", "getSystemResolution() exception=" + e.getMessage());
        }

        return -1;
    }

    /**
     * Returns true if the current orientation is portrait.
     */
    public static boolean isPortrait(Context context) {
        // Reads the given context's configuration, unlike getOrientation, which uses system
        // resources.
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Returns false as soon as any network of mobile type reports available. Otherwise the SIM
     * state decides, and only SIM_STATE_NOT_READY gives true. Any exception is logged and gives
     * true.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isWifiOnly(Context context) {
        int simState = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = cm.getAllNetworks();
            if (networks != null) {
                for (Network network : networks) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isAvailable()) {
                        return false;
                    }
                }

            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simState = telephonyManager.getSimState();
        } catch (Exception ex) {
            SLog.e("", ex.getMessage(), ex);
            return true;
        }
        // E.g. SIM_STATE_READY or SIM_STATE_ABSENT with no mobile network both give false.
        return simState == TelephonyManager.SIM_STATE_NOT_READY;
    }

    /**
     * check name of application and lable
     *
     * @param appContext
     * @param packageName
     * @return
     */
    public static String getApplicationLabel(Context appContext, String packageName) {
        // Returns null when the package is not found; NameNotFoundException is logged rather than
        // thrown.
        PackageInfo packInfo = null;
        ApplicationInfo appInfo = null;
        String labeltext = null;

        try {
            packInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
            if (packInfo != null) {
                appInfo = appContext.getPackageManager().getApplicationInfo(packageName, 0);
                if (appInfo != null) {
                    labeltext = (String) appContext.getPackageManager().getApplicationLabel(appInfo);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return labeltext;
    }

    /**
     * Compares language parts only: each code goes through new Locale(code), so "EN" matches a
     * device in en_GB. No codes, or an empty device language, gives false.
     */
    public static boolean checkLanguage(Context context, String... lang) {
        if (lang == null || lang.length == 0) {
            SLog.e("", " * error : invalid argument");
            return false;
        }

        String deviceLang = DeviceUtil.getLanguage(context);
        if(TextUtils.isEmpty(deviceLang)) {
            SLog.e("", " * error : invalid device language");
            return false;
        }

        String givenLang = "";
        for (String code : lang) {
            givenLang = new Locale(code).getLanguage().toLowerCase();
            if(deviceLang.equals(givenLang)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the JVM default locale rather than a context configuration; the argument's case does
     * not matter because Locale lower-cases it.
     */
    public static boolean checkLanguage(String lang) {
        Locale locale = DeviceUtil.getLocale(null);
        String deviceLang = locale.getLanguage().toLowerCase();
        String givenLang = new Locale(lang).getLanguage().toLowerCase();

        return deviceLang.equals(givenLang);
    }

    public static boolean checkNetworkConnected(Context context) {
        // getNetworkType returns TYPE_DUMMY whenever no usable network is found, so it serves as
        // the disconnected marker.
        return DeviceUtil.getNetworkType(context) != ConnectivityManager.TYPE_DUMMY;
    }

    /**
     * Maps mobile to 1, no usable network to 0, and every other connected type, e.g. Wi-Fi, to 2.
     */
    public static int getNetworkConnectedType(Context context) {
        int networkType = getNetworkType(context);
        if (ConnectivityManager.TYPE_MOBILE == networkType) {
            return 1;
        } else if (ConnectivityManager.TYPE_DUMMY == networkType) {
            return 0;
        } else {
            return 2;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getNetworkType(Context context) {
        int networkType = ConnectivityManager.TYPE_DUMMY;
        if (context == null) {
            return networkType;
        }

        boolean isAvailable = false;
        boolean isConnected = false;
        String log = "";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (connectivityManager != null && telephonyManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // The default branch covers every type except WiMAX and mobile, and requires the
                // network to be both available and connected.
                switch (info.getType()) {
                default:
                    isAvailable = info.isAvailable();
                    isConnected = info.isConnected();
                    if (isAvailable && isConnected) {
                        return info.getType();
                    }

                    log = "TYPE : " + info.getType() + "isAvail=" + isAvailable + ", isConn=" + isConnected;
                    log += ", detailedState : " + info.getDetailedState() + ", state : " + info.getState();
                    break;
                // WiMAX also requires the telephony data state not to be DATA_DISCONNECTED.
                case ConnectivityManager.TYPE_WIMAX:
                    int dataState = getDataState(context, telephonyManager);
                    isAvailable = info.isAvailable();
                    isConnected = info.isConnected();
                    if (isAvailable && isConnected && (TelephonyManager.DATA_DISCONNECTED != dataState)) {
                        return info.getType();
                    }

                    log = "TYPE_WIMAX : on=" + isAvailable + ", conn=" + isConnected + ", state=" + dataState;
                    break;
                // Mobile ignores isAvailable and isConnected and relies on telephony: the SIM on
                // the default data slot must be ready and data must not be disconnected.
                case ConnectivityManager.TYPE_MOBILE:
                    int simState = getSimState(context, telephonyManager);
                    dataState = getDataState(context, telephonyManager);
                    if (simState == TelephonyManager.SIM_STATE_READY && TelephonyManager.DATA_DISCONNECTED != dataState) {
                        return info.getType();
                    }
                    log = "TYPE_MOBILE : simState = " + simState + ", dataState = " + dataState;
                    break;
                }

                // Reached only when a branch did not return, so every line logged here describes a
                // rejected network.
                SLog.e("", log);
            }
        } else {
            SLog.d("", "connectivityManager : null");
        }

        return networkType;
    }

    public static boolean isSimEnabled(Context context) {
        // Checks the default SIM only, unlike getSimState, which resolves the default data slot.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState();
    }

    /**
     * Existence check only; the returned info is discarded, and a missing package gives false.
     */
    public static boolean isInstalledApplication(String pkgName, Context contexti) {
        PackageManager pm = contexti.getPackageManager();
        try {
            pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSamsungDevice(Context context) {
        // GED models are not treated as Samsung devices
        if (isSamsungGEDModel()) {
            return false;
        }

        // The manufacturer string comparison ignores case.
        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }

    private static boolean isSamsungGEDModel() {
        if (Build.MODEL != null) {
            // Substring match, so model strings that contain either code, with any extra
            // characters, are excluded too.
            if ((Build.MODEL.contains("SM-G900FG")) || (Build.MODEL.contains("GT-I9505G"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when this app runs under the named plugin package; a null context gives false.
     */
    public static boolean isGearFit(Context context) {
        if (context != null) {
            return "com.samsung.android.gearfit2plugin".equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Same pattern as isGearFit, with a different package name.
     */
    public static boolean isGearG(Context context) {
        if (context != null) {
            return "com.samsung.android.geargplugin".equals(context.getPackageName());
        }
        return false;
    }

    public static boolean isGearO(Context context) {
        if (context != null) {
            return "com.samsung.android.gearoplugin".equals(context.getPackageName());
        }
        return false;
    }

    public static boolean isGearR(Context context) {
        if (context != null) {
            return "com.samsung.android.gearrplugin".equals(context.getPackageName());
        }
        return false;
    }

    public static void printDeviceInfo() {
        // Debug log only; each flag is evaluated fresh at call time.
        SLog.d("", "printDeviceInfo] isKOS=" + isKOS() + ", isLOS=" + isLOS() + ", isVerizon=" + isVerizon() + ", isMEA=" + isMEA() + ", isUSVender=" + isUSVender());
    }

    public static boolean isWhiteWallpaper(Context context) {
        // The System setting defaults to 0 when absent; only 1 gives true.
        int needDarkFont = Settings.System.getInt(context.getContentResolver(), "need_dark_font", 0);
        SLog.d("", "isWhiteWallpaper : " + needDarkFont);

        return needDarkFont == 1;
    }

    public static boolean isApplyTheme(Context context) {
        String currentTheme = null;
        try {
            // Any non-null value counts as a theme being applied; an exception while reading
            // leaves the value null, so the method returns false.
            currentTheme = Settings.System.getString(context.getContentResolver(), "current_sec_active_themepackage");
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        boolean bApplyTheme = !(currentTheme == null);
        SLog.d("", "isApplyTheme = " + bApplyTheme);

        return bApplyTheme;
    }

    public static boolean isUSVender() {
        return WeatherCscFeature.isUSVender();
    }

    public static boolean isSupportMinimizedSIP() {
        return WeatherCscFeature.isSupportMinimizedSIP();
    }

    /**
     * this method is for debugging.
     *
     * @param cpType
     */
    public static void setFakeCPType(String cpType) {
        // Takes effect on the next getCPType call; null or an unknown value leaves normal
        // resolution in place.
        mFakeCP = cpType;
    }

    /**
     * Maps the platform int by ranges: up to 2402 gives 8.0, 2403 gives 8.1, 2501 gives 8.2, 2502
     * gives 8.5, 2601 to 2700 gives 9.0, and 2701 or more gives 9.5. Any other value below 2601,
     * e.g. 2450, reaches the last else and gives 8.5. The 2701 test must come before the 2601
     * test, or 9.5 could never be returned.
     */
    public static String getSEPVersion() {
        String sepVersion = "";
        int sepSumVersion = Sep.Build.getSemInt();

        if (sepSumVersion <= 2402) {
            sepVersion = "8.0";
        } else if (sepSumVersion == 2403) {
            sepVersion = "8.1";
        } else if (sepSumVersion == 2501) {
            sepVersion = "8.2";
        } else if (sepSumVersion == 2502) {
            sepVersion = "8.5";
        } else if (sepSumVersion >= 2701) {
            sepVersion = "9.5";
        } else if (sepSumVersion >= 2601) {
            sepVersion = "9.0";
        } else {
            sepVersion = "8.5";
        }
        return sepVersion;
    }

    /**
     * check the screen on state  it is on, true, else false
     *
     * @return
     */
    public static boolean isScreenOn(Context context) {
        // A null context logs an error and returns false.
        boolean isOn = false;
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isOn = pm.isInteractive();
        } else {
            SLog.e("", "context is null while checking screen status!!");
        }
        return isOn;
    }

    /**
     * Returns true if the locale differs between the two configurations.
     *
     * @param oldConfiguration
     * @param newConfiguration
     * @return boolean
     */
    public static boolean isLocaleChanged(Configuration oldConfiguration, Configuration newConfiguration) {
        // Compares only the first locale of each configuration; a null configuration or locale
        // gives false, so unknown states count as unchanged.
        boolean result = false;
        if (oldConfiguration == null || newConfiguration == null) {
            SLog.e("", "null configuration!");
            return result;
        }

        Locale oldLocale = null;
        Locale newLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oldLocale = oldConfiguration.getLocales().get(0);
            newLocale = newConfiguration.getLocales().get(0);
        } else {
            oldLocale = oldConfiguration.locale;
            newLocale = newConfiguration.locale;
        }

        if (oldLocale != null && newLocale != null) {
            // Locale.equals covers language, country and variant, so a switch from en_US to en_GB
            // counts as a change.
            result =!oldLocale.equals(newLocale);
        } else {
            SLog.i("", "Either old locale or new locale is null!");
        }

        return result;
    }

    /**
     * Needs a Sem device at platform int 2701 or above and the desktop floating-feature flag
     * before asking Sep.DesktopModeManager.
     */
    public static boolean isDesktopModeUsingState(Context context) {
        if (Sep.isSemDevice(context) && Sep.Build.getSemInt() >= 2701) {
            if (!isSupportDesktopOnFloatingFeature()) {
                return false;
            }

            return (Sep.DesktopModeManager.isDesktopModeEnabled(context));
        }

        return false;
    }

    /**
     * Lower threshold, 2501, than the other desktop checks. Only a field result equal to Integer 1
     * counts; any other result, including null, gives false.
     */
    public static boolean isDesktopModeUsingConfiguration(Context context) {
        if (Sep.isSemDevice(context) && Sep.Build.getSemInt() >= 2501) {
            if (!isSupportDesktopOnFloatingFeature()) {
                return false;
            }
            Configuration configuration = context.getResources().getConfiguration();
            return Integer.valueOf(1).equals(Se.readSemField(configuration, "semDesktopModeEnabled"));
        }

        return false;
    }

    /**
     * Standalone means the desktop state's display type equals 101; a null manager gives false.
     */
    public static boolean isStandaloneModeOnDesktopMode(Context context) {
        if (Sep.isSemDevice(context) && Sep.Build.getSemInt() >= 2701) {
            if (!isSupportDesktopOnFloatingFeature()) {
                return false;
            }

            SemDesktopModeManager desktopModeManager = context.getSystemService(SemDesktopModeManager.class);
            return desktopModeManager != null && desktopModeManager.getDesktopModeState().getDisplayType() == 101;
        }

        return false;
    }

    /**
     * No platform-int threshold here; only a null context and the floating-feature flag gate the
     * call.
     */
    public static boolean isDesktopMode(Context context) {
        if (context == null) {
            SLog.e("", " * error : invalid context");
            return false;
        }

        if (!isSupportDesktopOnFloatingFeature()) {
            return false;
        }

        return Sep.DesktopModeManager.isDesktopMode(context);
    }

    /**
     * Shared gate for all four desktop checks; it logs an error on every call while the flag is
     * off.
     */
    private static boolean isSupportDesktopOnFloatingFeature() {
        if (!Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP", false)) {
            SLog.e("", " * error : does not support knox desktop");
            return false;
        }

        return true;
    }

    /**
     * Case-insensitive substring test, so "true" or "TRUE,extra" count; null or empty gives false.
     * getCPType uses this to split CMA into HUA and WCN.
     */
    public static boolean supportBixby() {
        String bixbyFeature = Sep.FloatingFeature.getString("SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY", null);
        SLog.d("", "SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY : " + bixbyFeature);

        if (bixbyFeature != null && bixbyFeature.length() > 0) {
            return bixbyFeature.toUpperCase().contains("TRUE");
        }

        return false;
    }

    /**
     * Small headers are supported only on non-tablets whose UI style lacks the LargeHeader token.
     */
    public static boolean supportSmallHeader() {
        boolean result = false;

        String setupHeaderStyle = Sep.FloatingFeature.getString("SEC_FLOATING_FEATURE_SETUPWIZARD_CONFIG_UI_STYLE", null);
        SLog.d("", "SEC_FLOATING_FEATURE_SETUPWIZARD_CONFIG_UI_STYLE : " + setupHeaderStyle);

        if (setupHeaderStyle != null && setupHeaderStyle.length() > 0) {
            String largeHeaderFlag = "LargeHeader";
            // Splits on commas and needs an exact token, e.g. "Foo,LargeHeader" sets result while
            // " LargeHeader" with a leading space does not.
            String[] headerSplit = setupHeaderStyle.split(",");
            result = Arrays.asList(headerSplit).contains(largeHeaderFlag);
        }

        return DeviceUtil.isTablet() == false && (result == false);
    }

    /**
     * check if a CscFeature class can be loaded on this device.
     */
    public static boolean isPossibleUseCscFeature() {
        // Tries the first class name, then the second only if the first fails; true if either
        // loads.
        Class<?> CscClass = null;
        try {
            CscClass = Class.forName("com.sec.android.app.CscFeature");
        } catch (ClassNotFoundException e) {
            /** ignored*/
        }

        if (CscClass == null) {
            try {
                CscClass = Class.forName("com.samsung.android.feature.SemCscFeature");
            } catch (ClassNotFoundException e) {
                /** ignored*/
            }
        }
        return CscClass != null;
    }

    /**
     * check if a FloatingFeature class can be loaded on this device.
     */
    public static boolean isPossibleUseFloatingFeature() {
        // Same two-step lookup as isPossibleUseCscFeature, but each failed attempt is logged.
        Class<?> FFClass = null;

        try {
            FFClass = Class.forName("com.samsung.android.feature.FloatingFeature");
        } catch (ClassNotFoundException e) {
            SLog.d("", "isPossibleUseFloatingFeature] can not load FloatingFeature, " + e.getLocalizedMessage());
        }

        if (FFClass == null) {
            try {
                FFClass = Class.forName("com.samsung.android.feature.SemFloatingFeature");
            } catch (ClassNotFoundException e) {
                SLog.d("", "isPossibleUseFloatingFeature] can not load semFloatingFeature, " + e.getLocalizedMessage());
            }
        }

        return FFClass != null;
    }

    /**
     * When a CSC feature class can be loaded, the CSC value wins, with 3 as its default. Otherwise
     * brand "cs" gives 2, and for non-CHN types one of the two listed wearable sales codes gives
     * 0; everything else keeps 3.
     */
    public static int getDefaultAutoRefreshInterval() {
        int refreshInterval = DEFAULT_REFRESH_INTERVAL;

        if (isPossibleUseCscFeature()) {
            refreshInterval = Sep.CscFeature.getInt("CscFeature_Weather_ConfigDefRefreshInterval", DEFAULT_REFRESH_INTERVAL);
        } else {
            if ("cs".equals(Build.BRAND)) {
                refreshInterval = 2;
            } else {
                if (!isCHN()) {
                    String salesCode = SalesUtil.getSalesCode(WeatherCscFeature.getWerableSalesCode());
                    if ("ATT".equals(salesCode) || "CHM".equals(salesCode)) {
                        refreshInterval = 0;
                    }
                }
            }
        }
        return refreshInterval;
    }

    /**
     * From M on, false only when power save mode is on and the package is not exempt from battery
     * optimisation; before M always true.
     */
    public static boolean isIgnoreBatteryOptimization(Context context, String packageName) {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean batterySaverModePowerSave = powerManager.isPowerSaveMode();
            boolean areWeIgnoringDoze = powerManager.isIgnoringBatteryOptimizations(packageName);

            if (batterySaverModePowerSave && !areWeIgnoringDoze) {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Checks in order: manufacturer, then the "sec_location" system service, then from P on
     * returns true at once. Before P it also needs a Sem device at platform int 2403 or above
     * whose package manager reports the slocation feature at level 3.
     */
    public static boolean isSLocationSupport(Context context) {
        if (!DeviceUtil.isSamsungDevice(context)) {
            return false;
        }

        // Without this service no later check can pass, even on P and above.
        if (context.getSystemService("sec_location") == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        }

        if (!Sep.isSemDevice(context)) {
            return false;
        }

        boolean isSLocationSupport = false;
        if (Sep.Build.getSemInt() >= 2403) {
            PackageManager pm = context.getPackageManager();
            if (pm.hasSystemFeature(WEATHER_SLOCATION_FEATURE_NAME) && Sep.PackageManager.getSystemFeatureLevel(pm, WEATHER_SLOCATION_FEATURE_NAME) == 3) {
                isSLocationSupport = true;
            }

        }
        return isSLocationSupport;
    }


}
