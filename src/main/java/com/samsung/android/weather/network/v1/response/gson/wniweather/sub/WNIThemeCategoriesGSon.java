/*
 * Holds two string lists, middle_nm and emiddle_nm, with a getter and setter for each.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;


import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIThemeCategoriesGSon extends GSonBase {
    /**
     * Both lists start null, and nothing keeps them the same length, so pairing them index by
     * index needs a bounds check on each.
     */
    List<String> emiddle_nm;
    List<String> middle_nm;

    public List<String> getEmiddle_nm() {
        return emiddle_nm;
    }

    public List<String> getMiddle_nm() {
        return middle_nm;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setEmiddle_nm(List<String> emiddle_nm) {
        this.emiddle_nm = emiddle_nm;
    }

    public void setMiddle_nm(List<String> middle_nm) {
        this.middle_nm = middle_nm;
    }
}
