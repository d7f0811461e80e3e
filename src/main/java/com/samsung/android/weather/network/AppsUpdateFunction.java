/*
 * Binds a RequestManager, a Context and a listener, then on apply passes them with the incoming
 * Boolean to checkAppsUpdateAfterCheck and returns whatever that method yields.
 */
package com.samsung.android.weather.network;

import android.content.Context;

import function.g_2;

final class AppsUpdateFunction implements g_2 {
    private final RequestManager manager;
    private final Context context;
    private final IRequestManager.RequestListener listener;

    private AppsUpdateFunction(RequestManager manager, Context context, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    public static g_2 create(RequestManager manager, Context context, IRequestManager.RequestListener listener) {
        return new AppsUpdateFunction(manager, context, listener);
    }

    /**
     * Casting to Boolean means any other argument type throws ClassCastException before the
     * manager is reached.
     */
    @Override public Object apply(Object argument) {
        return this.manager.checkAppsUpdateAfterCheck(this.context, this.listener, (Boolean) argument);
    }
}
