/*
 * Holds no state: test casts its argument to List, not String, and returns the boolean from the
 * static RequestManager._lambda$getMarkerData$30; lambdaFactory$ returns one shared instance.
 */
package com.samsung.android.weather.network;

import function.i_2;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final /* synthetic */ class RequestManager$$Lambda$25 implements i_2 {
    private static final RequestManager$$Lambda$25 instance = new RequestManager$$Lambda$25();

    private RequestManager$$Lambda$25() {
    }

    public static i_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public boolean test(Object obj) {
        return RequestManager._lambda$getMarkerData$30((List) obj);
    }
}
