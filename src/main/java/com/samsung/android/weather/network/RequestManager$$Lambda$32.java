/*
 * Holds no state: accept casts its argument to Throwable and hands it to the static
 * RequestManager._lambda$getGeoMarkerData$39, with one shared instance for every caller.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$32 implements e_2 {
    private static final RequestManager$$Lambda$32 instance = new RequestManager$$Lambda$32();

    private RequestManager$$Lambda$32() {
    }

    public static e_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        RequestManager._lambda$getGeoMarkerData$39((Throwable) obj);
    }
}
