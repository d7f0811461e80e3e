/*
 * Hands each Throwable received through accept to the static
 * RequestManager.handleRecommendedCitiesError; with no per-call state kept, create always returns
 * the same shared instance.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class RecommendedCitiesErrorConsumer implements e_2 {
    private static final RecommendedCitiesErrorConsumer instance = new RecommendedCitiesErrorConsumer();

    private RecommendedCitiesErrorConsumer() {}

    public static e_2 create() {
        return instance;
    }

    /**
     * Any argument that is not a Throwable fails this cast.
     */
    @Override public void accept(Object argument) {
        RequestManager.handleRecommendedCitiesError((Throwable) argument);
    }
}
