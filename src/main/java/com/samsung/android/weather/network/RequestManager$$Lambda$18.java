/*
 * Holds no state: test casts its argument to String and returns the boolean from the static
 * RequestManager._lambda$getAutoComplete$21; lambdaFactory$ always returns the same instance.
 */
package com.samsung.android.weather.network;

import function.i_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$18 implements i_2 {
    private static final RequestManager$$Lambda$18 instance = new RequestManager$$Lambda$18();

    private RequestManager$$Lambda$18() {
    }

    public static i_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public boolean test(Object obj) {
        return RequestManager._lambda$getAutoComplete$21((String) obj);
    }
}
