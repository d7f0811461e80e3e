/*
 * Gives static access to per-device connection data and connection commands, and holds a receiver
 * for connect, disconnect and auto-switch request broadcasts. Every connection command goes
 * through IUHostManager.manageConnectionInfo with a different numeric code. Every device query
 * reads the socket JSONSender holds for an address, so a device without a socket reads as connect
 * type -1 and as not initialised. The receiver keeps the last device address it was given and uses
 * it for whichever action arrives, calling back into the static commands.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import java.util.Set;

import broadcast.BroadcastSender;
import hostmanager.PressAndHoldConfig;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import app.dump.HmLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import app.registry.RegistryDbManagerWithProvider;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;

public class SAPHolder {
  private static final String TAG = SAPHolder.class.getSimpleName();
  
  /**
   * Package of the watch manager app, used as the target of both auto-switch launch paths.
   */
  public static final String watchPackageName = DataSyncManager.getTuhmPackageName3();
  
  /**
   * Written only by setHostManagerConnectionType; stays -1 until that is called.
   */
  private static int hostManagerConnType = -1;
  
  /**
   * Passes code 1. Like the other two commands, it prints a RemoteException and returns normally,
   * so callers cannot tell whether the request reached the service.
   */
  public static void connectDevice(String deviceAddress) {
    HmLog.logDebug(TAG, "AutoSwitch::connectDevice()::" + deviceAddress);
    try {
      IUHostManager.getInstance().manageConnectionInfo(deviceAddress, 1);
    } catch (RemoteException remoteException) {
      remoteException.printStackTrace();
    } 
  }
  
  public static void disconnectDevice(String deviceAddress) {
    HmLog.logDebug(TAG, "disconnectDevice()::" + deviceAddress);
    try {
      IUHostManager.getInstance().manageConnectionInfo(deviceAddress, 2);
    } catch (RemoteException remoteException) {
      remoteException.printStackTrace();
    } 
  }
  
  /**
   * Passes code 9; the receiver uses it for disconnect reasons 1 and 2.
   */
  public static void disconnectDeviceForSwitch(String deviceAddress) {
    HmLog.logDebug(TAG, "disconnectDeviceSwitch()::" + deviceAddress);
    try {
      IUHostManager.getInstance().manageConnectionInfo(deviceAddress, 9);
    } catch (RemoteException remoteException) {
      remoteException.printStackTrace();
    } 
  }
  
  public static Set<HMSAPSASocket> getConnectedPeers() {
    return JSONSender.getInstance().getSockets();
  }
  
  /**
   * Falls back to -1 when JSONSender has no socket for the address, and every type check below
   * treats -1 as not matching.
   */
  public static int getConnectType(String deviceAddress) {
    HMSAPSASocket sapSocket = getDeviceInfo(deviceAddress);
    int connectType = -1;
    if (sapSocket != null)
      connectType = sapSocket.getConnectType(); 
    HmLog.logDebug(TAG, "CM::getCMConnectType [" + deviceAddress + "] = " + connectType);
    return connectType;
  }
  
  /**
   * Maps a single transport value to a label. For example, 16 gives TRANSPORT_SCS, and the -1
   * fallback from getConnectType gives Unknown Type.
   */
  public static String getTransportName(int transportType) {
    switch (transportType) {
      default:
        return "Unknown Type";
      case 2:
        return "TRANSPORT_BT";
      case 1:
        return "TRANSPORT_WIFI";
      case 16:
        return "TRANSPORT_SCS";
      case 8:
        return "TRANSPORT_USB";
      // Value 4 breaks out of the switch to reach the BLE return after it.
      case 4:
        break;
    } 
    return "TRANSPORT_BLE";
  }
  
  public static String getTransportNameOfDevice(String deviceAddress) {
    return getTransportName(getConnectType(deviceAddress));
  }
  
  public static HMSAPSASocket getDeviceInfo(String deviceAddress) {
    return JSONSender.getInstance().getSocketByDeviceId(deviceAddress);
  }
  
  public static boolean isBtDevice(String deviceAddress) {
    return (2 == getConnectType(deviceAddress));
  }
  
  /**
   * True only when a socket exists and its isInitialedGear flag is set.
   */
  public static boolean isFlagSet(String deviceAddress) {
    HMSAPSASocket sapSocket = getDeviceInfo(deviceAddress);
    return sapSocket != null && sapSocket.isInitialedGear;
  }
  
  public static boolean isScsDevice(String deviceAddress) {
    return (16 == getConnectType(deviceAddress));
  }

  // The first-connection flag is kept once for the host, not per device.
  public static boolean isGearFirstConnection(String deviceAddress) {
    return PreferenceUtils.getGlobalPreferenceBoolean(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection");
  }
  
  /**
   * Opens the setup wizard activity of the watch manager directly, with auto-switch extras.
   * FLAG_ACTIVITY_NEW_TASK is needed because the context may be a non-activity one, such as a
   * receiver's. Any launch failure is logged and dropped.
   */
  private static void launchAutoSwitch(Context context, String deviceAddress) {
    Intent intent = new Intent("android.intent.action.MAIN");
    ComponentName componentName = new ComponentName(watchPackageName, "com.samsung.android.app.watchmanager.setupwizard.SetupWizardWelcomeActivity");
    String modelName = DebugFlags.getDeviceModelName(deviceAddress);
    HmLog.logDebug(TAG, "Switching to " + modelName);
    intent.putExtra("bt_addr", deviceAddress);
    intent.putExtra("MODEL_NAME", modelName);
    intent.putExtra("is_auto_switch", "true");
    intent.putExtra("launch_mode", 1006);
    intent.putExtra("isFromPlugin", true);
    intent.putExtra("switching", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    HmLog.logDebug(TAG, "startActivity for Auto Switch Gear Device!");
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setComponent(componentName);
    try {
      context.startActivity(intent);
      return;
    } catch (Exception exception) {
      HmLog.logDebug(TAG, "startActivity exception");
      return;
    } 
  }
  
  public static void setHostManagerConnectionType(int connectionType) {
    hostManagerConnType = connectionType;
    HmLog.logDebug(TAG, "cm::setHostManagerConnectionType() set mHMConnType = " + hostManagerConnType);
  }
  
  /**
   * Handles three actions by device address: disconnect, connect and auto switch. Other actions
   * pass through without effect.
   */
  public static class ExternalDisconnectListener extends BroadcastReceiver {
    /**
     * Kept across broadcasts on this instance: a broadcast without device_address reuses the
     * address from an earlier one, or null if none has come yet.
     */
    String deviceAddress = null;
    
    @Override
    public void onReceive(Context context, Intent intent) {
      HmLog.logDebug(SAPHolder.TAG, "AutoSwitch::action = " + intent.getAction());
      String action = intent.getAction();
      if (intent.hasExtra("device_address")) {
        this.deviceAddress = intent.getStringExtra("device_address");
        HmLog.logDebug(SAPHolder.TAG, "AutoSwitch::receive action = " + action + ", device_address = " + this.deviceAddress);
      } 
      if ("com.samsung.android.watchmanager.ACTION_HM_REQUEST_DISCONNECT".equals(action)) {
        if (intent.hasExtra("request_app_package_name")) {
          HmLog.logDebug(SAPHolder.TAG, "Disconnect is requsted from (" + intent.getStringExtra("request_app_package_name") + ").");
        } else {
          HmLog.logDebug(SAPHolder.TAG, "Disconnect is requsted from Unknown...It may be tUHM.");
        } 
        try {
          // With no address known, the disconnect request is dropped.
          if (this.deviceAddress == null)
            return; 
          // For a device that is already disconnected, the receiver posts a local error broadcast
          // if a FOTA process is running, or otherwise broadcasts backup complete; neither case
          // sends a disconnect command.
          if (!IUHostManager.getInstance().isConnected(this.deviceAddress)) {
            HmLog.logDebug(SAPHolder.TAG, "Gear(" + this.deviceAddress + ") is already DISCONNECTED state.: " + Util.getFOTAProcessIsRunning(context) + " " + Util.getFOTAStatus(context));
            if (Util.getFOTAProcessIsRunning(context)) {
              HmLog.logDebug(SAPHolder.TAG, "FOTA process is running");
              Intent intent1 = new Intent();
              intent1.setAction("BluetoothGattUpdate");
              intent1.putExtra("error", 65535);
              intent1.putExtra("reason", 65535);
              LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
              return;
            } 
            Intent backupIntent = new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE");
            BroadcastSender.sendWithPermission(context, backupIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
            return;
          } 
          // Reason 1 or 2 sends the switch disconnect, and reason 3 or a missing reason extra
          // sends the plain disconnect. Any other reason does nothing; for example, reason 5
          // returns right after logging.
          if (intent.hasExtra("reason")) {
            int reason = intent.getIntExtra("reason", -1);
            HmLog.logDebug(SAPHolder.TAG, "G1G2switch::disconnnectReason = " + reason);
            if (reason == 1 || reason == 2) {
              SAPHolder.disconnectDeviceForSwitch(this.deviceAddress);
              return;
            } 
            if (reason != 3)
              return; 
          } 
          String address = this.deviceAddress;
          SAPHolder.disconnectDevice(address);
          return;
        } catch (Exception exception) {
          exception.printStackTrace();
          Toast toast = Toast.makeText(DataSyncManager.getContext(), exception.toString(), Toast.LENGTH_SHORT);
          toast.show();
        } 
        return;
      } 
      if ("com.samsung.android.watchmanager.ACTION_HM_REQUEST_CONNECT".equals(action)) {
        // The auto-switch string is stored in the hm_common_temp_pref file before any connect
        // step, including when the service must first be started.
        if (intent.hasExtra("is_auto_switch") && intent.getStringExtra("is_auto_switch") != null) {
          PreferenceUtils.setStringInFile(context, "", "hm_common_temp_pref", "is_auto_switch", intent.getStringExtra("is_auto_switch"));
          Log.d(SAPHolder.TAG, "AutoSwitch::is_auto_switch included = " + intent.getStringExtra("is_auto_switch"));
        } 
        // If the host manager service is not ready, it is started with the address as an extra,
        // and no connect call is made here.
        if (!IUHostManager.getInstance().isValid()) {
          Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
          serviceIntent.setPackage(context.getPackageName());
          serviceIntent.putExtra("device_address_to_connect", this.deviceAddress);
          ServiceHelper.startService(context, serviceIntent);
          return;
        } 
        try {
          // Connects only a device that is not already connected; the connected case is only
          // logged.
          if (!IUHostManager.getInstance().isConnected(this.deviceAddress)) {
            SAPHolder.connectDevice(this.deviceAddress);
            return;
          } 
          HmLog.logDebug(SAPHolder.TAG, "Gear(" + this.deviceAddress + ") is already CONNECTED state.");
          return;
        } catch (RemoteException remoteException) {
          remoteException.printStackTrace();
        } 
      } else {
        if ("com.samsung.android.hostmanager.ACTION_AUTO_SWITCH_REQUEST".equals(action)) {
          // A running plugin process gets the foreground setup wizard; otherwise a background
          // auto-switch request goes to the watch manager.
          if (DebugFlags.isPluginProcessRunning(context, context.getPackageName())) {
            HmLog.logDebug(SAPHolder.TAG, "CM::AutoSwitch::plugin process is running. foreground switch");
            SAPHolder.launchAutoSwitch(context, this.deviceAddress);
          } else {
            HmLog.logDebug(SAPHolder.TAG, "CM::AutoSwitch::plugin process is not running. background switch");
            Intent switchIntent = new Intent("com.samsung.uhm.action.AUTO_SWITCH");
            switchIntent.setPackage(PressAndHoldConfig.label);
            switchIntent.putExtra("device_address", this.deviceAddress);
            switchIntent.putExtra("device_model_name", DebugFlags.getDeviceModelName(this.deviceAddress));
            switchIntent.putExtra("is_auto_switch", "true");
            // A watch manager targeting API 26 or later gets the work through JobIntentService
            // with job id 4444, because background service starts are restricted for such apps;
            // older targets get startService.
            if (DebugFlags.getTargetSdkVersion(SAPHolder.watchPackageName) >= 26) {
              JobIntentService.enqueueWork(context, new ComponentName(SAPHolder.watchPackageName, "com.samsung.android.app.twatchmanager.autoswitch.AutoSwitchIntentService"), 4444, switchIntent);
            } else {
              try {
                context.startService(switchIntent);
              } catch (Exception exception) {
                HmLog.logException(SAPHolder.TAG, "Auto switch startService()", exception);
              } 
            } 
            // The auto-switch state is cleared only on the background path.
            DebugFlags.clearAutoSwitchState();
          } 
          (new RegistryDbManagerWithProvider()).updateDeviceLastLaunch(this.deviceAddress, context);
          Intent intent1 = new Intent("com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH");
          intent1.putExtra("device_address", this.deviceAddress);
          BroadcastSender.sendWithPermission(context, intent1, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        } 
        return;
      } 
    }
  }
}
