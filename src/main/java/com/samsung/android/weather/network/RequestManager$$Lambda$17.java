/*
 * Holds no state: accept casts its argument to Throwable and hands it to the static
 * RequestManager._lambda$search$20, with one shared instance for all callers.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$17 implements e_2 {
    private static final RequestManager$$Lambda$17 instance = new RequestManager$$Lambda$17();

    private RequestManager$$Lambda$17() {
    }

    public static e_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        RequestManager._lambda$search$20((Throwable) obj);
    }
}
