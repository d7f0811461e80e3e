package com.samsung.android.weather.network.v2.request.accu.retrofit;

import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Weather of the ACC provider's host for a location key (the same paths and options as the Volley
 * helpers use: details and metric values).
 */
public interface AccuWeatherRetrofitService {

    @GET("localweather/v1/{key}?details=true&getPhotos=true&metric=true")
    Observable<AccuLocalWeatherGSon> getLocalWeatherRx(
            @Path("key") String locationKey,
            @Query("language") String language
    );

    @GET("forecasts/v1/hourly/24hour/{key}?details=true&metric=true")
    Observable<List<AccuHourlyForecastGSon>> getHourlyRx(
            @Path("key") String locationKey,
            @Query("language") String language
    );

    /**
     * Current conditions of the max largest cities.
     */
    @GET("currentconditions/v1/topcities/{max}")
    Observable<List<AccuCommonLocalGSon>> getBriefDataRx(
            @Path("max") int max,
            @Query("language") String language
    );
}
