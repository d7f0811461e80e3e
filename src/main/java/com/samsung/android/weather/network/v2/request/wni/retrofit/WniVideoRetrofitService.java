/*
 * Fetches a list of broadcast entries from the video endpoint, taking no arguments, as either a
 * Call or an Observable.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBroadcastGSon;

import java.util.List;

import retrofit2.Call;

public interface WniVideoRetrofitService {
    @GET("api/video.cgi")
    Call<List<WNIBroadcastGSon>> getVideo();

    @GET("api/video.cgi")
    Observable<List<WNIBroadcastGSon>> getVideoRx();
}
