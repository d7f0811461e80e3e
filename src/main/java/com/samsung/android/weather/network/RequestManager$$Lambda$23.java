/*
 * Keeps one RequestListener and, on accept, casts the incoming value to ArrayList and passes both
 * to the static RequestManager._lambda$getBriefData$28.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.ArrayList;

final /* synthetic */ class RequestManager$$Lambda$23 implements e_2 {
    private final /* synthetic */ IRequestManager.RequestListener arg$1;

    private RequestManager$$Lambda$23(IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestListener;
    }

    private static e_2 get$Lambda(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$23(requestListener);
    }

    public static e_2 lambdaFactory$(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$23(requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // Nothing is returned; the listener stored at construction is used on every accept of this
        // object.
        RequestManager._lambda$getBriefData$28(this.arg$1, (ArrayList) obj);
    }
}
