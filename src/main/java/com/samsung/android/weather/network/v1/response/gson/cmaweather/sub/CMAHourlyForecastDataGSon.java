package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * One forecast hour: ja weather code, jb/jc temperatures, jh/ji the time.
 */
public class CMAHourlyForecastDataGSon extends GSonBase {
    String ja;
    String jb;
    String jc;
    String jh;
    String ji;

    public String getJa() {
        return ja;
    }

    public String getJb() {
        return jb;
    }

    public String getJc() {
        return jc;
    }

    public String getJh() {
        return jh;
    }

    public String getJi() {
        return ji;
    }

}
