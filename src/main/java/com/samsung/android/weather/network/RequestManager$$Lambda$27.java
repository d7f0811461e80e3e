/*
 * Keeps one RequestListener and, on accept, casts the incoming value to ArrayList and passes both
 * to the static RequestManager._lambda$getMarkerData$33.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.ArrayList;

final /* synthetic */ class RequestManager$$Lambda$27 implements e_2 {
    private final /* synthetic */ IRequestManager.RequestListener arg$1;

    private RequestManager$$Lambda$27(IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestListener;
    }

    private static e_2 get$Lambda(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$27(requestListener);
    }

    public static e_2 lambdaFactory$(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$27(requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // Returns nothing; a value that is not an ArrayList fails the cast with ClassCastException
        // before the static method runs.
        RequestManager._lambda$getMarkerData$33(this.arg$1, (ArrayList) obj);
    }
}
