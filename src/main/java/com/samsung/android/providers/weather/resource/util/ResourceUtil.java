/*
 * Turns weather records and device checks into display values: city and state names, forecast
 * text, icon resource ids, precipitation labels, temperature strings, consent-dialog labels and
 * links, and search-match highlighting. Constant tables turn a provider icon number into a table
 * row, then into a string resource or an index into the caller's icon list; a row's optional
 * second entry is used at night. Most public methods branch on DeviceUtil region and language
 * checks, so the same record can give different text on different device setups. The outer class
 * keeps no mutable static state: its static methods read only their arguments, the Context and the
 * fixed tables.
 */
package com.samsung.android.providers.weather.resource.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;

import app.resources3.StringResources;

/**
 * The lookup tables are private and fixed; callers reach them only through the static methods
 * below.
 */
public class ResourceUtil {
    /**
     * The row index is the condition number shared with JPN_TEXT_MAP, and each row lists the
     * provider icon numbers that mean that condition. convertIconNumJPN scans rows in order and
     * returns the first row holding the number, so a number listed twice would resolve to its
     * earliest row. Example: 202 sits in row 6, so it yields 6 and then
     * cloudy_with_scattered_rain.
     */
    private static final int[][] WJP_ICON_MAP = {
            {100, 123, 124, 130, 131, 500, 600}, // 00 : SUNNY
            {101, 132}, // 01 : SUNNY_WITH_SOME_CLOUDS
            {110, 111}, // 02 : SUNSHINE_FOLLOWED_BY_CLOUDS
            {201, 223}, // 03 : CLOUDY_WITH_SUNNY_INTERVALS
            {210, 211}, // 04 : CLOUDY_THEN_CLEARING
            {200, 209, 231}, // 05 : CLOUDY
            {202, 203, 206, 207, 208, 220, 221, 240}, // 06 : CLOUDY_WITH_SCATTERED_RAIN
            {212, 213, 214, 218, 219, 222, 224, 225, 226, 227}, // 07 : CLOUDS_FOLLOWED_BY_RAIN
            {302}, // 08 : RAIN_WITH_PATCHY_CLOUD
            {313, 317, 321}, // 09 : RAIN_THEN_STILL_CLOUDY
            {872}, // 10 : CLOUDY_WITH_SCATTERED_HEAVY_RAIN
            {882}, // 11 : CLOUDS_FOLLOWED_BY_HEAVY_RAIN
            {852}, // 12 : HEAVY_RAIN_WITH_PATCHY_CLOUD
            {862}, // 13 : HEAVY_RAIN_THEN_STILL_CLOUDY
            {102, 103, 106, 107, 108, 120, 121, 140}, // 14 : SUNNY_WITH_SOME_RAIN
            {112, 113, 114, 118, 119, 122, 125, 126, 127, 128, 129}, // 15 : SUNSHINE_FOLLOWED_BY_RAIN
            {301}, // 16 : RAIN_WITH_SUNNY_INTERVALS
            {311, 316, 320, 323, 324, 325}, // 17 : RAINY_THEN_CLEARING
            {871}, // 18 : SUNNY_WITH_SOME_HEAVY_RAIN
            {881}, // 19 : SUNSHINE_FOLLOWED_BY_HEAVY_RAIN
            {851}, // 20 : HEAVY_RAIN_WITH_SUNNY_INTERVALS
            {861}, // 21 : HEAVY_RAIN_FOLLOWED_BY_SUNSHINE
            {300, 304, 306, 308, 328, 329, 350}, // 22 : RAIN
            {850}, // 23 : HEAVY_RAIN
            {873}, // 24 : LIGHT_RAIN_WITH_SOME_HEAVY_RAIN
            {883}, // 25 : LIGHT_RAIN_FOLLOWED_BY_HEAVY_RAIN
            {853}, // 26 : HEAVY_RAIN_WITH_SOME_LIGHT_RAIN
            {863}, // 27 : HEAVY_RAIN_FOLLOWED_BY_LIGHT_RAIN
            {340, 400, 405, 406, 407, 425, 426, 427, 450}, // 28 : SNOW
            {204, 205, 250, 260, 270}, // 29 : CLOUDY_WITH_SCATTERED_SNOW
            {215, 281, 216, 217, 228, 229, 230}, // 30 : CLOUD_FOLLOWED_BY_SNOW
            {402}, // 31 : SNOW_WITH_SOME_CLOUD
            {371, 413, 421}, // 32 : SNOW_FOLLOWED_BY_CLOUDY_SKIES
            {303, 309, 322}, // 33 : RAIN_WITH_SOME_SNOW
            {314, 315, 326, 327}, // 34 : RAIN_FOLLOWED_BY_SNOW
            {403, 409}, // 35 : SNOW_WITH_SOME_RAIN
            {414, 422, 423, 424}, // 36 : SNOW_FOLLOWED_BY_RAIN
            {874}, // 37 : SNOW_WITH_SOME_HEAVY_RAIN
            {884}, // 38 : SNOW_FOLLOWED_BY_HEAVY_RAIN
            {854}, // 39 : HEAVY_RAIN_WITH_SOME_SNOW
            {864}, // 40 : HEAVY_RAIN_FOLLOWED_BY_SNOW
            {104, 105, 160, 170}, // 41 : SUNNY_WITH_SOME_SNOW
            {115, 116, 117, 181}, // 42 : SUNSHINE_FOLLOWED_BY_SNOW
            {401}, // 43 : SNOW_WITH_SUNNY_INTERVALS
            {361, 411, 420}, // 44 : SNOW_THEN_CLEARING
            {430}, // 45 : SLEET
            {550}, // 46 : HOT
            {552}, // 47 : INTENSE_HEAT_WITH_PATCHY_CLOUD
            {562}, // 48 : INTENSE_HEAT_FOLLOWED_BY_CLOUDS
            {572}, // 49 : CLOUDY_WITH_HOT_SPELLS
            {582}, // 50 : CLOUDY_FOLLOWED_BY_INTENSE_HEAT
            {553}, // 51 : INTENSE_HEAT_WITH_SOME_RAIN
            {558}, // 52 : INTENSE_HEAT_WITH_SOME_HEAVY_RAIN
            {563}, // 53 : INTENSE_HEAT_FOLLOWED_BY_RAIN
            {568}, // 54 : INTENSE_HEAT_FOLLOWED_BY_HEAVY_RAIN
            {573}, // 55 : RAIN_WITH_HOT_SPELLS
            {583}, // 56 : RAIN_FOLLOWED_BY_INTENSE_HEAT
            {855}, // 57 : HEAVY_RAIN_WITH_HOT_SPELLS
            {865} // 58 : HEAVY_RAIN_FOLLOWED_BY_INTENSE_HEAT
    };

    // indices into the caller's icon list; a second entry is used at night
    private static final int[][] WEATHER_CONVERTED_ICONNUM_TO_RES_MAP = {
            {0, 1}, {2, 3}, {4}, {5}, {6}, {7}, {7}, {8, 7}, {9}, {10, 9}, {11}, {11}, {12, 11}, {13}, {13}, {14},
            {15}, {16, 1}, {17}, {18}, {19}, {20}, {21}, {22}
    };

    /**
     * Rows line up one to one with WJP_ICON_MAP rows (59 each). Column 0 is the day text and an
     * optional column 1 the night text, picked in getWeatherInfoTextJPN. A row added here needs a
     * matching WJP_ICON_MAP row and a higher bound in getWeatherInfoTextJPN, or it can never be
     * reached.
     */
    private static final int[][] JPN_TEXT_MAP = {
            {StringResources.sunny, StringResources.clear}, // 00 : SUNNY
            {StringResources.sunny_with_some_clouds, StringResources.mainly_clear_with_patchy_cloud}, // 01 : SUNNY_WITH_SOME_CLOUDS
            {StringResources.sunshine_followed_by_clouds, StringResources.clear_then_cloudy}, // 02 : SUNSHINE_FOLLOWED_BY_CLOUDS
            {StringResources.cloudy_with_sunny_intervals}, // 03 : CLOUDY_WITH_SUNNY_INTERVALS
            {StringResources.cloudy_then_clearing}, // 04 : CLOUDY_THEN_CLEARING
            {StringResources.cloudy}, // 05 : CLOUDY
            {StringResources.cloudy_with_scattered_rain}, // 06 : CLOUDY_WITH_SCATTERED_RAIN
            {StringResources.clouds_followed_by_rain}, // 07 : CLOUDS_FOLLOWED_BY_RAIN
            {StringResources.rain_with_patchy_cloud}, // 08 : RAIN_WITH_PATCHY_CLOUD
            {StringResources.rain_then_still_cloudy}, // 09 : RAIN_THEN_STILL_CLOUDY
            {StringResources.cloudy_with_scattered_heavy_rain}, // 10 : CLOUDY_WITH_SCATTERED_HEAVY_RAIN
            {StringResources.clouds_followed_by_heavy_rain}, // 11 : CLOUDS_FOLLOWED_BY_HEAVY_RAIN
            {StringResources.heavy_rain_with_patchy_cloud}, // 12 : HEAVY_RAIN_WITH_PATCHY_CLOUD
            {StringResources.heavy_rain_then_still_cloudy}, // 13 : HEAVY_RAIN_THEN_STILL_CLOUDY
            {StringResources.sunny_with_some_rain, StringResources.clear_with_occasional_showers}, // 14 : SUNNY_WITH_SOME_RAIN
            {StringResources.sunshine_followed_by_rain, StringResources.clear_then_rain}, // 15 : SUNSHINE_FOLLOWED_BY_RAIN
            {StringResources.rain_with_sunny_intervals}, // 16 : RAIN_WITH_SUNNY_INTERVALS
            {StringResources.rainy_then_clearing}, // 17 : RAINY_THEN_CLEARING
            {StringResources.sunny_with_some_heavy_rain, StringResources.clear_with_occasional_heavy_showers}, // 18 : SUNNY_WITH_SOME_HEAVY_RAIN
            {StringResources.sunshine_followed_by_heavy_rain, StringResources.clear_then_heavy_rain}, // 19 : SUNSHINE_FOLLOWED_BY_HEAVY_RAIN
            {StringResources.heavy_rain_with_sunny_intervals}, // 20 : HEAVY_RAIN_WITH_SUNNY_INTERVALS
            {StringResources.heavy_rain_followed_by_sunshine}, // 21 : HEAVY_RAIN_FOLLOWED_BY_SUNSHINE
            {StringResources.rain}, // 22 : RAIN
            {StringResources.heavy_rain}, // 23 : HEAVY_RAIN
            {StringResources.light_rain_with_some_heavy_rain}, // 24 : LIGHT_RAIN_WITH_SOME_HEAVY_RAIN
            {StringResources.light_rain_followed_by_heavy_rain}, // 25 : LIGHT_RAIN_FOLLOWED_BY_HEAVY_RAIN
            {StringResources.heavy_rain_with_some_light_rain}, // 26 : HEAVY_RAIN_WITH_SOME_LIGHT_RAIN
            {StringResources.heavy_rain_followed_by_light_rain}, // 27 : HEAVY_RAIN_FOLLOWED_BY_LIGHT_RAIN
            {StringResources.snow}, // 28 : SNOW
            {StringResources.cloudy_with_scattered_snow}, // 29 : CLOUDY_WITH_SCATTERED_SNOW
            {StringResources.cloud_followed_by_snow}, // 30 : CLOUD_FOLLOWED_BY_SNOW
            {StringResources.snow_with_some_cloud}, // 31 : SNOW_WITH_SOME_CLOUD
            {StringResources.snow_followed_by_cloudy_skies}, // 32 : SNOW_FOLLOWED_BY_CLOUDY_SKIES
            {StringResources.rain_with_some_snow}, // 33 : RAIN_WITH_SOME_SNOW
            {StringResources.rain_followed_by_snow}, // 34 : RAIN_FOLLOWED_BY_SNOW
            {StringResources.snow_with_some_rain}, // 35 : SNOW_WITH_SOME_RAIN
            {StringResources.snow_followed_by_rain}, // 36 : SNOW_FOLLOWED_BY_RAIN
            {StringResources.snow_with_some_heavy_rain}, // 37 : SNOW_WITH_SOME_HEAVY_RAIN
            {StringResources.snow_followed_by_heavy_rain}, // 38 : SNOW_FOLLOWED_BY_HEAVY_RAIN
            {StringResources.heavy_rain_with_some_snow}, // 39 : HEAVY_RAIN_WITH_SOME_SNOW
            {StringResources.heavy_rain_followed_by_snow}, // 40 : HEAVY_RAIN_FOLLOWED_BY_SNOW
            {StringResources.sunny_with_some_snow, StringResources.clear_with_occasional_snow_showers}, // 41 : SUNNY_WITH_SOME_SNOW
            {StringResources.sunshine_followed_by_snow, StringResources.clear_then_occasional_snow_showers}, // 42 : SUNSHINE_FOLLOWED_BY_SNOW
            {StringResources.snow_with_sunny_intervals, StringResources.snow_with_clear_spells}, // 43 : SNOW_WITH_SUNNY_INTERVALS
            {StringResources.snow_then_clearing}, // 44 : SNOW_THEN_CLEARING
            {StringResources.sleet}, // 45 : SLEET
            {StringResources.hot}, // 46 : HOT
            {StringResources.intense_heat_with_patchy_cloud}, // 47 : INTENSE_HEAT_WITH_PATCHY_CLOUD
            {StringResources.intense_heat_followed_by_clouds}, // 48 : INTENSE_HEAT_FOLLOWED_BY_CLOUDS
            {StringResources.cloudy_with_hot_spells}, // 49 : CLOUDY_WITH_HOT_SPELLS
            {StringResources.cloudy_followed_by_intense_heat}, // 50 : CLOUDY_FOLLOWED_BY_INTENSE_HEAT
            {StringResources.intense_heat_with_some_rain}, // 51 : INTENSE_HEAT_WITH_SOME_RAIN
            {StringResources.intense_heat_with_some_heavy_rain}, // 52 : INTENSE_HEAT_WITH_SOME_HEAVY_RAIN
            {StringResources.intense_heat_followed_by_rain}, // 53 : INTENSE_HEAT_FOLLOWED_BY_RAIN
            {StringResources.intense_heat_followed_by_heavy_rain}, // 54 : INTENSE_HEAT_FOLLOWED_BY_HEAVY_RAIN
            {StringResources.rain_with_hot_spells}, // 55 : RAIN_WITH_HOT_SPELLS
            {StringResources.rain_followed_by_intense_heat}, // 56 : RAIN_FOLLOWED_BY_INTENSE_HEAT
            {StringResources.heavy_rain_with_hot_spells}, // 57 : HEAVY_RAIN_WITH_HOT_SPELLS
            {StringResources.heavy_rain_followed_by_intense_heat} // 58 : HEAVY_RAIN_FOLLOWED_BY_INTENSE_HEAT
    };

    /**
     * Protected, so only subclasses and same-package code can construct it; no method here needs
     * an instance.
     */
    protected ResourceUtil() {}

    /**
     * Searches every row and column of WJP_ICON_MAP and returns the row index of the first match.
     * A number found nowhere is logged and gives -1, which getWeatherInfoTextJPN treats as out of
     * range. Example: 583 appears only in row 56, so 56 is returned; 999 returns -1.
     */
    private static int convertIconNumJPN(int iconNum) {
        for (int i = 0; i < WJP_ICON_MAP.length; i++) {
            for (int j = 0; j < WJP_ICON_MAP[i].length; j++) {
                if (WJP_ICON_MAP[i][j] == iconNum) {
                    return i;
                }
            }
        }
        SLog.e("", "convertIconNumJPN :: invaild icon number > " + iconNum);
        return -1;
    }

    /**
     * Counts how many characters in a row, starting at index, belong to the table chosen by lang,
     * stopping at the first character not in it or at the end of the text. insertHighlight adds
     * this count to the highlight end, so table characters right after the match are coloured with
     * it. Returns 0 when index equals the text length or the character at index is not in the
     * table.
     */
    private static int countDependentChar(SpannableString spanText, int index, String lang) {
        // Default table, used for any lang other than exactly "th" or "gu".
        final int[] DEPENDENT = { 0x900, 0x901, 0x902, 0x903, 0x93A, 0x93B,
                0x93C, 0x93E, 0x93F, 0x940, 0x941, 0x942, 0x943, 0x944, 0x945,
                0x946, 0x947, 0x948, 0x949, 0x94A, 0x94B, 0x94C, 0x94D, 0x94E,
                0x94F, 0x953, 0x954, 0x955, 0x956, 0x957, 0x973, 0x974, 0x975,
                0x976, 0x977, 0x978, 0x979, 0x97A };
        final int[] THAI_DEPENDENT = { 0xE31, 0xE34, 0xE35, 0xE36,
                0xE37, 0xE38, 0xE39, 0xE3A, 0xE3B, 0xE3C, 0xE3D, 0xE3E, 0xE47,
                0xE48, 0xE49, 0xE4A, 0xE4B, 0xE4C, 0xE4D, 0xE4E };

        final int[] GUJ_DEPENDENT = {0xACD, 0xABE, 0xABF, 0xAC0, 0xAC1,
                0xA82, 0xAC7, 0xAC8, 0xACB, 0xACC, 0xA82, 0xA83, 0xAC3,
                0xAC9, 0xAC5 };

        // The language checks below are exact string matches, so a value such as "th-TH" falls
        // back to DEPENDENT.
        int tmpCount = 0;
        int[] depNum = DEPENDENT;
        if ("th".equals(lang)) {
            depNum = THAI_DEPENDENT;
        } else if ("gu".equals(lang)) {
            depNum = GUJ_DEPENDENT;
        }
        int depNumSize = depNum.length;
        int idx = index;
        int strLen = spanText.length();

        // tmpCount always equals idx minus index. Example: if the two characters at index and
        // index+1 are in the table and the next is not, the loop stops at index+2 and returns 2.
        while (idx < strLen) {
            boolean isDep = false;
            for (int depIdx = 0; depIdx < depNumSize; depIdx++) {
                if (spanText.charAt(idx) == depNum[depIdx]) {
                    tmpCount++;
                    isDep = true;
                    break;
                }
            }
            if (!isDep) {
                break;
            }
            idx++;
        }
        return tmpCount;
    }

    /**
     * Uses the two-argument Html.fromHtml with legacy mode on API N and later, where the
     * one-argument form is deprecated, and the one-argument form on older releases.
     */
    private static Spanned fromHtml(final String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Starts from the localized name and may swap in the English one. On isTWC or isACC devices
     * getName() is returned unchanged. Elsewhere, for the KOR, JPN and WCN checks, the English
     * name replaces the localized one when the UI language is not that region's code ("ko", "ja",
     * "zh"). Example: isJPN true, UI language "en", English name "Osaka" gives "Osaka".
     */
    public static String getCityName(Context context, BaseInfo info) {
        String cityName = info.getName();

        if (!DeviceUtil.isTWC() && !DeviceUtil.isACC()) {
            // Without an English name there is nothing to swap in, so the localized name comes
            // back as is, even if it is empty or null.
            if (TextUtils.isEmpty(info.getNameEng())) return cityName;

            if (DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(context, "ko")) {
                cityName = info.getNameEng();
            }

            if (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(context, "ja")) {
                cityName = info.getNameEng();
            }

            if (DeviceUtil.isWCN() && !DeviceUtil.checkLanguage(context, "zh")) {
                cityName = info.getNameEng();
            }

            // Fallback for an empty localized name when no region swap applied. The English name
            // is known to be non-empty here because of the early return above.
            if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(info.getNameEng())) {
                cityName = info.getNameEng();
            }
        }

        return cityName;
    }

    /**
     * isCHN devices get a template filled with four strings: an opening anchor to the terms link,
     * its closing tag, an opening anchor to the privacy link and its closing tag. Other devices
     * get the plain message. Either way the text is parsed as HTML, so the anchors become link
     * spans.
     */
    public static Spanned getEULADescription(Context context) {
        String tncLink = getTncLink();
        String ppLink = getPPLink(context);
        String eula_desc = "";

        if (DeviceUtil.isCHN()) {
            eula_desc = String.format(context.getString(StringResources.use_current_location_body_msg_chn),
                    "<a href=\"" + tncLink + "\">", "</a>", "<a href=\"" + ppLink + "\">", "</a>");
        } else {
            eula_desc = context.getString(StringResources.use_current_location_body_msg);
        }

        // Same version split as fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(eula_desc, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(eula_desc);
        }
    }

    /**
     * Devices passing the first DeviceUtil check with an English UI get agree_txt. Otherwise isCHN
     * picks always_agree, and every other device gets the generic OK label. The first condition is
     * tested before isCHN, so a device passing both gets agree_txt.
     */
    public static int getEulaAgreeBtnId(Context context) {
        return DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")
                ? StringResources.agree_txt
                : DeviceUtil.isCHN() ? StringResources.always_agree : StringResources.dialog_ok_button;
    }

    /**
     * Same order of checks as getEulaAgreeBtnId, but the last fallback is the on_text switch
     * label.
     */
    public static int getEulaAgreeSwitchId(Context context) {
        return DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")
                ? StringResources.agree_txt
                : DeviceUtil.isCHN() ? StringResources.always_agree : StringResources.on_text;
    }

    /**
     * English-UI devices passing the first DeviceUtil check and isCHN devices both get
     * disagree_txt; all others get the cancel label.
     */
    public static int getEulaDisagreeBtnId(Context context) {
        return (DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")) || DeviceUtil.isCHN()
                ? StringResources.disagree_txt
                : StringResources.dialog_cancel_button;
    }

    /**
     * Same rule as getEulaDisagreeBtnId, with off_text as the fallback switch label.
     */
    public static int getEulaDisagreeSwitchId(Context context) {
        return (DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")) || DeviceUtil.isCHN()
                ? StringResources.disagree_txt
                : StringResources.off_text;
    }

    /**
     * The sentence about the location method is filled with the label from getHighAccuracyText, so
     * its wording depends on region and the Wi-Fi-only state. The two parts are separated by a
     * blank line.
     */
    public static String getGPSOnlyDescription(Context context) {
        String desc2 = context.getString(StringResources.location_state_change_popup_desc2);
        //high accuracy
        String locationMethod = getHighAccuracyText(context);
        String desc3 = String.format(context.getString(StringResources.location_method_will_be_set_to_ps), locationMethod);
        return desc2 + "\n\n" + desc3;
    }

    /**
     * Checks run in priority order. isCHN comes first, with a WLAN variant on Wi-Fi-only devices.
     * Then isJPN or the next DeviceUtil check share high_accuracy_vzw. All remaining devices get
     * the generic label, with a Wi-Fi variant.
     */
    public static String getHighAccuracyText(Context context) {
        int resId;

        if(DeviceUtil.isCHN()) {
            resId = DeviceUtil.isWifiOnly(context) ? StringResources.high_accuracy_chn_wlan : StringResources.high_accuracy_chn;
        } else if (DeviceUtil.isJPN() || DeviceUtil.isVerizon()){
            resId = StringResources.high_accuracy_vzw;
        } else {
            resId = DeviceUtil.isWifiOnly(context) ? StringResources.high_accuracy_wifi : StringResources.high_accuracy;
        }

        return context.getString(resId);
    }

    /**
     * Every device gets the base message, a blank line and the location-method sentence. isCHN
     * devices also get a line pointing to the locating-method setting and one more paragraph.
     */
    public static String getLocationEnableDescription(Context context) {
        String description = context.getString(StringResources.location_state_change_popup_desc);
        //high accuracy
        String locationMethod = getHighAccuracyText(context);
        locationMethod = String.format(context.getString(StringResources.location_method_will_be_enabled_and_the_locationg), locationMethod);
        if (DeviceUtil.isCHN()) {
            description = description + "\n\n" + locationMethod + "\n" + context.getString(StringResources.setting_go_to_locating_method_chn) + "\n\n"
                    + context.getString(StringResources.setup_wizard_chn_weather_forecast_p5);
        } else {
            description = description + "\n\n" + locationMethod;
        }
        return description;
    }

    /**
     * The first matching provider check picks the privacy-policy address, in the order isTWC,
     * isACC, isKOR, isJPN, isWCN, isHUA. The isTWC branch and the final fallback fill the API
     * language code into the same template, so a device matching no check gets the same result as
     * an isTWC one and the result is never empty.
     */
    public static String getPPLink(Context context) {
        String pp = "";

        if (DeviceUtil.isTWC()) {
            pp ="https://weather.com/%1$s/twc/privacy-policy";
            pp = String.format(pp, DeviceUtil.getAPILanguage(context));
        } else if (DeviceUtil.isACC()) {
            pp = "https://www.accuweather.com/en/privacy";
        } else if (DeviceUtil.isKOR()) {
            pp = "http://weathernews.co.kr/c/privacy/";
        } else if (DeviceUtil.isJPN()) {
            pp = "http://jp-weathernews.com/v/wl/privacypolicy.html";
        } else if (DeviceUtil.isWCN()) {
            pp = "https://global.weathernews.com/privacy-policy/";
        } else if (DeviceUtil.isHUA()) {
            pp = "https://m.weathercn.com/privacy.do?partner=PARTNER_ID_PLACEHOLDER&id=ID_PLACEHOLDER&p_source=&p_type=jump&language=zh-cn";
        } else {
            pp ="https://weather.com/%1$s/twc/privacy-policy";
            pp = String.format(pp, DeviceUtil.getAPILanguage(context));
        }

        return pp;
    }

    /**
     * Looks up the label for the type chosen by getPrecipitationType. That type is always between
     * 0 and 3, which fits the four entries of PRECIPITATION_ARRAY. If the lookup throws
     * IndexOutOfBoundsException, the trace is printed and the empty string is returned.
     */
    public static String getPrecipitationText(final Context context, final WeatherInfo info) {
        String text = "";
        PrecipitationValue value = getPrecipitationType(info);
        try {
            text = context.getResources().getString(
                    PrecipitationValue.PRECIPITATION_ARRAY[value.type].resId);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Fills the four slots from the day or night probabilities, chosen by info.isDay(); a null
     * info leaves every slot at zero. Exactly one non-zero value among rain, snow and hail selects
     * that kind. Zero or several select NONE, whose slot holds the overall precipitation
     * probability. Examples: rain 40 with snow and hail 0 gives (RAIN, 40); rain 40 and snow 20
     * gives (NONE, overall probability); null info gives (NONE, 0).
     */
    public static PrecipitationValue getPrecipitationType(final WeatherInfo info) {
        int[] probs = new int[PrecipitationValue.PRECIPITATION_MAX];
        int count = 0;
        int index = 0;
        if (info != null) {
            if (info.isDay()) {
                probs[PrecipitationValue.PRECIPITATION_RAIN] = info.getDayRainProbability();
                probs[PrecipitationValue.PRECIPITATION_SNOW] = info.getDaySnowProbability();
                probs[PrecipitationValue.PRECIPITATION_HAIL] = info.getDayHailProbability();
                probs[PrecipitationValue.PRECIPITATION_NONE] = info.getDayPrecipitationProbability();
            } else {
                probs[PrecipitationValue.PRECIPITATION_RAIN] = info.getNightRainProbability();
                probs[PrecipitationValue.PRECIPITATION_SNOW] = info.getNightSnowProbability();
                probs[PrecipitationValue.PRECIPITATION_HAIL] = info.getNightHailProbability();
                probs[PrecipitationValue.PRECIPITATION_NONE] = info.getNightPrecipitationProbability();
            }
        }
        // Stops before PRECIPITATION_NONE, so the overall probability is never counted as a kind
        // of precipitation.
        for (int i = 0; i < PrecipitationValue.PRECIPITATION_NONE; i++) {
            if (probs[i] != 0) {
                count++;
                index = i;
            }
        }
        // When count is 1, index already holds the only non-zero slot; any other count falls back
        // to the overall slot.
        if (count != 1) {
            index = PrecipitationValue.PRECIPITATION_NONE;
        }
        return new PrecipitationValue(index, probs[index]);
    }

    /**
     * Returns only the probability half of the pair, for example 40 in the rain-only case.
     */
    public static int getPrecipitationValue(final WeatherInfo info) {
        PrecipitationValue value = getPrecipitationType(info);
        return value.value;
    }

    /**
     * Works like getCityName, but each region swap happens only when the English state is
     * non-empty. There is no fallback for an empty localized state, so an empty getState() stays
     * empty unless a swap applies.
     */
    public static String getStateName(Context context, BaseInfo info) {
        String stateName = info.getState();

        if (!DeviceUtil.isTWC() && !DeviceUtil.isACC()) {
            if (DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(context, "ko")) {
                if (!TextUtils.isEmpty(info.getStateEng())) {
                    stateName = info.getStateEng();
                }
            }

            if (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(context, "ja")) {
                if (!TextUtils.isEmpty(info.getStateEng())) {
                    stateName = info.getStateEng();
                }
            }

            if (DeviceUtil.isWCN() && !DeviceUtil.checkLanguage(context, "zh")) {
                if (!TextUtils.isEmpty(info.getStateEng())) {
                    stateName = info.getStateEng();
                }
            }
        }

        return stateName;
    }

    /**
     * A null context gives null. With hasDegreeSign, an Arabic UI appends the localized unit
     * string and other languages append a single Celsius or Fahrenheit symbol; unit 1 selects
     * Celsius and any other value Fahrenheit. Without hasDegreeSign only a plain degree sign
     * follows. Example: temp -3, unit 1, sign on, English UI gives "-3℃".
     */
    public static String getTempText(Context context, int temp, int unit, boolean hasDegreeSign) {
        if (context == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (hasDegreeSign) {
            if (DeviceUtil.checkLanguage(context, "ar")) {
                // String.format without a Locale uses the default locale, so the digits follow
                // that locale's formatting.
                sb.append(String.format("%d", temp))
                        .append(context.getResources()
                                .getString(unit == 1 ? StringResources.centigrade : StringResources.farenheit));
                return sb.toString();
            } else {
                return sb.append(String.format("%d", temp))
                        .append(unit == 1 ? "\u2103" : "\u2109")
                        .toString();
            }
        } else {
            return sb.append(String.format("%d", temp))
                    .append("\u00B0")
                    .toString();
        }
    }

    /**
     * Non-empty only for isWCN or isHUA devices; every other device gets the empty string.
     */
    public static String getTncLink() {
        String tnc = "";

        if (DeviceUtil.isWCN()) {
            tnc = "http://www.cn-weathernews.cn/termofuse.cgi";
        } else if (DeviceUtil.isHUA()) {
            tnc = "https://m.weathercn.com/legal.do?partner=PARTNER_ID_PLACEHOLDER&id=ID_PLACEHOLDER" +
                    "&p_source=&p_type=jump&language=zh-cn";
        }

        return tnc;
    }

    /**
     * Returns the caller's iconList entry at the position from getWeatherInfoIconIndex. A null
     * list gives 0. The conversion table's highest position is 22, so iconList needs at least 23
     * entries; with a shorter list the exception is caught and 0 is returned.
     */
    public static int getWeatherInfoIcon(final int[] iconList, final int iconNum, final boolean isDay) {
        if (iconList == null) {
            SLog.e("","iconList is null");
            return 0;
        }
        int index = getWeatherInfoIconIndex(iconNum, isDay);
        int res = 0;
        try {
            res = iconList[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Converts the provider number with IconNumConverter and clamps negative results to 0. It then
     * reads that row of the conversion table: the second entry at night when one exists, otherwise
     * the first. A converted number beyond the table's 24 rows is caught and gives 0. Example:
     * converted 7 reads row {8, 7}, giving 7 at night and 8 by day.
     */
    private static int getWeatherInfoIconIndex(final int iconNum, boolean isDay) {
        int convertedNumber = IconNumConverter.getConvertedIconNum(iconNum);

        SLog.d("", "getWeatherInfoIconIndex] iconNum=" + iconNum + ", converted icon number=" + convertedNumber + ", isDay=" + isDay);

        int index = convertedNumber;
        if (index < 0) {
            // invalid number -> first entry
            index = 0;
        }

        try {
            int[] arr = WEATHER_CONVERTED_ICONNUM_TO_RES_MAP[index];
            if (arr.length > 1 && !isDay) {
                index = arr[1];
            } else {
                index = arr[0];
            }
        } catch (IndexOutOfBoundsException e) {
            index = 0;
            SLog.d("", "getWeatherInfoIconIndex : " + e.toString());
        }

        return index;
    }

    /**
     * The KOR, CMA, WCN and JPN checks are tried in that order; all other devices use
     * info.getWeatherText(). For KOR, WCN and JPN the table-based text is used when the first
     * device check and the mass feature flag both hold, when the forecast text is non-null but
     * empty, or when the UI language is not the region's code. Otherwise the provider's forecast
     * text is returned as is, so a null forecast text in the region's language comes back as null.
     */
    public static String getWeatherInfoText(Context context, WeatherInfo info) {
        String text;
        if (DeviceUtil.isKOR()) {
            if (DeviceUtil.isSamsungDevice(context) && WeatherFloatingFeature.getMassFeature()) {
                text = getWeatherInfoTextKOR(context, info.getIconNum(), info.isDay());
            } else {
                // The null guard sends a null forecast text past this branch; only an empty string
                // triggers the table lookup here.
                if ((info.getForecastText() != null) && (info.getForecastText().isEmpty())) {
                    text = getWeatherInfoTextKOR(context, info.getIconNum(), info.isDay());
                } else if (!DeviceUtil.checkLanguage(context, "ko")) {
                    text = getWeatherInfoTextKOR(context, info.getIconNum(), info.isDay());
                } else {
                    text = info.getForecastText();
                }
            }

        } else if (DeviceUtil.isCMA()) {
            // CMA always uses the table text, whatever the language or forecast text.
            text = getWeatherInfoTextCMA(context, info.getIconNum());
        } else if (DeviceUtil.isWCN()) {
            if (DeviceUtil.isSamsungDevice(context) && WeatherFloatingFeature.getMassFeature()) {
                text = getWeatherInfoTextWCN(context, info.getIconNum());
            } else {
                if ((info.getForecastText() != null) && (info.getForecastText().isEmpty())) {
                    text = getWeatherInfoTextWCN(context, info.getIconNum());
                } else if (!DeviceUtil.checkLanguage(context, "zh")) {
                    text = getWeatherInfoTextWCN(context, info.getIconNum());
                } else {
                    text = info.getForecastText();
                }
            }
        } else if (DeviceUtil.isJPN()) {
            if (DeviceUtil.isSamsungDevice(context) && WeatherFloatingFeature.getMassFeature()) {
                text = getWeatherInfoTextJPN(context, info.getIconNum(), info.isDay());
            } else {
                if ((info.getForecastText() != null) && (info.getForecastText().isEmpty())) {
                    text = getWeatherInfoTextJPN(context, info.getIconNum(), info.isDay());
                } else if (!DeviceUtil.checkLanguage(context, "ja")) {
                    text = getWeatherInfoTextJPN(context, info.getIconNum(), info.isDay());
                } else {
                    text = info.getForecastText();
                }
            }
        } else {
            text = info.getWeatherText();
        }

        return text;
    }

    /**
     * Accepts 0 to 33, 53 to 58, 49 and 99, builds a resource name such as weather_state_07 or
     * weather_state_55, and resolves it by name at runtime. Any other number keeps the
     * weather_state_99 id. getIdentifier returns 0 for a name not in the package, and
     * getWeatherText turns 0 into the empty string.
     */
    private static String getWeatherInfoTextCMA(Context context, int iconNum) {
        int strId = StringResources.weather_state_99;
        String name = "weather_state_";
        if ((iconNum >= 0 && iconNum <= 33)
                || (iconNum >= 53 && iconNum <= 58)
                || (iconNum ==49) || (iconNum == 99)) {
            // Zero-pads single digits, so 7 becomes "07" to match the two-digit resource names.
            if (iconNum < 10) {
                name += ("0" + String.valueOf(iconNum));
            } else {
                name += String.valueOf(iconNum);
            }
        } else {
            name = "";
        }

        if (!TextUtils.isEmpty(name)) {
            strId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        }

        return getWeatherText(context, strId);
    }

    /**
     * Maps the provider number to a row through convertIconNumJPN. A -1 result, or any row outside
     * 0 to 58, keeps the default: the day text of row 0. At night, column 1 is used where the row
     * has one. Example: 101 at night gives row 1 and then mainly_clear_with_patchy_cloud.
     */
    private static String getWeatherInfoTextJPN(Context context, int iconNumOrg, boolean isDay) {
        //convert iconNum to array index
        int iconNum = convertIconNumJPN(iconNumOrg);
        int ret = JPN_TEXT_MAP[0][0];

        // 59 is the row count of JPN_TEXT_MAP.
        if (iconNum >= 0 && iconNum < 59) {
            // a second entry, if present, is the night text
            if (JPN_TEXT_MAP[iconNum].length > 1 && !isDay) {
                ret = JPN_TEXT_MAP[iconNum][1];
            } else {
                ret = JPN_TEXT_MAP[iconNum][0];
            }
        }

        return getWeatherText(context, ret);
    }

    /**
     * Only 1 to 40 have texts, named weather_text_01 to weather_text_40, and only 1 and 6 get a
     * "_night" suffix at night. Zero, negatives and 41 or more leave strId empty, so resId stays 0
     * and the result is the empty string. Example: 6 at night gives weather_text_06_night.
     */
    private static String getWeatherInfoTextKOR(Context context, int iconNum, boolean isDay) {
        String strId = "";

        if (iconNum > 0 && iconNum < 41) {
            if (iconNum < 10) {
                strId = "weather_text_0" + iconNum;
                if (iconNum == 1 || iconNum == 6) {
                    if (!isDay) {
                        strId += "_night";
                    }
                }
            } else {
                strId = "weather_text_" + iconNum;
            }
        }

        int resId = 0;

        if (!TextUtils.isEmpty(strId)) {
            resId = context.getResources().getIdentifier(strId, "string", context.getPackageName());
        }

        return getWeatherText(context, resId);
    }

    /**
     * Same rules as getWeatherInfoTextCMA, with 301 and 302 also accepted; they become
     * weather_state_301 and weather_state_302.
     */
    private static String getWeatherInfoTextWCN(Context context, int iconNum) {
        int strId = StringResources.weather_state_99;
        String name = "weather_state_";
        if ((iconNum >= 0 && iconNum <= 33)
                || (iconNum >= 53 && iconNum <= 58)
                || (iconNum ==49) || (iconNum == 99) || (iconNum == 301) || (iconNum == 302)) {
            if (iconNum < 10) {
                name += ("0" + String.valueOf(iconNum));
            } else {
                name += String.valueOf(iconNum);
            }
        } else {
            name = "";
        }

        if (!TextUtils.isEmpty(name)) {
            strId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        }

        return getWeatherText(context, strId);
    }

    /**
     * Ids of 0 or less, from a getIdentifier miss or an unsupported number, give "" instead of
     * making getString throw Resources.NotFoundException.
     */
    private static String getWeatherText(final Context context, final int resId) {
        return resId > 0 ? context.getString(resId) : "";
    }

    /**
     * Colours the first case-insensitive occurrence of query in input. A null query or input gives
     * null. For the listed language codes, or when there is no match, input comes back as an
     * unstyled String. Example: query "par" in "Paris" colours positions 0 to 3, that is "Par".
     */
    public static CharSequence insertHighlight(final String query, final String input, final String lang, int highlightColor) {
        if (query == null || input == null) {
            SLog.d("", "iH arg n");
            return null;
        }

        if ("ar".equals(lang) || "te".equals(lang) ||
                "kn".equals(lang) || "bn".equals(lang) ||
                "ta".equals(lang) || "mr".equals(lang) ||
                "pa".equals(lang)
                ) {
            return input;
        }


        String searchedInput = input.toLowerCase();
        String searchedString = query.toLowerCase();
        // An empty query matches at 0, which gives a zero-length span.
        int start = searchedInput.indexOf(searchedString);

        if (start < 0) {
            return input;
        }

        SpannableString spanText = new SpannableString(input);

        if (start >= 0) {
            // Positions come from the lower-cased copy, whose length can differ from input's, so
            // both ends are clamped to input's length before setSpan.
            int startPos = Math.min(start, input.length());
            int endPos = Math.min(start + searchedString.length(), input.length());

            if (DeviceUtil.compareLanguage(lang, "hi") ||
                    DeviceUtil.compareLanguage(lang, "th") ||
                    DeviceUtil.compareLanguage(lang, "gu")) {
                // Can move endPos past the matched text but never past the end of the text,
                // because countDependentChar stops at the text length.
                endPos += countDependentChar(spanText, endPos, lang);
            }

            // SPAN_INCLUSIVE_INCLUSIVE means text later inserted at either edge of the span also
            // takes the colour.
            spanText.setSpan(new ForegroundColorSpan(highlightColor), startPos,
                    endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * Pairs a string resource id with its resource name; PRECIPITATION_ARRAY entries are read
     * through resId.
     */
    private static class ResData {
        int resId;
        String resIdStr;

        ResData(int id, String idStr) {
            this.resId = id;
            this.resIdStr = idStr;
        }
    }

    /**
     * Result of getPrecipitationType. type indexes PRECIPITATION_ARRAY (0 rain, 1 snow, 2 hail, 3
     * overall) and value is the probability held in that slot.
     */
    public static class PrecipitationValue {
        static final int PRECIPITATION_RAIN = 0;
        static final int PRECIPITATION_SNOW = 1;
        static final int PRECIPITATION_HAIL = 2;
        static final int PRECIPITATION_NONE = 3;
        /**
         * Size of the probability array: one slot per constant, 0 to 3.
         */
        static final int PRECIPITATION_MAX = PRECIPITATION_NONE + 1;

        /**
         * Entry order must match the constants above, because type is used directly as the index.
         */
        static final ResData[] PRECIPITATION_ARRAY = {
                new ResData(StringResources.index_state_chance_of_rain, "index_state_chance_of_rain"),
                new ResData(StringResources.index_state_chance_of_snow, "index_state_chance_of_snow"),
                new ResData(StringResources.index_state_chance_of_ice, "index_state_chance_of_ice"),
                new ResData(StringResources.index_state_precipitation_probability,
                        "index_state_precipitation_probability")
        };

        public int type;
        public int value;

        PrecipitationValue(int type, int value) {
            this.type = type;
            this.value = value;
        }
    }
}
