/*
 * Builds and posts a single status-bar notice about a paired wearable's connection, and publishes
 * connection details to other apps and to system settings. initDeviceNameForNoti has to run first:
 * it caches the device's names and title in instance fields, and setNotification returns without
 * posting while those names are empty. setNotification checks the registry on disconnect, fills
 * ticker, subtitle and icon through makingNotiContent, posts only disconnect notices under one
 * fixed id, and schedules removal if the device gets unpaired. updateConnectionInfo records the
 * connection type in the registry, broadcasts it and writes it to system settings. All cached
 * values live in the one singleton, not per device.
 */
package com.samsung.android.hostmanager.service;

import com.samsung.android.modenplugin.util.HostManagerUtils;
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

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.log.Log;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GearNotificationIconManager {
    private static final String TAG = GearNotificationIconManager.class.getSimpleName();
    /**
     * Volatile singleton, created lazily inside the synchronized getInstance.
     */
    private static volatile GearNotificationIconManager instance;
    /**
     * One id for every notice, so each post replaces the previous one and a cancel removes it
     * whichever device it was for.
     */
    private final int NOTI_ID = 721;

    /**
     * Display values cached by initDeviceNameForNoti and makingNotiContent and read when the
     * notification is built; they describe the device handled last.
     */
    private String mSimpleName;
    private String mTitle;
    private int mIcon;
    private String mSubTitle;
    private String mTicker;
    private String mAliasName;

    public static synchronized GearNotificationIconManager getInstance() {
        if(instance == null){
            instance = new GearNotificationIconManager();
        }
        return instance;
    }

    /**
     * State 0 means disconnection and 2 connection; any other state is logged and not posted, yet
     * the pending intent, the delayed unpair check and the ticker call still run.
     */
    public void setNotification(final String deviceId, int state) {
        Log.d(TAG, "setNotification() state : " + printNotiType(state));
        final Context context = DataSyncManager.getContext();

        // 0: disconnection notification
        if(state == 0){
            RegistryDbManagerWithProvider manager = new RegistryDbManagerWithProvider();
            // A device no longer in the registry is treated as removed, so instead of a disconnect
            // notice any existing notice is cancelled.
            ArrayList<DeviceRegistryData> data = (ArrayList<DeviceRegistryData>) manager.queryDeviceByDeviceId(deviceId, FileEncryptionUtils.getEncryptionContext(context));
            if(data == null || data.size() == 0){
                Log.e(TAG, "setNotification() do not have this device in DB, so shall remove Notification");
                cancellAllNotifications();
                return;
            }
        }

        // Both names come from initDeviceNameForNoti; without them nothing is built or posted.
        if (TextUtils.isEmpty(mSimpleName) || TextUtils.isEmpty(mAliasName)) {
            return;
        }
        makingNotiContent(deviceId, context, state);

        Intent intent = null;
        try {
            // If the package has no launch intent, putExtra throws on null and the catch leaves
            // intent null, which the check below handles by logging only.
            intent = context.getPackageManager().getLaunchIntentForPackage(DataSyncManager.getTuhmPackageName3());
            intent.putExtra("connected_wearable_id", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intent == null) {
            Log.d(TAG, "setNotification() content is null");
        } else {
            // The request code is random in 0..99, so separate calls usually get distinct
            // PendingIntents; when two draws match, FLAG_UPDATE_CURRENT replaces the earlier
            // intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(mIcon)
                    .setTicker(mTicker)
                    .setContentTitle(mTitle)
                    .setContentText(mSubTitle)
                    .setOngoing(false)
                    .setAutoCancel(false)
                    .setShowWhen(false)
                    .setStyle(new Notification.BigTextStyle().bigText(mSubTitle));
            // From API 26 a notice needs a channel id to be shown; on API 20 to 25 visibility and
            // minimum priority are set on the builder instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder.setChannelId("e.DEVICE_DISCONNECTED_CHANNEL_ID");
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setPriority(Notification.PRIORITY_MIN);
            }

            Notification noti = builder.build();
            // Alerting only once means re-posting under the same id updates the notice silently.
            noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            if (state == 0) {
                // Even a disconnect notice is posted only when the connection-notification setting
                // allows it.
                if(DebugFlags.getGearConnectionNotiSetting()){
                    NotificationManager notificationManager = (NotificationManager)DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(NOTI_ID, noti);
                }
            } else {
                Log.d(TAG, "setNotification() we don't show connection noti anymore...");
            }

            Handler notiHandler = new Handler(Looper.getMainLooper());
            // Two seconds later, on the main looper whatever thread called this, the notice is
            // cancelled if the device is no longer paired.
            notiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!DebugFlags.isPaired(deviceId)){
                        Log.d(TAG, deviceId + "[notiHandler]setNotification() is unpaired. remove noti icon.");
                        NotificationManager notificationManager = (NotificationManager)DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(NOTI_ID);
                    }
                }
            }, 2000);

            try {
                // Runs after every built notification, including connection states that post
                // nothing.
                IUHostManager.getInstance().showNotiTickerToApp(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names come from settings first, then from the first registry row for any that are empty, and
     * an alias still empty falls back to the simple name. For example, an empty alias and a
     * registry deviceName of X gives mAliasName X; with no row it equals the simple name. mTitle
     * is the prefix resource followed by the simple name.
     */
    public void initDeviceNameForNoti(String deviceId) {
        Context context = DataSyncManager.getContext();
        mSimpleName = DebugFlags.getDeviceName(deviceId);
        mAliasName = DebugFlags.getDeviceAliasName(deviceId);
        RegistryDbManagerWithProvider manager = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> data = manager.queryDeviceByDeviceId(deviceId, context);
        if(data!=null && !data.isEmpty()) {
            if(TextUtils.isEmpty(mSimpleName)) {
                Log.d(TAG, "initDeviceNameForNoti() mSimpleName is empty, get from uhmDB");
                // The registry's fixed name is passed through getSimpleBTName before it is used as
                // the simple name.
                mSimpleName = HostManagerUtils.getSimpleBTName(data.get(0).deviceFixedName);
            }
            if(TextUtils.isEmpty(mAliasName)) {
                Log.d(TAG, "initDeviceNameForNoti() aliasName is empty, get from uhmDB");
                mAliasName = data.get(0).deviceName;
            }
        }
        if(TextUtils.isEmpty(mAliasName)){
            mAliasName = mSimpleName;
        }

        mTitle = context.getString(R.string.noti_title_prefix) + mSimpleName;
        Log.d(TAG, "initDeviceNameForNoti() final mTitle : " + mTitle+ ", aliasName : " + mAliasName);
    }

    /**
     * Sets mSubTitle, mTicker and mIcon for states 0 and 2; for any other state these fields keep
     * their earlier values. The subtitle is built from the alias and the ticker from mTitle. The
     * closing mark is appended in every layout, but the opening mark only in right-to-left ones.
     */
    private void makingNotiContent(String deviceId, Context context, int state){
        String head = "";
        Resources r = context.getResources();
        if (r != null) {
            Configuration con = r.getConfiguration();
            if (con != null && con.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                Log.d(TAG, "makingNotiContent() it is rtl mode...");
                head = "\u202B"; //RIGHT_TO_LEFT_EMBEDDING
            }
        }

        // 0: disconnection, 2: connection
        if(state == 0){
            mSubTitle = head + context.getString(R.string.indicator_noti_to_disconnect, mAliasName)+ "\u202C";//POP_DIRECTIONAL_FORMATTING
            mTicker = context.getString(R.string.indicator_noti_to_disconnect, mTitle);
            mIcon = R.drawable.wear_indicator;
        } else if(state == 2){
            mSubTitle = head + context.getString(R.string.indicator_noti_subtitle, mAliasName)+ "\u202C";//POP_DIRECTIONAL_FORMATTING
            mTicker = context.getString(R.string.indicator_noti_to, mTitle);
            mIcon = R.drawable.quickpanel_ic_gear01;

            // Only devices that support the checked feature get a transport-specific subtitle;
            // otherwise the generic connection subtitle set above stays.
            boolean isSupportWearableSCSMode = StatusUtils.isSupportFeatureWearable2(deviceId, "scs");
            int connectType = -1;
            if(isSupportWearableSCSMode) {
                try {
                    // On RemoteException connectType stays -1, matching neither branch below, so
                    // the generic subtitle remains.
                    connectType = IUHostManager.getInstance().getConnectedType(deviceId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "connectedType : " + printConnectType(connectType));

                // 1: BT, 2: SCS
                if(connectType == 1){
                    mSubTitle = head + context.getString(R.string.indicator_noti_to_connect_bt, mAliasName)+ "\u202C";//POP_DIRECTIONAL_FORMATTING
                } else if (connectType == 2) {
                    mSubTitle = head + context.getString(R.string.indicator_noti_to_connect_remotely, mAliasName)+ "\u202C";//POP_DIRECTIONAL_FORMATTING
                }
            }
        }

        Log.d(TAG, "makingNotiContent() : mTicker " + mTicker + ", mSubTitle : " + mSubTitle);
    }

    /**
     * Cancels NOTI_ID, the only id this class posts under.
     */
    public void cancellAllNotifications() {
        Log.d(TAG, "cancellAllNotifications");
        NotificationManager notificationManager = (NotificationManager)DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTI_ID);
    }

    /**
     * Uses the cached simple name, so it does nothing until initDeviceNameForNoti has stored a
     * non-empty one.
     */
    public void updateConnectionInfo(String deviceId) {
        updateConnectionInfo(deviceId, mSimpleName);
    }

    public void updateConnectionInfo(String deviceId, String simpleName) {
        // An empty or null id or name returns before any registry update, broadcast or settings
        // write.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(simpleName)) {
            Log.d(TAG, "updateConnectionInfo() null case ... deviceId : " + deviceId + " simpleName : " + simpleName);
            return;
        }
        final Context context = DataSyncManager.getContext();
        int connectedType = -1;
        try {
            // A RemoteException leaves -1, which skips the registry update below but is still
            // broadcast and stored as -1.
            connectedType = IUHostManager.getInstance().getConnectedType(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "updateConnectionInfo() connectedType : " + printConnectType(connectedType));

        // Update DB: BT connection -> state 2, SCS connection -> state 4
        if (connectedType == 1) {
            RegistryDbManagerWithProvider.notifyDeviceConnectionState(context,deviceId, 2);
        } else if (connectedType == 2) {
            RegistryDbManagerWithProvider.notifyDeviceConnectionState(context,deviceId, 4);
        }
        String action = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("device_address", deviceId);
        intent.putExtra("device_name", simpleName);
        intent.putExtra("device_connect_type", connectedType);
        // The type extra is added only when the feature is supported; otherwise receivers see just
        // the false flag.
        boolean isSupportWearableGearAsThing = StatusUtils.isSupportFeatureWearable2(deviceId, "support.irs");
        intent.putExtra("support_gear_as_thing", isSupportWearableGearAsThing);
        if (isSupportWearableGearAsThing) {
            intent.putExtra("gear_as_thing_type_subtype", "gear/gear");
        }
        Log.d(TAG, "updateConnectionInfo() support gear_as_thing feature : " + isSupportWearableGearAsThing);

        try {
            // A failed broadcast is only logged, so the settings below are still written.
            BroadcastSender.sendBroadcast(context, intent);
            Log.d(TAG, "CM::updateConnectionInfo() sendBroadcast::" + action);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isVoiceCallEnabled = true;
        // Mass models skip the wmanager_connected setting entirely.
        if (!DebugFlags.isMassModel()) {
            // Only below API 19 is the device's voicecall feature consulted; on newer releases
            // isVoiceCallEnabled stays true and the setting is written as 1.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                DeviceInfo info = IUHostManager.getInstance().getWearableStatus(deviceId);

                // With no device info the call is treated as disabled, so the setting is written
                // as 0.
                if (info != null) {
                    String floatingMode = info.getDeviceFeature().get("voicecall");
                    isVoiceCallEnabled = "true".equalsIgnoreCase(floatingMode);
                } else {
                    android.util.Log.d(TAG, "updateConnectionInfo() can't get deviceInfo : " + info);
                    isVoiceCallEnabled = false;
                }
            }

            android.util.Log.d(TAG, "updateConnectionInfo() check Exceptional case with autolock : " + isVoiceCallEnabled);
            if (isVoiceCallEnabled) {
                DebugFlags.writeSystemSettingString(context, "wmanager_connected", "1");
            } else {
                DebugFlags.writeSystemSettingString(context, "wmanager_connected", "0");
            }
        }
        DebugFlags.writeSystemSettingString(context, "connected_wearable", simpleName);
        // Stored as id and type joined by '#': an id of AA with a BT connection gives AA#1, and a
        // failed type query gives AA#-1.
        DebugFlags.writeSystemSettingString(context, "wearable_connect_type", String.format(Locale.ENGLISH, "%s#%d", deviceId, connectedType));
        DebugFlags.writeSystemSettingString(context, "connected_wearable_id", deviceId);
    }

    /**
     * Log label for a setNotification state; values other than 0 and 2 print UNKNOWN_TYPE.
     */
    private String printNotiType(int type){
        String printType;
        switch(type){
            case 0:
                printType = "NOTI_DISCONNECTION";
                break;
            case 2:
                printType = "NOTI_CONNECTION";
                break;
            default :
                printType = "UNKNOWN_TYPE";
                break;
        }
        return printType;
    }

    /**
     * Log label for a getConnectedType result, including the -1 left when the query fails.
     */
    private String printConnectType(int type){
        String printType;
        switch(type){
            case -1:
                printType = "CONNECT_TYPE_NONE";
                break;
            case 1:
                printType = "CONNECT_TYPE_BT";
                break;
            case 2:
                printType = "CONNECT_TYPE_SCS";
                break;
            default :
                printType = "UNKNOWN_TYPE";
                break;
        }
        return printType;
    }
}
