/*
 * Holds no state: accept casts its argument to Throwable and hands it to the static
 * RequestManager._lambda$getBriefData$29, with one instance shared by every caller.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$24 implements e_2 {
    private static final RequestManager$$Lambda$24 instance = new RequestManager$$Lambda$24();

    private RequestManager$$Lambda$24() {
    }

    public static e_2 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        RequestManager._lambda$getBriefData$29((Throwable) obj);
    }
}
