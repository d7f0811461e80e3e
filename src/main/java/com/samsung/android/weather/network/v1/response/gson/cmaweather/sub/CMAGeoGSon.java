package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * The area id found for a position.
 */
public class CMAGeoGSon extends GSonBase {
    String id;

    public String getId() {
        return id;
    }

}
