/*
 * Sends a wrong-city report as a GET carrying six query values and parses the reply, offered as a
 * Call or as an Observable.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.WNIReportWrongCityGSon;

import retrofit2.Call;

public interface WniReportRetrofitService {
    /**
     * Retrofit leaves out any query whose argument is null, so absent values are simply not sent;
     * every value goes as text, so coordinates must already be formatted.
     */
    @GET("api/wrongcity.cgi")
    Call<WNIReportWrongCityGSon> reportWrongCity(@Query("lat") String lat, @Query("lon") String lon, @Query("asis") String asis,
                                                 @Query("tobe") String tobe, @Query("cityid") String cityId, @Query("etc") String etc);

    @GET("api/wrongcity.cgi")
    Observable<WNIReportWrongCityGSon> reportWrongCityRx(@Query("lat") String lat, @Query("lon") String lon, @Query("asis") String asis,
                                                  @Query("tobe") String tobe, @Query("cityid") String cityId, @Query("etc") String etc);
}
