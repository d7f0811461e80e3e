/*
 * Hands each Throwable received through accept to the static
 * RequestManager.handleReportWrongCityError; it keeps no per-call state, so one shared instance
 * serves every caller.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class ReportWrongCityErrorConsumer implements e_2 {
    private static final ReportWrongCityErrorConsumer instance = new ReportWrongCityErrorConsumer();

    private ReportWrongCityErrorConsumer() {}

    public static e_2 create() {
        return instance;
    }

    /**
     * Any argument that is not a Throwable fails this cast.
     */
    @Override public void accept(Object argument) {
        RequestManager.handleReportWrongCityError((Throwable) argument);
    }
}
