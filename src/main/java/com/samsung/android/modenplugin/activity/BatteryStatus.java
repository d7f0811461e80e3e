/*
 * Declares a view/presenter pair for battery display. The presenter fetches battery status, and
 * the view reflects connection changes and renders level and charging state.
 */
package com.samsung.android.modenplugin.activity;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

public interface BatteryStatus {

    interface View extends BaseView<Presenter> {
        void deviceConnected();

        void deviceDisconnected();

        /**
         * Icon and text setters take the same level-and-charging pair, so one reading can drive
         * both.
         */
        void setBatteryIconImage(int batteryValue, boolean isCharging);
        void setBatteryDescriptionText(int batteryValue, boolean isCharging);

        void refreshBatteryStatus();
    }

    interface Presenter extends BasePresenter {
        void getBatteryStatus();

        void onDestroy();
    }
}
