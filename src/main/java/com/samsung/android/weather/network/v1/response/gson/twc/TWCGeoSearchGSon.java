package com.samsung.android.weather.network.v1.response.gson.twc;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

import s2.a_2;
import s2.c_2;

/**
 * Holds a single location, while TWCSearchGSon holds a list under the same "location" annotation
 * value.
 */
public class TWCGeoSearchGSon extends GSonBase {
    @a_2
    @c_2("location")
    private TWCLocationGSon location;

    public TWCGeoSearchGSon() {
    }

    public TWCLocationGSon getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(TWCLocationGSon location) {
        this.location = location;
    }
}
