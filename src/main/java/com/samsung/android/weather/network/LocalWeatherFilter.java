/*
 * Stateless predicate that casts each tested value to String and returns RequestManager's verdict
 * on it; create hands out one shared instance.
 */
package com.samsung.android.weather.network;

import function.i_2;

final class LocalWeatherFilter implements i_2 {
    private static final LocalWeatherFilter instance = new LocalWeatherFilter();

    private LocalWeatherFilter() {
    }

    public static i_2 create() {
        return instance;
    }

    @Override
    public boolean test(Object value) {
        return RequestManager._lambda$getLocalWeather$6((String) value);
    }
}
