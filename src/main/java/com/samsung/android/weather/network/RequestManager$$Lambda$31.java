/*
 * Keeps one RequestListener and, on accept, casts the incoming value to a single BriefInfo and
 * passes both to the static RequestManager._lambda$getGeoMarkerData$38.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.BriefInfo;

import function.e_2;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RequestManager$$Lambda$31 implements e_2 {
    private final /* synthetic */ IRequestManager.RequestListener arg$1;

    private RequestManager$$Lambda$31(IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestListener;
    }

    private static e_2 get$Lambda(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$31(requestListener);
    }

    public static e_2 lambdaFactory$(IRequestManager.RequestListener requestListener) {
        return new RequestManager$$Lambda$31(requestListener);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // The cast is to BriefInfo, not a list, so passing an ArrayList or any other type throws
        // ClassCastException before the static method runs.
        RequestManager._lambda$getGeoMarkerData$38(this.arg$1, (BriefInfo) obj);
    }
}
