/*
 * Declares the view/presenter contract for a connection screen. The presenter handles host-manager
 * connect and disconnect, gear reset with its cancel paths, and FOTA handler registration and
 * state checks. It reports outcomes through the view's status, progress and popup methods. The
 * view exposes its window, context and activity launching so the presenter can act through it.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

public interface CommonConnectionStatus {
    interface View extends BaseView<Presenter> {
        void establishedHMConnection();

        void showGearResetPopup();

        void showFirstConnectionPopup();

        void showConnectedStatus();

        void showDisconnectedStatus();

        void showFullSyncStatus();

        void showFotaProgressTitle(float fotaProgress);

        void resetFotaProgressValue();

        /**
         * Activity launching goes through the view, so the presenter needs no activity reference
         * of its own.
         */
        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int requestCode);

        Window getViewWindow();

        Context getViewContext();

        void showHRPopUpUI(String failReason);
        /**
         * The target is named by class name as a string rather than by a class object.
         */
        void restartActivity(String className);
    }

    interface Presenter extends BasePresenter {
        void cleanup();

        void result(int requestCode, int resultCode, Intent data);

        int getConnectType();

        boolean getConnectionStatus();

        /**
         * The presenter receives its view here rather than through a constructor.
         */
        void init(View view);

        void connectHostManager();

        void disconnectHostManager(boolean isShowAlert);

        void resetGear();
        void cancelResetGear();

        void connectAfterGearReset();
        void cancelConnectAfterGearReset();
        void checkForceFotaforModenLite();
        void prepare();

        void connect(int requestID);

        void disconnect(int requestID);
        void registerFotaHandler();
        void unregisterFotaHandler();

        /**
         * FOTA failure and last-state checks are separate calls, so the presenter can run either
         * one alone.
         */
        void checkFotaFailState();
        void checkLastFotaState();

        void checkHRPopUpForModenLite();

        String getCurrentDeviceId();
    }
}
