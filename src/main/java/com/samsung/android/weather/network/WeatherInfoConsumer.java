/*
 * Binds a RequestListener so each accepted value, cast to WeatherInfo, is handed to a static
 * RequestManager method along with that listener.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import function.e_2;

final class WeatherInfoConsumer implements e_2 {
    private final IRequestManager.RequestListener listener;

    private WeatherInfoConsumer(IRequestManager.RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a new instance per call, since each one holds its own listener.
     */
    public static e_2 create(IRequestManager.RequestListener listener) {
        return new WeatherInfoConsumer(listener);
    }

    @Override
    public void accept(Object weatherInfo) {
        RequestManager._lambda$getLocalWeather$9(listener, (WeatherInfo) weatherInfo);
    }
}
