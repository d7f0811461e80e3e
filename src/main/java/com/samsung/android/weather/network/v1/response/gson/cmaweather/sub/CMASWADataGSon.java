package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Air data: p2 the air quality index.
 */
public class CMASWADataGSon extends GSonBase {
    String p2;

    public String getP2() {
        return p2;
    }

}
