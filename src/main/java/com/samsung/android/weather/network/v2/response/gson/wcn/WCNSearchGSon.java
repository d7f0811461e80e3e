package com.samsung.android.weather.network.v2.response.gson.wcn;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNCityGSon;
import java.util.List;

public class WCNSearchGSon extends GSonBase {
    List<WCNCityGSon> cities;

    public List<WCNCityGSon> getCities() {
        return cities;
    }

}
