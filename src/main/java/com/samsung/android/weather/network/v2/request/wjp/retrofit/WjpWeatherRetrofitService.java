/*
 * Requests WJP weather as a list of WJPCommonLocalGSon in Observable or Call form, always with
 * lang. The loc form and the lat/lon form go to different paths.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;


import java.util.List;

import retrofit2.Call;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

public interface WjpWeatherRetrofitService {

    @GET("api/wxfcst_v3.fcgi")
    Observable<List<WJPCommonLocalGSon>> getWeatherRx(@Query("loc") String loc, @Query("lang") String lang);

    /**
     * Unlike the loc overload, a lat/lon lookup uses the searchll path, yet it is parsed into the
     * same list type.
     */
    @GET("api/searchll.fcgi")
    Observable<List<WJPCommonLocalGSon>> getWeatherRx(@Query("lat") String lat, @Query("lon") String lon, @Query("lang") String lang);

    @GET("api/wxfcst_v3.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@Query("loc") String loc, @Query("lang") String lang);

    @GET("api/searchll.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@Query("lat") String lat, @Query("lon") String lon, @Query("lang") String lang);
}
