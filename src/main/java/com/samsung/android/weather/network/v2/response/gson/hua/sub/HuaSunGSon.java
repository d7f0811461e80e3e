package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Sunrise and sunset of a day, in epoch seconds.
 */
public class HuaSunGSon extends GSonBase {
    long EpochRise;
    long EpochSet;

    public long getEpochRise() {
        return EpochRise;
    }

    public long getEpochSet() {
        return EpochSet;
    }

}
