/*
 * Captures a RequestManager, four Strings and a RequestListener, and on apply forwards them with
 * the incoming Boolean to that manager's _lambda$getThemeCategories$41, returning whatever it
 * returns.
 */
package com.samsung.android.weather.network;

import function.g_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$33 implements g_2 {
    private final /* synthetic */ RequestManager arg$1;
    private final /* synthetic */ String arg$2;
    private final /* synthetic */ String arg$3;
    private final /* synthetic */ String arg$4;
    private final /* synthetic */ String arg$5;
    /**
     * The listener is fixed at construction and is the one handed to the target on every apply of
     * this object.
     */
    private final /* synthetic */ IRequestManager.RequestListener arg$6;

    private RequestManager$$Lambda$33(RequestManager requestManager, String first, String second, String third, String fourth, IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestManager;
        this.arg$2 = first;
        this.arg$3 = second;
        this.arg$4 = third;
        this.arg$5 = fourth;
        this.arg$6 = requestListener;
    }

    private static g_2 get$Lambda(RequestManager requestManager, String first, String second, String third, String fourth, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$33(requestManager, first, second, third, fourth, requestListener);
    }

    /**
     * Each call makes a separate object; the four Strings are stored as arg$2 to arg$5 in the
     * order given, and apply passes them on in that order, so reordering arguments here reorders
     * them in the target call.
     */
    public static g_2 lambdaFactory$(RequestManager requestManager, String first, String second, String third, String fourth, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$33(requestManager, first, second, third, fourth, requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public Object apply(Object obj) {
        // The argument is cast to Boolean, so any other type throws ClassCastException; null
        // reaches the target as null.
        return this.arg$1._lambda$getThemeCategories$41(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, (Boolean) obj);
    }
}
