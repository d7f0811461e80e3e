package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class CMATemperatureGSon extends GSonBase {
    String t1;
    String t2;

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

}
