/*
 * Hands each Throwable received through accept to the static RequestManager.handleAppsUpdateError;
 * since no per-call state is kept, one shared instance serves every caller.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class AppsUpdateErrorConsumer implements e_2 {
    private static final AppsUpdateErrorConsumer instance = new AppsUpdateErrorConsumer();

    private AppsUpdateErrorConsumer() {}

    public static e_2 create() {
        return instance;
    }

    /**
     * Any argument that is not a Throwable fails this cast.
     */
    @Override public void accept(Object argument) {
        RequestManager.handleAppsUpdateError((Throwable) argument);
    }
}
