package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAGeoGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class CMAGeoPositionGSon extends GSonBase {
    CMAGeoGSon geo;

    public CMAGeoGSon getGeo() {
        return geo;
    }

}
