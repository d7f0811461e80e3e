/*
 * Holds search results as two independent lists, cities of WNICityGSon and themes of WNIThemeGSon,
 * each with a plain getter and setter.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather;

import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNICityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeGSon;

import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNISearchGSon extends GSonBase {
    /**
     * Both lists start null, and a caller must check each one separately, since one may be set
     * while the other is not.
     */
    List<WNICityGSon> cities;
    List<WNIThemeGSon> themes;

    public List<WNICityGSon> getCities() {
        return cities;
    }

    public List<WNIThemeGSon> getThemes() {
        return themes;
    }

    /**
     * Stores the given reference, so later changes to that list show through getCities.
     */
    public void setCities(List<WNICityGSon> cities) {
        this.cities = cities;
    }

    public void setThemes(List<WNIThemeGSon> themes) {
        this.themes = themes;
    }
}
