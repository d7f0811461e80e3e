/*
 * Builds spoken descriptions for accessibility from string resources: a city-list entry, the
 * edit-mode suffix and the select-all tick box. Every temperature is phrased by one rule: exactly
 * 1 uses the singular degree text, a negative value uses the minus format with its absolute value,
 * and any other value uses the plural format. The tick-box method writes its result straight into
 * the view's content description instead of returning it.
 */
package com.samsung.android.providers.weather.saweather.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

import app.resources3.StringResources;

public class TTSUtils {
    /**
     * Pieces are joined with ", ", but offlineStr and selectAll are appended with no separator.
     * city must be non-null because equals is called on it.
     */
    public static String getGridCityListTTS(Context context, int pos, String city, String cityWithCC, String weatherStr, int currentTemp, int maxTemp, int minTemp, String offlineStr, String selectAll) {
        StringBuilder sb = new StringBuilder();
        sb.append(city);
        // The second name is spoken only when it is non-empty and differs from city, so the same
        // name is never read twice.
        if (!TextUtils.isEmpty(cityWithCC) && !city.equals(cityWithCC)) {
            sb.append(", " + cityWithCC);
        }
        sb.append(", " + weatherStr);
        // 999 marks a missing current temperature; with that value the phrase is left out, while
        // the high and low phrase is always added.
        if (999.0f != ((float) currentTemp)) {
            sb.append(", " + getCurrentTempTTS(context, pos, currentTemp));
        }
        sb.append(", " + getHighLowTempTTS(context, pos, maxTemp, minTemp));
        if (!TextUtils.isEmpty(offlineStr)) {
            sb.append(offlineStr);
        }
        // The select-all text is added on non-Samsung devices, and on Samsung phones where the
        // mass feature is on; on Samsung tablets it is left out.
        if (!DeviceUtil.isSamsungDevice(context) || (WeatherFloatingFeature.getMassFeature() && !DeviceUtil.isTablet())) {
            sb.append(selectAll);
        }
        return sb.toString();
    }

    public static String getCityListEditModeTTS(Context context, boolean selected) {
        // Starts with ", " so it can follow other text, then reads the selected or not-selected
        // word, the reorder hint and the button word.
        return new StringBuilder().append(", " + context.getString(selected ? StringResources.selected : StringResources.not_selected)).toString() + ", " + context.getString(StringResources.reorder_tts) + ", " + context.getString(StringResources.button_tts);
    }

    private static String getCurrentTempTTS(Context context, int pos, int currentTemp) {
        StringBuilder temp = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder(context.getResources().getString(StringResources.current_tmep_tts));
        stringBuilder.append(", ");
        temp.append(stringBuilder.toString());
        // For example −3 goes through the minus format with 3, 0 through the plural format with 0,
        // and 1 gives the singular text; the phrase always ends with ", ".
        if (currentTemp == 1) {
            temp.append(context.getResources().getString(StringResources.degree_tts));
        } else {
            String tempWithMinus;
            if (currentTemp < 0) {
                tempWithMinus = String.format(context.getResources().getString(StringResources.degree_minus_tts), new Object[]{Integer.valueOf(Math.abs(currentTemp))});
            } else {
                tempWithMinus = String.format(context.getResources().getString(StringResources.degree_plural_tts), new Object[]{Integer.valueOf(currentTemp)});
            }
            temp.append(tempWithMinus);
        }
        temp.append(", ");
        return temp.toString();
    }

    /**
     * The highest phrase comes before the lowest one, and each temperature is phrased by the rule
     * in getCurrentTempTTS.
     */
    private static String getHighLowTempTTS(Context context, int pos, int maxTemp, int minTemp) {
        StringBuilder temp = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder(context.getResources().getString(StringResources.highest_tmep_tts));
        stringBuilder.append(", ");
        temp.append(stringBuilder.toString());
        if (maxTemp == 1) {
            temp.append(context.getResources().getString(StringResources.degree_tts));
        } else {
            String tempWithMinus;
            if (maxTemp < 0) {
                tempWithMinus = String.format(context.getResources().getString(StringResources.degree_minus_tts), new Object[]{Integer.valueOf(Math.abs(maxTemp))});
            } else {
                tempWithMinus = String.format(context.getResources().getString(StringResources.degree_plural_tts), new Object[]{Integer.valueOf(maxTemp)});
            }
            temp.append(tempWithMinus);
        }
        temp.append(", ");
        temp.append(context.getResources().getString(StringResources.lowest_tmep_tts));
        temp.append(", ");
        if (minTemp == 1) {
            temp.append(context.getResources().getString(StringResources.degree_tts));
        } else {
            String tempWithMinus2;
            if (minTemp < 0) {
                tempWithMinus2 = String.format(context.getResources().getString(StringResources.degree_minus_tts), new Object[]{Integer.valueOf(Math.abs(minTemp))});
            } else {
                tempWithMinus2 = String.format(context.getResources().getString(StringResources.degree_plural_tts), new Object[]{Integer.valueOf(minTemp)});
            }
            temp.append(tempWithMinus2);
        }
        temp.append(", ");
        return temp.toString();
    }

    /**
     * A count of 0 takes the first branch even when isSelectAll is true. Only the all-selected
     * branch offers deselect-all and reads as selected; each branch ends with one trailing space.
     */
    public static void getSelectAllCheckBoxTTS(Context context, View view, boolean isSelectAll, int selectCount) {
        StringBuilder stringBuilder = new StringBuilder();
        String selectedStr = String.format(context.getString(StringResources.n_selected), new Object[]{Integer.valueOf(selectCount)});
        if (selectCount == 0) {
            stringBuilder.append(context.getString(StringResources.nothing_selected) + ", ");
            stringBuilder.append(context.getString(StringResources.double_tab_to_select_all_tts) + ", ");
            stringBuilder.append(context.getString(StringResources.tick_box_tts) + ", ");
            stringBuilder.append(new StringBuilder().append(context.getString(StringResources.not_selected)).append(" ").toString());
        } else if (isSelectAll) {
            stringBuilder.append(selectedStr + ", ");
            stringBuilder.append(context.getString(StringResources.double_tab_to_deselect_all_tts) + ", ");
            stringBuilder.append(context.getString(StringResources.tick_box_tts) + ", ");
            stringBuilder.append(new StringBuilder().append(context.getString(StringResources.selected)).append(" ").toString());
        } else {
            stringBuilder.append(selectedStr + ", ");
            stringBuilder.append(context.getString(StringResources.double_tab_to_select_all_tts) + ", ");
            stringBuilder.append(context.getString(StringResources.tick_box_tts) + ", ");
            stringBuilder.append(new StringBuilder().append(context.getString(StringResources.not_selected)).append(" ").toString());
        }
        view.setContentDescription(stringBuilder.toString());
    }
}
