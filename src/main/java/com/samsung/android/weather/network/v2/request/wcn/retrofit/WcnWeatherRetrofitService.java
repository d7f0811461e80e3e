/*
 * Requests WCN weather from a single endpoint, either by loc or by lat and lon, each in Observable
 * and Call form. Every variant yields a list of WCNCommonLocalGSon.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

import retrofit2.Call;

public interface WcnWeatherRetrofitService {
    @GET("cn_v2/weather.cgi")
    Observable<List<WCNCommonLocalGSon>> getWeatherRx(@Query("loc") String loc);

    /**
     * Same path as the loc overload; only the query parameters sent differ.
     */
    @GET("cn_v2/weather.cgi")
    Observable<List<WCNCommonLocalGSon>> getWeatherRx(@Query("lat") String lat, @Query("lon") String lon);

    @GET("cn_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@Query("loc") String loc);

    @GET("cn_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@Query("lat") String lat, @Query("lon") String lon);
}
