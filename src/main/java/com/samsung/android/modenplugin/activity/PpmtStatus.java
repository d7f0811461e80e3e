package com.samsung.android.modenplugin.activity;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

/**
 * Contract of the marketing card (PpmtCard): the view is told when the watch connects or
 * disconnects.
 */
public interface PpmtStatus {

    interface View extends BaseView<Presenter> {
        void deviceConnected();

        void deviceDisconnected();
    }

    interface Presenter extends BasePresenter {
    }
}
