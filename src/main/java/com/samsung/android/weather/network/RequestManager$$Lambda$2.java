/*
 * Holds no state: test casts its argument to String and returns the boolean from the static
 * RequestManager._lambda$getLocalWeather$1, using one instance shared by every caller.
 */
package com.samsung.android.weather.network;

import function.i_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$2 implements i_2 {
    private static final RequestManager$$Lambda$2 instance = new RequestManager$$Lambda$2();

    private RequestManager$$Lambda$2() {
    }

    public static i_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public boolean test(Object obj) {
        return RequestManager._lambda$getLocalWeather$1((String) obj);
    }
}
