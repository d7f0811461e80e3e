/*
 * Mutable holder pairing a list of city entries with a list of theme entries; both start null, and
 * the setters keep the caller's list reference, so later edits to that list show here.
 */
package com.samsung.android.weather.network.v2.response.gson.wni;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon;

import java.util.List;

public class WNISearchGSon extends GSonBase {
    List<WNICityGSon> cities;
    List<WNIThemeGSon> themes;

    public List<WNICityGSon> getCities() {
        return this.cities;
    }

    public List<WNIThemeGSon> getThemes() {
        return this.themes;
    }

    public void setCities(List<WNICityGSon> cities) {
        this.cities = cities;
    }

    public void setThemes(List<WNIThemeGSon> themes) {
        this.themes = themes;
    }
}
