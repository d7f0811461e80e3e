/*
 * Keeps one RequestListener and, on accept, casts the incoming value to ArrayList and passes both
 * to the static RequestManager._lambda$search$19.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.ArrayList;

final /* synthetic */ class RequestManager$$Lambda$16 implements e_2 {
    private final /* synthetic */ IRequestManager.RequestListener arg$1;

    private RequestManager$$Lambda$16(IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestListener;
    }

    private static e_2 get$Lambda(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$16(requestListener);
    }

    public static e_2 lambdaFactory$(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$16(requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // No result is produced; the listener given at construction is the one used for every
        // accept on this object.
        RequestManager._lambda$search$19(this.arg$1, (ArrayList) obj);
    }
}
