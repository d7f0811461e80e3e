package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Sunrise and sunset of a day, in epoch seconds.
 */
public class AccuSunGSon extends GSonBase {
    String EpochRise;
    String EpochSet;

    public String getEpochRise() {
        return EpochRise;
    }

    public String getEpochSet() {
        return EpochSet;
    }

}
