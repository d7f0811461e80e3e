/*
 * Captures a RequestManager, six strings and a listener, then on apply passes all of them with the
 * incoming Boolean to reportWrongCityAfterCheck and returns that method's result.
 */
package com.samsung.android.weather.network;

import function.g_2;

final class ReportWrongCityFunction implements g_2 {
    private final RequestManager manager;
    /**
     * The six string fields are purely positional: first through sixth are forwarded in this order
     * to reportWrongCityAfterCheck.
     */
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;
    private final String fifth;
    private final String sixth;
    private final IRequestManager.RequestListener listener;

    private ReportWrongCityFunction(RequestManager manager, String first, String second, String third,
            String fourth, String fifth, String sixth, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.listener = listener;
    }

    /**
     * All six values are String, so passing them to create in the wrong order compiles without
     * error and silently reaches the wrong parameters of reportWrongCityAfterCheck.
     */
    public static g_2 create(RequestManager manager, String first, String second, String third,
            String fourth, String fifth, String sixth, IRequestManager.RequestListener listener) {
        return new ReportWrongCityFunction(manager, first, second, third, fourth, fifth, sixth, listener);
    }

    /**
     * Casting to Boolean means any other argument type throws ClassCastException before the
     * manager is reached.
     */
    @Override public Object apply(Object argument) {
        return this.manager.reportWrongCityAfterCheck(this.first, this.second, this.third,
                this.fourth, this.fifth, this.sixth, this.listener, (Boolean) argument);
    }
}
