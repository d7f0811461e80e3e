/*
 * Builds and posts one device-disconnection notification for a wearable device. initDeviceName has
 * to run first: it fills simpleName, aliasName and title, which showNotification checks and
 * buildContent reads. buildContent then fills subTitle, ticker and iconRes for the requested
 * state. All of this text lives in fields of a shared instance, so the last initDeviceName call
 * decides the names used by the next showNotification. Every notify and cancel uses the same id,
 * so a new post replaces the old one and cancelAll removes it.
 */
package app.notification5;

import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.account3.DebugFlags;
import app.dump.HmLog;
import app.hoststatus.StatusUtils;
import app.registry.RegistryDbManagerWithProvider;
import app.resources3.DataSyncManager;
import app.resources3.DrawableIds;
import app.resources3.StringResources;
import app.storage.StorageContextUtils;
import com.samsung.android.hostmanager.service.IUHostManager;

public class NotificationHelper {
    private static final String TAG = "a";
    /**
     * volatile together with the synchronized getInstance gives lazy creation of one shared
     * instance.
     */
    private static volatile NotificationHelper instance;
    /**
     * The single id shared by notify, cancelAll and the delayed cancel in showNotification.
     */
    private final int NOTIFICATION_ID = 0x2d1;
    private String simpleName;
    private String title;
    private String subTitle;
    private String ticker;
    private int iconRes;
    private String aliasName;

    public NotificationHelper() {
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Only states 0 and 2 set fields; for any other state subTitle, ticker and iconRes keep the
     * values from the previous call, or null and 0 on the first call.
     */
    private void buildContent(String deviceId, Context context, int state) {
        String markString = "";
        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                HmLog.logDebug(TAG, "makingNotiContent() it is rtl mode...");
                // U+202B (right-to-left embedding) opens the subtitle in RTL layouts; the U+202C
                // (pop directional formatting) appended to each subtitle closes it.
                markString = "\u202b";
            }
        }
        if (state == 0) {
            subTitle = markString + context.getString(StringResources.indicator_noti_to_disconnect, aliasName) + "\u202c";
            ticker = context.getString(StringResources.indicator_noti_to_disconnect, title);
            iconRes = DrawableIds.wear_indicator;

        } else if (state == 2) {
            subTitle = markString + context.getString(StringResources.indicator_noti_subtitle, aliasName) + "\u202c";
            ticker = context.getString(StringResources.indicator_noti_to, title);
            iconRes = DrawableIds.quickpanel_ic_gear01;

            // Only devices supporting the "scs" feature get a subtitle by connection type: 1 gives
            // the Bluetooth text and 2 the remote text. Any other value, including -1 left after a
            // RemoteException, keeps the generic subtitle.
            if (StatusUtils.isSupportFeatureWearable2(deviceId, "scs")) {
                int connectedType = -1;
                try {
                    connectedType = IUHostManager.getInstance().getConnectedType(deviceId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                HmLog.logDebug(TAG, "connectedType : " + connectTypeName(connectedType));
                if (connectedType == 1) {
                    subTitle = markString + context.getString(StringResources.indicator_noti_to_connect_bt, aliasName) + "\u202c";

                } else if (connectedType == 2) {
                    subTitle = markString + context.getString(StringResources.indicator_noti_to_connect_remotely, aliasName) + "\u202c";
                }
            }
        }
        HmLog.logDebug(TAG, "makingNotiContent() : mTicker " + ticker + ", mSubTitle : " + subTitle);
    }

    /**
     * Maps a connection type to a name used only in log output.
     */
    private String connectTypeName(int connectedType) {
        switch (connectedType) {
            case 1:
                return "CONNECT_TYPE_BT";
            case -1:
                return "CONNECT_TYPE_NONE";
            case 2:
                return "CONNECT_TYPE_SCS";
            default:
                return "UNKNOWN_TYPE";
        }
    }

    /**
     * Maps a notification state to a name used only in log output.
     */
    private String stateName(int state) {
        switch (state) {
            case 0:
                return "NOTI_DISCONNECTION";
            case 2:
                return "NOTI_CONNECTION";
            default:
                return "UNKNOWN_TYPE";
        }
    }

    public void cancelAll() {
        HmLog.logDebug(TAG, "cancellAllNotifications");
        NotificationManager notificationManager = (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Names are resolved in order: the DebugFlags values first, then the first database row for
     * empty ones, and finally the alias falls back to the simple name. Example: simpleName "Watch"
     * with no alias and no row gives aliasName "Watch" and a title made of the prefix string plus
     * "Watch".
     */
    public void initDeviceName(String deviceId) {
        Context context = DataSyncManager.getContext();
        simpleName = DebugFlags.getDeviceSimpleName(deviceId);
        aliasName = DebugFlags.getDeviceAliasName(deviceId);
        RegistryDbManagerWithProvider rgProvider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> devices = rgProvider.queryDeviceByDeviceId(deviceId, context);
        if (devices != null && !devices.isEmpty()) {
            if (TextUtils.isEmpty(simpleName)) {
                HmLog.logDebug(TAG, "initDeviceNameForNoti() mSimpleName is empty, get from uhmDB");
                simpleName = DebugFlags.toSimpleDeviceName(devices.get(0).deviceFixedName);
            }
            if (TextUtils.isEmpty(aliasName)) {
                HmLog.logDebug(TAG, "initDeviceNameForNoti() aliasName is empty, get from uhmDB");
                aliasName = devices.get(0).deviceName;
            }
        }
        if (TextUtils.isEmpty(aliasName)) {
            aliasName = simpleName;
        }

        title = context.getString(StringResources.noti_title_prefix) + simpleName;
        HmLog.logDebug(TAG, "initDeviceNameForNoti() final mTitle : " + title + ", aliasName : " + aliasName);
    }

    /**
     * State 0 is posted only when the debug-flag switch allows it; state 2 builds content but only
     * logs. Both states still schedule the delayed unpair check and the ticker call.
     */
    public void showNotification(final String deviceId, int state) {
        HmLog.logDebug(TAG, "setNotification() state : " + stateName(state));
        Context context = DataSyncManager.getContext();
        if (state == 0) {
            RegistryDbManagerWithProvider rgProvider = new RegistryDbManagerWithProvider();
            // A disconnection for a device that is no longer in the registry removes the
            // notification instead of posting one.
            ArrayList<DeviceRegistryData> devices = (ArrayList<DeviceRegistryData>) rgProvider.queryDeviceByDeviceId(deviceId, StorageContextUtils.getDeviceProtectedContext(context));
            if (devices == null || devices.size() == 0) {
                HmLog.logError(TAG, "setNotification() do not have this device in DB, so shall remove Notification");
                cancelAll();
                return;
            }
        }

        // Without names from initDeviceName nothing is built, posted or scheduled.
        if (!TextUtils.isEmpty(simpleName) && !TextUtils.isEmpty(aliasName)) {
            buildContent(deviceId, context, state);

            Intent intent = null;
            try {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity; putExtra then throws, the exception is printed, and the null check
                // below stops the method.
                intent = context.getPackageManager().getLaunchIntentForPackage(DataSyncManager.getTuhmPackageName3());
                intent.putExtra("connected_wearable_id", deviceId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent == null) {
                HmLog.logDebug(TAG, "setNotification() content is null");
                return;
            }
            // The request code is random in 0 to 99, so separate posts usually get distinct
            // PendingIntents; FLAG_UPDATE_CURRENT replaces the extras when a code repeats.
            PendingIntent contentIntent = PendingIntent
                    .getActivity(context, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder = new Notification.Builder(context)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(iconRes)
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(subTitle)
                    .setOngoing(false)
                    .setAutoCancel(false)
                    .setShowWhen(false)
                    .setStyle(new Notification.BigTextStyle().bigText(subTitle));

            // From API 26 the channel supplies visibility and priority, so they are set on the
            // notification only for older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("e.DEVICE_DISCONNECTED_CHANNEL_ID");

            } else {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setPriority(Notification.PRIORITY_MIN);
            }

            Notification notification = builder.build();
            // FLAG_ONLY_ALERT_ONCE keeps a repost under the same id from alerting again.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            if (state == 0) {
                if (app.account3.DebugFlags.isDisconnectNotificationEnabled()) {
                    NotificationManager notificationManager = (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            } else {
                HmLog.logDebug(TAG, "setNotification() we don't show connection noti anymore...");
            }

            // Remove the icon again if the device got unpaired meanwhile
            Handler notiHandler = new Handler(Looper.getMainLooper());
            // Two seconds later, on the main thread, the notification is cancelled if the device
            // is no longer paired, whether or not anything was posted.
            notiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!app.account3.DebugFlags.isPaired(deviceId)) {
                        HmLog.logDebug(TAG, deviceId + "[notiHandler]setNotification() is unpaired. remove noti icon.");
                        NotificationManager notificationManager = (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(NOTIFICATION_ID);
                    }
                }
            }, 2000);

            try {
                // Errors from the host manager call are printed and ignored, so they never undo
                // the notification work above.
                IUHostManager.getInstance().showNotiTickerToApp(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
