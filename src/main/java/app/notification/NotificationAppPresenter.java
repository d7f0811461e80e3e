/*
 * A presenter contract for the notification app list: loading and resetting the list, reading apps
 * for a device, saving their settings and checking whether notifications are enabled.
 */
package app.notification;

import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.util.ArrayList;

import app.resources5.Startable;

public interface NotificationAppPresenter extends Startable {
    void loadApps();
    void reset();

    ArrayList<NotificationApp> getApps(NSHostManager manager, String deviceId);
    void saveAppSettings(NSHostManager manager, String deviceId);
    boolean isNotificationEnabled(NSHostManager manager, String deviceId, ArrayList<NotificationApp > apps);

}
