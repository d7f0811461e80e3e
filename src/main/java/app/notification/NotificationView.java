/*
 * The screen side of the notification app list. It receives a NotificationAppPresenter and exposes
 * loading, list, item-state, dismiss and refresh operations, plus its Handler and Context.
 */
package app.notification;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.util.ArrayList;

import app.resources5.Consumer;

public interface NotificationView extends Consumer<NotificationAppPresenter> {
    void showLoading();
    void hideLoading();
    void showApps(final ArrayList<NotificationApp> apps);
    void updateItem(final int count, boolean isChecked);
    void setState(final String packageName, boolean isChecked);
    void dismiss();
    Handler getHandler();
    Context getContext();
    void refreshUi();
}
