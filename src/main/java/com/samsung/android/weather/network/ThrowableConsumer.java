/*
 * Stateless consumer that casts each accepted value to Throwable and passes it to a static
 * RequestManager handler; create returns one shared instance.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class ThrowableConsumer implements e_2 {
    private static final ThrowableConsumer instance = new ThrowableConsumer();

    private ThrowableConsumer() {
    }

    public static e_2 create() {
        return instance;
    }

    @Override
    public void accept(Object throwable) {
        RequestManager._lambda$getLocalWeather$10((Throwable) throwable);
    }
}
