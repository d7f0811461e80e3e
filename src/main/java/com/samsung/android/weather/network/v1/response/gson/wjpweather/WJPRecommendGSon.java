package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRecommendCityGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import java.util.List;

public class WJPRecommendGSon extends GSonBase {
    List<WJPRecommendCityGSon> cities;

    public List<WJPRecommendCityGSon> getCities() {
        return cities;
    }

}
