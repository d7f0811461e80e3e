package com.samsung.android.weather.network.v2.response.gson.wni.sub.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * One entry of a life index category: its value, level and display priority.
 */
public class WNISubDataGSon extends GSonBase {
    String value;
    String level;
    String priority;

    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }

    public String getPriority() {
        return priority;
    }

}
