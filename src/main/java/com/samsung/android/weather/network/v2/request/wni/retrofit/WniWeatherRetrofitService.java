/*
 * Fetches local weather as a list of records, looked up either by location key or by latitude and
 * longitude, each offered in Call and Observable form.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import java.util.List;

import retrofit2.Call;

public interface WniWeatherRetrofitService {
    @GET("api_v2/weather.cgi")
    Call<List<WNICommonLocalGSon>> getWeather(@Query("loc") String locationKey);

    /**
     * Both overloads hit the same path, so the two lookups differ only in which query names are
     * sent.
     */
    @GET("api_v2/weather.cgi")
    Call<List<WNICommonLocalGSon>> getWeather(@Query("lat") String latitude, @Query("lon") String longitude);

    @GET("api_v2/weather.cgi")
    Observable<List<WNICommonLocalGSon>> getWeatherRx(@Query("loc") String locationKey);

    @GET("api_v2/weather.cgi")
    Observable<List<WNICommonLocalGSon>> getWeatherRx(@Query("lat") String latitude, @Query("lon") String longitude);
}
