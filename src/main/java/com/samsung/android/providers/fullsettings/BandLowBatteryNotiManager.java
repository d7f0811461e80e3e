/*
 * Shows and clears a single low-battery notification for the connected wearable band, and
 * remembers per band whether it has already been shown. onBatteryLevelChanged is the main entry
 * point. Charging hides the notification and clears the band's flag. A level at or below 5 while
 * discharging shows the notification only if the flag is unset, then sets it. Any higher level
 * hides it. Flags live in a private SharedPreferences file keyed by the band's Bluetooth address,
 * so the notification appears once until the band charges or disconnects.
 */
package com.samsung.android.providers.fullsettings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Random;

import app.storage.StorageContextUtils;

import app.resources3.DataSyncManager;
import app.resources3.DrawableIds;
import app.resources3.StringResources;

import app.account3.DebugFlags;

public class BandLowBatteryNotiManager {

    private final String TAG = "BandLowBatteryNoti";
    /**
     * Showing and cancelling both use this one id, so a new notify replaces the old notification
     * and cancel removes whichever one is on screen.
     */
    public final int LOW_BATTERY_NOTI_ID = 15088901;

    private final String LOW_BATTERY_NOTI_PREF = "band_low_battery_pref";
    
    /**
     * The threshold is inclusive: at level 5 the notification may show, while at level 6 it is
     * hidden.
     */
    private final int LOW_BATTERY_VAL = 5;
    /**
     * Volatile so the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile BandLowBatteryNotiManager mInstance = null;

    private BandLowBatteryNotiManager() {
    }

    public static BandLowBatteryNotiManager getInstance() {
        if (mInstance == null) {
            synchronized (BandLowBatteryNotiManager.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mInstance == null)
                    mInstance = new BandLowBatteryNotiManager();
            }
        }
        return mInstance;
    }

    private SharedPreferences getLowBatterySharedPref() {
        Context ctx = DataSyncManager.getContext();
        Context storageCtx = StorageContextUtils.getDeviceProtectedContext(ctx);
        // Keys are Bluetooth addresses and values are booleans that mean "already shown for this
        // band".
        SharedPreferences pref = storageCtx.getSharedPreferences(LOW_BATTERY_NOTI_PREF, Context.MODE_PRIVATE);
        
        return pref;
    }

    private void hideNotification() {
        FullSettingLog.d(TAG, "hideNotification() called");
        
        Context ctx = DataSyncManager.getContext();
        NotificationManager notiMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notiMgr.cancel(LOW_BATTERY_NOTI_ID);
    }

    private boolean needToShowLowBatteryNoti(String deviceId) { 
        SharedPreferences pref = getLowBatterySharedPref();

        // A missing key reads as false, so a band never seen before yields true and the
        // notification is shown.
        boolean ret = !pref.getBoolean(deviceId, false);

        FullSettingLog.d(TAG, "needToShowLowBatteryNoti(deviceId: " + deviceId + "), ret: " + ret);

        return ret;
    }

    private void resetSharedPreff(String deviceId) {
        FullSettingLog.d(TAG, "resetSharedPreff(deviceId: " + deviceId + ")");

        SharedPreferences pref = getLowBatterySharedPref();
        SharedPreferences.Editor ed = pref.edit();

        // Writing false reads the same as an absent key, so the next low-battery event shows the
        // notification again.
        ed.putBoolean(deviceId, false);

        // apply updates the in-memory map at once and writes to disk later, so a following
        // needToShowLowBatteryNoti call already sees the new value.
        ed.apply();
    }

    private void setSharedPreff(String deviceId) {
        FullSettingLog.d(TAG, "setSharedPreff(deviceId: " + deviceId + ")");
        SharedPreferences pref = getLowBatterySharedPref();
        SharedPreferences.Editor ed = pref.edit();

        ed.putBoolean(deviceId, true);

        ed.apply();
    }

	private void showNotification(int batteryLevel) {
        FullSettingLog.d(TAG, "showNotification(batteryLevel: " + batteryLevel + ")");
        Context ctx = DataSyncManager.getContext();

        NotificationManager notiMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        String contentText = ctx.getResources().getString(StringResources.band_low_battery_noti_body);
        // This fallback title stays when there is no connected address or no name for it.
        String contentTitle = "Band battery low!";
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        if (deviceId != null) {
            String deviceName = DebugFlags.getDeviceName(deviceId);
            if (deviceName != null) {
                contentTitle = deviceName;
            }
        }

        Notification.Builder builder = new Notification.Builder(ctx);
        builder.setContentTitle(contentTitle).setContentText(contentText)
                .setSmallIcon(DrawableIds.wear_indicator).setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle().bigText(contentText));
        // On Android O and later a notification needs a channel id to be shown.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        Intent nextIntent = null;

        // If no launch intent is found, putExtra throws on null, the catch logs it, and the
        // notification is posted without a tap action.
        try {
            PackageManager pm = ctx.getPackageManager();
            nextIntent = pm.getLaunchIntentForPackage(DataSyncManager.getTuhmPackageName3());
            nextIntent.putExtra("connected_wearable_id", deviceId);
        } catch (Exception e) {
            FullSettingLog.e(TAG, "exception in showNotification()", e);
        }
        if (nextIntent != null) {
            // The request code is a random value from 0 to 99. FLAG_UPDATE_CURRENT makes a
            // matching pending intent take the new extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, new Random().nextInt(100), nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        // With this flag, re-posting under the same id updates the notification without sounding
        // or vibrating again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        notiMgr.notify(LOW_BATTERY_NOTI_ID, notification);
    }

    public void onBatteryLevelChanged(int batteryLevel, boolean isCharging) {
        FullSettingLog.d(TAG, "onBatteryLevelChanged(batteryLevel: " + batteryLevel + ", isCharging: " + isCharging + ")");

        if (isCharging) {
            hideNotification();

            String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
            if(deviceId != null) {
                resetSharedPreff(deviceId);
            }
        } else if (batteryLevel <= LOW_BATTERY_VAL) {
            String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
            // When no address is connected, the flag is not stored afterwards.
            boolean needToShowLowBatteryNoti = needToShowLowBatteryNoti(deviceId);

            if (needToShowLowBatteryNoti) {
                showNotification(batteryLevel);
                if(deviceId != null) {
                    setSharedPreff(deviceId);
                }
            }
        } else {
            // Recovering above the threshold without charging hides the notification but keeps the
            // flag, so it won't show again until a charge or disconnect.
            hideNotification();
        }
    }
    
    public void onBatteryPopupRemoved() {
        FullSettingLog.d(TAG, "onBatteryPopupRemoved() called");
        hideNotification();
    }

    public void onDisconnected(String deviceId) {
        FullSettingLog.d(TAG, "onDisconnected() called");
        // Clearing the flag on disconnect lets the notification show again if the band reconnects
        // while still low.
        hideNotification();
        if(deviceId != null) {
            resetSharedPreff(deviceId);
        }
    }
}
