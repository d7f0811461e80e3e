package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * The place of a city: c2/c3 its English/Chinese name, c6/c7 its province, c8/c9 its country.
 */
public class CMAAreaGSon extends GSonBase {
    String c2;
    String c3;
    String c6;
    String c7;
    String c8;
    String c9;

    public String getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }

    public String getC6() {
        return c6;
    }

    public String getC7() {
        return c7;
    }

    public String getC8() {
        return c8;
    }

    public String getC9() {
        return c9;
    }

}
