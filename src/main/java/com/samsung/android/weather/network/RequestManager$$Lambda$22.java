/*
 * Captures a RequestManager, a List, a String, an int and a RequestListener, and on apply forwards
 * them with the incoming Boolean to that manager's _lambda$getBriefData$27, returning its result.
 */
package com.samsung.android.weather.network;

import function.g_2;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final /* synthetic */ class RequestManager$$Lambda$22 implements g_2 {
    private final /* synthetic */ RequestManager arg$1;
    private final /* synthetic */ List arg$2;
    private final /* synthetic */ String arg$3;
    /**
     * Being a primitive, this int is fixed when the object is built; later changes to the caller's
     * variable are not seen by apply.
     */
    private final /* synthetic */ int arg$4;
    private final /* synthetic */ IRequestManager.RequestListener arg$5;

    private RequestManager$$Lambda$22(RequestManager requestManager, List list, String str, int i, IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestManager;
        this.arg$2 = list;
        this.arg$3 = str;
        this.arg$4 = i;
        this.arg$5 = requestListener;
    }

    private static g_2 get$Lambda(RequestManager requestManager, List list, String str, int i, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$22(requestManager, list, str, i, requestListener);
    }

    /**
     * A new object is made for each call, so each caller's List, String, int and listener stay
     * separate.
     */
    public static g_2 lambdaFactory$(RequestManager requestManager, List list, String str, int i, IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$22(requestManager, list, str, i, requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public Object apply(Object obj) {
        // The argument must be a Boolean or null; any other type throws ClassCastException before
        // the manager is called.
        return this.arg$1._lambda$getBriefData$27(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Boolean) obj);
    }
}
