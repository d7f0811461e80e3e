package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Air quality values of a place; every value is text as the service sends it.
 */
public class WNIAirQualityIndexGson extends GSonBase {
    String pm10;
    String pm25;
    String o3;
    String uv;
    String yellowdust;

    public String getPm10() {
        return pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public String getO3() {
        return o3;
    }

    public String getUv() {
        return uv;
    }

    public String getYellowdust() {
        return yellowdust;
    }

}
