/*
 * Defines the contract between the settings card and its presenter: the view receives connection
 * changes, clicks and list updates, and the presenter handles clicks and cleanup.
 */
package com.samsung.android.modenplugin.cards.settings;

import com.samsung.android.modenplugin.BasePresenter;

import java.util.List;

public interface SettingsCardInterface {
    interface View {
        void deviceConnected();
        void deviceDisconnected();
        void onClick(int viewId);
        void updateSettings(List<Settings> newSettings);
    }

    interface Presenter extends android.view.View.OnClickListener, BasePresenter {
        void onDestroy();
    }
}
