/*
 * Holds a brief result made of a result string, a region_cnt string and a list of
 * WJPCommonLocalGSon entries. Each value has a getter and setter that pass it through unchanged,
 * with no checks.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WJPBriefGSon extends GSonBase {

    /**
     * result and region_cnt start as "", so their getters return empty text rather than null until
     * a setter stores another value. region_cnt is text and is not compared with the size of
     * region.
     */
    String result = "";
    String region_cnt = "";
    /**
     * Starts null, so a caller must null-check getRegion before iterating.
     */
    List<WJPCommonLocalGSon> region = null;

    public List<WJPCommonLocalGSon> getRegion() {
        return region;
    }

    public String getRegion_cnt() {
        return region_cnt;
    }

    public String getResult() {
        return result;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getRegion.
     */
    public void setRegion(List<WJPCommonLocalGSon> region) {
        this.region = region;
    }

    public void setRegion_cnt(String region_cnt) {
        this.region_cnt = region_cnt;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
