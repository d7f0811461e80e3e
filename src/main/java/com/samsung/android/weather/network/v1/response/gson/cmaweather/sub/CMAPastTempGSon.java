package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A past day: pc/pd its high/low.
 */
public class CMAPastTempGSon extends GSonBase {
    String pc;
    String pd;

    public String getPc() {
        return pc;
    }

    public String getPd() {
        return pd;
    }

}
