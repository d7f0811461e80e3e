/*
 * Declares Retrofit GET endpoints that fetch a top-cities list from the aggcommon API in three
 * sizes: 50, 100 and 150 entries. Each size is offered as a Call and as an RxJava Observable.
 * Metric units and the partner tag are fixed in the path's query string, only the language is
 * supplied per request, and every method decodes into TWCTopCitiesGSon.
 */
package com.samsung.android.weather.network.v2.request.twc.retrofit;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.twc.TWCTopCitiesGSon;

public interface TwcBriefRetrofitService {

    @GET("v2/aggcommon/v2-topcities-100?units=m&par=samsung_widget")
    Call<TWCTopCitiesGSon> getTopcities100(
            @Query("language") String language
    );

    @GET("v2/aggcommon/v2-topcities-100?units=m&par=samsung_widget")
    Observable<TWCTopCitiesGSon> getTopcities100Rx(
            @Query("language") String language
    );

    @GET("v2/aggcommon/v2-topcities-150?units=m&par=samsung_widget")
    Call<TWCTopCitiesGSon> getTopcities150(
            @Query("language") String language
    );

    @GET("v2/aggcommon/v2-topcities-150?units=m&par=samsung_widget")
    Observable<TWCTopCitiesGSon> getTopcities150Rx(
            @Query("language") String language
    );

    /**
     * The Call and Rx variants of one size hit the same URL and differ only in how the caller
     * consumes the result.
     */
    @GET("v2/aggcommon/v2-topcities-50?units=m&par=samsung_widget")
    Call<TWCTopCitiesGSon> getTopcities50(
            @Query("language") String language
    );

    @GET("v2/aggcommon/v2-topcities-50?units=m&par=samsung_widget")
    Observable<TWCTopCitiesGSon> getTopcities50Rx(
            @Query("language") String language
    );
}
