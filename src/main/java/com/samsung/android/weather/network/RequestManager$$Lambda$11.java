/*
 * Captures a RequestManager, a List, a String and a RequestListener, and on apply passes them with
 * the incoming Boolean to that manager's _lambda$getLocalWeather$13, returning its result
 * unchanged.
 */
package com.samsung.android.weather.network;

import function.g_2;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final /* synthetic */ class RequestManager$$Lambda$11 implements g_2 {
    private final /* synthetic */ RequestManager arg$1;
    private final /* synthetic */ List arg$2;
    private final /* synthetic */ String arg$3;
    private final /* synthetic */ IRequestManager.RequestListener arg$4;

    private RequestManager$$Lambda$11(RequestManager requestManager, List list, String str, IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestManager;
        this.arg$2 = list;
        this.arg$3 = str;
        this.arg$4 = requestListener;
    }

    private static g_2 get$Lambda(RequestManager requestManager, List list, String str, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$11(requestManager, list, str, requestListener);
    }

    /**
     * Builds a new object on every call, so each caller gets its own captured List, String and
     * listener; nothing is cached or shared between calls.
     */
    public static g_2 lambdaFactory$(RequestManager requestManager, List list, String str, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$11(requestManager, list, str, requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public Object apply(Object obj) {
        // The argument is cast to Boolean first, so any other type throws ClassCastException here;
        // a null argument reaches the target as null.
        return this.arg$1._lambda$getLocalWeather$13(this.arg$2, this.arg$3, this.arg$4, (Boolean) obj);
    }
}
