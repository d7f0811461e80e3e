package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAPastTempGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import java.util.List;

public class CMAPastWeatherGSon extends GSonBase {
    List<CMAPastTempGSon> p;

    public List<CMAPastTempGSon> getP() {
        return p;
    }

}
