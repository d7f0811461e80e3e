package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * One life index: i1 its short name, i4 its text.
 */
public class CMALifeIndexGSon extends GSonBase {
    String i1;
    String i4;

    public String getI1() {
        return i1;
    }

    public String getI4() {
        return i4;
    }

}
