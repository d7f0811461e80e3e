package com.samsung.android.weather.network.v2.request.hua.retrofit;

import ac.g_2;

import cf.f_2;
import cf.s_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaLifeIndexGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaLocationGSon;

import java.util.List;

public interface HuaWeatherRetrofitService {

    @f_2("airquality/v1/global/observations/{loc}.json")
    g_2<HuaAirQualityGSon> getAirQuality(@s_2("loc") String loc, @t_2("language") String language);

    @f_2("currentconditions/v1/topcities/{zoomLevel}")
    g_2<List<HuaCommonLocalGSon>> getBriefDataRx(@s_2("zoomLevel") int zoomLevel, @t_2("language") String language);

    @f_2("forecasts/v1/daily/10day/{loc}?details=true&metric=true")
    g_2<Hua10DaysGSon> getDailyForecast(@s_2("loc") String loc, @t_2("language") String language);

    @f_2("locations/v1/cities/geoposition/search")
    g_2<HuaLocationGSon> getGeoPosition(@t_2("q") String position, @t_2("language") String language);

    @f_2("forecasts/v1/hourly/24hour/{loc}?details=true&metric=true")
    g_2<List<HuaHourlyForecastGSon>> getHourlyForecast(@s_2("loc") String loc, @t_2("language") String language);

    @f_2("indices/v1/daily/10day/{loc}")
    g_2<List<HuaLifeIndexGSon>> getIndices(@s_2("loc") String loc, @t_2("language") String language);

    @f_2("locations/v1/{loc}.json")
    g_2<HuaCommonLocalGSon> getLocation(@s_2("loc") String loc, @t_2("language") String language);

    @f_2("currentconditions/v1/{loc}?details=true")
    g_2<List<HuaCurrentConditionsGSon>> getWeatherCurrentCondition(@s_2("loc") String loc, @t_2("language") String language);

    @f_2("locations/v1/cities/translate?alias=always")
    g_2<List<HuaCommonLocalGSon>> searchCities(@t_2("q") String q, @t_2("language") String language);
}
