package com.samsung.android.weather.network.v2.response.gson.wcn;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNRecommendCityGSon;
import java.util.List;

public class WCNRecommendGSon extends GSonBase {
    List<WCNRecommendCityGSon> cities;

    public List<WCNRecommendCityGSon> getCities() {
        return cities;
    }

}
