/*
 * Holds no state: accept casts its argument to Throwable and passes it to the static
 * RequestManager._lambda$getLocalWeather$15, and lambdaFactory$ hands out one shared instance.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$13 implements e_2 {
    private static final RequestManager$$Lambda$13 instance = new RequestManager$$Lambda$13();

    private RequestManager$$Lambda$13() {
    }

    public static e_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        RequestManager._lambda$getLocalWeather$15((Throwable) obj);
    }
}
