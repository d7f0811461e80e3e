/*
 * Holds no state: accept casts its argument to Throwable and passes it to the static
 * RequestManager._lambda$getAutoComplete$25, and lambdaFactory$ returns one shared instance.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$21 implements e_2 {
    private static final RequestManager$$Lambda$21 instance = new RequestManager$$Lambda$21();

    private RequestManager$$Lambda$21() {
    }

    public static e_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        RequestManager._lambda$getAutoComplete$25((Throwable) obj);
    }
}
