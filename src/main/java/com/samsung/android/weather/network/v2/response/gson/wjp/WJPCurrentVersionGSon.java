package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * The current version of the city list.
 */
public class WJPCurrentVersionGSon extends GSonBase {
    String version;

    public String getVersion() {
        return version;
    }

}
