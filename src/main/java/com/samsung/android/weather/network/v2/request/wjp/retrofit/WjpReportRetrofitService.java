/*
 * Sends a wrong-city report to the WJP service as a GET request, in Rx or Call form, and parses
 * the answer into WJPReportWrongCityGSon.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPReportWrongCityGSon;

import retrofit2.Call;

public interface WjpReportRetrofitService {
    /**
     * All six values travel in the URL query, and Retrofit leaves out any parameter whose argument
     * is null, so a report may omit lat, lon or etc.
     */
    @GET("api/wrongcity.cgi")
    Observable<WJPReportWrongCityGSon> reportWrongCityRx(@Query("lat") String lat, @Query("lon") String lon, @Query("asis") String asis,
                                                @Query("tobe") String tobe, @Query("cityid") String cityId, @Query("etc") String etc);

    @GET("api/wrongcity.cgi")
    Call<WJPReportWrongCityGSon> reportWrongCity(@Query("lat") String lat, @Query("lon") String lon, @Query("asis") String asis,
                                              @Query("tobe") String tobe, @Query("cityid") String cityId, @Query("etc") String etc);
}
