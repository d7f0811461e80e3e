/*
 * Pairs a Presenter and a View for the notification-app management screen, built on BasePresenter
 * and BaseView. The presenter prepares and labels a NotificationApp list from an NSHostManager for
 * one device id and hands it to the view through updateAdapterList. The view also shows or cancels
 * the retrieve dialog and reflects single-app and all-app switch changes.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;
import com.samsung.android.modenplugin.NSHostManager;

import java.util.ArrayList;

public interface INotificationManageSettings {

    public interface Presenter extends BasePresenter {
        public void onDestroy();
        public void prepare();
        public boolean updateAppsListWithLabel(NSHostManager hostManager, String deviceId, ArrayList<NotificationApp> list);
        public void loadInstalledAppTask(NSHostManager hostManager, String deviceId);
        public ArrayList<NotificationApp> prepareAppList(NSHostManager hostManager, String deviceId);
    }

    /**
     * Inside this interface, and for code that names it as INotificationManageSettings.View, this
     * name shadows android.view.View.
     */
    public interface View extends BaseView<Presenter> {
        public void updateAdapterList(ArrayList<NotificationApp> list);
        public void setNotiListViewVisible();
        public Context getViewContext();
        public Handler getRetriveHandler();
        public void showRetrieveDialog();
        public void cancelRetrieveDialog();
        public void updateGearApp(String id, boolean value);
        public void updateNotiAppById(int position, boolean checked);
        public void updateAllNotiApps(boolean selected);
        public void localeUpdateTask();
    }
}
