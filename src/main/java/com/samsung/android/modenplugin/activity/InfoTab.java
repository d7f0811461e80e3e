/*
 * Contract between the info tab's view and presenter: the view exposes a context and three status
 * displays, and the presenter exposes lifecycle hooks, activity results and connection queries.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

public interface InfoTab {
    interface View extends BaseView<Presenter> {

        Context getViewContext();

        void showConnectedStatus();

        void showDisconnectedStatus();

        void showFullSyncStatus();

    }

    interface Presenter extends BasePresenter {
        void prepare();

        void cleanup();

        void result(int reqCode, int resCode);

        //CHECKSTYLE IGNORE 2 LINES
        boolean getConnectionStatus();
        int getConnectType();

        void onDestroy();
    }
}
