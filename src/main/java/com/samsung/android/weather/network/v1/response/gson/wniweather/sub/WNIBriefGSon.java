/*
 * Holds a brief result string plus two parallel groups, region and theme, each made of a count
 * string and a list of WNICommonLocalGSon. Getters and setters pass values through unchanged.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;


import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

public class WNIBriefGSon extends GSonBase {

    /**
     * The three strings start as "", so getters return empty text rather than null until a setter
     * runs. Passing null to a setter replaces that default with null.
     */
    String result = "";
    String region_cnt = "";
    String theme_cnt = "";
    /**
     * Both lists start null. The counts are separate strings, and nothing keeps them in step with
     * the list sizes.
     */
    List<WNICommonLocalGSon> region = null;
    List<WNICommonLocalGSon> theme = null;

    public List<WNICommonLocalGSon> getRegion() {
        return region;
    }

    public String getRegion_cnt() {
        return region_cnt;
    }

    public String getResult() {
        return result;
    }

    public List<WNICommonLocalGSon> getTheme() {
        return theme;
    }

    public String getTheme_cnt() {
        return theme_cnt;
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

    /**
     * Stores the caller's list itself, so it stays shared with whoever built it.
     */
    public void setTheme(List<WNICommonLocalGSon> theme) {
        this.theme = theme;
    }

    public void setTheme_cnt(String theme_cnt) {
        this.theme_cnt = theme_cnt;
    }
}
