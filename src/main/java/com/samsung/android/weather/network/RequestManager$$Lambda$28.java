/*
 * Holds no state: accept casts its argument to Throwable and passes it to the static
 * RequestManager._lambda$getMarkerData$34, using one shared instance for all callers.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$28 implements e_2 {
    private static final RequestManager$$Lambda$28 instance = new RequestManager$$Lambda$28();

    private RequestManager$$Lambda$28() {
    }

    public static e_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        RequestManager._lambda$getMarkerData$34((Throwable) obj);
    }
}
