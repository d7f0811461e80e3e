/*
 * Fetches records from the yesterday endpoint for one location key, parsed into the same
 * WNICommonLocalGSon list the weather endpoint returns, as a Call or an Observable.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import java.util.List;

import retrofit2.Call;

public interface WniYesterdayRetrofitService {
    @GET("api/yesterday.cgi")
    Call<List<WNICommonLocalGSon>> getYesterday(@Query("loc") String locationKey);

    @GET("api/yesterday.cgi")
    Observable<List<WNICommonLocalGSon>> getYesterdayRx(@Query("loc") String locationKey);
}
