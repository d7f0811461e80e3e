/*
 * Notification handling for one device: GearDeviceManager calls initialize when isInitialized is
 * false before handing an instance out, and calls restart for restore.
 */
package wearable.device;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.io.PrintWriter;

public interface NotificationManager2 {
        boolean isSupported();

        boolean isReady();

        void restart();

        boolean isInitialized();

        void initialize();

        void dump(PrintWriter writer);

        void updateNotification(String key, int value);

        void postNotification(NotificationApp app);

        NotificationSettings getNotificationSettings();
}
