package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import ac.g_2;

import cf.f_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

import retrofit2.Call;

/**
 * All four methods share one path, and each returns a list. A call sends either loc alone or lat
 * and lon, never all three.
 */
public interface WcnWeatherRetrofitService {
    @f_2("cn_v2/weather.cgi")
    g_2<List<WCNCommonLocalGSon>> getWeatherRx(@t_2("loc") String loc);

    @f_2("cn_v2/weather.cgi")
    g_2<List<WCNCommonLocalGSon>> getWeatherRx(@t_2("lat") String lat, @t_2("lon") String lon);

    @f_2("cn_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@t_2("loc") String loc);

    @f_2("cn_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@t_2("lat") String lat, @t_2("lon") String lon);
}
