/*
 * Hands each Throwable received through accept to the static
 * RequestManager.handleLocalWeatherError; it keeps no per-call state, so one shared instance
 * serves every caller.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class LocalWeatherErrorConsumer implements e_2 {
    private static final LocalWeatherErrorConsumer instance = new LocalWeatherErrorConsumer();

    private LocalWeatherErrorConsumer() {}

    public static e_2 create() {
        return instance;
    }

    /**
     * Any argument that is not a Throwable fails this cast.
     */
    @Override public void accept(Object argument) {
        RequestManager.handleLocalWeatherError((Throwable) argument);
    }
}
