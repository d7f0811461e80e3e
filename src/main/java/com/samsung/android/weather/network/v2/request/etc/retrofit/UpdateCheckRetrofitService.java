/*
 * Declares the update-check request as a Retrofit interface whose GET returns an Observable of
 * WeatherVersion parsed from the response.
 */
package com.samsung.android.weather.network.v2.request.etc.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.xml.WeatherVersion;

public interface UpdateCheckRetrofitService {

    /**
     * Each argument becomes a query parameter named by its annotation, in this order, and Retrofit
     * leaves out any parameter whose argument is null.
     */
    @GET(value = "stub/stubUpdateCheck.as")
    Observable<WeatherVersion> getVersionRx(@Query(value = "appId") String appId,
                                     @Query(value = "callerId") String callerId,
                                     @Query(value = "versionCode") String verCode,
                                     @Query(value = "deviceId") String device,
                                     @Query(value = "mcc") String mcc,
                                     @Query(value = "mnc") String mnc,
                                     @Query(value = "csc") String csc,
                                     @Query(value = "sdkVer") String sdkVer,
                                     @Query(value = "pd") String pd);
}
