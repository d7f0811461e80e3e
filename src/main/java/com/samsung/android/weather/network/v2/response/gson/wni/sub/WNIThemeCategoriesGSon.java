/*
 * Holds two string lists, middle_nm and emiddle_nm, read from JSON. Both stay null when absent,
 * and the setters store the given list itself, so nothing here keeps their lengths equal.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import java.util.List;

public class WNIThemeCategoriesGSon extends GSonBase {
    List<String> emiddle_nm;
    List<String> middle_nm;

    public List<String> getEmiddle_nm() {
        return this.emiddle_nm;
    }

    public List<String> getMiddle_nm() {
        return this.middle_nm;
    }

    public void setEmiddle_nm(List<String> emiddle_nm) {
        this.emiddle_nm = emiddle_nm;
    }

    public void setMiddle_nm(List<String> middle_nm) {
        this.middle_nm = middle_nm;
    }
}
