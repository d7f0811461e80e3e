/*
 * Holds one RequestListener and, on accept, hands it with the incoming value, cast to ArrayList,
 * to the static RequestManager._lambda$getLocalWeather$14.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.ArrayList;

final /* synthetic */ class RequestManager$$Lambda$12 implements e_2 {
    private final /* synthetic */ IRequestManager.RequestListener arg$1;

    private RequestManager$$Lambda$12(IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestListener;
    }

    private static e_2 get$Lambda(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$12(requestListener);
    }

    public static e_2 lambdaFactory$(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$12(requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // Nothing is returned; a value that is not an ArrayList fails the cast with
        // ClassCastException before the static method runs.
        RequestManager._lambda$getLocalWeather$14(this.arg$1, (ArrayList) obj);
    }
}
