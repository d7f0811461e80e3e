/*
 * Passes each value received through accept to the static RequestManager.handleAppsUpdate as an
 * UpdateCheckInfo, together with the listener captured when the instance was created.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.UpdateCheckInfo;

import function.e_2;

final class AppsUpdateConsumer implements e_2 {
    private final IRequestManager.RequestListener listener;

    private AppsUpdateConsumer(IRequestManager.RequestListener listener) {
        this.listener = listener;
    }

    public static e_2 create(IRequestManager.RequestListener listener) {
        return new AppsUpdateConsumer(listener);
    }

    /**
     * A non-UpdateCheckInfo argument throws ClassCastException at this cast, while null passes
     * through unchanged.
     */
    @Override public void accept(Object argument) {
        RequestManager.handleAppsUpdate(this.listener, (UpdateCheckInfo) argument);
    }
}
