package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WJPLocGSon extends GSonBase {
    String lat;
    String lon;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

}
