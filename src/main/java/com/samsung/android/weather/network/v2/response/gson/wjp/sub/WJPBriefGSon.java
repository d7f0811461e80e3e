/*
 * Holds a list of WJPCommonLocalGSon entries together with a result string and a count string, all
 * replaceable through setters.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

public class WJPBriefGSon extends GSonBase {
    String result = "";
    /**
     * The count is kept as text, and nothing keeps it in step with the size of region. A new
     * object starts with empty strings and a null list, so check region for null before iterating.
     */
    String region_cnt = "";
    List<WJPCommonLocalGSon> region = null;

    public List<WJPCommonLocalGSon> getRegion() {
        return this.region;
    }

    public String getRegion_cnt() {
        return this.region_cnt;
    }

    public String getResult() {
        return this.result;
    }

    public void setRegion(List<WJPCommonLocalGSon> list) {
        this.region = list;
    }

    public void setRegion_cnt(String region_cnt) {
        this.region_cnt = region_cnt;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
