/*
 * Captures a RequestManager, two Strings and a RequestListener, and on apply forwards them with
 * the incoming Boolean to that manager's _lambda$getAutoComplete$23, returning its result.
 */
package com.samsung.android.weather.network;

import function.g_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$19 implements g_2 {
    private final /* synthetic */ RequestManager arg$1;
    private final /* synthetic */ String arg$2;
    private final /* synthetic */ String arg$3;
    private final /* synthetic */ IRequestManager.RequestListener arg$4;

    private RequestManager$$Lambda$19(RequestManager requestManager, String first, String second, IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestManager;
        this.arg$2 = first;
        this.arg$3 = second;
        this.arg$4 = requestListener;
    }

    private static g_2 get$Lambda(RequestManager requestManager, String first, String second, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$19(requestManager, first, second, requestListener);
    }

    /**
     * Each call builds a separate object, so the Strings and listener of one caller are never seen
     * by another; the Strings keep the order they are passed in.
     */
    public static g_2 lambdaFactory$(RequestManager requestManager, String first, String second, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$19(requestManager, first, second, requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public Object apply(Object obj) {
        // The cast to Boolean throws ClassCastException for any other type; the Boolean is always
        // the last argument of the target call.
        return this.arg$1._lambda$getAutoComplete$23(this.arg$2, this.arg$3, this.arg$4, (Boolean) obj);
    }
}
