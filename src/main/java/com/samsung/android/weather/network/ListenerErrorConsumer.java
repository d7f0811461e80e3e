/*
 * Carries a RequestManager and a RequestListener, so a failure passed to accept reaches the
 * manager's error handler together with that listener.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class ListenerErrorConsumer implements e_2 {
    private final RequestManager manager;
    private final IRequestManager.RequestListener listener;

    private ListenerErrorConsumer(RequestManager manager, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public static e_2 create(RequestManager manager, IRequestManager.RequestListener listener) {
        return new ListenerErrorConsumer(manager, listener);
    }

    /**
     * The argument must be a Throwable; any other type fails the cast with a ClassCastException
     * before the manager is called.
     */
    @Override
    public void accept(Object throwable) {
        manager._lambda$null$2(listener, (Throwable) throwable);
    }
}
