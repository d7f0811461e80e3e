/*
 * Reacts to system broadcasts. Boot starts the host manager service and registers a log-request
 * receiver. Shutdown records the connected wearable as last launched and clears the stored
 * connected-wearable settings. User unlock sends the device's file-based encryption state to the
 * wearable: handleDirectBoot reduces the storage state to one boolean, and sendFbeValueToBand
 * packs it into a single message on the settings channel.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import app.resources3.DataSyncManager;
import app.dump.HmLog;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;

import messaging.MessageData;
import app.registry.RegistryDbManagerWithProvider;
import app.storage.StorageContextUtils;
import app.account3.DebugFlags;

public class SystemEventReceiver extends BroadcastReceiver {
  private static String TAG = SystemEventReceiver.class.getSimpleName();
  
  /**
   * Returns true only when storage is encrypted, FBE is supported and the user is unlocked; a null
   * context, unencrypted storage or unsupported FBE all return false.
   */
  private boolean handleDirectBoot(Context context) {
    HmLog.logDebug(TAG, "[FBE] handleDirectBoot");
    if (context == null) {
      HmLog.logDebug(TAG, "[FBE] handleDirectBoot - context is null, so return");
      return false;
    } 
    if (StorageContextUtils.isStorageEncrypted(context)) {
      if (DebugFlags.isFbeSupported()) {
        HmLog.logDebug(TAG, "[FBE] is supported, so send json fbe status after boot_completed");
        boolean unlocked = StorageContextUtils.isUserUnlocked2(context);
        HmLog.logDebug(TAG, "[FBE] send device fbe status - " + unlocked);
        return unlocked;
      } 
    } else {
      HmLog.logDebug(TAG, "[FBE] handleDirectBoot - device is not supported, so this logic ignore");
    } 
    return false;
  }
  
  /**
   * Builds a message with fixed format, type and id and one byte parameter, 1 for true or 0 for
   * false, then hands the packet to channel 11 of the wearable connection manager. Nothing is sent
   * when the manager or the packet is null.
   */
  public static void sendFbeValueToBand(boolean fbeValue) {
    HmLog.logDebug(TAG, "sendFBEValueToBand");
    MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
    messageBuilder.setFormat((byte)0);
    messageBuilder.setType((byte)0);
    messageBuilder.setMessageId((byte)46);
    messageBuilder.addByteParam((byte)50, (byte)(fbeValue ? 1 : 0));
    byte[] packet = messageBuilder.build().getPacket();
    IWConnectionManager deviceStore = DataSyncManager.getWearableConnectionMgr2();
    if (deviceStore != null && packet != null) {
      HmLog.logDebug(TAG, "sendFBEValueToBand: successfully sent data to settings channel");
      ((WearableConnectionManager)deviceStore).sendMessageToChannel(11, packet);
    } 
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    HmLog.logDebug(TAG, "IU::SystemEventReceiver, onReceive action : " + action);
    if (action != null) {
      // Locked and normal boot run the same start-up, so it runs for each of them that arrives.
      if (action.equals("android.intent.action.BOOT_COMPLETED") || action.equals("android.intent.action.LOCKED_BOOT_COMPLETED")) {
        Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        serviceIntent.setPackage(context.getPackageName());
        ServiceHelper.startService(context, serviceIntent);
        HmLog.logDebug(TAG, "IU::SystemEventReceiver, start HostManager From BootComplete!");
        DebugFlags.logEvent("Booting complete");
        Intent alarmIntent = new Intent("com.samsung.gearplugin.action.ALARM_CHANGED");
        BroadcastSender.send(context, alarmIntent);
        HmLog.logDebug(TAG, " BOOT Completed & IssueTracker Receiver Registers here onBootCompleted ");
        try {
          IntentFilter intentFilter = new IntentFilter("com.samsung.android.issuetracker.wearablelogrequest");
          // Registered on the application context with a required sender permission. A failure
          // here is only logged, after the service start and the alarm broadcast have already
          // happened.
          context.getApplicationContext().registerReceiver(SendLogConnectionSetting.mSendLogsReceiver, intentFilter, "samsung.permission.wearablelogrequest", null);
        } catch (Exception exception) {
          HmLog.logDebug(TAG, " Exception after onBootCompleted while registering IssueTracker receivers ");
          exception.printStackTrace();
        } 
      } else if (action.equals("com.samsung.android.plugin.BACKUP_LOG")) {
        // Backup log requests are received but not handled here
      } else if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
        String wearableId = null;
        try {
          // From Android M on, the id comes from the app's own Settings helper, and before that
          // from platform system settings. If reading throws SettingNotFoundException, the id
          // stays null and the registry is not updated.
          wearableId = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? com.samsung.android.hostmanager.utils.Settings.System.getString(context, "connected_wearable_id")
              : Settings.System.getString(context.getContentResolver(), "connected_wearable_id");
        } catch (Settings.SettingNotFoundException exception) {
          exception.printStackTrace();
        } 
        HmLog.logDebug(TAG, "IU::SystemEventReceiver, ACTION_SHUTDOWN::id = " + wearableId);
        if (wearableId != null && !wearableId.isEmpty())
          new RegistryDbManagerWithProvider().updateDeviceLastLaunch(wearableId, context); 
        HmLog.logDebug(TAG, "LL::onReceive() dump log to internal storage before shutdown");
        // Both stored keys are cleared to empty strings. On M and later, the platform settings are
        // also cleared only when FBE is supported, and a failure there is logged without stopping
        // the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable", "");
          com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable_id", "");
          if (DebugFlags.isFbeSupported()) {
            try {
              Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
              Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
            } catch (Exception exception) {
              exception.printStackTrace();
              HmLog.logDebug(TAG, "CM::write setting exeption = " + exception.toString());
            } 
          } 
        } else {
          Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
          Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
        } 
      } else if (action.equals("android.intent.action.USER_UNLOCKED")) {
        HmLog.logDebug(TAG, "onReceive: ACTION_USER_UNLOCKED");
        // The value sent is false unless handleDirectBoot confirms encrypted, FBE-capable and
        // unlocked storage.
        sendFbeValueToBand(handleDirectBoot(context));
      } 
    } 
  }
}
