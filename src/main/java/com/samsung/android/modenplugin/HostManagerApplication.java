/*
 * Sets up whichever app process is starting. It installs MultiDex, creates notification channels,
 * and kills the process if the package is disabled. It then runs setup shared by every process and
 * branches on the process name into a plugin path, a weather path or the main path. Static state
 * (appContext, workerHandler and the cached package name) is shared within one process, and
 * setAppContext has to run before getAppContext, isFirstConnect or getTuhmPackageName can rely on
 * a context. In the main process it waits for user unlock, starts services, then records in
 * device-protected preferences that the first start has happened.
 */
package com.samsung.android.modenplugin;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.Settings;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.sacalendar.SACalendarSyncJob;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import app.backup.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.storage.StorageContextUtils;
import app.storage.DeviceChecker;

import app.provider2.ConfigProvider;

import com.samsung.context.sdk.samsunganalytics.LogConfig;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;


import notification.channels.NotificationChannels;

import app.context.AppContextHolder;

import app.resources3.DataSyncManager;

import app.notification5.ProcessStopReceiver;
import com.samsung.android.hostmanager.service.ServiceHelper;

import androidx.multidex.MultiDex;

public class HostManagerApplication extends Application {

    private static final String tag = HostManagerApplication.class.getSimpleName();
    private static Context appContext = null;
    /**
     * Assigned on the worker thread once its looper is ready, so it can still be null just after
     * the class loads.
     */
    private static Handler workerHandler;

    private Handler handler = new Handler();
    private boolean permissionCheck = true;
    private boolean shouldKillProcess = false;

    static {
        // The thread is started once per process when the class is first loaded, and all
        // postToWorker calls share it.
        new HandlerThread(HostManagerApplication.class.getSimpleName()) {
            protected void onLooperPrepared() {
                workerHandler = new Handler(getLooper());
            }
        }.start();
    }

    /**
     * Services start only when a listener is already registered or when recovery returns 0
     * (already enabled, or the settings write failed). Codes 1, 2 and anything else return without
     * starting them.
     */
    private static void checkNotificationAccess(Context context) {
        if (NotificationData.getInstance().getNotificationListener() == null) {
            // Returns 0 when the listener is already in the enabled list, 1 when it was just
            // written, and 2 when it could not be written.
            int code = recoveryNotificationListener(context);
            if (code == 0) {
                Logger.info(tag, "It was already have notification access permission");
            } else if (code == 1) {
                Logger.info(tag, "notification access permission requested - success");
                return;
            } else if (code == 2) {
                Logger.info(tag, "It must be requested on-going notification for permission");
                return;
            } else {
                return;
            }
        } else {
            Logger.info(tag, "createSocket() It was already have notificationListener");
        }
        ServiceHelper.startServiceAfterNotiPiermission(context);
    }

    /**
     * Runs only on API 26 and above, because NotificationChannel does not exist earlier. It
     * creates seven channels with short IDs such as "a.GENERAL_NOTIFICATION_CHANNEL_ID". The
     * delayed task in initServices deletes the long prefixed forms of these IDs and the "c." and
     * "f." IDs, which are not recreated here.
     */
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ArrayList<NotificationChannel> channels = new ArrayList<>();
            channels.add(NotificationChannels.createChannel(
                    context.getString(R.string.notification_channel_general_notifications),
                    "a.GENERAL_NOTIFICATION_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_DEFAULT));
            channels.add(NotificationChannels.createChannel(
                    context.getString(R.string.notification_channel_software_updates),
                    "b.SOFTWARE_UPDATES_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_LOW));
            channels.add(NotificationChannels.createChannel(
                    context.getString(R.string.notification_channel_backup_and_restore),
                    "d.BNR_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_LOW));
            channels.add(NotificationChannels.createChannel(
                    context.getString(R.string.notification_channel_device_disconnected),
                    "e.DEVICE_DISCONNECTED_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_DEFAULT));
            channels.add(NotificationChannels.createChannel(
                    context.getString(R.string.sync_do_not_disturb_title),
                    "h.SYNC_DO_NOT_DISTURB",
                    NotificationManager.IMPORTANCE_LOW));
            channels.add(NotificationChannels.createChannel(
                    context.getString(R.string.notification_channel_other_notifications),
                    "r.OTHER_NOTIFICATIONS",
                    NotificationManager.IMPORTANCE_LOW));
            channels.add(NotificationChannels.createChannel(
                    context.getString(R.string.update_band_software),
                    "g.FOTA_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_LOW));
            NotificationChannels.createChannels(context, channels);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Walks the running-process list and returns the name whose pid matches. It returns null when
     * the list is null or no entry matches, and any exception while reading an entry skips that
     * entry.
     */
    private String findProcessName(Context context, int processID) {
        String processName = null;
        ActivityManager activityMgr = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityMgr.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iter = processList == null ? null : processList.iterator();
        while (iter != null && iter.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = iter.next();
            try {
                if (processInfo.pid == processID) {
                    processName = processInfo.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Reads from device-protected storage so it works before the user unlocks. A missing key or
     * null preferences gives true, so the very first start reports true until clearFirstConnect
     * stores false. It needs appContext to be set already.
     */
    private boolean isFirstConnect() {
        Context dpContext = StorageContextUtils.getDeviceProtectedContext(getAppContext());
        SharedPreferences sp = dpContext.getSharedPreferences("permission_first_connect", Context.MODE_PRIVATE);
        boolean isFirstConnect = true;
        if (sp != null) {
            Logger.info(tag, "sp is not null");
            isFirstConnect = sp.getBoolean("isFirstConnect", true);
        } else {
            Logger.info(tag, "sp is null");
        }
        return isFirstConnect;
    }

    private static String tuhmPackageName;
    /**
     * Returns the cached name if there is one. Otherwise it scans launcher activities and caches
     * the first package whose name contains the watch-manager string, so a longer name with extra
     * text also matches.
     */
    public static String getTuhmPackageName() {
        if (tuhmPackageName != null && !tuhmPackageName.isEmpty()) {
            return tuhmPackageName;
        } else {
            if (appContext != null) {
                PackageManager pm = appContext.getPackageManager();
                if (pm != null) {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> pkgAppsList = pm.queryIntentActivities( mainIntent, 0);
                    if (pkgAppsList != null) {
                        for (ResolveInfo resolveInfo : pkgAppsList) {
                            try {
                                String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
                                if (pkgName.contains("com.samsung.android.app.watchmanager")) {
                                    Logger.info(tag, "getTuhmPackageName() set tUHM package name : " + pkgName);
                                    tuhmPackageName = pkgName;
                                    return tuhmPackageName;
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The default is returned without being cached, so a later call repeats the launcher
            // query and may still find a real package.
            Logger.info(tag, "getTuhmPackageName() unexpected case ... it will return default package name");
            return "com.samsung.android.app.watchmanager";
        }
    }

    /**
     * Checks notification access and initialises the NS manager right away. The rest runs 3000 ms
     * later on a Handler bound to the calling thread's looper; the no-argument Handler constructor
     * throws if that thread has no looper.
     */
    public static void initServices(Context context) {
        Logger.info(tag, "init method starts 1");
        checkNotificationAccess(context);
        Logger.info(tag, "init method starts 2");

        Logger.info(tag, "init method starts 3");

        NSHostManager.getInstance().init(context);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Later in the same task, the old channel IDs are removed so only the IDs from
                // createNotificationChannels remain visible.
                ICHostManager.getInstance().init(
                        context);
                NotificationChannels.deleteChannel(context, "com.samsung.android.hostmanager.channelid.a.GENERAL_NOTIFICATION_CHANNEL_ID");
                NotificationChannels.deleteChannel(context, "com.samsung.android.hostmanager.channelid.b.SOFTWARE_UPDATES_CHANNEL_ID");
                NotificationChannels.deleteChannel(context, "com.samsung.android.hostmanager.channelid.e.DEVICE_CONNECTED_CHANNEL_ID");
                NotificationChannels.deleteChannel(context, "com.samsung.android.hostmanager.channelid.c.CONTENT_TRANSFERRED_CHANNEL_ID");
                NotificationChannels.deleteChannel(context, "com.samsung.android.hostmanager.channelid.d.BNR_CHANNEL_ID");
                NotificationChannels.deleteChannel(context, "com.samsung.android.hostmanager.channelid.f.NOTIFCATION_DELAYS_CHANNEL_ID");
                NotificationChannels.deleteChannel(context, "c.CONTENT_TRANSFERRED_CHANNEL_ID");
                NotificationChannels.deleteChannel(context, "f.NOTIFCATION_DELAYS_CHANNEL_ID");
            }
        }, 3000);
    }

    /**
     * The new handler wraps the existing default handler. The instanceof check stops a second call
     * from chaining ExceptionHandler onto itself.
     */
    private void initExceptionHandler() {
        Logger.info(tag, "Init AppRate ExceptionHandler");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // ensure the current handler does not already implement this one
        if (!(current instanceof ExceptionHandler))
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(current, this));
    }

    private void initAppAnalytics() {
        // Init must come before getInstance, because setToken is called on the instance that init
        // sets up.
        SamsungAnalytics.init(this,
                new LogConfig()
                        .setId("YOUR_TRACKING_ID")
                        .setVersion("2.8.1")
                        .build());
        SamsungAnalytics.getInstance().setToken("YOUR_APP_KEY");
    }

    /**
     * Busy-waits on the calling thread for up to about 50 seconds, checking unlock roughly once
     * per second. time starts at now and only moves ahead by 1000 after each failed check, so
     * checks happen at about t0, t0+1000, … t0+50000, which is at most 51 checks. An unlocked user
     * breaks out at once.
     */
    private void waitForPermission(final Context context) {
        final long delay = 1000;
        final long duration = 50 * 1000;
        long time = System.currentTimeMillis();
        final long finishTime = time + duration;
        int count = 0;

        Logger.info(tag, "permissionCheckTimer - START");
        while (time <= finishTime) {
            // This is true only once the wall clock catches up with the next scheduled check;
            // between checks the loop just spins.
            if (time <= System.currentTimeMillis()) {
                if (StorageContextUtils.isUserUnlocked2(context)) {
                    Logger.info(tag, "permissionCheckTimer - UNLOCK");
                    break;
                } else {
                    count++;
                    Logger.info(tag, "permissionCheckTimer - count : " + count);
                    time = time + delay;
                }
            }
        }
        Logger.info(tag, "permissionCheckTimer - STOP");
    }

    /**
     * Reads the enabled-listener list from secure settings under the key from ConfigProvider and
     * treats a null value as empty.
     */
    public static int recoveryNotificationListener(Context context) {
        int ret = 0;
        final String ENABLED_NOTIFICATION_LISTENERS_KEY = ConfigProvider.getInstance().getEnabledNotificationListenersKey();
        final String SAMSUNG_NOTIFICATION_LISTENER = "com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener";

        String notificationListeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS_KEY);
        if(notificationListeners == null) {
            Logger.info(tag, "recoveryNLS - ENABLED_NOTIFICATION_LISTENERS is null");
            notificationListeners = "";
        }

        // The test is a substring match on the whole colon-separated list, so the listener already
        // being present gives 0 and nothing is written.
        if (!notificationListeners.contains(SAMSUNG_NOTIFICATION_LISTENER)) {
            if (CommonUtil.isSamsungDevice()) {
                // Writing is tried only on API 26 and below, and only when
                // CommonUtil.isSamsungDevice() is true. Newer levels and other devices return 2
                // without writing.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    Logger.info(tag, "recoveryNLS - samsung device under 8.0");
                    // Entries are joined with ":". For example "a/B" becomes "a/B:" plus the
                    // listener, while an empty list becomes just the listener.
                    if (notificationListeners.length() > 0) notificationListeners += ":";
                    else notificationListeners = "";
                    notificationListeners += SAMSUNG_NOTIFICATION_LISTENER;
                    try {
                        Settings.Secure.putString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS_KEY, notificationListeners);
                        // listener is written to the settings, so report 1
                        ret = 1;
                    } catch (Exception e) {
                        Logger.error(tag, "recoveryNLS - exception while writing settings");
                        // A failed write returns 0, the same code as "already enabled", so
                        // checkNotificationAccess still goes on to start services.
                        return 0;
                    }
                } else {
                    Logger.info(tag, "recoveryNLS - samsung device upper 8.1");
                    ret = 2;
                }
            } else {
                Logger.info(tag, "recoveryNLS - non samsung device");
                ret = 2;
            }
        }

        return ret;
    }

    /**
     * Returns false while the worker looper is not ready yet; otherwise it returns the result of
     * Handler.post.
     */
    public static boolean postToWorker(final Runnable r) {
        if (workerHandler != null) {
            return workerHandler.post(r);
        } else {
            return false;
        }
    }

    public static void setAppContext(Context appContext) {
        HostManagerApplication.appContext = appContext;
    }

    /**
     * commit writes synchronously, so the false flag is stored before onCreate returns and the
     * next start reads it.
     */
    private void clearFirstConnect() {
        Context dpContext = StorageContextUtils.getDeviceProtectedContext(getAppContext());
        SharedPreferences sp = dpContext.getSharedPreferences("permission_first_connect", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstConnect", false);
        editor.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        Logger.debug(tag, "attachBaseContext starts");
        super.attachBaseContext(base);
        // Runs after super so the base context is already attached when MultiDex.install uses it.
        MultiDex.install(this);
        Logger.debug(tag, "attachBaseContext ends");
    }

    public void initProcessSupport() {
        // The stop receiver is skipped when the name is unknown or contains ":switch".
        String processName = findProcessName(this, Process.myPid());
        if (processName != null && !processName.contains(":switch")) {
            ProcessStopReceiver.registerStopReceiver(getApplicationContext(), processName);
        }
    }

    @Override
    public void onCreate() {
        Logger.debug(tag, "init method starts 0 ModenPlugin::G1G2swtich::IU:: HMApplication is onCreate()");
        // This runs before super.onCreate, so the holder already has the application when the
        // framework's onCreate work begins.
        AppContextHolder.init7(this);
        super.onCreate();
        
        createNotificationChannels(this);

        // A disabled package kills its own process right after creating channels, before any
        // services or analytics start.
        if(!HostManagerUtils.isApplicationEnabled(this, this.getPackageName())) {
            Logger.debug(tag, "ModenPlugin::G1G2swtich::IU:: package is disabled state.");
            Process.killProcess(Process.myPid());
            return;
        } else {
            Logger.debug(tag, "ModenPlugin::G1G2swtich::IU:: package is Enabled state.");
        }

        // Every process that gets this far runs this shared setup, including processes that match
        // none of the branches below.
        DeviceChecker.verify(this);
        DataSyncManager.startWatchService(this);
        initExceptionHandler();
        initProcessSupport();
        initAppAnalytics();
        // The process name decides the branch. For package "p", the name "p:plugin" is the plugin
        // process, "p:saWeatherActivityProcess" is the weather process and plain "p" is the main
        // process.
        String processName = findProcessName(this, Process.myPid());
        Logger.debug(tag, "processName = " + processName);
        boolean isHMUI = (this.getPackageName() + ":plugin").equals(processName);
        boolean isHM = this.getPackageName().equals(processName);
        Logger.debug(tag, "isHMUI = " + isHMUI);
        Logger.debug(tag, "isHM = " + isHM);
        if (isHMUI) {
            Logger.debug(tag, "G1G2swtich::IU:: HMApplication is onCreate() plugin process   QUITE");
            // appContext is set before the interface and services start, because they read it
            // through getAppContext.
            setAppContext(this);
            HostManagerInterface.getInstance().init(appContext);
            initServices(this);
        } else if ((this.getPackageName() + ":saWeatherActivityProcess").equals(processName)) {
            Logger.debug(tag, "G1G2swtich::IU:: HMApplication is onCreate() for weather process");
            // The weather process gets weather setup only; appContext stays null there.
            SAWeatherApp.init(this);
        } else if (isHM) {
            Logger.debug(tag, "G1G2swtich::IU:: HMApplication is onCreate() process   QUITE");
            setAppContext(this);
            Logger.info(tag, "isHM permissionCheck " + permissionCheck);
            // The unlock wait runs only on API 24 and above and only when isStorageEncrypted
            // returns false. It blocks onCreate until unlock or timeout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //wait for storage unlocked 
                if(!StorageContextUtils.isStorageEncrypted(getAppContext())) {
                    waitForPermission(getAppContext());
                }
            }
            // After the first start, clearFirstConnect has stored false, so later starts take this
            // branch and set shouldKillProcess. initServices still runs in both cases.
            if (!isFirstConnect()) {
                Logger.info(tag, "Going to kill the process as permission is not granted");
                shouldKillProcess = true;
            } else {
                Logger.info(tag, "making the first connection false");
            }
            initServices(this);
            DataSyncManager.init(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SACalendarSyncJob.register(getAppContext());
            }

            //If user is unlocked then init weather.
            if (!StorageContextUtils.isUserUnlocked2(getAppContext())) {
                Logger.info(tag, "isDirectBootModeNow is true. skip weather init");
            } else {
                Logger.info(tag, "weather init");
                SAWeatherApp.init(this);
            }
            // This runs last, so the check above still sees true on the first start.
            clearFirstConnect();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * These three callbacks have empty bodies, so calling them has no effect.
     */
    public void onStateChanged(int state) {

    }

    public void onEventChanged(int event) {

    }

    public void onStatusChanged(int status) {

    }

}
