package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * An administrative area or country of a found place.
 */
public class WJPAreaGSon extends GSonBase {
    String LocalizedName;
    String EngName;

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEngName() {
        return EngName;
    }

}
