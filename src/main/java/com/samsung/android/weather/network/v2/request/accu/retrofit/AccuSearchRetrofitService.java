package com.samsung.android.weather.network.v2.request.accu.retrofit;

import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Location lookups of the ACC provider's host (the same paths as the Volley helpers use).
 */
public interface AccuSearchRetrofitService {

    /**
     * q is "latitude,longitude".
     */
    @GET("locations/v1/cities/geoposition/search.json")
    Observable<AccuLocationGSon> getGeoPositionRx(
            @Query("q") String latLon,
            @Query("language") String language
    );

    @GET("locations/v1/search")
    Observable<List<AccuLocationGSon>> searchRx(
            @Query("q") String query,
            @Query("language") String language
    );

    @GET("locations/v1/cities/autocomplete.json")
    Observable<List<AccuLocationGSon>> getAutoCompleteRx(
            @Query("q") String query,
            @Query("language") String language
    );
}
