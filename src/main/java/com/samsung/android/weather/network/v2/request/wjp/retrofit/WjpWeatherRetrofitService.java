package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import ac.g_2;

import cf.f_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

import java.util.List;

import retrofit2.Call;

public interface WjpWeatherRetrofitService {

    /**
     * The loc overloads use wxfcst_v3.fcgi while the lat/lon overloads use searchll.fcgi, yet both
     * return the same list type.
     */
    @f_2("api/wxfcst_v3.fcgi")
    g_2<List<WJPCommonLocalGSon>> getWeatherRx(@t_2("loc") String loc, @t_2("lang") String lang);

    @f_2("api/searchll.fcgi")
    g_2<List<WJPCommonLocalGSon>> getWeatherRx(@t_2("lat") String lat, @t_2("lon") String lon, @t_2("lang") String lang);

    @f_2("api/wxfcst_v3.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@t_2("loc") String loc, @t_2("lang") String lang);

    @f_2("api/searchll.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@t_2("lat") String lat, @t_2("lon") String lon, @t_2("lang") String lang);
}
