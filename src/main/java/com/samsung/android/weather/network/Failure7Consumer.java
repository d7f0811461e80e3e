/*
 * Passes each Throwable received through accept to handleFailure7 on the RequestManager bound at
 * creation, along with the bound listener.
 */
package com.samsung.android.weather.network;

import function.e_2;

final class Failure7Consumer implements e_2 {
    private final RequestManager manager;
    private final IRequestManager.RequestListener listener;

    private Failure7Consumer(RequestManager manager, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public static e_2 create(RequestManager manager, IRequestManager.RequestListener listener) {
        return new Failure7Consumer(manager, listener);
    }

    /**
     * A non-Throwable argument fails this cast with ClassCastException before the manager is
     * called.
     */
    @Override public void accept(Object argument) {
        this.manager.handleFailure7(this.listener, (Throwable) argument);
    }
}
