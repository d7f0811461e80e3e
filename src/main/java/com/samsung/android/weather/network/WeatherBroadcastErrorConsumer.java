/*
 * Hands each Throwable received through accept to the static
 * RequestManager.handleWeatherBroadcastError; with no per-call state kept, create always returns
 * the same shared instance.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class WeatherBroadcastErrorConsumer implements e_2 {
    private static final WeatherBroadcastErrorConsumer instance = new WeatherBroadcastErrorConsumer();

    private WeatherBroadcastErrorConsumer() {}

    public static e_2 create() {
        return instance;
    }

    /**
     * Any argument that is not a Throwable fails this cast.
     */
    @Override public void accept(Object argument) {
        RequestManager.handleWeatherBroadcastError((Throwable) argument);
    }
}
