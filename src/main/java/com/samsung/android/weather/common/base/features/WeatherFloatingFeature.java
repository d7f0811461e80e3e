package com.samsung.android.weather.common.base.features;

import com.samsung.android.weather.common.base.sep.Sep;

/**
 * Reads boolean and string values from Sep.FloatingFeature by fixed key, each call passing its own
 * default value.
 */
public class WeatherFloatingFeature {
    private WeatherFloatingFeature() {
        // empty
    }

    public static boolean getAccuWeatherFeature() {
        return Sep.FloatingFeature.getBoolean(
                "SEC_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER",
                false);
    }

    public static boolean getDeXFeature() {
        return Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP",
                false);
    }

    public static boolean getSurveyFeature() {
        return Sep.FloatingFeature.getBoolean(
                "SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE",
                true);
    }

    /**
     * The result is inverted: it is true only when the detail city view value is false. Because
     * the default passed is true, using that default yields false.
     */
    public static boolean getMassFeature() {
        return !Sep.FloatingFeature.getBoolean(
                "SEC_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW",
                true);
    }

    public static boolean getKeyboardCoverFeature() {
        return Sep.FloatingFeature.getBoolean(
                "SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD",
                false);
    }

    /**
     * Falls back to "com.android.calendar" as the default package name.
     */
    public static String getSamsungCalendarPackageName() {
        return Sep.FloatingFeature.getString(
                "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME",
                "com.android.calendar");
    }
}
