package com.samsung.android.weather.network.v2.request.wni.retrofit;

import ac.g_2;

import cf.GET;
import cf.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import java.util.List;

import retrofit2.Call;

public interface WniWeatherRetrofitService {
    /**
     * The server is queried either by location key or by latitude and longitude, and each overload
     * sends only its own parameters.
     */
    @GET("api_v2/weather.cgi")
    Call<List<WNICommonLocalGSon>> getWeather(@Query("loc") String locationKey);

    @GET("api_v2/weather.cgi")
    Call<List<WNICommonLocalGSon>> getWeather(@Query("lat") String latitude, @Query("lon") String longitude);

    @GET("api_v2/weather.cgi")
    g_2<List<WNICommonLocalGSon>> getWeatherRx(@Query("loc") String locationKey);

    @GET("api_v2/weather.cgi")
    g_2<List<WNICommonLocalGSon>> getWeatherRx(@Query("lat") String latitude, @Query("lon") String longitude);
}
