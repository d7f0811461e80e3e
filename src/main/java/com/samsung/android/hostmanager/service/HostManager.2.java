package com.samsung.android.hostmanager.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.account3.SettingsHelper;
import app.band.BandInfoStore;
import app.bluetooth2.GattConnectTask;
import app.broadcast.BroadcastSender;
import app.dump.DumpManager;
import app.fota.FotaLogger;
import app.fota.FotaPrefs;
import app.firmware.DeviceInfo2;
import app.resources3.DataSyncManager;
import app.elvotor.BlockSizes;
import app.storage.StorageContextUtils;
import app.ralsanex.GattHelper;
import app.ralsanex.RalsanexStepUpdater;
import app.ralsanex.RalsanexUpdateBase;
import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.hostmanager.runestone.RunestoneAgent;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.ralsanex.FOTAUpdateIntentService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import connection.BluetoothUtil;
import connection.ConnectionException;
import connection.DebugUtil2;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import wearable.device.BackupManager;
import wearable.device.ManagerAccess;
import wearable.device.WearableDeviceFactory;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultCallback{
   public static HostManager instance = null;
   private static final String TAG = HostManager.class.getSimpleName();
   private FOTAIntentServiceResultReceiver fotaResultReceiver;
   private boolean fotaServiceRunning;
   private int fotaStep = -1;
   /**
    * Holds the GMT offset seen on the last time tick. Long.MIN_VALUE marks that no tick has been
    * seen yet.
    */
   private long lastFotaCheckTime = Long.MIN_VALUE;
   DeviceInfo2 deviceInfo;
   private Context context;
   private DataHandler dataHandler;
   private TelephonyManager telephonyManager;
   private RunestoneAgent runestoneAgent = null;
   private BroadcastReceiver callStateReceiver;
   private BroadcastReceiver connectionReceiver;
   private BroadcastReceiver alarmReceiver2;
   public int ralsanexState = -1;
   public float ratio = 0.5F;

   GattConnectTask connectTask;
   public RalsanexUpdateBase bluetoothManager=null;
   int pendingState;


   private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
         // Each resolved intent is broadcast again from this service.
         Iterator iterator = DebugFlags.resolveReceivers(receiverContext, intent).iterator();

         while(iterator.hasNext()) {
            Intent receiverIntent = (Intent)iterator.next();
            SafeLog.logDebug(TAG, "onReceive i.action = " + receiverIntent.getAction());
            HostManager.this.sendBroadcast(receiverIntent);
         }

      }
   };

   private BroadcastReceiver sapStatusReceiver2 = new BroadcastReceiver() {
      public void onReceive(Context receiverContext, Intent intent) {
         FotaLogger.logDebug(HostManager.TAG, "Broadcast is received for the SAP_STATUS_INTENT");
         if (intent != null && intent.getAction().equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
            int status = intent.getIntExtra("sap_status_key", 0);
            FotaLogger.log(TAG," mConnectionStatusBroadcastReceiver: "+status);
            if (status == 0) {
               // The receiver removes itself on the first status 0, so later status-0 broadcasts
               // do not restart the GATT sequence. A missing "sap_status_key" extra also reads as
               // 0.
               DataSyncManager.getContext().unregisterReceiver(HostManager.this.sapStatusReceiver2);
               //start the Gatt Connection now
               ralsanexState = 1;
               if(deviceInfo == null)
                  deviceInfo = DeviceInfo2.getInstance();
               deviceInfo.device= BluetoothUtil.getRemoteDevice(getGearDeviceName());
               if(connectTask!=null) {
                  connectTask.cancelTask();
               }
               connectTask = null;
               try {
                  if (GattHelper.getGatt() != null) {
                     SafeLog.logInfo(TAG, "BluetoothGattSingleton.getGatt()" + " " + GattHelper.getGatt());
                     GattHelper.getGatt().disconnect();
                     GattHelper.getGatt().close();
                     GattHelper.clearGatt();
                  }

                  if (GattHelper.getGatt() != null) {
                     SafeLog.logInfo(TAG, "BluetoothGattSingleton.getGatt()" + " " + GattHelper.getGatt());
                     GattHelper.getGatt().disconnect();
                     GattHelper.getGatt().close();
                     GattHelper.clearGatt();
                  }

                  // Each GATT handle reported as progress is stored in GattHelper, which the
                  // disconnect and close code above reads.
                  connectTask = new GattConnectTask(DataSyncManager.getContext(), deviceInfo.device) {
                     protected void onProgressUpdate(BluetoothGatt... gatts) {
                        GattHelper.setGatt(gatts[0]);
                     }
                  };

               } catch (Exception exception) {
                  SafeLog.logError(TAG, "mRALSANEXInstallReceiver onReceive: " + exception.getLocalizedMessage());
                  exception.printStackTrace();
               }

               Handler handler = new Handler(Looper.getMainLooper());
               // Runs on the main looper 3000 ms later. If building connectTask failed above,
               // connectTask is null here and the call throws; the catch only logs it.
               handler.postDelayed(new Runnable() { //give time to ensure gatt connection
                  @Override
                  public void run() {
                     Log.d(TAG, "going to connect now");
                     try {
                        // Resets the callback's step to 0 so the reconnect starts from the first
                        // step, not from where an earlier attempt stopped.
                        connectTask.getCallback().step = 0;
                        reconnectDeviceTask();
                     }catch (Exception e)
                     {
                        SafeLog.logDebug(TAG, "Error executing connectTask again");
                        SafeLog.logDebug(TAG, e.toString());
                     }
                  }

               },3000);

               // The updater is created once, with the static instance, and kept. setDevice below
               // needs it to be non-null.
               if (bluetoothManager == null) {
                  FotaLogger.log(TAG, "BluetoothManager instance is null!!");
                  bluetoothManager = new RalsanexStepUpdater(DataSyncManager.getContext(),instance);
               }
               bluetoothManager.setDevice(deviceInfo.device);

            }
         }

      }
   };
   private final BroadcastReceiver dstTimeReceiver = new BroadcastReceiver() {
      public void onReceive(Context receiverContext, Intent intent) {
         SafeLog.logDebug(HostManager.TAG, "mSendDSTTimeToBandBroadcastReceiver onReceive: ");
         if(intent == null) {
            return;
         } else {
            if("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND".equals(intent.getAction())) {
               SafeLog.logDebug(HostManager.TAG, "sendind DST time change to band");
               // Time details go out first, then the trigger for the next transition is set up.
               HostManager.this.updateNetworkRoaming(false);
               HostManager.this.handleDstTransition(TimeZone.getDefault());
            }

         }
      }
   };
   private final BroadcastReceiver scheduleInstallReceiver = new BroadcastReceiver() {
      public void onReceive(Context receiverContext, Intent intent) {
         FotaLogger.log(HostManager.TAG,"mScheduleInstallBroadcastReceiver onReceive");
         if(intent == null) {
            return;
         } else {
            if("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_AUTO_INSTALL".equals(intent.getAction())) {
               String deviceId = intent.getStringExtra("deviceid");
               // Only a connected device is handled. With is_rescheduled missing the value is
               // false, which starts copying.
               if(HostManager.this.isConnected2(deviceId)) {
                  boolean rescheduled = intent.getBooleanExtra("is_rescheduled", false);
                  FotaLogger.log(HostManager.TAG, "mScheduleInstallBroadcastReceiver ACTION_SCHEDULE_RALSANEX_AUTO_INSTALL " + rescheduled);
                  if(rescheduled) {
                     HostManager.this.rescheduleAutoInstall();
                  } else {
                     HostManager.this.checkFotaProcessAndStartCopying2(deviceId);
                  }
               } else {
                  FotaLogger.log(HostManager.TAG, "mScheduleInstallBroadcastReceiver onReceive deviceid not connected " + deviceId);
               }
            }

         }
      }
   };
   private FotaProgressCheck pendingTask;
   boolean autoUpdateDone = false;

   private void checkFotaAutoUpdate() {
      boolean autoUpdate = FotaPrefs.getDownloadUpdateAutomatically2(DataSyncManager.getContext());
      FotaLogger.log(TAG, "inside checkFotaAutomaticUpdate result: " + autoUpdate);
      this.startCheckingFotaAutomatically2(autoUpdate);
   }

   private void handleDstTransition(TimeZone timeZone) {
      // From API 26 a single alarm is set at the next zone-rules transition. Below that, offsets
      // are compared on every time tick.
      if(Build.VERSION.SDK_INT >= 26) {
         SafeLog.logDebug(TAG, "handleDSTTransition: OOS device, no need to set time tick receiver, instead using zonerules");
         this.setAlarmForNextDstTransition();
      } else {
         SafeLog.logDebug(TAG, "handleDSTTransition: Version less than OOS, setting time tick receiver for DST");
         this.registerTimeTickReceiver(timeZone);
      }

   }

   /**
    * Memory type 3. sendGattUpdateStep asks for an I2C address only for type 4.
    */
   private void resetMemoryType() {
      this.setMemoryType(3);
   }

   private void onConnectionStateChanged(int state) {
      Log.d(TAG,"connection state changed to: "+state);
      if(state == 0) {
         DebugUtil2.makeToast(DataSyncManager.getContext(), this.deviceInfo.device + " disconnected.");
         // 19 is applied when Bluetooth is disabled, 20 otherwise.
         int setting = this.isBluetoothDisabled()?19:20;
         this.applySettingChange(setting);
      }

   }

   private void sendStartBroadcastToInstalledReceiver() {
      Intent intent = new Intent();
      intent.setAction("com.samsung.android.hostmanager.service.START");
      SafeLog.logDebug(TAG, "sendBroadCastToInstalledReceiver()::com.samsung.android.hostmanager.service.START");
      BroadcastSender.send(this, intent);
   }

   private BroadcastReceiver createTimeTickDstReceiver() {
      return new BroadcastReceiver() {
         public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            SafeLog.logDebug(HostManager.TAG, "mTimeTickDSTBroadcastReceiver onReceive:" + action);
            if("android.intent.action.TIME_TICK".equals(action)) {
               // Offset in ms, e.g. 3600000 for UTC+1, then 7200000 after a one-hour DST shift. A
               // change between two ticks means a DST transition.
               long offset = (long) TimeZone.getDefault().getOffset(System.currentTimeMillis());
               // lastFotaCheckTime holds the offset from the previous tick. Long.MIN_VALUE means
               // no tick yet, so the first tick only records the offset.
               if(HostManager.this.lastFotaCheckTime == Long.MIN_VALUE) {
                  SafeLog.logDebug(HostManager.TAG, "first time setting value of gmt_offset_DST");
               } else if(offset != HostManager.this.lastFotaCheckTime) {
                  SafeLog.logDebug(HostManager.TAG, "DST occurred, need to send time details to band");
                  HostManager.this.updateNetworkRoaming(false);
               }

               HostManager.this.lastFotaCheckTime = offset;
            }

         }
      };
   }

   private void startRunestoneSapService() {
      SafeLog.logDebug(TAG, "startRunestoneSAPService: ");
      SAAgentV2.requestAgent(DataSyncManager.getContext(), RunestoneAgent.class.getName(), this.agentListener);
   }

   @TargetApi(26)
   private void setAlarmForNextDstTransition() {
      ZoneId zoneId = ZoneId.systemDefault();
      SafeLog.logDebug(TAG, "setAlarmForNextDSTTransition: zoneId" + zoneId);
      ZoneOffsetTransition transition = zoneId.getRules().nextTransition(Instant.now());
      AlarmManager alarmManager = (AlarmManager)this.getSystemService("alarm");
      Intent intent = new Intent("com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED");
      // A new Intent(action) has no component, so on 26+ this branch always runs. If several
      // receivers resolve, the last one is used. If none resolve, the implicit intent is kept.
      if(Build.VERSION.SDK_INT >= 26 && (intent.getComponent() == null || TextUtils.isEmpty(intent.getPackage()))) {
         ArrayList receivers = DebugFlags.resolveReceivers(DataSyncManager.getContext(), intent);
         if(receivers != null) {
            Iterator iterator = receivers.iterator();

            while(iterator.hasNext()) {
               Intent receiverIntent = (Intent)iterator.next();
               intent = receiverIntent;
            }
         }
      }

      // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
      PendingIntent pendingIntent = PendingIntent.getBroadcast(DataSyncManager.getContext(), 0, intent, 201326592);
      if(transition != null) {
         SafeLog.logDebug(TAG, "Next transition at: " + transition.getInstant().atZone(zoneId));
         SafeLog.logDebug(TAG, "Next transition epoch in milliseconds: " + transition.toEpochSecond() * 1000L);
         if(pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
         }

         // Type 0 is RTC, which uses wall-clock time. Seconds go to ms, e.g. 1700000000 becomes
         // 1700000000000.
         alarmManager.set(0, transition.toEpochSecond() * 1000L, pendingIntent);
      } else {
         // The zone has no further transition, so any alarm left from an earlier zone is
         // cancelled.
         SafeLog.logDebug(TAG, "getNextDST: next transition is null, no need to set Alarm");
         if(pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
         }
      }

   }

   private void releaseHelper() {
      DumpManager.dumpInBackground(context);
   }

   private void sendGattUpdateStep() {
      Intent intent = new Intent();
      // Memory type 4 needs an I2C address. "0x50" decodes to 80.
      if(pendingState == 4)
      {
         try {
            String addressText = "0x50";
            int address = Integer.decode(addressText);
            bluetoothManager.setI2cDeviceAddress(address);
         } catch (NumberFormatException exception) {
            (new AlertDialog.Builder(DataSyncManager.getContext())).setTitle("I2C Parameter Error").setMessage("Invalid I2C device address.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               }
            }).show();
            return;
         }
      }

      int blockSize = 1;
      Log.d(TAG, "bluetooth manager type: "+bluetoothManager.type);
      // Only type 1 reads a configured block size. Any other type keeps 1.
      if(bluetoothManager.type == 1) {
         blockSize = 0;

         try {
            // The sign is dropped, so -240 becomes 240.
            blockSize = Math.abs(BlockSizes.getBlockSize());
         } catch (NumberFormatException exception) {
         }

         // A zero block size shows a dialog and returns without sending the step broadcast.
         if(blockSize == 0) {
            (new AlertDialog.Builder(DataSyncManager.getContext())).setTitle("Invalid block size").setMessage("The block size cannot be zero.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               }
            }).show();
            return;
         }
      }

      // Config is cleared first so no value from an earlier run is mixed with the new block size.
      bluetoothManager.getConfig().clear();
      bluetoothManager.getConfig().setBlockSize(blockSize);
      intent.setAction("BluetoothGattUpdate");
      intent.putExtra("step", 1);
      LocalBroadcastManager.getInstance(DataSyncManager.getContext()).sendBroadcast(intent);
   }

   public static void logDebug(int result, String key, String value) {
      // The key is stored only when result is 0. Any other result leaves the store unchanged.
      if(result == 0) {
         BandInfoStore.getInstance().put(key, value);
      }

   }

   private BackupManager getManagerByName(String deviceId) {
      BackupManager manager = null;

      try {
         manager = ManagerAccess.getBackupRestoreManager(deviceId);
         if(manager != null) {
            manager.setDataHandler(this.dataHandler);
         }
      } catch (ConnectionException exception) {
         exception.printStackTrace();
      }

      return manager;
   }

   public static void dumpPacket(byte[] packet) {
      SafeLog.logDebug(TAG, "packetLen: " + packet.length);
      StringBuffer buffer = new StringBuffer("");

      // Each byte prints as a signed value from -128 to 127. A newline follows every 10th byte, so
      // 25 bytes give lines of 10, 10 and 5.
      for(int index = 0; index < packet.length; ++index) {
         buffer.append((int)packet[index] + " ");
         if((index + 1) % 10 == 0) {
            buffer.append("\n");
         }
      }

      SafeLog.logDebug(TAG, "\n" + buffer.toString());
   }

   private void logConnectionType(int connectionType) {
      switch(connectionType) {
      case 1:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is CONNECT");
         return;
      case 2:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is DISCONNECT");
         return;
      case 3:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is CHANGECONNECTION");
         return;
      case 4:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is CONNECT_BY_DEVICE_PICKER");
         return;
      default:
      }
   }

   /**
    * The value is also kept in pendingState, which sendGattUpdateStep reads. bluetoothManager must
    * already exist.
    */
   private void setMemoryType(int pendingState) {
      SafeLog.logDebug(TAG, "setMemoryType: " + pendingState);
      this.pendingState = pendingState;
      bluetoothManager.setMemoryType(pendingState);
   }

   private void scheduleFotaAt2Am() {
      FotaLogger.log(TAG, "setScheduleAt2AM");
      Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
      // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. Seconds and ms keep their current
      // values. The date is today's, so a call at 14:35 stores a time already in the past.
      calendar.set(11, 2);
      calendar.set(12, 0);
      FotaPrefs.putString("preference_fota_process.fota_schedule_current_time", Long.toString(calendar.getTimeInMillis()));
      FotaPrefs.putBoolean("preference_fota_process.fota_schedule_set", true);
      this.setScheduleFota2(true);
   }

   private void registerAlarmReceiver() {
      IntentFilter filter = new IntentFilter();
      if(Build.VERSION.SDK_INT >= 26) {
         filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT");
         filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT");
      }

     // Below API 26 the filter has no actions, so the receiver is registered but matches nothing.
     registerReceiver(this.alarmReceiver, filter);
   }

   private void registerCalendarReceiver() {
      IntentFilter filter = new IntentFilter();
      if(Build.VERSION.SDK_INT >= 26) {
         filter.addAction("com.android.calendar.SEND_ALERTINFO_ACTION");
         filter.addAction("com.android.calendar.NEED_UPDATE_ACTION");
         filter.addAction("com.sec.android.intent.CHANGE_SHARE");
      }

      // As with the alarm receiver, below API 26 no action is added.
      registerReceiver(this.calendarEventsReceiver, filter);
   }

   private void registerConnectedWearableObserver(Context observerContext) {
      SafeLog.logDebug(TAG, "registerConnectedWearableContentObserver");
      if(observerContext != null) {
         ContentResolver contentResolver;
         Uri uri;
         // Both branches read through the device-protected context. Only the source of the
         // "connected_wearable" URI differs.
         if(Build.VERSION.SDK_INT >= 23 && !DebugFlags.isDebugBuild()) {
            contentResolver = StorageContextUtils.getDeviceProtectedContext(observerContext).getContentResolver();
            uri = SettingsHelper.SettingsAccessor.getSettingUri("connected_wearable");
         } else {
            contentResolver = StorageContextUtils.getDeviceProtectedContext(observerContext).getContentResolver();
            uri = Settings.System.getUriFor("connected_wearable");
         }

         contentResolver.registerContentObserver(uri, true, this.wearableContentObserver);
      }

   }

   private void handleFotaFailure() {
      // The in-progress flag is cleared and the receivers removed before the updater is reset.
      // State 17 is set before notifyFotaFinished so listeners can read it.
      FotaPrefs.setErrorCode(57344, DataSyncManager.getContext());
      FotaPrefs.setFotaInProgress(false, DataSyncManager.getContext());
      this.unregisterFotaReceivers();
      this.connectionFlowStop(false, "fota fail");
      if (this.bluetoothManager != null) {
         this.bluetoothManager.setUpdating(false);
         this.bluetoothManager.reset();
      }

      HostManagerServiceImpl.getInstance().setFotaState(17);
      HostManagerServiceImpl.getInstance().notifyFotaFinished();
   }

   private void registerLocationReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.location.PROVIDERS_CHANGED");
      this.registerReceiver(this.locationProvidersReceiver, filter);
   }

   private void registerPhoneStateListener() {
      SafeLog.logDebug(TAG, "registerPhoneStateListener");
      this.telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      // Event mask 1 is LISTEN_SERVICE_STATE.
      this.telephonyManager.listen(this.phoneStateListener, 1);
   }

   private void registerLaunchActivityReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.wearable.launchactivity");
      this.registerReceiver(this.hmqConnectReceiver, filter);
   }

   private void registerRuneStoneSettingsReceiver() {
      SafeLog.logDebug(TAG, "registerRuneStoneSettingsReciever: ");
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.rubin.STATE_CHANGED");
      this.registerReceiver(this.runeStoneSettingsReceiver, filter);
   }

   private void unregisterFotaReceivers() {
      FotaLogger.log(TAG, "unregisterFotaReceivers");
      // Each local receiver is unregistered only if it was created, so this can run more than
      // once.
      if(this.callStateReceiver != null) {
         LocalBroadcastManager.getInstance(DataSyncManager.getContext()).unregisterReceiver(this.callStateReceiver);
      }

      if(this.connectionReceiver != null) {
         LocalBroadcastManager.getInstance(DataSyncManager.getContext()).unregisterReceiver(this.connectionReceiver);
      }
      if(this.alarmReceiver2 != null) {
         LocalBroadcastManager.getInstance(DataSyncManager.getContext()).unregisterReceiver(this.alarmReceiver2);
      }
   }

   private void registerScheduleInstallReceiver2() {
      FotaLogger.log(TAG,"registerScheduleInstallReceiver()");
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_AUTO_INSTALL");
      this.registerPackageReceiver(this.scheduleInstallReceiver, filter);
   }


   private void unregisterReceivers() {
      this.unregisterReceiver(this.hmqConnectReceiver);
      this.unregisterReceiver(this.timeDateLocaleReceiver);
      this.unregisterReceiver(this.locationProvidersReceiver);
      this.unregisterReceiver(this.calendarEventsReceiver);
      // Backup receivers belong to the connected "Gear" device. A null manager is logged and
      // skipped.
      String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
      BackupManager manager = this.getManagerByName(deviceId);
      if(manager != null) {
         manager.unregisterReceivers();
      } else {
         SafeLog.logError(TAG, "unregisterReceiver BnR Manager NULL !!!!");
      }
      NotificationPackageReceiver.unregisterReceivers2(this.context);
   }

   private void registerSendDstTimeToBandReceiver() {
      SafeLog.logDebug(TAG, "registerSendDSTTimeToBandReceiver: ");
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND");
      this.registerPackageReceiver(this.dstTimeReceiver, filter);
   }

   private void registerPackageReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      // API 33 and later need an explicit export flag. Older versions register without one.
      if(Build.VERSION.SDK_INT >= 33) {
         // RECEIVER_NOT_EXPORTED
         this.registerReceiver(receiver, filter, 4);
      } else {
         this.registerReceiver(receiver, filter);
      }
   }

   private void startIntentService(int requestType) {
      // One result receiver is created and reused for every request. Results come back on the main
      // looper to this service.
      if(this.fotaResultReceiver == null) {
         this.fotaResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
         this.fotaResultReceiver.setCallback(this);
      }

      this.fotaServiceRunning = true;
      // The request type is logged in hex, e.g. 4096 is shown as 0x1000.
      FotaLogger.log(TAG, String.format(Locale.US, "startIntentService: 0x%X", new Object[]{Integer.valueOf(requestType)}));
      Intent intent = new Intent(this, FOTAUpdateIntentService.class);
      intent.putExtra("FOTAUpdateIntentService.Messenger", this.fotaResultReceiver);
      intent.putExtra("requestType", requestType);
      this.startService(intent);
   }
}
