/*
 * Captures a RequestManager, two strings and a listener, then turns a Boolean input into whatever
 * manager._lambda$getLocalWeather$8 returns for those captured values.
 */
package com.samsung.android.weather.network;

import function.g_2;

final class WeatherResultFunction implements g_2 {
    private final RequestManager manager;
    private final String param1;
    private final String param2;
    private final IRequestManager.RequestListener listener;

    private WeatherResultFunction(RequestManager manager, String param1, String param2,
            IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.param1 = param1;
        this.param2 = param2;
        this.listener = listener;
    }

    public static g_2 create(
            RequestManager manager, String param1, String param2, IRequestManager.RequestListener listener
    ) {
        return new WeatherResultFunction(manager, param1, param2, listener);
    }

    /**
     * The input is cast to Boolean and forwarded with param1, param2 and listener in that order,
     * and the result is returned unchanged, so the order of the strings passed to create must
     * match that method's parameters.
     */
    @Override
    public Object apply(Object isUpdateNeeded) {
        return manager._lambda$getLocalWeather$8(param1, param2, listener, (Boolean) isUpdateNeeded);
    }
}
