/*
 * A service that decides when to run an automatic backup of the connected wearable. It requires
 * Wi-Fi connected, the phone plugged in and the screen off. A STOP action cancels the alarm and
 * stops the service. INIT re-arms a stored future run time if one exists; other actions, or INIT
 * without one, check the three conditions. When all hold, the first pass arms a one-hour alarm,
 * and its INACTIVITY_CHECK pass runs the backup and books the next one a day ahead. Otherwise a
 * receiver watches screen, power and Wi-Fi broadcasts, whose worker threads update the stored
 * flags one at a time.
 */
package com.samsung.android.hostmanager.br.scloud.autobackup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;

import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import app.backup5.AutoBackupAlarm;
import app.dump.HmLog;
import app.gear.ApiLog;
import app.hoststatus.StatusUtils;
import com.samsung.android.hostmanager.service.ServiceHelper;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import java.util.Date;

public class AutoBackupTriggerService extends Service {
    private static final String logTag = AutoBackupTriggerService.class.getSimpleName();
    private static boolean backupRunning = false;
    /**
     * Holds the condition receiver while one is registered and null otherwise. This lets
     * onStartCommand register at most one receiver and lets onDestroy unregister it.
     */
    private Receiver receiver = null;

    /**
     * Resolves the model string used as the preference key prefix. It takes StatusUtils' type for
     * the connected device, or the MODEL saved in bnr_deviceinfo when that type is null or empty.
     * With no connected device it returns null, and the keys then begin with the text null.
     */
    private String getDeviceType() {
        String connecteddevice = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String deviceStatus = null;
        if (connecteddevice != null && !connecteddevice.isEmpty())
        {
            deviceStatus = StatusUtils.getDeviceType(connecteddevice);
            if ((deviceStatus == null) || deviceStatus.isEmpty())
            {
                connecteddevice =
                        StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString(
                                "MODEL", "");
                deviceStatus = connecteddevice;
                HmLog.logInfo(logTag, "AutoBackupTrigger - deviceType is NULL " + connecteddevice);
            }
        }
        HmLog.logInfo(logTag, "deviceType() " + deviceStatus);
        return deviceStatus;
    }

    /**
     * Both request methods only start the service with an action; all the work happens in
     * onStartCommand.
     */
    public static void requestStopAutoUpdate(Context context) {
        Intent intent = new Intent(context, AutoBackupTriggerService.class);
        intent.setAction("com.samsung.android.hostmanager.ACTION_STOP_AUTO_UPDATE");
        ServiceHelper.startService(context, intent);
    }

    public static void requestInitAutoUpdate(Context context) {
        Intent intent = new Intent(context, AutoBackupTriggerService.class);
        intent.setAction("com.samsung.android.hostmanager.ACTION_INIT_AUTO_UPDATE");
        ServiceHelper.startService(context, intent);
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, so nothing stays
     * registered. Plug values 1, 2 and 4 are the BatteryManager AC, USB and wireless sources; any
     * other value, including the -1 default, counts as unplugged.
     */
    private boolean isPlugged() {
        Intent intent = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int plugged = intent.getIntExtra("plugged", -1);
        boolean isPlugged = (plugged == 2) || (plugged == 1) || (plugged == 4);
        HmLog.logInfo(logTag, "isPlugged " + isPlugged);
        return isPlugged;
    }

    /**
     * The screen counts as off whenever the device is not interactive.
     */
    private boolean isScreenOff() {
        PowerManager pm = (PowerManager) getSystemService("power");
        boolean isInteractive = pm.isInteractive();
        HmLog.logInfo(logTag, "isScreenOff " + !isInteractive);
        return !isInteractive;
    }

    /**
     * Network type 1 is ConnectivityManager.TYPE_WIFI, so only a Wi-Fi connection counts.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo info = connectivity.getNetworkInfo(1);
        HmLog.logInfo(logTag, "isWifiConnected " + info.isConnected());
        return info.isConnected();
    }

    /**
     * Cancels any pending alarm, stores now plus one day (86400000 ms) under
     * model_autobackup_time, and returns the wait until then. That wait is a day minus the few
     * milliseconds spent in this method.
     */
    private long scheduleAutoBackup(Context context, String model) {
        int defaultInterval = 86400000;
        long startTime = System.currentTimeMillis() + defaultInterval;

        AutoBackupAlarm.cancelTimer(context);

        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("auto_backup_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(model + "_autobackup_time", startTime);
        Date date = new Date(startTime);
        HmLog.logInfo(logTag, "new backup on " + date.toString());
        editor.apply();

        return startTime - System.currentTimeMillis();
    }

    /**
     * Returns -1 when no time has been stored for this model.
     */
    private long getAutoBackupTime(Context context, String model) {
        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("auto_backup_settings", Context.MODE_PRIVATE);
        long startTime = pref.getLong(model + "_autobackup_time", -1L);

        return startTime;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(false);
        // The receiver is unregistered here, so no condition broadcasts are handled once the
        // service is stopped.
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // 0 equals Service.START_STICKY_COMPATIBILITY; a start with a null intent is logged and
        // otherwise ignored.
        final int START_MODE = 0;

        if (intent == null) {
            ApiLog.log(logTag, "onStartCommand intent == null; startId = " + startId);
            return START_MODE;
        }
        String action = intent.getAction();
        WearableDeviceFactory deviceFactory = WearableDeviceFactory.getInstance();
        String wearableDeviceId = deviceFactory.getConnectedDeviceIdByType("Gear");
        ApiLog.log(logTag, "onStartCommand " + action);
        // STOP cancels the pending alarm and stops without looking at the conditions.
        if ("com.samsung.android.hostmanager.ACTION_STOP_AUTO_UPDATE".equals(action)) {
            AutoBackupAlarm.cancelTimer(DataSyncManager.getContext());
            stopSelf();
            return START_MODE;
        }
        if ("com.samsung.android.hostmanager.ACTION_INIT_AUTO_UPDATE".equals(action)) {
            String model = getDeviceType();
            long runTime = getAutoBackupTime(DataSyncManager.getContext(), model);
            long now = System.currentTimeMillis();
            Date date = new Date(runTime);
            ApiLog.log(logTag, "Needs start on " + (runTime == -1 ? "NOT_SET" : date.toString()));
            AutoBackupAlarm.cancelTimer(DataSyncManager.getContext());
            // A stored time still in the future is re-armed as a WAITING_INTERVAL alarm for the
            // remaining gap. For example, stored 10:00 with now at 08:30 gives 5400000 ms. A
            // missing (-1) or past time falls through to the condition check.
            if ((runTime != -1) && (now < runTime)) {
                AutoBackupAlarm.scheduleTimer(DataSyncManager.getContext(), "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL", runTime - now);
                stopSelf();
                return START_MODE;
            }
        }
        // Current readings are saved so the receiver's tasks start from fresh flags rather than
        // ones left by an earlier run.
        boolean isWifi = isWifiConnected();
        boolean isCharging = isPlugged();
        boolean isScreenOff = isScreenOff();
        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(this).getSharedPreferences("auto_backup_settings", Context.MODE_PRIVATE);
        saveBooleanSetting(pref, "wifi", isWifi);
        saveBooleanSetting(pref, "power", isCharging);
        saveBooleanSetting(pref, "screen", isScreenOff);
        ApiLog.log(logTag, "wifi " + isWifi + " plugged : " + isCharging + " screen : " + isScreenOff);
        // When all three hold, an INACTIVITY_CHECK start, which is the one-hour alarm firing, runs
        // the backup. Any other action starts that hour-long wait instead.
        if ((isWifi) && (isCharging) && (isScreenOff)) {
            if ("com.samsung.android.hostmanager.ACTION_INACTIVITY_CHECK".equals(action)) {
                SCloudBNRManagerV2.getInstance().doAutoBackup();

                // The next run is persisted as well as scheduled, so a later INIT can restore it.
                String deviceId = getDeviceType();
                long startNext = scheduleAutoBackup(DataSyncManager.getContext(), deviceId);
                ApiLog.log(logTag, "start autobackup waiting timer " + startNext);
                AutoBackupAlarm.scheduleTimer(DataSyncManager.getContext(), "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL", startNext);
            } else {
                ApiLog.log(logTag, "Start inactivity timer");
                long timeout = 3600000L;
                AutoBackupAlarm.scheduleTimer(DataSyncManager.getContext(), "com.samsung.android.hostmanager.ACTION_INACTIVITY_CHECK", timeout);
            }
            stopSelf();
        } else {
            // Registered once per service instance, and the service is left running while it waits
            // for broadcasts.
            if (this.receiver == null) {
                HmLog.logInfo(logTag, "Register broadcasts receiver");
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.SCREEN_ON");
                filter.addAction("android.intent.action.SCREEN_OFF");
                filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                filter.addAction("android.net.wifi.STATE_CHANGE");
                this.receiver = new Receiver();
                registerReceiver(this.receiver, filter);
            }
        }
        return START_MODE;
    }

    /**
     * apply writes to disk in the background, but reads through the same SharedPreferences see the
     * new value at once.
     */
    private void saveBooleanSetting(SharedPreferences pref, String option, boolean enabled) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(option, enabled);
        editor.apply();
    }

    /**
     * Runs on the main thread, so each broadcast is handed to a new SCLOUD_GEARMAN thread.
     */
    public class Receiver extends BroadcastReceiver {
        public Receiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                // Only Wi-Fi (type 1) moves into CONNECTED or DISCONNECTED are forwarded; states
                // in between are dropped.
                if ((info != null) && (info.getType() == 1) && ((info.getState() == NetworkInfo.State.CONNECTED) ||
                        (info.getState() == NetworkInfo.State.DISCONNECTED))) {
                    new Thread(new AutoBackupTriggerService.BackupTask(context, intent, info.getState()), "SCLOUD_GEARMAN").start();
                }
            } else {
                new Thread(new AutoBackupTriggerService.BackupTask(context, intent, null), "SCLOUD_GEARMAN").start();
            }
        }
    }

    /**
     * Applies one broadcast to the stored condition flags. When all three are true, it arms the
     * inactivity alarm and stops the service.
     */
    private class BackupTask implements Runnable {
        private Intent intent;
        private Context context;
        private NetworkInfo.State state;

        public BackupTask(Context context, Intent intent, NetworkInfo.State networkState) {
            this.context = context;
            this.intent = intent;
            this.state = networkState;
        }

        @Override
        public void run() {
            // A missing context or intent leaves the task nothing to do.
            if ((this.context == null) || (this.intent == null))
            {
                this.context = null;
                this.intent = null;
                this.state = null;
                return;
            }
            Context deContext = StorageContextUtils.getDeviceProtectedContext(this.context);
            SharedPreferences pref = deContext.getSharedPreferences("auto_backup_settings", Context.MODE_PRIVATE);
            // Locking on the class makes tasks from concurrent broadcasts take turns, so each
            // read-modify-write of the three flags sees the previous task's result.
            synchronized (AutoBackupTriggerService.class) {
            boolean isWifiEnabled = pref.getBoolean("wifi", false);
            boolean isPowerAttached = pref.getBoolean("power", false);
            boolean isScreenOff = pref.getBoolean("screen", false);
            // Each action changes exactly one flag, both in memory and in preferences.
            if (this.intent.getAction().equals("android.net.wifi.STATE_CHANGE"))
            {
                if (this.state == NetworkInfo.State.CONNECTED)
                {
                    isWifiEnabled = true;
                    AutoBackupTriggerService.this.saveBooleanSetting(pref, "wifi", true);
                } else if (this.state == NetworkInfo.State.DISCONNECTED)
                {
                    isWifiEnabled = false;
                    AutoBackupTriggerService.this.saveBooleanSetting(pref, "wifi", false);
                }
            } else if (this.intent.getAction().equals("android.intent.action.SCREEN_OFF"))
            {
                isScreenOff = true;
                AutoBackupTriggerService.this.saveBooleanSetting(pref, "screen", true);
            } else if (this.intent.getAction().equals("android.intent.action.SCREEN_ON"))
            {
                isScreenOff = false;
                AutoBackupTriggerService.this.saveBooleanSetting(pref, "screen", false);
            } else if (this.intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED"))
            {
                isPowerAttached = true;
                AutoBackupTriggerService.this.saveBooleanSetting(pref, "power", true);
            } else if (this.intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED"))
            {
                isPowerAttached = false;
                AutoBackupTriggerService.this.saveBooleanSetting(pref, "power", false);
            }
            HmLog.logInfo(AutoBackupTriggerService.logTag, "wifi " + isWifiEnabled + " power " + isPowerAttached + " screen " + isScreenOff);
            // Example: the screen turns off while Wi-Fi and power are already true, so the
            // one-hour INACTIVITY_CHECK alarm is armed. That alarm's later start decides whether
            // to back up.
            if ((isWifiEnabled) && (isPowerAttached) && (isScreenOff))
            {
                ApiLog.log(AutoBackupTriggerService.logTag, "Start inactivity timer2");
                long timeout = 3600000L;

                AutoBackupAlarm.scheduleTimer(this.context, "com.samsung.android.hostmanager.ACTION_INACTIVITY_CHECK", timeout);

                // Stopping leads to onDestroy, which unregisters the receiver, so broadcasts are
                // ignored until the service starts again.
                AutoBackupTriggerService.this.stopSelf();
            }
            }
            // Clears the fields so the finished task holds no reference to the context or intent.
            this.context = null;
            this.intent = null;
            this.state = null;
        }
    }
}
