/*
 * Keeps icons of the connected wearable's default-on apps cached in the database and sends them to
 * the device one at a time. prepareForImageSync finds the first connected device and waits for its
 * NotificationManager to finish initializing. It then renders and caches every missing icon at the
 * size and color byte from the capabilities, and pushes scheduler code 11 if the database still
 * reports an unsent app. sendNextAppIcon takes one unsent entry, loads its cached bytes, queues a
 * send request under code 5 and re-queues code 11 after a delay, so icons go out one per round.
 * markAppIconSendSuccess records a sent icon URL in the database only when the send succeeded.
 */
package com.samsung.android.providers.notification.process;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotificationIconData;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.NotiUtil;

import java.util.ArrayList;
import java.util.List;

import com.samsung.android.hostmanager.service.NSHostManager;

import com.samsung.android.hostmanager.notification.NotificationManager;

public class NotiImageSyncManager {

    private final String TAG = "NotiImageSyncManager";

    /**
     * Uses only the first id in the connected list. An empty or null list, or any other exception,
     * is logged and yields null, so every caller must check for null before using the id.
     */
    private String getConnectedDevId() {
        String deviceId = null;
        try {
            List<?> peerAgents = NSHostManager.getInstance().getConnectedWearableDeviceID();
            deviceId = (String) peerAgents.get(0);
        } catch (Exception e) {
            NSLog.e(TAG, "This exception should never come - getConnectedDevId()", e);
        }
        return deviceId;
    }

    /**
     * A false sendSuccess leaves the database unchanged, as does a missing database.
     */
    public void markAppIconSendSuccess(String appIconUrl, boolean sendSuccess) {
        NSLog.FUNC_BEGIN(TAG, "markAppIconSendSuccess(iconUrl: " + appIconUrl + ", success: " + sendSuccess + ")");

        DBProvider db = NotificationData.getInstance().getDBProvider();
        if (db == null) {
            NSLog.e(TAG, "sendNextAppIcon() - db == null");
            return;
        }

        if (sendSuccess) {
            db.markAppIconSent(appIconUrl);
        }
    }

    public void prepareForImageSync() {
        NSLog.FUNC_BEGIN(TAG, "prepareForImageSync");

        String deviceId = getConnectedDevId();
        if (deviceId == null) {
            NSLog.e(TAG, "prepareForImageSync() - deviceId == null");
            return;
        }

        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        if (capabilities == null) {
            NSLog.e(TAG, "prepareForImageSync() - capabilities == null");
            return;
        }

        ArrayList<NotificationApp> defaultOnAppList = null;
        // The manager is looked up per device id, so the app list below belongs to the device
        // found above.
        NotificationManager notiManager2 = NotificationManager.getInstance(deviceId);

        // wait until the app list is prepared
        while (notiManager2.isInitialized() == false) {
            // Polls every 30 ms with no time limit. An interrupt restores the thread's interrupt
            // flag and leaves the loop; any other exception is logged and polling continues.
            try {
                NSLog.i(TAG, "prepareForImageSync() - app list not yet prepared, sleeping now");
                Thread.sleep(30);
            } catch (InterruptedException e) {
                NSLog.e(TAG, "error in prepareForImageSync()", e);
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                NSLog.e(TAG, "error in prepareForImageSync()", e);
            }
        }

        // This second check matters only after an interrupt broke the loop, which ends the method
        // before any work is done.
        if (notiManager2.isInitialized() == false) {
            NSLog.e(TAG, "prepareForImageSync() - app list not prepared");
            return;
        }

        defaultOnAppList = notiManager2.getNSSupportedDefaultOnAppList();
        if (defaultOnAppList == null) {
            NSLog.e(TAG, "prepareForImageSync() - defaultOnAppList == null");
            return;
        }

        DBProvider db = NotificationData.getInstance().getDBProvider();
        if (db != null) {
            // Width and height both come from the single icon size, so icons are square; a size of
            // 60 gives a 60x60 cache key.
            int w = capabilities.getNotiIconSize();
            int h = capabilities.getNotiIconSize();
            final byte color = capabilities.getSupportNotificationImage();
            for (NotificationApp defaultOnApp : defaultOnAppList) {
                // The cache key is package, user, app id, size and color byte. Only missing
                // entries are generated, so a repeated call does no work for apps already cached.
                if (db.isImageCached(defaultOnApp.getPackageName(), defaultOnApp.getUserId(), defaultOnApp.getAppId(), w, h, color) == false) {
                    NSLog.i(TAG, "prepareForImageSync() - image not present in db, adding now for : [" + defaultOnApp.getPackageName() + "  |  " + defaultOnApp.getUserId() + "]");
                    byte[] icon = NotiUtil.getAppIconByteArr(defaultOnApp.getPackageName(), defaultOnApp.getUserId(), w, h, color);
                    // An app whose icon cannot be rendered is skipped and is tried again only on a
                    // later call.
                    if (icon != null) {
                        db.addImageToCache(defaultOnApp.getPackageName(), defaultOnApp.getUserId(), defaultOnApp.getAppId(), w, h, color, icon, 1, CommonUtil.generateHash(icon));
                    }
                }
            }

            // Starts the send chain only when at least one unsent entry exists. Code 11 is pushed
            // here without a payload or delay.
            NotificationIconData unsentDefaultApp = db.getUnsentDefaultApp();
            if (unsentDefaultApp != null) {
                ForwardScheduler.getInstance().pushSchedulerModen(11);
            } else {
                NSLog.i(TAG, "prepareForImageSync() - no more app icon to syn");
            }
        } else {
            NSLog.e(TAG, "prepareForImageSync() - db == null");
        }
    }

    public void sendNextAppIcon() {
        NSLog.FUNC_BEGIN(TAG, "sendNextAppIcon");

        DBProvider db = NotificationData.getInstance().getDBProvider();
        if (db == null) {
            NSLog.e(TAG, "sendNextAppIcon() - db == null");
            return;
        }

        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();

        if (capabilities == null) {
            NSLog.e(TAG, "sendNextAppIcon() - capabilities == null");
            return;
        }

        NotificationIconData unsentDefaultApp = db.getUnsentDefaultApp();
        if (unsentDefaultApp != null) {
            // The lookup below uses this URL with the same size and color byte as
            // prepareForImageSync, so it finds icons cached there.
            String appIconUrl = NotiUtil.generateAppIconUrl(unsentDefaultApp.getAppId());
            byte[] iconBytes = null;

            try {
                iconBytes = db.getCachedImage(appIconUrl, capabilities.getNotiIconSize(), capabilities.getNotiIconSize(), capabilities.getSupportNotificationImage());
            } catch (Exception e) {
                NSLog.e(TAG, "error in sendNextAppIcon()", e);
            }
            // A failed or empty lookup still sends the entry, with an empty byte array instead of
            // aborting.
            if (iconBytes == null) {
                iconBytes = new byte[0];
            }

            NotificationUnit noti = new NotificationUnit();

            noti.setAppIconURL(appIconUrl);
            noti.setAppIcon(iconBytes);
            noti.setNotiComponent(NotiConstructor.makeSyncAppIconRequest());

            NSLog.i(TAG, "sendNextAppIcon() - sending icon for : [" + unsentDefaultApp.getPackageName() + "  |  " + unsentDefaultApp.getUserId() + "] - appIconUrl: " + appIconUrl);

            // Code 5 carries the unit holding the URL, the bytes and the sync request component.
            ForwardScheduler.getInstance().pushSchedulerModen(5, noti);

            // schedule the next icon sync after 60 seconds
            ForwardScheduler.getInstance().pushSchedulerModen(11, null, 60000);
        } else {
            NSLog.i(TAG, "sendNextAppIcon() - no more app icon to sync");
        }
    }
}
