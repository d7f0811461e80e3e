package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Wind: its speed and the compass direction it comes from.
 */
public class HuaWindUnitGSon extends GSonBase {
    HuaUnitValueGSon Speed;
    HuaAreaGSon Direction;

    public HuaUnitValueGSon getSpeed() {
        return Speed;
    }

    public HuaAreaGSon getDirection() {
        return Direction;
    }

}
