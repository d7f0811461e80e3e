/*
 * Runs a WJP partial search with the query text as q and a lang value, returning a list of
 * WJPSearchGSon in either Observable or Call form.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPSearchGSon;

import java.util.List;

import retrofit2.Call;

/**
 * Both methods hit the same path with the same two query parameters; they differ only in how the
 * result is delivered.
 */
public interface WjpSearchRetrofitService {
    @GET("api/partialSearch.fcgi")
    Observable<List<WJPSearchGSon>> searchRx(@Query("q") String query, @Query("lang") String lang);

    @GET("api/partialSearch.fcgi")
    Call<List<WJPSearchGSon>> search(@Query("q") String query, @Query("lang") String lang);
}
