/*
 * Declares Retrofit endpoints for location lookup: text search and autocomplete against
 * v3/location/searchflat, and reverse lookup of a geocode against v3/location/point. Each request
 * exists as a Call and as an Observable with the same URL and query parameters. Both text
 * endpoints decode into TWCSearchGSon, while the point lookup decodes into TWCGeoSearchGSon.
 */
package com.samsung.android.weather.network.v2.request.twc.retrofit;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.twc.TWCGeoSearchGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCSearchGSon;

public interface TwcSearchRetrofitService {

    /**
     * locationType=city is fixed here, so autocomplete results are limited to cities, whereas
     * search below sends no location type.
     */
    @GET("v3/location/searchflat?locationType=city")
    Call<TWCSearchGSon> autoComplete(
            @Query("query") String query,
            @Query("language") String language
    );

    @GET("v3/location/searchflat?locationType=city")
    Observable<TWCSearchGSon> autoCompleteRx(
            @Query("query") String query,
            @Query("language") String language
    );

    @GET("v3/location/point")
    Call<TWCGeoSearchGSon> geoPosition(
            @Query("geocode") String geoCode,
            @Query("language") String language
    );

    @GET("v3/location/point")
    Observable<TWCGeoSearchGSon> geoPositionRx(
            @Query("geocode") String geoCode,
            @Query("language") String language
    );

    @GET("v3/location/searchflat")
    Call<TWCSearchGSon> search(
            @Query("query") String query,
            @Query("language") String language
    );

    @GET("v3/location/searchflat")
    Observable<TWCSearchGSon> searchRx(
            @Query("query") String query,
            @Query("language") String language
    );
}
