package com.samsung.android.weather.network.v1.response.gson.wniweather;

import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIRecommendCityGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import java.util.List;

public class WNIRecommendGSon extends GSonBase {
    List<WNIRecommendCityGSon> cities;

    public List<WNIRecommendCityGSon> getCities() {
        return cities;
    }

}
