/*
 * Carries a brief response: a result string plus two lists of WNICommonLocalGSon entries, region
 * and theme, each paired with its own count string. Fields are filled by name from JSON and
 * exposed through getters and setters.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import java.util.List;

public class WNIBriefGSon extends GSonBase {
    String result = "";
    /**
     * Counts are kept as text and default to "", so Integer.parseInt on an unset count throws
     * NumberFormatException; nothing here checks them against the list sizes.
     */
    String region_cnt = "";
    String theme_cnt = "";
    /**
     * Explicitly null until set, so a missing region or theme key makes the getter return null,
     * not an empty list.
     */
    List<WNICommonLocalGSon> region = null;
    List<WNICommonLocalGSon> theme = null;

    public List<WNICommonLocalGSon> getRegion() {
        return this.region;
    }

    public String getRegion_cnt() {
        return this.region_cnt;
    }

    public String getResult() {
        return this.result;
    }

    public List<WNICommonLocalGSon> getTheme() {
        return this.theme;
    }

    public String getTheme_cnt() {
        return this.theme_cnt;
    }

    public void setRegion(List<WNICommonLocalGSon> region) {
        this.region = region;
    }

    public void setRegion_cnt(String region_cnt) {
        this.region_cnt = region_cnt;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTheme(List<WNICommonLocalGSon> theme) {
        this.theme = theme;
    }

    public void setTheme_cnt(String theme_cnt) {
        this.theme_cnt = theme_cnt;
    }
}
