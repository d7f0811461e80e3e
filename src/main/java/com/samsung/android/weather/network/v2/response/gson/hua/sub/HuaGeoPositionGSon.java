package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class HuaGeoPositionGSon extends GSonBase {
    String Latitude;
    String Longitude;

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

}
