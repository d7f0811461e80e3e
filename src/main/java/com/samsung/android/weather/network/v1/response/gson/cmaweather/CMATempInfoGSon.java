package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMATemperatureGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class CMATempInfoGSon extends GSonBase {
    CMATemperatureGSon t;

    public CMATemperatureGSon getT() {
        return t;
    }

}
