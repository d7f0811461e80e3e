/*
 * Passes each list received through accept to the static RequestManager.handleRecommendedCities,
 * together with the listener captured when the instance was created.
 */
package com.samsung.android.weather.network;

import function.e_2;

import java.util.ArrayList;

final class RecommendedCitiesListConsumer implements e_2 {
    private final IRequestManager.RequestListener listener;

    private RecommendedCitiesListConsumer(IRequestManager.RequestListener listener) {
        this.listener = listener;
    }

    public static e_2 create(IRequestManager.RequestListener listener) {
        return new RecommendedCitiesListConsumer(listener);
    }

    @Override public void accept(Object argument) {
        // The cast is to the raw ArrayList, so it checks only the container type, never the
        // element types.
        RequestManager.handleRecommendedCities(this.listener, (ArrayList) argument);
    }
}
