package com.samsung.android.weather.network.v2.response.gson.twc;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationGSon;

import java.util.ArrayList;
import java.util.List;

import s2.JsonKey;
import s2.ToolbarHost;

public class TWCSearchGSon extends GSonBase {
    /**
     * Starts as an empty list, so it reads as empty rather than null until assigned. The setter
     * stores the given list itself, null included.
     */
    @ToolbarHost
    @JsonKey(value = "location")
    private List<TWCLocationGSon> location = new ArrayList<>();

    public List<TWCLocationGSon> getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(List<TWCLocationGSon> gSons) {
        this.location = gSons;
    }
}
