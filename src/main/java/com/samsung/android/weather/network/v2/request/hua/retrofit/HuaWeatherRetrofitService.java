/*
 * Declares the weather API endpoints as Retrofit methods that return Observables of Gson-mapped
 * response types. Each method fills a path segment or a query from its arguments and adds the
 * language query parameter. Each path begins with a word that also appears in the factory's
 * CONTENT_TYPES list, and the factory signs that word into the client.
 */
package com.samsung.android.weather.network.v2.request.hua.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaLifeIndexGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaLocationGSon;

import java.util.List;

public interface HuaWeatherRetrofitService {

    @GET("airquality/v1/global/observations/{loc}.json")
    Observable<HuaAirQualityGSon> getAirQuality(@Path("loc") String loc, @Query("language") String language);

    /**
     * zoomLevel is an int that Retrofit places into the path as its decimal string.
     */
    @GET("currentconditions/v1/topcities/{zoomLevel}")
    Observable<List<HuaCommonLocalGSon>> getBriefDataRx(@Path("zoomLevel") int zoomLevel, @Query("language") String language);

    /**
     * Fixed parameters written into the path are sent together with the language query that
     * Retrofit appends.
     */
    @GET("forecasts/v1/daily/10day/{loc}?details=true&metric=true")
    Observable<Hua10DaysGSon> getDailyForecast(@Path("loc") String loc, @Query("language") String language);

    @GET("locations/v1/cities/geoposition/search")
    Observable<HuaLocationGSon> getGeoPosition(@Query("q") String position, @Query("language") String language);

    /**
     * The response is parsed as a JSON array, so a body that is a single object fails conversion.
     */
    @GET("forecasts/v1/hourly/24hour/{loc}?details=true&metric=true")
    Observable<List<HuaHourlyForecastGSon>> getHourlyForecast(@Path("loc") String loc, @Query("language") String language);

    @GET("indices/v1/daily/10day/{loc}")
    Observable<List<HuaLifeIndexGSon>> getIndices(@Path("loc") String loc, @Query("language") String language);

    @GET("locations/v1/{loc}.json")
    Observable<HuaCommonLocalGSon> getLocation(@Path("loc") String loc, @Query("language") String language);

    @GET("currentconditions/v1/{loc}?details=true")
    Observable<List<HuaCurrentConditionsGSon>> getWeatherCurrentCondition(@Path("loc") String loc, @Query("language") String language);

    /**
     * q carries the search text, while alias=always stays fixed in the path.
     */
    @GET("locations/v1/cities/translate?alias=always")
    Observable<List<HuaCommonLocalGSon>> searchCities(@Query("q") String q, @Query("language") String language);
}
