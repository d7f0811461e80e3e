package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import json.ToolbarHost;
import json.JsonName;

/**
 * Wraps one TWCLocationGSon, which stays null until setLocation is called.
 */
public class TWCLocationPointGSon {

    @JsonName("location")
    @ToolbarHost
    private TWCLocationGSon location;

    public TWCLocationGSon getLocation() {
        return location;
    }

    public void setLocation(TWCLocationGSon location) {
        this.location = location;
    }
}
