/*
 * Binds a RequestManager and a listener, then on apply passes the listener and the incoming
 * Boolean to recommendedCitiesAfterCheck and returns that method's result.
 */
package com.samsung.android.weather.network;

import function.g_2;

final class RecommendedCitiesFunction implements g_2 {
    private final RequestManager manager;
    private final IRequestManager.RequestListener listener;

    private RecommendedCitiesFunction(RequestManager manager, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public static g_2 create(RequestManager manager, IRequestManager.RequestListener listener) {
        return new RecommendedCitiesFunction(manager, listener);
    }

    /**
     * Casting to Boolean means any other argument type throws ClassCastException before the
     * manager is reached.
     */
    @Override public Object apply(Object argument) {
        return this.manager.recommendedCitiesAfterCheck(this.listener, (Boolean) argument);
    }
}
