/*
 * Captures a RequestManager, an Android Context, three Strings and a RequestListener, and on apply
 * forwards them with the incoming Boolean to that manager's _lambda$getGeoMarkerData$37, returning
 * its result.
 */
package com.samsung.android.weather.network;

import android.content.Context;

import function.g_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$30 implements g_2 {
    private final /* synthetic */ RequestManager arg$1;
    /**
     * The Context reference stays held for as long as this object is reachable.
     */
    private final /* synthetic */ Context arg$2;
    private final /* synthetic */ String arg$3;
    private final /* synthetic */ String arg$4;
    private final /* synthetic */ String arg$5;
    private final /* synthetic */ IRequestManager.RequestListener arg$6;

    private RequestManager$$Lambda$30(RequestManager requestManager, Context context, String first, String second, String third, IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestManager;
        this.arg$2 = context;
        this.arg$3 = first;
        this.arg$4 = second;
        this.arg$5 = third;
        this.arg$6 = requestListener;
    }

    private static g_2 get$Lambda(RequestManager requestManager, Context context, String first, String second, String third, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$30(requestManager, context, first, second, third, requestListener);
    }

    /**
     * A new object per call keeps each caller's Context, Strings and listener separate; the
     * Strings keep the order they are given.
     */
    public static g_2 lambdaFactory$(RequestManager requestManager, Context context, String first, String second, String third, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$30(requestManager, context, first, second, third, requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public Object apply(Object obj) {
        // A non-Boolean argument fails the cast with ClassCastException; the Boolean is passed as
        // the last argument.
        return this.arg$1._lambda$getGeoMarkerData$37(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, (Boolean) obj);
    }
}
