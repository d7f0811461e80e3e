/*
 * Reacts to SAPCONNECT, band battery and band wear broadcasts routed by EventHandler. The
 * SAPCONNECT action sends message 0 to the handler given at construction, then sends two status
 * request packets on channel 11 of the wearable connection manager. Wear and charging updates are
 * stored both in NotificationData and in the NotificationManager for the connected Bluetooth
 * address, and then may trigger a mode 2 ForwardScheduler push. That push happens only when the
 * device's show while wearing setting is on, the band is worn and not charging, and either showing
 * while using the phone is allowed or the phone is inactive.
 */
package com.samsung.android.providers.notification.eventhandler;

import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.NotiUtil;

import app.resources3.DataSyncManager;

import messaging.MessageData;

import com.samsung.android.hostmanager.notification.NotificationManager;

import com.samsung.android.hostmanager.service.NSHostManager;

public class HMSAPEventHandler implements EventCallback {
    public static final String BAND_BATTERY_STATUS = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    public static final String BAND_WEAR_STATUS = "com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS";
    private static final String TAG = "HMSAPEventHandler";
    /**
     * Supplied by EventHandler; it receives what 0 on each SAPCONNECT action.
     */
    private Handler mHandler = null;

    public HMSAPEventHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override // com.samsung.android.providers.notification.eventhandler.EventCallback
    public void onReceivedEvent(Message msg) {
        Intent intent = (Intent) msg.obj;
        // SAPCONNECT is compared case-sensitively, while the two band actions are compared
        // ignoring case; other actions are ignored without logging.
        if ("com.samsung.android.app.watchmanager.widget.SAPCONNECT".equals(intent.getAction())) {
            processSAPConnection();
        } else if (BAND_BATTERY_STATUS.equalsIgnoreCase(intent.getAction())) {
            processBandBatteryStateUpdate(intent);
        } else if (BAND_WEAR_STATUS.equalsIgnoreCase(intent.getAction())) {
            processBandWearStateUpdate(intent);
        }
    }

    private void processSAPConnection() {
        NSLog.FUNC_BEGIN(TAG, "processSAPConnection");
        Message msg = Message.obtain();
        msg.what = 0;
        // Requires a non-null handler from the constructor.
        this.mHandler.sendMessage(msg);
        sendRequestForBandStatus();
    }

    private void processBandWearStateUpdate(Intent intent) {
        NSLog.FUNC_BEGIN(TAG, "processBandWearStateUpdate");
        // A missing extra reads as 0, which means not worn; only exactly 1 counts as worn, so for
        // example 2 is treated as off the hand.
        int bandWearState = intent.getIntExtra("bandWearState", 0);
        NSLog.i(TAG, "bandWearState: " + bandWearState);
        NotificationData.getInstance().setIsBandOnHand(bandWearState == 1);
        setBandWearStatus(bandWearState == 1);
        // Runs on every wear change, worn or not, before any forwarding check.
        NotiUtil.requestDisableNotiEffect("WEAR_STATE_CHANGE");
        if (bandWearState == 1) {
            // Taking the band off never forwards; only putting it on checks pending notifications
            // again.
            checkAndForwardPendingNotifications();
        }
    }

    private void processBandBatteryStateUpdate(Intent intent) {
        NSLog.FUNC_BEGIN(TAG, "processBandBatteryStatus");
        // A missing extra reads as 0; only 1 counts as charging, and any other value runs the
        // forwarding check.
        int chargingmode = intent.getIntExtra("chargingmode", 0);
        NSLog.i(TAG, "chargingmode: " + chargingmode);
        NotificationData.getInstance().setIsBandChanrging(chargingmode == 1);
        setBandChargingStatus(chargingmode == 1);
        if (chargingmode != 1) {
            checkAndForwardPendingNotifications();
        }
    }

    private void checkAndForwardPendingNotifications() {
        NSLog.FUNC_BEGIN(TAG, "checkAndForwardPendingNotifications");
        // Without a connected device ID nothing is forwarded.
        String devID = getConnectedDevId();
        if (devID != null) {
            NotificationData noDB = NotificationData.getInstance();
            boolean canShowNotifications = NotificationManager.getInstance(devID).getShowWhileWearingGear();
            NSLog.i(TAG, "checkAndForwardPendingNotifications() - showOnlyWhileWearingBand: " + canShowNotifications + ", isBandCharging: " + noDB.getIsBandChanrging() + ", isBandOnHand: " + noDB.isBandOnHand());
            // Example: with the setting on, the band not charging and worn, showWhileUsingPhone
            // false and the phone active, there is no push; the same case with the phone inactive
            // pushes.
            if (canShowNotifications && !noDB.getIsBandChanrging() && noDB.isBandOnHand()) {
                boolean showWhileUsingPhone = NotificationManager.getInstance(devID).getShowWhileUsingPhone();
                boolean isPhoneActive = CommonUtil.isDeviceActive();
                NSLog.i(TAG, "checkAndForwardPendingNotifications() - showWhileUsingPhone: " + showWhileUsingPhone + ", isPhoneActive: " + isPhoneActive);
                if (showWhileUsingPhone || !isPhoneActive) {
                    ForwardScheduler.getInstance().pushSchedulerModen(2, null);
                }
            }
        }
    }

    private String getConnectedDevId() {
        try {
            // Takes the first connected ID; an empty list throws, and the exception is caught and
            // turned into null.
            return NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
        } catch (Exception e) {
            NSLog.e(TAG, "This exception should never come - getConnectedDevId()", e);
            return null;
        }
    }

    private void sendMessageOnFullSettingsChannel(byte[] message) {
        // Both status requests use this path; when no connection manager exists the packet is
        // logged and not sent.
        IWConnectionManager iwConnectionManager = DataSyncManager.getWearableConnectionMgr2();
        if (iwConnectionManager != null) {
            ((WearableConnectionManager) iwConnectionManager).sendMessageToChannel(11, message);
        } else {
            NSLog.e(TAG, "iwConnectionManager == null");
        }
    }

    private void sendRequestForBandStatus() {
        // Two requests with format 0 and type 0 that differ only in message ID, 2 and then 34,
        // each built and sent on its own.
        MessageData.MessageBuilder dockStatusBuilder = new MessageData.MessageBuilder();
        dockStatusBuilder.setFormat((byte) 0);
        dockStatusBuilder.setType((byte) 0);
        dockStatusBuilder.setMessageId((byte) 2);
        MessageData dockStatus = dockStatusBuilder.build();
        sendMessageOnFullSettingsChannel(dockStatus.getPacket());
        MessageData.MessageBuilder bandWearCfnStatusBuilder = new MessageData.MessageBuilder();
        bandWearCfnStatusBuilder.setFormat((byte) 0);
        bandWearCfnStatusBuilder.setType((byte) 0);
        bandWearCfnStatusBuilder.setMessageId((byte) 34);
        MessageData bandWearCfnStatus = bandWearCfnStatusBuilder.build();
        sendMessageOnFullSettingsChannel(bandWearCfnStatus.getPacket());
    }

    private void setBandWearStatus(boolean isWearing) {
        // Keyed by the connected Bluetooth address, unlike the forwarding check, which uses the
        // host manager's device ID; a null address skips the update.
        String iwCid = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        if (iwCid != null) {
            NotificationManager.getInstance(iwCid).setIsBandOnHand(isWearing);
        }
    }

    private void setBandChargingStatus(boolean isCharging) {
        String iwCid = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        if (iwCid != null) {
            NotificationManager.getInstance(iwCid).setIsBandChanrging(isCharging);
        }
    }
}
