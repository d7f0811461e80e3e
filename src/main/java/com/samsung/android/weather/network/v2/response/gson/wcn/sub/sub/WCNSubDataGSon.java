package com.samsung.android.weather.network.v2.response.gson.wcn.sub.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * One entry of a life index category: its value, level and display priority.
 */
public class WCNSubDataGSon extends GSonBase {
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
