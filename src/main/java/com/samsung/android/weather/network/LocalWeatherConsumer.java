/*
 * Passes each value received through accept to the static RequestManager.handleLocalWeather as a
 * WeatherInfo, together with the listener captured when the instance was created.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import function.e_2;

final class LocalWeatherConsumer implements e_2 {
    private final IRequestManager.RequestListener listener;

    private LocalWeatherConsumer(IRequestManager.RequestListener listener) {
        this.listener = listener;
    }

    public static e_2 create(IRequestManager.RequestListener listener) {
        return new LocalWeatherConsumer(listener);
    }

    /**
     * A non-WeatherInfo argument throws ClassCastException at this cast, while null passes through
     * unchanged.
     */
    @Override public void accept(Object argument) {
        RequestManager.handleLocalWeather(this.listener, (WeatherInfo) argument);
    }
}
