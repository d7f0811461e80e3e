package app.notification;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.util.ArrayList;

import app.resources5.NotificationServiceClient;
import app.resources5.Startable;

/**
 * Presenter contract for the notification app list. The data methods take the service client and
 * device id explicitly rather than holding them.
 */
public interface NotificationAppPresenter extends Startable {
    void loadApps();
    void reset();

    ArrayList<NotificationApp> getApps(NotificationServiceClient manager, String deviceId);
    void saveAppSettings(NotificationServiceClient manager, String deviceId);
    boolean isNotificationEnabled(NotificationServiceClient manager, String deviceId, ArrayList<NotificationApp > apps);

}
