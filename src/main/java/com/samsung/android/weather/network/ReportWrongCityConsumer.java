/*
 * Passes each value received through accept to the static RequestManager.handleReportWrongCity as
 * a ReportWrongCityInfo, together with the listener captured when the instance was created.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;

import function.e_2;

final class ReportWrongCityConsumer implements e_2 {
    private final IRequestManager.RequestListener listener;

    private ReportWrongCityConsumer(IRequestManager.RequestListener listener) {
        this.listener = listener;
    }

    public static e_2 create(IRequestManager.RequestListener listener) {
        return new ReportWrongCityConsumer(listener);
    }

    @Override public void accept(Object argument) {
        // A non-ReportWrongCityInfo argument throws ClassCastException at this cast, while null
        // passes through unchanged.
        RequestManager.handleReportWrongCity(this.listener, (ReportWrongCityInfo) argument);
    }
}
