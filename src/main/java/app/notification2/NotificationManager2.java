/*
 * Keeps, per connected wearable device id, two in-memory lists of phone apps whose notifications
 * may be forwarded to that device, along with the device's notification settings and capability
 * flags. One background HandlerThread runs initialization, list building and saving, and
 * NotificationHandler handles the numbered messages this class sends. The public setters change
 * the shared maps or the settings object, then leave storing or syncing to those messages. Group
 * id 1 stands for providerAppMap and group id 2 for nsAppMap; methods taking a groupId treat it as
 * a bit mask of the two. List queries return null, zero or false until createAppList has set
 * listCreated.
 */
package app.notification2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationApp.AppKey;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotiPacketConstants;
import com.samsung.android.providers.notification.process.ForwardScheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.band.BandInfoStore;
import app.broadcast.BroadcastSender;
import app.hoststatus.StatusUtils;
import app.log.CmasAppHelper;
import app.log.DebugUtil2;
import app.log.DeviceFeatures;
import app.log.DumpUtils;
import app.log.NsLogger;
import app.manager.INotificationManager;
import app.notification3.NotiSettingsSender;
import app.notification3.NotificationSettingsUtil;
import app.notification4.NotiSupportStatus;
import app.notification5.NotificationHostService;
import app.provider2.ConfigProvider;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;

public class NotificationManager2 implements INotificationManager {
    /**
     * Packages matched here, ignoring case, are answered by findSpecialApp with a freshly built,
     * enabled app that carries a fixed id, without consulting the maps, the marks or the master
     * switch.
     */
    private static String[] EXCLUDED_PACKAGES = new String[]{"com.samsung.android.modenplugin", "com.sec.android.GeoLookout", "com.android.systemui"};
    /**
     * One manager per device id; getInstance is the only place that reads or fills this map, and
     * it is synchronized on the class.
     */
    private static HashMap<String, NotificationManager2> INSTANCES = new HashMap<>();
    private Context appContext;
    /**
     * bandCharging and bandOnHand are plain flags set by setBandCharging and setBandOnHand and
     * returned by their getters; nothing else in this class reads them.
     */
    private boolean bandCharging = false;
    private boolean bandOnHand = true;
    private volatile NotiCapabilities capabilities = null;
    private String csc = null;
    /**
     * Both defaults start true, and initRunnable sets both false when the device's stored CSC is
     * restricted. defaultOn is the initial enabled value from isNotificationAllowed. defaultAllOff
     * decides whether checkAndAddProviderApp re-marks new provider apps from the global default-on
     * list.
     */
    private boolean defaultAllOff = true;
    private boolean defaultOn = true;
    private volatile String deviceId = null;
    private volatile String deviceType = null;
    /**
     * Runs on the handler thread after the charger is plugged in and writes both sorted lists to a
     * text file under the external GearLog/NSList folder, at most once per day. The file name is
     * the date as yyyyMMdd plus the upper-cased last dot segment of the fixed package name, for
     * example an eight-digit date followed by _MODENPLUGIN.txt. If that file already exists, the
     * run writes nothing and logs isSuccess false.
     */
    private Runnable dumpLogRunnable = new Runnable() {
        @Override
        public void run() {
            NsLogger.logMethodBegin("NotificationManager", "dumpNotificationFile2GearLog");
            String resultMsg = "dumpNotificationFile2GearLog - null && length < 1";
            String logRootPath = Environment.getExternalStorageDirectory().toString() + "/log/GearLog/NSList/";
            boolean isSuccess = true;
            new File(logRootPath).mkdirs();
            String pkgName = "com.samsung.android.modenplugin";
            String[] strs = pkgName.split("\\.");
            if (strs == null || strs.length < 1) {
                NsLogger.logInfo("NotificationManager", resultMsg);
                return;
            }
            String lastStr = strs[strs.length - 1];
            if (lastStr != null) {
                lastStr = lastStr.toUpperCase();
            }
            Date date = new Date(System.currentTimeMillis());
            String fileName = new SimpleDateFormat("yyyyMMdd").format(date) + "_" + lastStr + ".txt";
            String logfile = logRootPath + fileName;
            File file = new File(logfile);
            if (!file.exists()) {
                try {
                    FileOutputStream fisout = new FileOutputStream(file);
                    // written stays false unless both the dump and the flush finish, so the
                    // finally block deletes a partly written file and a later power connection on
                    // the same day can try again.
                    boolean written = false;
                    try {
                        // powerReceiver only posts this while listCreated is true, the condition
                        // under which getNotificationList2 returns lists instead of null.
                        ArrayList<NotificationApp> appList = NotificationManager2.this.getNotificationList2(1, true);
                        DumpUtils.dumpAppList2(fisout, appList, NotificationManager2.this.getNotificationList2(2, true));
                        fisout.flush();
                        written = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fisout.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                        if (!written) {
                            file.delete();
                        }
                    }
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }
            } else {
                isSuccess = false;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("dumpNotificationFile2GearLog - isSuccess : ");
            sb.append(isSuccess);
            String resultMsg2 = sb.toString();
            NsLogger.logInfo("NotificationManager", resultMsg2);
        }
    };
    /**
     * Builds both maps, queues saves of both groups, and in between, when nsAppMap was empty
     * beforehand, applies the gear CSC's default-on list with marking (isOOBE true). nsAppMap is
     * empty right after initRunnable has cleared it.
     */
    private Runnable createAppListRunnable = new Runnable() {
        @Override
        public void run() {
            NsLogger.logMethodBegin("NotificationManager", "mCreateAppListRunnable");
            // This is measured before createAppList fills the map; checking afterwards would only
            // find it empty if no app was found at all.
            boolean needAppSetting = NotificationManager2.this.nsAppMap.size() == 0;
            NotificationManager2.this.createAppList();
            if (needAppSetting) {
                NotificationManager2 notificationManager2 = NotificationManager2.this;
                notificationManager2.handlePrepareAppList(DeviceFeatures.getGearCsc(notificationManager2.appContext), true);
            }
            // Runs even when handlePrepareAppList has just saved; on this thread those save
            // messages are still queued, so saveAppMap drops this second request for each group.
            NotificationManager2.this.saveAppListAll();
        }
    };
    private boolean initializing = false;
    /**
     * Full initialization on the handler thread. The initializing flag stops a second run from
     * doing the work twice and is what isInitialized reports. Each early return clears the flag
     * again, so a later initialize() can retry.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            NsLogger.logMethodBegin("NotificationManager", "mInitRunnable");
            if (NotificationManager2.this.initializing) {
                return;
            }
            NotificationManager2.this.initializing = true;
            // A null or empty device id stops initialization; the flag is cleared first so
            // getInstance can post another attempt.
            if (!NotificationManager2.this.isValidDeviceId(NotificationManager2.this.deviceId)) {
                NotificationManager2.this.initializing = false;
                NsLogger.logError("NotificationManager", "NotificationManager() mDeviceId is not valid... cannot proceed!!");
                return;
            }
            NotificationManager2 notificationManager2 = NotificationManager2.this;
            // The model number from BandInfoStore becomes deviceType, which together with deviceId
            // names the preference, database and settings files used throughout this class.
            notificationManager2.deviceType = BandInfoStore.getInstance().getModelNumber(NotificationManager2.this.deviceId);
            if (NotificationManager2.this.deviceType == null) {
                NotificationManager2.this.initializing = false;
                NsLogger.logError("NotificationManager", "NotificationManager() deviceType is null... cannot get deviceType!!");
                return;
            }
            NsLogger.logInfo("NotificationManager", "deviceType = " + NotificationManager2.this.deviceType);
            // Message 100 carries deviceType in obj. It queues behind earlier work on this same
            // thread, so it is handled only after this runnable returns.
            if (NotificationManager2.this.notificationHandler != null) {
                Message msg = NotificationManager2.this.notificationHandler.obtainMessage(100);
                msg.arg1 = 0;
                msg.obj = NotificationManager2.this.deviceType;
                NotificationManager2.this.notificationHandler.sendMessage(msg);
            } else {
                NsLogger.logError("NotificationManager", "mNotificationHandler is null");
            }
            if (DeviceFeatures.isProviderSupported()) {
                NotificationManager2 notificationManager22 = NotificationManager2.this;
                notificationManager22.mVirtualProviderMap = DeviceFeatures.getVirtualProviderMap(notificationManager22.appContext);
            }
            NotificationManager2.this.registerReceiver();
            NotificationManager2 notificationManager23 = NotificationManager2.this;
            // The CSC is read from the device's stored backup info file. With a restricted CSC
            // both defaults turn off, so newly listed apps start disabled and
            // checkAndAddProviderApp keeps that disabled value instead of applying the global
            // list.
            notificationManager23.csc = PreferenceUtils.getStringFromFile(notificationManager23.appContext, NotificationManager2.this.deviceId, "bnr_wearableinfoforsamsungapps", "CSC");
            if (DeviceFeatures.isRestrictedCsc(NotificationManager2.this.csc)) {
                NotificationManager2.this.defaultOn = false;
                NotificationManager2.this.defaultAllOff = false;
            }
            NotificationManager2 notificationManager24 = NotificationManager2.this;
            // vzwFlag is true only when the wearable reports the feature value "1";
            // isNotificationAllowed then starts the one package it checks as disabled.
            notificationManager24.vzwFlag = "1".equals(StatusUtils.getAppFeatureWearable2(notificationManager24.deviceId, "Messaging/SupportVZW+"));
            // clear() keeps the same map objects, so the references sent to the handler with
            // message 101 just below remain the maps this class fills later.
            NotificationManager2.this.providerAppMap.clear();
            NotificationManager2.this.nsAppMap.clear();
            // Message 108 for group 1 is sent only when DebugFlags does not report the feature as
            // disabled.
            if (!DebugFlags.isFeatureDisabled()) {
                NotificationManager2.this.sendClearAppMessage(1);
            }
            NotificationManager2 notificationManager25 = NotificationManager2.this;
            notificationManager25.sendAppMapMessage(1, notificationManager25.providerAppMap);
            NotificationManager2 notificationManager26 = NotificationManager2.this;
            notificationManager26.sendAppMapMessage(2, notificationManager26.nsAppMap);
            // Both runnables share the one handler queue with the messages above, so they run
            // after this runnable and those messages, with createAppListRunnable before
            // initSettingsRunnable.
            if (NotificationManager2.this.notificationHandler != null) {
                NotificationManager2.this.notificationHandler.post(NotificationManager2.this.createAppListRunnable);
                NotificationManager2.this.notificationHandler.post(NotificationManager2.this.initSettingsRunnable);
            } else {
                NsLogger.logError("NotificationManager", "mNotificationHandler is null");
            }
            NotificationManager2 notificationManager27 = NotificationManager2.this;
            // Capabilities are loaded from preferences here, on the handler thread, before the
            // posted list building runs.
            notificationManager27.capabilities = notificationManager27.getNotiCapabilities2();
            NotificationManager2.this.getFilesForBNR();
        }
    };
    /**
     * Reloads the settings for the current deviceType, deviceId and csc and sends them as a sync.
     * It depends on the values initRunnable has just set, and initRunnable is the code that posts
     * it.
     */
    private Runnable initSettingsRunnable = new Runnable() {
        @Override
        public void run() {
            NsLogger.logMethodBegin("NotificationManager", "mInitSettingsRunnable");
            NotificationManager2 notificationManager2 = NotificationManager2.this;
            notificationManager2.notificationSettings = NotificationSettingsUtil.getNotificationSettings2(notificationManager2.appContext, NotificationManager2.this.deviceType, NotificationManager2.this.deviceId, NotificationManager2.this.csc);
            NotiSettingsSender.sendSyncSettings(NotificationManager2.this.notificationSettings);
            NsLogger.logMethodEnd("NotificationManager", "mInitSettingsRunnable");
        }
    };
    /**
     * Created in the constructor on handlerThread's looper. Every runnable and numbered message of
     * this class goes through it, so its queue order decides the order of init, list building and
     * saves.
     */
    private volatile NotificationHandler notificationHandler = null;
    /**
     * Apps keyed by (title, id): launcher apps and, per branch, cmas, phone and per-user apps;
     * this is group 2. The same object is passed to the handler with messages 101 and 122.
     */
    private volatile HashMap<AppKey, NotificationApp> nsAppMap = new HashMap<>();
    private volatile HandlerThread handlerThread = null;
    /**
     * Set at the end of createAppList and cleared by reinitRunnable and reset. While it is false,
     * list queries return null, zero or false and saveAppMap refuses to queue saves.
     */
    private boolean listCreated = false;
    private volatile NotificationSettings notificationSettings = null;
    /**
     * Receives the charger-connected action only when registerReceiver added it in logging mode;
     * before the lists exist it just logs.
     */
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
                NsLogger.logInfo("NotificationManager", "ACTION_POWER_CONNECTED");
                if (NotificationManager2.this.listCreated) {
                    NotificationManager2.this.triggerLogDump();
                } else {
                    NsLogger.logInfo("NotificationManager", "ACTION_POWER_CONNECTED - isListCreated : " + NotificationManager2.this.listCreated);
                }
            }
        }
    };
    /**
     * Group 1: packages DeviceFeatures.isProviderApp accepts, plus the virtual call entries and
     * entries for virtual provider names. checkAndAddProviderApp moves an app here out of
     * nsAppMap.
     */
    private volatile HashMap<AppKey, NotificationApp> providerAppMap = new HashMap<>();
    /**
     * Clears both flags on the handler thread, so the initRunnable posted next passes its
     * initializing check and rebuilds the lists from cleared maps.
     */
    private Runnable reinitRunnable = new Runnable() {
        @Override
        public void run() {
            NotificationManager2.this.initializing = false;
            NotificationManager2.this.listCreated = false;
            NotificationManager2.this.notificationHandler.post(NotificationManager2.this.initRunnable);
        }
    };
    /**
     * Runs after a device reset. It re-sends message 100 and both map references, rebuilds the
     * lists, stores default settings, then starts the OOBE default-on pass. createAppListRunnable
     * is posted before prepareAppList2 posts its PrepareAppListTask, so the task finds listCreated
     * already true when it runs.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            NsLogger.logMethodBegin("NotificationManager", "mResetRunnable");
            // reset() clears initializing before posting this runnable, so this guard only stops a
            // copy queued while another run is active.
            if (!NotificationManager2.this.initializing) {
                NotificationManager2.this.initializing = true;
                if (NotificationManager2.this.notificationHandler != null) {
                    Message msg = NotificationManager2.this.notificationHandler.obtainMessage(100);
                    msg.arg1 = 0;
                    msg.obj = NotificationManager2.this.deviceType;
                    NotificationManager2.this.notificationHandler.sendMessage(msg);
                } else {
                    NsLogger.logError("NotificationManager", "mNotificationHandler is null");
                }
                // The virtual provider map is loaded here only if it is still null; a map loaded
                // by initRunnable is reused.
                if (NotificationManager2.this.mVirtualProviderMap == null && DeviceFeatures.isProviderSupported()) {
                    NotificationManager2 notificationManager2 = NotificationManager2.this;
                    notificationManager2.mVirtualProviderMap = DeviceFeatures.getVirtualProviderMap(notificationManager2.appContext);
                }
                NotificationManager2 notificationManager22 = NotificationManager2.this;
                notificationManager22.sendAppMapMessage(1, notificationManager22.providerAppMap);
                NotificationManager2 notificationManager23 = NotificationManager2.this;
                notificationManager23.sendAppMapMessage(2, notificationManager23.nsAppMap);
                if (NotificationManager2.this.notificationHandler != null) {
                    NotificationManager2.this.notificationHandler.post(NotificationManager2.this.createAppListRunnable);
                } else {
                    NsLogger.logError("NotificationManager", "mNotificationHandler is null");
                }
                boolean isAttOpenLine = false;
                // The CSC compared here comes from DeviceFeatures.getGearCsc, not the stored csc
                // field. A match turns on the second constructor argument, the one the warning log
                // ties to show-while-using-phone.
                String csc = DeviceFeatures.getGearCsc(NotificationManager2.this.appContext);
                if (csc != null && csc.equals("ATT")) {
                    NsLogger.logWarning("NotificationManager", "prepareAppListFromBNRReset - ATT set bShowWhileUsingPhone to true");
                    isAttOpenLine = true;
                }
                // These defaults replace the cached settings before saving, so if the save throws,
                // the exception is only printed and the defaults remain in memory.
                NotificationSettings defaultNS = new NotificationSettings(true, isAttOpenLine, false, true, true, true, false);
                try {
                    NotificationManager2.this.notificationSettings = defaultNS;
                    NotificationSettingsUtil.saveNotificationSettings2(NotificationManager2.this.appContext, NotificationManager2.this.deviceType, NotificationManager2.this.deviceId, NotificationManager2.this.notificationSettings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NotificationManager2.this.prepareAppList2(true);
            }
            NsLogger.logMethodEnd("NotificationManager", "mResetRunnable");
        }
    };
    private boolean vzwFlag = false;

    @Override
    public NotificationSettings getNotificationSettings() {
        if (this.notificationSettings == null) {
            this.notificationSettings = NotificationSettingsUtil.getNotificationSettings2(this.appContext, this.deviceType, this.deviceId, this.csc);
        }
        return this.notificationSettings;
    }

    /**
     * Maps a package name to a virtual name. It is loaded only when
     * DeviceFeatures.isProviderSupported, and recoverProviderApp treats a null map as "no match".
     */
    private volatile Map<String, String> mVirtualProviderMap = null;

    private void triggerLogDump() {
        if (this.notificationHandler != null) {
            this.notificationHandler.post(this.dumpLogRunnable);
        } else {
            NsLogger.logError("NotificationManager", "mNotificationHandler is null");
        }
    }

    /**
     * Message 105, with the group id in arg1 and the app in obj; postNotification sends it after
     * adding or refreshing an app.
     */
    private void sendUpdateAppMessage(int groupId, NotificationApp app) {
        if (this.notificationHandler != null) {
            Message msg = this.notificationHandler.obtainMessage(105);
            msg.arg1 = groupId;
            msg.obj = app;
            this.notificationHandler.sendMessage(msg);
            return;
        }
        NsLogger.logError("NotificationManager", "sendMessageUpdateApp() - mNotificationHandler null");
    }

    private void sendAppMapMessage(int groupId, HashMap<AppKey, NotificationApp> list) {
        if (this.notificationHandler != null) {
            Message msg = this.notificationHandler.obtainMessage(101);
            msg.arg1 = groupId;
            msg.obj = list;
            this.notificationHandler.sendMessage(msg);
            return;
        }
        NsLogger.logError("NotificationManager", "mNotificationHandler is null");
    }

    /**
     * Queues a save of one group as message groupId + 120, for example 122 for nsAppMap.
     * hasMessages merges repeated requests while one is still waiting, so of several quick calls
     * only the first is queued. Nothing is queued before listCreated.
     */
    private void saveAppMap(int groupId, HashMap<AppKey, NotificationApp> list) {
        if (this.listCreated) {
            // A local copy of the volatile handler is used for the null check and the hasMessages
            // call.
            NotificationHandler notificationHandler2 = this.notificationHandler;
            if (notificationHandler2 != null) {
                int what = groupId + 120;
                if (!notificationHandler2.hasMessages(what)) {
                    Message msg = this.notificationHandler.obtainMessage(what);
                    msg.arg1 = groupId;
                    msg.obj = list;
                    this.notificationHandler.sendMessage(msg);
                    return;
                }
                NsLogger.logInfo("NotificationManager", "save message for " + NotiSupportStatus.describe(groupId) + " already in queue");
                return;
            }
            NsLogger.logError("NotificationManager", "mNotificationHandler is null");
            return;
        }
        NsLogger.logError("NotificationManager", "List is not created yet.");
    }

    /**
     * Message 109: the setting id in arg1, 1 or 0 in arg2, and deviceType in obj.
     */
    private void sendSettingMessage(int settingId, boolean onOff) {
        Message msg = this.notificationHandler.obtainMessage(109);
        msg.arg1 = settingId;
        msg.arg2 = onOff ? 1 : 0;
        msg.obj = this.deviceType;
        this.notificationHandler.sendMessage(msg);
    }

    private void sendSilentPhoneAlertIntent() {
        NsLogger.logInfo("NotificationManager", "setSilentPhoneAlert : ACTION_NOTIFICATION_SILENT_PHONE_ALERT_OPTION");
        BroadcastSender.sendBroadcast(this.appContext, new Intent("android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION"));
    }

    /**
     * Passes updatePaired as false, so each app's on state depends only on whether its title is in
     * defaultOnList. isFullMark decides whether that state also becomes the enabled mark or only
     * sets the pinned flag.
     */
    private void setDefaultOnForList(ArrayList<String> defaultOnList, HashMap<AppKey, NotificationApp> list, boolean isFullMark) {
        applyDefaultOn(defaultOnList, list, false, isFullMark);
    }

    // updatePaired turns every app on; isMarkingEnabled also applies the result as the app's mark
    private void applyDefaultOn(ArrayList<String> defaultOnList, HashMap<AppKey, NotificationApp> list, boolean updatePaired, boolean isMarkingEnabled) {
        for (NotificationApp app : list.values()) {
            boolean isOn;
            if (!updatePaired && !DeviceFeatures.isInList(this.appContext, defaultOnList, app.getTitle())) {
                isOn = false;
            } else {
                NsLogger.logInfo("NotificationManager", "setDefaultOnApp - true : " + app.getTitle());
                isOn = true;
            }
            if (isMarkingEnabled) {
                app.setEnabled(isOn);
            }
            // Pinned is updated on every call, whether or not marking is on; sortAppList groups
            // apps by this flag.
            app.setPinned(isOn);
        }
    }

    /**
     * Inserts only under a new (title, id) key and assigns its app id at that point. For a key
     * already present, the stored object is kept and only its label text is refreshed when it
     * differs, so a repeated scan keeps the existing mark and app id.
     */
    private void addToMap2(HashMap<AppKey, NotificationApp> hashmap, NotificationApp app) {
        AppKey key = new AppKey(app.getTitle(), app.getId());
        NotificationApp existingApp = hashmap.get(key);
        if (existingApp == null) {
            NsLogger.logWarning("NotificationManager", "addToMap() - " + app.getTitle());
            app.setCount(getAppId(app));
            hashmap.put(key, app);
        } else if (!app.getText().equals(existingApp.getText())) {
            existingApp.setText(app.getText());
        }
    }

    /**
     * An app already in providerAppMap only gets its label refreshed. A new one gets an app id, is
     * removed from nsAppMap if listed there (message 107 reports that removal), gets its enabled
     * mark and is stored in providerAppMap.
     */
    private void checkAndAddProviderApp(NotificationApp app, boolean isOOBE) {
        NsLogger.logInfo("NotificationManager", "checknAddProviderSupportedApp() - for pkg: " + app.getTitle());
        NotificationApp findProviderSupportedApp = DeviceFeatures.findAppInMap(this.providerAppMap, app.getTitle(), app.getId());
        if (findProviderSupportedApp != null) {
            updateAppName(this.appContext, findProviderSupportedApp);
        } else {
            app.setCount(getAppId(app));
            String pkgName = app.getTitle();
            if (pkgName == "calendar") {
                pkgName = DeviceFeatures.getCalendarPackage(this.appContext);
            }
            NotificationApp findNsSupportApp = DeviceFeatures.findAppInMap(this.nsAppMap, pkgName, app.getId());
            if (findNsSupportApp != null) {
                this.nsAppMap.remove(new AppKey(findNsSupportApp.getTitle(), findNsSupportApp.getId()));
                Message msg = this.notificationHandler.obtainMessage(107);
                msg.arg1 = 0;
                msg.obj = findNsSupportApp;
                this.notificationHandler.sendMessage(msg);
            }
            // Enabled mark: OOBE turns it on. With defaultAllOff false, the value from the
            // constructor stays. Otherwise it is on only when the title is in the global
            // default-on list.
            if (isOOBE) {
                NsLogger.logInfo("NotificationManager", "checknAddProviderSupportedApp() - defaultSet == true");
                app.setEnabled(true);
            } else if (!this.defaultAllOff) {
                NsLogger.logInfo("NotificationManager", "checknAddProviderSupportedApp() - mDefaultAllOff == false");
            } else {
                NsLogger.logInfo("NotificationManager", "checknAddProviderSupportedApp() - mDefaultAllOff == true");
                if (!DeviceFeatures.isInList(this.appContext, DeviceFeatures.getDefaultOnList("GLOBAL"), app.getTitle())) {
                    app.setEnabled(false);
                } else {
                    app.setEnabled(true);
                }
            }
            this.providerAppMap.put(new AppKey(app.getTitle(), app.getId()), app);
            NsLogger.logInfo("NotificationManager", "checknAddProviderSupportedApp() - added package: " + app.getTitle());
        }
    }

    /**
     * Provider apps are collected before launcher apps. listCreated turns true only after both
     * builders return, and that enables getNotificationList2, findMarkedApp and saveAppMap.
     */
    private void createAppList() {
        NsLogger.logMethodBegin("NotificationManager", "createAppList");
        createProviderSupportedAppList2();
        createNsSupportedAppList();
        NsLogger.logInfo("NotificationManager", "set flag mIsListCreated to true");
        this.listCreated = true;
    }

    /**
     * Fills nsAppMap from launcher entries. A package with a virtual provider name goes to
     * providerAppMap instead, excluded apps are skipped, and the rest go through addToMap2. Then
     * the cmas app is added, followed by the per-user apps when providers are supported, or the
     * phone app otherwise.
     */
    private void createNsSupportedAppList() {
        NsLogger.logMethodBegin("NotificationManager", "createNSSupportedAppList");
        if (DeviceFeatures.isProviderSupported()) {
            addCallApps();
        }
        List<ResolveInfo> activities = DeviceFeatures.getLauncherActivities(this.appContext);
        if (activities != null) {
            for (ResolveInfo info : activities) {
                String pkgName = "";
                String label = "";
                // Package and label come from the activity's application when present, otherwise
                // from the service's application.
                if (info.activityInfo != null) {
                    pkgName = info.activityInfo.applicationInfo.packageName;
                    label = info.activityInfo.applicationInfo.loadLabel(this.appContext.getPackageManager()).toString();
                } else if (info.serviceInfo == null) {
                    NsLogger.logInfo("NotificationManager", "Neither activity or Service");
                } else {
                    pkgName = info.serviceInfo.applicationInfo.packageName;
                    label = info.serviceInfo.applicationInfo.loadLabel(this.appContext.getPackageManager()).toString();
                }
                NsLogger.logInfo("NotificationManager", "createNSSupportedAppList() checking for pkg: " + pkgName + ", label: " + label);
                // The initial enabled value is isNotificationAllowed, which is defaultOn except
                // for the package checked under vzwFlag.
                NotificationApp app = new NotificationApp(pkgName, label, 25, isNotificationAllowed(pkgName));
                if (recoverProviderApp(pkgName)) {
                    NsLogger.logInfo("NotificationManager", "Found pkg in Alert / Normal Logic.");
                } else if (DeviceFeatures.isExcludedApp(app)) {
                    NsLogger.logInfo("NotificationManager", "exclude app");
                } else {
                    addToMap2(this.nsAppMap, app);
                }
            }
        }
        NotificationApp cmasApp = CmasAppHelper.getCmasApp2(this.appContext);
        if (cmasApp != null) {
            NsLogger.logInfo("NotificationManager", "adding cmasApp: " + cmasApp.toString());
            addToMap2(this.nsAppMap, cmasApp);
        }
        if (DeviceFeatures.isProviderSupported()) {
            createKnoxAppList(this.nsAppMap);
        } else {
            addPhoneApp(this.nsAppMap);
        }
        NsLogger.logMethodEnd("NotificationManager", "createNSSupportedAppList");
    }

    /**
     * Scans every installed package and passes those DeviceFeatures.isProviderApp accepts to
     * checkAndAddProviderApp with isOOBE false. A package that disappears between listing and
     * getApplicationInfo throws NameNotFoundException and is skipped.
     */
    private void createProviderSupportedAppList2() {
        NsLogger.logMethodBegin("NotificationManager", "createProviderSupportedAppList");
        List<PackageInfo> packages = DeviceFeatures.getInstalledPackages(this.appContext);
        String str = "NotificationManager";
        NsLogger.logInfo(str, "createProviderSupportedAppList() - mProviderSupportedNotiAppMap size : " + this.providerAppMap.size());
        if (packages != null) {
            for (PackageInfo packageInfo : packages) {
                String pkgName = packageInfo.packageName;
                try {
                    if (DeviceFeatures.isProviderApp(this.appContext, pkgName)) {
                        ApplicationInfo info = this.appContext.getPackageManager().getApplicationInfo(pkgName, 0);
                        NotificationApp app = new NotificationApp(pkgName, this.appContext.getPackageManager().getApplicationLabel(info).toString(), 25, isNotificationAllowed(pkgName));
                        NsLogger.logInfo("NotificationManager", "createProviderSupportedAppList() - checking package" + app.getTitle());
                        checkAndAddProviderApp(app, false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        NsLogger.logMethodEnd("NotificationManager", "createProviderSupportedAppList");
    }

    /**
     * Splits apps into pinned then unpinned, then sorts the whole list with APP_COMPARATOR.
     * Collections.sort is stable, so the pinned-first order survives only among apps the
     * comparator ranks equal; everywhere else the comparator decides the order.
     */
    private ArrayList<NotificationApp> sortAppList(ArrayList<NotificationApp> applist) {
        NsLogger.logInfo("NotificationManager", "sortingAppList() - default sorting & name sorting");
        ArrayList<NotificationApp> sortedList = new ArrayList<>();
        ArrayList<NotificationApp> defaultOnList = new ArrayList<>();
        ArrayList<NotificationApp> notDefaultOnList = new ArrayList<>();
        for (NotificationApp defaultOnApp : applist) {
            if (defaultOnApp.isPinned()) {
                defaultOnList.add(defaultOnApp);
            } else {
                notDefaultOnList.add(defaultOnApp);
            }
        }
        if (defaultOnList.size() > 0) {
            sortedList.addAll(defaultOnList);
        }
        if (notDefaultOnList.size() > 0) {
            sortedList.addAll(notDefaultOnList);
        }
        Collections.sort(sortedList, DeviceFeatures.APP_COMPARATOR);
        NsLogger.logInfo("NotificationManager", "totalapplist size after sorting: " + sortedList.size());
        return sortedList;
    }

    /**
     * Builds an entry whose title is the given key, such as "call", and whose label is
     * DeviceFeatures.getVirtualAppName for that key.
     */
    private NotificationApp createVirtualApp2(String pkgName, boolean isEnabled) {
        String label = DeviceFeatures.getVirtualAppName(this.appContext, pkgName);
        NsLogger.logInfo("NotificationManager", "createVirtualApp() : " + pkgName + "/" + label);
        return new NotificationApp(pkgName, label, 25, isEnabled);
    }

    private void sendClearAppMessage(int groupId) {
        if (this.notificationHandler != null) {
            Message msg = this.notificationHandler.obtainMessage(108);
            msg.arg1 = groupId;
            msg.obj = null;
            this.notificationHandler.sendMessage(msg);
            return;
        }
        NsLogger.logError("NotificationManager", "mNotificationHandler is null");
    }

    /**
     * The title is hashed with the id appended when the id is non-zero, e.g. title "abc" with id 5
     * hashes "abc5". The remainder of the hash by 32517 lies between -32516 and 32516, so the
     * first candidate lies between 501 and 65533; a remainder of 100 gives 33117.
     */
    private int generateAppId(NotificationApp app) {
        String uniqueId = app.getTitle();
        if (app.getId() != 0) {
            uniqueId = uniqueId + app.getId();
        }
        int id = (uniqueId.hashCode() % 32517) + 32767 + 250;
        // Both maps are copied once; every candidate is then tested against those copies with
        // isIdInUse, which also receives the app itself.
        ArrayList<NotificationApp> psList = new ArrayList<>(this.providerAppMap.values());
        ArrayList<NotificationApp> nsList = new ArrayList<>(this.nsAppMap.values());
        // probe upward for a free id, wrapping around to 250
        while (DeviceFeatures.isIdInUse(psList, app, id) || DeviceFeatures.isIdInUse(nsList, app, id)) {
            // At 65535 the next candidate becomes 250, so this probe never produces ids below 250.
            if (id < 65535) {
                id++;
            } else {
                id = 250;
            }
        }
        return id;
    }

    /**
     * Searches nsAppMap first, so if both maps held the same app id, the ns entry would be
     * returned.
     */
    private NotificationApp findAppById(int appId) {
        NotificationApp app = DeviceFeatures.getAppById(this.nsAppMap, appId);
        if (app == null) {
            return DeviceFeatures.getAppById(this.providerAppMap, appId);
        }
        return app;
    }

    /**
     * Iterates a copy of the values. If a ConcurrentModificationException is thrown, it is printed
     * and ends the pass, and the remaining apps keep their old labels.
     */
    private void updateAppNamesIn(HashMap<AppKey, NotificationApp> map, Context context) {
        ArrayList<NotificationApp> apps = new ArrayList<>(map.values());
        try {
            if (apps.size() > 0) {
                for (NotificationApp app : apps) {
                    updateAppName(context, app);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only apps with id 0 can get a fixed id from DeviceFeatures.getAppIdFor. A result of -1, or
     * any non-zero id, falls through to generateAppId. The app id is stored with setCount and read
     * back with getCount.
     */
    private int getAppId(NotificationApp app) {
        int count = -1;
        if (app.getId() == 0) {
            count = DeviceFeatures.getAppIdFor(app.getTitle());
        }
        if (count != -1) {
            return count;
        }
        return generateAppId(app);
    }

    /**
     * Uses the installed label when the package is known. For a title the PackageManager does not
     * know, such as a virtual key, it uses the virtual name, and keeps the existing text when that
     * is null.
     */
    private void updateAppName(Context context, NotificationApp app) {
        PackageManager pm = context.getPackageManager();
        try {
            app.setText(pm.getApplicationLabel(pm.getApplicationInfo(app.getTitle(), 0)).toString());
        } catch (PackageManager.NameNotFoundException e) {
            NsLogger.logInfo("NotificationManager", "updateAppNameForNotificationApp() - NameNotFound : " + app.getTitle());
            String vname = DeviceFeatures.getVirtualAppName(context, app.getTitle());
            if (vname != null) {
                app.setText(vname);
            }
        }
    }

    /**
     * Gives the initial enabled value of a new entry: false for the one package checked while
     * vzwFlag is set, otherwise defaultOn.
     */
    private boolean isNotificationAllowed(String appId) {
        if (this.vzwFlag && appId.equalsIgnoreCase("com.verizon.messaging.vzmsgs")) {
            return false;
        }
        return this.defaultOn;
    }

    /**
     * Adds launcher apps of every user id except 0, each keyed by its user id, so the same package
     * in two users becomes two entries. Packages in the virtual-name map get the virtual label of
     * their mapped value, and apps isKnoxExcluded accepts are skipped.
     */
    private void createKnoxAppList(HashMap<AppKey, NotificationApp> list) {
        Map<String, String> knoxVirtualNames = DeviceFeatures.getKnoxVirtualNames(this.appContext);
        Set<String> knoxNames = knoxVirtualNames.keySet();
        for (Integer userId : DeviceFeatures.getUserIds(this.appContext)) {
            int memberSpaceId = userId;
            if (memberSpaceId == 0) {
                continue;
            }
            NsLogger.logInfo("NotificationManager", "Get applications for user : " + memberSpaceId);
            List<ResolveInfo> activityForUser = DeviceFeatures.getLaunchActivitiesForUser(this.appContext, memberSpaceId);
            if (activityForUser != null) {
                for (ResolveInfo info : activityForUser) {
                    String pkgName = info.activityInfo.applicationInfo.packageName;
                    String label;
                    if (knoxNames.contains(pkgName)) {
                        NsLogger.logInfo("NotificationManager", "Found, App with virtual name added in knox: " + pkgName);
                        label = DeviceFeatures.getVirtualAppName(this.appContext, knoxVirtualNames.get(pkgName));
                    } else {
                        label = info.activityInfo.applicationInfo.loadLabel(this.appContext.getPackageManager()).toString();
                    }
                    NotificationApp app = new NotificationApp(memberSpaceId, pkgName, label, 25, isNotificationAllowed(pkgName));
                    NsLogger.logInfo("NotificationManager", "pkg : " + pkgName + " label : " + label);
                    if (DeviceFeatures.isKnoxExcluded(app)) {
                        NsLogger.logInfo("NotificationManager", "knox exclude app");
                    } else {
                        addToMap2(this.nsAppMap, app);
                    }
                }
            }
        }
    }

    /**
     * The phone package is looked up first, so if it is not installed, NameNotFoundException ends
     * the method with nothing added, even in the branch that adds the mms service package. The
     * added entry starts enabled and goes into nsAppMap through addToMap2.
     */
    private void addPhoneApp(HashMap<AppKey, NotificationApp> list) {
        PackageManager pm = this.appContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo("com.android.phone", 0);
            NotificationApp app = null;
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                NsLogger.logInfo("NotificationManager", "[vivo] detected - add mms service app to list");
                app = new NotificationApp("com.android.mms.service", pm.getApplicationLabel(pm.getApplicationInfo("com.android.mms.service", 0)).toString(), 25, true);
            } else {
                app = new NotificationApp("com.android.phone", pm.getApplicationLabel(info).toString(), 25, true);
            }
            addToMap2(this.nsAppMap, app);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the manager for a device id on first use and posts initialization whenever it is not
     * initialized. The constructor already posts initRunnable, and initializing only turns true
     * when that runnable runs, so a new instance usually gets a second copy queued. That copy
     * returns at the initializing check unless the first attempt failed and cleared the flag.
     */
    public static synchronized NotificationManager2 getInstance(String deviceId2) {
        NotificationManager2 nm = INSTANCES.get(deviceId2);
        if (nm == null) {
            nm = new NotificationManager2(deviceId2);
            INSTANCES.put(deviceId2, nm);
        }
        if (!nm.isInitialized()) {
            nm.initialize();
        }
        return nm;
    }

    /**
     * Each instance starts its own HandlerThread; the handler bound to its looper runs all queued
     * work for this device id in order.
     */
    private NotificationManager2(String deviceId2) {
        NsLogger.logInfo("NotificationManager", "creating NotificationManger for deviceId: " + deviceId2);
        this.deviceId = deviceId2;
        this.appContext = DataSyncManager.getContext();
        this.handlerThread = new HandlerThread("NMHandlerThread");
        this.handlerThread.start();
        this.notificationHandler = new NotificationHandler(this.handlerThread.getLooper(), this.appContext, deviceId2);
        initialize();
    }

    /**
     * Returns null for any package not in EXCLUDED_PACKAGES. A matching package gets a new object
     * on every call, and that object is never stored in either map.
     */
    private NotificationApp findSpecialApp(String pName) {
        NotificationApp app = null;
        for (String specialPkg : EXCLUDED_PACKAGES) {
            if (specialPkg.equalsIgnoreCase(pName)) {
                String appTitle = DeviceFeatures.getVirtualAppName(this.appContext, specialPkg);
                app = new NotificationApp(specialPkg, appTitle, 25, true);
                app.setCount(DeviceFeatures.getAppIdFor(pName).intValue());
                break;
            }
        }
        return app;
    }

    /**
     * Applies the given CSC's default-on list to both maps, always setting the pinned flag and
     * setting enabled marks only when isOOBE, then queues saves. While the lists are not built it
     * only logs.
     */
    private void handlePrepareAppList(String currCSC, boolean isOOBE) {
        String str = "NotificationManager";
        NsLogger.logInfo(str, "handlePrepareAppList - gearCSC:" + currCSC + " / isOOBE - " + isOOBE);
        if (this.listCreated) {
            ArrayList<String> defaultOnList = DeviceFeatures.getDefaultOnList(currCSC);
            setDefaultOnForList(defaultOnList, this.providerAppMap, isOOBE);
            setDefaultOnForList(defaultOnList, this.nsAppMap, isOOBE);
            saveAppListAll();
            return;
        }
        NsLogger.logError(str, "mIsListCreated false");
    }

    private boolean isValidDeviceId(String deviceId2) {
        return !(deviceId2 == null || deviceId2.isEmpty());
    }

    /**
     * Adds the virtual call and missed-call entries, plus voicemail when supported, to
     * providerAppMap as enabled, each also updated with group 4 through updateEnabled.
     */
    private void addCallApps() {
        NsLogger.logMethodBegin("NotificationManager", "recoveryCallApps");
        NotificationApp callApp = createVirtualApp2("call", true);
        callApp.updateEnabled(true, 4);
        addToMap2(this.providerAppMap, callApp);
        NotificationApp misscallApp = createVirtualApp2("missedcall", true);
        misscallApp.updateEnabled(true, 4);
        addToMap2(this.providerAppMap, misscallApp);
        if (DeviceFeatures.isVoiceMailSupported(this.appContext)) {
            NotificationApp voiceApp = createVirtualApp2("voicemail", true);
            voiceApp.updateEnabled(true, 4);
            addToMap2(this.providerAppMap, voiceApp);
        }
        NsLogger.logMethodEnd("NotificationManager", "recoveryCallApps");
    }

    /**
     * Returns true, after adding a virtual provider entry under the mapped name, when the package
     * has a virtual provider name; the caller then leaves the package out of nsAppMap. Returns
     * false when provider support is off, the map is not loaded, or the package has no mapping.
     */
    private boolean recoverProviderApp(String pkgName) {
        String str = "NotificationManager";
        if (!DeviceFeatures.isProviderSupported()) {
            return false;
        }
        String vname = null;
        // The volatile map is read once, so the null check and the lookup use the same object.
        Map<String, String> map = this.mVirtualProviderMap;
        if (map != null) {
            vname = map.get(pkgName);
        } else {
            NsLogger.logError(str, "recoveryProviderSupportedAppsFromPM() - mVirtualProviderSupportedAppSet == null");
        }
        if (vname == null) {
            return false;
        }
        NsLogger.logInfo(str, "recoveryProviderSupportedAppsFromPM : " + pkgName + " / " + vname);
        NotificationApp app = createVirtualApp2(vname, true);
        app.updateEnabled(true, 4);
        addToMap2(this.providerAppMap, app);
        return true;
    }

    private boolean receiverRegistered = false;

    /**
     * Registers powerReceiver at most once per instance. Outside logging mode the filter has no
     * action, so the receiver is registered but matches nothing.
     */
    private void registerReceiver() {
        String str = "NotificationManager";
        NsLogger.logMethodBegin(str, "registerReceiver");
        if (this.appContext == null) {
            NsLogger.logError(str, "registerReceiver - mContext is null");
            return;
        }
        if (this.receiverRegistered) {
            NsLogger.logInfo(str, "registerReceiver - already registered");
        } else {
            IntentFilter filter = new IntentFilter();
            if (DeviceFeatures.isLoggingEnabled() && DebugUtil2.isNsLoggingMode()) {
                NsLogger.logWarning(str, "registerReceiver - register intent for Logging");
                filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            }
            this.appContext.registerReceiver(this.powerReceiver, filter);
            this.receiverRegistered = true;
        }
    }

    /**
     * Queues saves of nsAppMap, then providerAppMap; each request is dropped while its group's
     * save message is still waiting.
     */
    private void saveAppListAll() {
        NsLogger.logInfo("NotificationManager", "saveAppListAll");
        saveAppMap(2, this.nsAppMap);
        saveAppMap(1, this.providerAppMap);
    }

    /**
     * Changes the in-memory mark, stores it through DeviceFeatures.saveAppMarked and sends message
     * 103 with arg1 1 or 0 and the app in obj. For an unknown app id it changes nothing and
     * returns false.
     */
    public boolean setAppMarked2(int appId, boolean isEnabled, boolean needRecording) {
        NotificationApp app = findAppById(appId);
        if (app != null) {
            NsLogger.logInfo("NotificationManager", "setAppMarked() - " + app.getText() + " / " + app.getTitle() + " / " + isEnabled + " / " + needRecording);
            app.setEnabled(isEnabled);
            DeviceFeatures.saveAppMarked(this.appContext, appId, isEnabled, needRecording);
            if (this.notificationHandler != null) {
                Message msg = this.notificationHandler.obtainMessage(103);
                msg.arg1 = isEnabled ? 1 : 0;
                msg.obj = app;
                this.notificationHandler.sendMessage(msg);
            } else {
                NsLogger.logError("NotificationManager", "setAppMarked() - mNotificationHandler null");
            }
            return true;
        }
        return false;
    }

    /**
     * Like the setters below, it updates the cached settings object and leaves storing and syncing
     * to message 109, here with setting id 1003.
     */
    public void setDetailGesture(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "set DetailGesture() value : " + isOn);
        if (this.notificationSettings == null) {
            this.notificationSettings = getNotificationSettings();
        }
        this.notificationSettings.setGestureDetail(isOn);
        sendSettingMessage(1003, isOn);
    }

    public void setBandCharging(boolean isCharging) {
        NsLogger.logInfo("NotificationManager", "setIsBandChanrging(" + isCharging + ")");
        this.bandCharging = isCharging;
    }

    public void setBandOnHand(boolean isOnHand) {
        NsLogger.logInfo("NotificationManager", "setIsBandOnHand(" + isOnHand + ")");
        this.bandOnHand = isOnHand;
    }

    /**
     * Requires a valid device id and a deviceType; a missing deviceType is looked up once more in
     * BandInfoStore. Each capability is written under its index as the key. The capabilityStrored
     * marker tells getNotiCapabilities2 that a set exists.
     */
    public void setNotiCapabilities2(NotiCapabilities capabilities2) {
        NsLogger.logInfo("NotificationManager", "setNotiCapabilities() - mDeviceId: " + this.deviceId);
        String str = "NotificationManager";
        if (!isValidDeviceId(this.deviceId)) {
            NsLogger.logError(str, "setNotiCapabilities() - mDeviceId not valid, returning");
            return;
        }
        if (this.deviceType == null) {
            NsLogger.logInfo(str, "setNotiCapabilities() - mDeviceType null, trying to det it again");
            this.deviceType = BandInfoStore.getInstance().getModelNumber(this.deviceId);
            if (this.deviceType == null) {
                NsLogger.logError(str, "setNotiCapabilities() - mDeviceType null, returning");
                return;
            }
        }
        NsLogger.logInfo(str, capabilities2.toString());
        byte maxValue = NotiPacketConstants.CapabilityParameters.getCapabilityCount();
        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(this.appContext).getSharedPreferences(DeviceFeatures.getPrefsName(this.deviceType, this.deviceId), 0).edit();
        editor.putBoolean("capabilityStrored", true);
        // Example: index 2 of type 0 set to true is stored as key "2" with value 1. A type 1 index
        // stores its byte, and any other type is not stored at all.
        for (int i = 0; i < maxValue; i++) {
            byte param = (byte) i;
            int type = NotiPacketConstants.CapabilityParameters.getCapabilityType(param);
            String str2 = "NotificationManager";
            NsLogger.logInfo(str2, "saving capability: " + NotiPacketConstants.CapabilityParameters.toString(param) + ", type: " + type);
            if (type != 0) {
                if (type == 1) {
                    editor.putInt(String.valueOf(i), capabilities2.getCapabilityByte(param));
                }
            } else {
                boolean capability = capabilities2.getCapabilityBool(param);
                editor.putInt(String.valueOf(i), capability ? 1 : 0);
            }
        }
        // commit() writes synchronously. The cached capabilities and
        // DeviceFeatures.saveCapabilities are updated only when it returns true, so a failed write
        // leaves the previous cache in place.
        boolean saveRet = editor.commit();
        String str3 = "NotificationManager";
        NsLogger.logInfo(str3, "setNotiCapabilities() shared pref saveRet: " + saveRet);
        if (saveRet) {
            this.capabilities = capabilities2;
            DeviceFeatures.saveCapabilities(this.appContext);
        }
    }

    /**
     * Changes the indicate on/off field and sends it as setting id 1004.
     */
    public void setGestureEnabled(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "set DetailGesture() value : " + isOn);
        if (this.notificationSettings == null) {
            this.notificationSettings = getNotificationSettings();
        }
        this.notificationSettings.setIndicateOnoff(isOn);
        sendSettingMessage(1004, isOn);
    }

    /**
     * The master switch that findMarkedApp checks first; it is sent as setting id 1000.
     */
    public void setNotificationOnOff2(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "setNotificationOnOff() value : " + isOn);
        if (this.notificationSettings == null) {
            this.notificationSettings = getNotificationSettings();
        }
        this.notificationSettings.setIsOn(isOn);
        sendSettingMessage(1000, isOn);
    }

    /**
     * Sent as setting id 1001.
     */
    public void setNotificationScreenOnOff(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "setNotificationScreenOnoff() value : " + isOn);
        if (this.notificationSettings == null) {
            this.notificationSettings = getNotificationSettings();
        }
        this.notificationSettings.setScreenOnoff(isOn);
        sendSettingMessage(1001, isOn);
    }

    /**
     * Stored directly under SHOW_WHILE_USING_PHONE on the calling thread, not through a handler
     * message.
     */
    public void setShowWhileUsingPhone(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "setShowWhileUsingPhone() value : " + isOn);
        if (this.notificationSettings == null) {
            this.notificationSettings = getNotificationSettings();
        }
        this.notificationSettings.setShowWhileUsingPhone(isOn);
        NotificationSettingsUtil.saveNotificationSetting2(this.appContext, this.deviceType, this.deviceId, "SHOW_WHILE_USING_PHONE", isOn);
    }

    /**
     * Sent as setting id 1002; isSupported reads this value back.
     */
    public void setShowWhileWearingGear2(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "setShowWhileWearingGear() value : " + isOn);
        if (this.notificationSettings == null) {
            this.notificationSettings = getNotificationSettings();
        }
        this.notificationSettings.setShowWhileWearingGear(isOn);
        sendSettingMessage(1002, isOn);
    }

    /**
     * Stored directly under SILENT_PHONE_ALERT, then announced with the broadcast from
     * sendSilentPhoneAlertIntent.
     */
    public void setSilentPhoneAlert2(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "setSilentPhoneAlert() value : " + isOn);
        if (this.notificationSettings == null) {
            this.notificationSettings = getNotificationSettings();
        }
        this.notificationSettings.setSilentPhoneAlert(isOn);
        NotificationSettingsUtil.saveNotificationSetting2(this.appContext, this.deviceType, this.deviceId, "SILENT_PHONE_ALERT", isOn);
        sendSilentPhoneAlertIntent();
    }

    /**
     * Only the in-memory entry changes, through updateEnabled with the reporting group; nothing is
     * saved or sent, and an unknown id is ignored.
     */
    public void updateAppListEntry(int appId, boolean isEnabled, int groupId) {
        NotificationApp app = findAppById(appId);
        if (app != null) {
            NsLogger.logInfo("NotificationManager", "updateAppList() - " + app.getText() + " / " + app.getTitle() + " / " + isEnabled + " / from: " + groupId);
            app.updateEnabled(isEnabled, groupId);
        }
    }

    /**
     * Queues saves of both groups through saveAppListAll, subject to listCreated and the check for
     * an already queued save.
     */
    public void updateAppListAll() {
        NsLogger.logMethodBegin("NotificationManager", "updateAppListAll");
        saveAppListAll();
    }

    /**
     * Labels are refreshed in both maps even when listCreated is false, which only logs. In that
     * case the saveAppMap calls queue nothing, while the two DeviceFeatures saves still run.
     */
    public void refreshAppNames(Context context) {
        NsLogger.logInfo("NotificationManager", "updateAppName");
        if (!this.listCreated) {
            NsLogger.logError("NotificationManager", "list not yet created");
        }
        updateAppNamesIn(this.providerAppMap, context);
        updateAppNamesIn(this.nsAppMap, context);
        saveAppMap(1, this.providerAppMap);
        saveAppMap(2, this.nsAppMap);
        DeviceFeatures.saveAppLists(context);
        DeviceFeatures.saveAppNames(context);
    }

    @Override
    public void restart() {
        NsLogger.logMethodBegin("NotificationManager", "restore");
        try {
            NotificationHostService nms = NotificationHostService.getInstance();
            if (nms != null) {
                NotificationSettings settings = getNotificationSettings();
                if (settings == null) {
                    NsLogger.logInfo("NotificationManager", "notificationSettings is null. so return. ");
                    return;
                }
                nms.setMuted(this.deviceId, settings.getIsOn());
                nms.setLocked(this.deviceId, settings.getScreenOnoff());
                nms.setAlertEnabled(this.deviceId, settings.getGestureDetail());
                nms.setVisible(this.deviceId, settings.getIndicateOnoff());
                nms.setPreview(this.deviceId, settings.getShowWhileWearingGear());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the files holding this device's notification data: the database, its -shm and -wal
     * files when they exist on disk, and the settings XML in shared_prefs. deviceId and deviceType
     * are needed to build the names, so without them the list is empty.
     */
    public ArrayList<String> getFilesForBNR() {
        NsLogger.logMethodBegin("NotificationManager", "getFilesForBNR");
        ArrayList<String> fileList = new ArrayList<>();
        if (this.deviceId == null || this.deviceType == null) {
            NsLogger.logError("NotificationManager", "cannot get name because devieType/deviceId null");
            return fileList;
        }
        String path = StorageContextUtils.getDeviceProtectedContext(this.appContext).getFilesDir().getPath();
        // strip the trailing "files" directory name
        String dataDir = path.substring(0, path.length() - 5);
        // Example: a files directory of X/files gives X/databases/ followed by the database name
        // from DeviceFeatures.getDbName.
        String filePath = dataDir + "databases/" + DeviceFeatures.getDbName(this.deviceType, this.deviceId);
        NsLogger.logInfo("NotificationManager", "db path: " + filePath);
        fileList.add(filePath);
        File f = new File(filePath + "-shm");
        String str = "NotificationManager";
        if (f.exists()) {
            NsLogger.logInfo(str, "db path: " + f.getAbsolutePath() + " exists");
            fileList.add(filePath + "-shm");
        }
        File f2 = new File(filePath + "-wal");
        if (f2.exists()) {
            NsLogger.logInfo(str, "db path: " + f2.getAbsolutePath() + " exists");
            fileList.add(filePath + "-wal");
        }
        // Same parent directory as the database, with shared_prefs/ and .xml added around the
        // settings name; this path is added whether or not the file exists.
        String notiSettingsPath = (path.substring(0, path.length() - 5) + "shared_prefs/") + DeviceFeatures.getSettingsFileName(this.deviceType, this.deviceId) + ".xml";
        NsLogger.logInfo(str, "notiSettingsPath: " + notiSettingsPath);
        fileList.add(notiSettingsPath);
        return fileList;
    }

    @Override
    public void dump(PrintWriter writer) {
        NsLogger.logMethodBegin("NotificationManager", "dumpNotificationData");
        if (this.appContext == null) {
            NsLogger.logInfo("NotificationManager", "dumpNotificationData() - mContext is null");
            if (writer != null) {
                writer.println("dumpNotificationData() - mContext is null");
            }
            return;
        }
        try {
            DumpUtils.dumpAppList2(writer, getNotificationList2(1, true), getNotificationList2(2, true));
            DumpUtils.dumpListeners2(writer, Settings.Secure.getString(StorageContextUtils.getDeviceProtectedContext(this.appContext).getContentResolver(), ConfigProvider.getInstance().getListenerKey()));
            DumpUtils.printSettings2(writer, getNotificationSettings());
            DumpUtils.printNotiCapabilities2(writer, getNotiCapabilities2());
        } catch (Exception e) {
            NsLogger.logInfo("NotificationManager", "dumpNotificationData() - error " + e);
        }
        NsLogger.logMethodEnd("NotificationManager", "dumpNotificationData");
    }

    @Override
    public void updateNotification(String pkg, int userId) {
        // Handed to the handler thread for the same reason as postNotification.
        if (Looper.myLooper() != this.notificationHandler.getLooper()) {
            this.notificationHandler.post(() -> updateNotification(pkg, userId));
            return;
        }
        NsLogger.logInfo("NotificationManager", "checkAndRemovePackage() - pkg: " + pkg + ", userId: " + userId);
        // The removed package is looked up under its exact (package, user) key, first in nsAppMap
        // and then in providerAppMap, so only the first map holding the key loses its entry.
        AppKey key = new AppKey(pkg, userId);
        String msg = "removed from: ";
        NotificationApp app = this.nsAppMap.remove(key);
        if (app == null) {
            app = this.providerAppMap.remove(key);
            msg = msg + "ProviderSupportedList";
        } else {
            msg = msg + "NSSupportedList";
        }
        // Message 107 reports the removed app, as checkAndAddProviderApp does when it moves one.
        // The lists are saved only when something was removed.
        if (app != null) {
            Message msgAdd = this.notificationHandler.obtainMessage(107);
            msgAdd.arg1 = 0;
            msgAdd.obj = app;
            this.notificationHandler.sendMessage(msgAdd);
            NsLogger.logInfo("NotificationManager", msg);
        }
        if (app != null) {
            DeviceFeatures.saveAppLists(this.appContext);
        }
    }

    public boolean isBandCharging() {
        return this.bandCharging;
    }

    @Override
    public void initialize() {
        this.notificationHandler.post(this.initRunnable);
    }

    public boolean isBandOnHand() {
        return this.bandOnHand;
    }

    @Override
    public void postNotification(NotificationApp app) {
        // The maps are built, read and saved on the handler thread, so a call from another thread
        // is handed to it rather than changing them while they are in use there.
        if (Looper.myLooper() != this.notificationHandler.getLooper()) {
            final NotificationApp posted = app;
            this.notificationHandler.post(() -> postNotification(posted));
            return;
        }
        NsLogger.logMethodBegin("NotificationManager", "checkAndAddPackage() - pkgName: " + app.getTitle() + ", userId: " + app.getId());
        // Calendar and alarm packages are renamed to the keys "calendar" and "alarm" before any
        // lookup, so such packages share one entry per id.
        if (DeviceFeatures.isCalendarApp(this.appContext, app.getTitle())) {
            app.setTitle("calendar");
        } else if (DeviceFeatures.isAlarmApp(this.appContext, app.getTitle())) {
            app.setTitle("alarm");
        }
        // A provider app is always reported with message 105 for group 1. If an entry already
        // exists, it only gets its label refreshed and is the object sent.
        if (DeviceFeatures.isProviderApp(this.appContext, app.getTitle())) {
            NsLogger.logInfo("NotificationManager", "Normal App : " + app.getTitle());
            NotificationApp existingApp = DeviceFeatures.findAppInMap(this.providerAppMap, app.getTitle(), app.getId());
            if (existingApp != null) {
                updateAppName(this.appContext, existingApp);
                app = existingApp;
            } else {
                app.setCount(getAppId(app));
                this.providerAppMap.put(new AppKey(app.getTitle(), app.getId()), app);
            }
            sendUpdateAppMessage(1, app);
        } else if (!DeviceFeatures.hasLaunchIntent(this.appContext, app.getTitle(), app.getId())) {
            NsLogger.logInfo("NotificationManager", "checkAndAddPackage() - " + app.getTitle() + " does not have launch intent");
            return;
        } else if (DeviceFeatures.isExcludedApp(app)) {
            NsLogger.logError("NotificationManager", "app is exlclude app");
            return;
        } else if (DeviceFeatures.findAppInMap(this.nsAppMap, app.getTitle(), app.getId()) != null) {
            NsLogger.logInfo("NotificationManager", "NOT added");
            return;
        } else {
            app.setCount(getAppId(app));
            this.nsAppMap.put(new AppKey(app.getTitle(), app.getId()), app);
            sendUpdateAppMessage(2, app);
            NsLogger.logInfo("NotificationManager", "[MORE] added to more notification list");
        }
        DeviceFeatures.saveAppLists(this.appContext);
    }

    /**
     * Counts enabled entries across both maps; it returns 0 while listCreated is false.
     */
    public int getMarkedAppCount() {
        int answer = 0;
        if (this.listCreated) {
            ArrayList<NotificationApp> list = new ArrayList<>();
            HashMap<AppKey, NotificationApp> hashMap = this.providerAppMap;
            if (hashMap != null) {
                list.addAll(hashMap.values());
            }
            HashMap<AppKey, NotificationApp> hashMap2 = this.nsAppMap;
            if (hashMap2 != null) {
                list.addAll(hashMap2.values());
            }
            Iterator<NotificationApp> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().isEnabled()) {
                    answer++;
                }
            }
        } else {
            NsLogger.logInfo("NotificationManager", "getMarkedAppsCount() - list not yet created");
        }
        return answer;
    }

    /**
     * Returns null until initialization has started. After that it returns the nsAppMap entries
     * whose titles are in the global default-on list; provider entries are never included.
     */
    public ArrayList<NotificationApp> getDefaultOnAppList() {
        NsLogger.logMethodBegin("NotificationManager", "getNSSupportedDefaultOnAppList");
        if (!isInitialized()) {
            NsLogger.logError("NotificationManager", "getNSSupportedDefaultOnAppList() - list not initialized, returning null");
            return null;
        }
        ArrayList<NotificationApp> defaultOnApps = new ArrayList<>();
        ArrayList<String> global = DeviceFeatures.getDefaultOnList("GLOBAL");
        for (NotificationApp app : this.nsAppMap.values()) {
            if (DeviceFeatures.isInList(this.appContext, global, app.getTitle())) {
                defaultOnApps.add(app);
            }
        }
        return defaultOnApps;
    }

    @Override
    public boolean isSupported() {
        if (!isValidDeviceId(this.deviceId)) {
            NsLogger.logInfo("NotificationManager", "getShowWhileWearingGear() : mDeviceId not valid");
            return true;
        }
        if (this.notificationSettings == null) {
            this.notificationSettings = NotificationSettingsUtil.getNotificationSettings2(this.appContext, this.deviceType, this.deviceId, this.csc);
        }
        boolean orig = this.notificationSettings.getShowWhileWearingGear();
        // The volatile field is read once, so the null test and the support check use the same
        // object.
        NotiCapabilities notiCapabilities = this.capabilities;
        if (notiCapabilities == null || notiCapabilities.isSupportedShowWhileWearBand()) {
            return orig;
        }
        NsLogger.logInfo("NotificationManager", "Show while wearing band not supported so returning false");
        return false;
    }

    /**
     * Returns the cached capabilities, or rebuilds them from the per-device preferences written by
     * setNotiCapabilities2. It returns null when the device id or type is unavailable, the marker
     * is missing, or reading throws.
     */
    public NotiCapabilities getNotiCapabilities2() {
        String str = "NotificationManager";
        NsLogger.logInfo(str, "getNotiCapabilities() - mDeviceId: " + this.deviceId);
        if (!isValidDeviceId(this.deviceId)) {
            NsLogger.logError(str, "getNotiCapabilities() - mDeviceId not valid, returning null");
            return null;
        }
        if (this.deviceType == null) {
            NsLogger.logInfo(str, "getNotiCapabilities() - mDeviceType null, trying to det it again");
            this.deviceType = BandInfoStore.getInstance().getModelNumber(this.deviceId);
            if (this.deviceType == null) {
                NsLogger.logError(str, "getNotiCapabilities() - mDeviceType null, returning null");
                return null;
            }
        }
        if (this.capabilities == null) {
            try {
                String prefsName = DeviceFeatures.getPrefsName(this.deviceType, this.deviceId);
                NsLogger.logInfo(str, "checking capabilities from file: " + prefsName);
                SharedPreferences sp = StorageContextUtils.getDeviceProtectedContext(this.appContext).getSharedPreferences(prefsName, 0);
                if (sp == null || !sp.getBoolean("capabilityStrored", false)) {
                    NsLogger.logError(str, "capabilities not found");
                    return null;
                }
                byte maxCapabilities = NotiPacketConstants.CapabilityParameters.getCapabilityCount();
                NsLogger.logInfo(str, "maxCapabilities: " + maxCapabilities);
                this.capabilities = new NotiCapabilities();
                for (int i = 0; i < maxCapabilities; i++) {
                    byte param = (byte) i;
                    int type = NotiPacketConstants.CapabilityParameters.getCapabilityType(param);
                    int value = sp.getInt(String.valueOf(i), -1);
                    // A stored -1 means the index is absent, and NotiCapabilities keeps its own
                    // value. Example: a type 0 index stored as 1 becomes true and any other stored
                    // value false; a type 1 index stored as 7 becomes byte 7.
                    if (value != -1) {
                        if (type == 0) {
                            boolean valB = true;
                            if (value != 1) {
                                valB = false;
                            }
                            this.capabilities.setCapabilityBool(i, valB);
                        } else if (type == 1) {
                            this.capabilities.setCapabilityByte(i, (byte) value);
                        }
                    }
                }
            } catch (Exception e) {
                NsLogger.logError(str, "getNotiCapabilities() - exception: " + e.toString());
                e.printStackTrace();
                return null;
            }
        }
        NsLogger.logInfo(str, this.capabilities.toString());
        return this.capabilities;
    }

    @Override
    public boolean isReady() {
        return this.listCreated;
    }

    /**
     * For ids in neither map, it falls back to a temporary entry for the first package named here,
     * or for this app's own package, when the id equals that package's fixed id from
     * DeviceFeatures.getAppIdFor. The entry has id 0 and is not stored.
     */
    public NotificationApp getAppByAppId(int appId) {
        NsLogger.logMethodBegin("NotificationManager", "getNotificationAppByAppId");
        String watchName = this.appContext.getPackageName();
        NotificationApp notification = findAppById(appId);
        if (notification == null && appId == DeviceFeatures.getAppIdFor("com.sec.android.GeoLookout").intValue()) {
            notification = new NotificationApp();
            notification.setTitle("com.sec.android.GeoLookout");
            notification.setId(0);
            notification.setCount(appId);
        }
        if (notification == null && appId == DeviceFeatures.getAppIdFor(watchName).intValue()) {
            notification = new NotificationApp();
            notification.setTitle(watchName);
            notification.setId(0);
            notification.setCount(appId);
        }
        if (notification == null) {
            NsLogger.logError("NotificationManager", "Notification for appid [" + appId + "] is not found");
        }
        return notification;
    }

    @Override
    public boolean isInitialized() {
        return this.initializing;
    }

    /**
     * Builds the info for an allowed notification. Special packages are checked only when group
     * bit 2 is set, the telecom package is looked up as the phone package, and any other app must
     * pass findMarkedApp. The app id comes from getCount and the label from getText.
     */
    public NotificationInfo getNotificationInfo2(int appId, String packageName, int groupId) {
        NotificationInfo ni;
        NotificationApp exist;
        String str = "NotificationManager";
        NsLogger.logInfo(str, "getNotificationInfo [" + packageName + "] usrerId : " + appId + " notiType : " + groupId);
        if ((groupId & 2) > 0) {
            exist = findSpecialApp(packageName);
        } else {
            exist = null;
        }
        if (exist == null) {
            if ("com.android.server.telecom".equals(packageName)) {
                packageName = "com.android.phone";
            }
            exist = findMarkedApp(appId, packageName, groupId);
        }
        if (exist != null) {
            // Settings must already be loaded here. Show-while-using-phone is true only when the
            // setting is on and DebugFlags does not suppress it, and it is always false for the
            // assistant package named here.
            boolean showWuP = false;
            if (this.notificationSettings == null) {
                NsLogger.logError(str, "getNotificationInfo() - mNotificationSettings is null");
                return null;
            }
            if ("com.samsung.android.application.smartassistant".equalsIgnoreCase(packageName)) {
                showWuP = false;
            } else if (!DebugFlags.isSuppressed() && this.notificationSettings.getShowWhileUsingPhone()) {
                showWuP = true;
            }
            int index = exist.getCount();
            String text = exist.getText();
            ni = new NotificationInfo(this.deviceId, this.deviceType, index, text, showWuP, isSupported());
            NsLogger.logInfo(str, "[" + packageName + "] for Device(" + this.deviceId + ") is allowed");
        } else {
            ni = null;
        }
        return ni;
    }

    /**
     * groupId is a bit mask: 1 adds providerAppMap, 2 adds nsAppMap, 3 adds both. Example:
     * getNotificationList2(3, false) returns the provider entries followed by the ns entries, each
     * in map order.
     */
    public ArrayList<NotificationApp> getNotificationList2(int groupId, boolean needSort) {
        if (!this.listCreated) {
            NsLogger.logError("NotificationManager", "getNotificationList() - list not yet created");
            return null;
        }
        ArrayList<NotificationApp> list = new ArrayList<>();
        if ((groupId & 1) > 0) {
            list.addAll(this.providerAppMap.values());
        }
        if ((groupId & 2) > 0) {
            list.addAll(this.nsAppMap.values());
        }
        if (needSort) {
            NsLogger.logInfo("NotificationManager", "getNotificationList - isNeedSorting");
            list = sortAppList(list);
        }
        return list;
    }

    /**
     * Resolves through getAppByAppId, so the two fallback packages also resolve to their package
     * names.
     */
    public String getPackageNameForAppId(int appId) {
        NsLogger.logInfo("NotificationManager", "getPackageName appId : " + appId);
        NotificationApp app = getAppByAppId(appId);
        String packageName = app != null ? app.getTitle() : null;
        if (packageName == null) {
            NsLogger.logError("NotificationManager", "Notification for appid [" + appId + "] is not found");
        }
        return packageName;
    }

    /**
     * True for an invalid device id; otherwise the loaded setting, which is loaded here if not
     * cached.
     */
    public boolean isShowWhileUsingPhone() {
        if (!isValidDeviceId(this.deviceId)) {
            NsLogger.logInfo("NotificationManager", "getShowWhileUsingPhone() : mDeviceId not valid");
            return true;
        }
        if (this.notificationSettings == null) {
            this.notificationSettings = NotificationSettingsUtil.getNotificationSettings2(this.appContext, this.deviceType, this.deviceId, this.csc);
        }
        return this.notificationSettings.getShowWhileUsingPhone();
    }

    /**
     * Checks, in order: the lists are built, the package is non-empty, the master switch is on,
     * and on SDK 23 or lower two BlockingModeChecker checks pass. It then searches nsAppMap under
     * the given user id (bit 2) and providerAppMap under id 0 (bit 1), and returns the app only if
     * it is enabled.
     */
    public NotificationApp findMarkedApp(int userId, String packageName, int groupId) {
        NotificationApp exist;
        String str = "NotificationManager";
        NsLogger.logInfo(str, "isExistAndMarked(userId:" + userId + ", package: " + packageName + ", type: " + groupId + ")");
        if (!this.listCreated) {
            NsLogger.logError(str, "list not yet created");
            return null;
        } else if (packageName == null || packageName.length() == 0) {
            NsLogger.logError(str, "packageName is NULL");
            return null;
        } else {
            if (this.notificationSettings == null) {
                this.notificationSettings = NotificationSettingsUtil.getNotificationSettings2(this.appContext, this.deviceType, this.deviceId, this.csc);
            }
            if (!this.notificationSettings.getIsOn()) {
                NsLogger.logError(str, "Notifications are disabled");
                return null;
            } else if (Build.VERSION.SDK_INT > 23 || !packageName.equals("alarm") || !BlockingModeChecker.isBlockingModeActive(this.appContext, 200)) {
                if (Build.VERSION.SDK_INT <= 23 && BlockingModeChecker.isBlockingModeActive(this.appContext, 100)) {
                    NsLogger.logError(str, "BlockingMode for NOTIFICATIONS is turned on");
                    return null;
                }
                exist = null;
                if ((groupId & 2) > 0) {
                    exist = DeviceFeatures.findAppInMap(this.nsAppMap, packageName, userId);
                }
                if (exist == null && (groupId & 1) > 0) {
                    exist = DeviceFeatures.findAppInMap(this.providerAppMap, packageName, 0);
                }
                NsLogger.logInfo(str, exist != null ? "isExistAndMarked() - res: " + exist.toString() : "isExistAndMarked() - res==null");
                if (exist == null || !exist.isEnabled()) {
                    return null;
                }
                return exist;
            } else {
                NsLogger.logError(str, "BlockingMode for ALARM is turned on");
                return null;
            }
        }
    }

    /**
     * Special packages count as enabled whatever the settings or marks, because findSpecialApp is
     * consulted before findMarkedApp and ignores groupId.
     */
    public boolean isNotificationEnabled2(int userId, String packageName, int groupId) {
        NotificationApp app;
        if (!this.listCreated) {
            NsLogger.logError("NotificationManager", "isNotificationEnabled() - list not yet created");
            return false;
        }
        boolean retVal = false;
        NotificationApp app2 = findSpecialApp(packageName);
        if (app2 == null) {
            app = findMarkedApp(userId, "com.android.server.telecom".equals(packageName) ? "com.android.phone" : packageName, groupId);
        } else {
            app = app2;
        }
        if (app != null) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Gives every entry in both maps the same mark and the key "U_" plus the current time, then
     * sends message 104 with arg1 1 or 0 and the key in obj.
     */
    public void markAll2(boolean isOn) {
        NsLogger.logInfo("NotificationManager", "markAll() - mark: " + isOn);
        String key = "U_" + NotificationApp.getCurrentTime2();
        for (NotificationApp app : this.nsAppMap.values()) {
            app.setEnabled(isOn);
            app.setKey(key);
        }
        for (NotificationApp app2 : this.providerAppMap.values()) {
            app2.setEnabled(isOn);
            app2.setKey(key);
        }
        if (this.notificationHandler != null) {
            Message msg = this.notificationHandler.obtainMessage(104);
            msg.arg1 = isOn ? 1 : 0;
            msg.obj = key;
            this.notificationHandler.sendMessage(msg);
            return;
        }
        NsLogger.logError("NotificationManager", "markAll() - mNotificationHandler null");
    }

    /**
     * A restore is followed by a full rebuild through reinitialize.
     */
    public void onRestoreCompleted() {
        NsLogger.logMethodBegin("NotificationManager", "onRestoreCompleted");
        reinitialize();
    }

    /**
     * The OOBE pass is posted behind any queued work, such as list building, on the handler
     * thread. The non-OOBE pass runs at once on the caller's thread and, through
     * handlePrepareAppList, only sets pinned flags.
     */
    public void prepareAppList2(boolean isOOBE) {
        NsLogger.logInfo("NotificationManager", "prepareAppList() - isOOBE: " + isOOBE);
        String gearCSC = DeviceFeatures.getGearCsc(this.appContext);
        NotificationHandler notificationHandler2 = this.notificationHandler;
        if (notificationHandler2 != null) {
            if (isOOBE) {
                notificationHandler2.post(new PrepareAppListTask(gearCSC, true));
            } else {
                handlePrepareAppList(gearCSC, false);
            }
        } else {
            NsLogger.logError("NotificationManager", "mNotificationHandler null");
        }
    }

    /**
     * Drops every queued runnable and message first, so pending work from an earlier init is
     * discarded. reinitRunnable then resets the flags on the handler thread before init runs
     * again.
     */
    public void reinitialize() {
        NsLogger.logMethodBegin("NotificationManager", "reinitializeNotificationManager");
        this.notificationHandler.removeCallbacksAndMessages((Object) null);
        this.notificationHandler.post(this.reinitRunnable);
    }

    /**
     * Returns before changing anything when the device has no model number. Otherwise it deletes
     * forwarded icons, empties the queue, sends message 106, stores the indication setting under
     * NOTIFICATION_INDICATION in pref_noti_settings, clears the flags and posts resetRunnable.
     */
    public void reset(Context context) {
        NsLogger.logInfo("NotificationManager", "reset - called from handleFirstConnection");
        String deviceType2 = BandInfoStore.getInstance().getModelNumber(this.deviceId);
        if (deviceType2 == null) {
            NsLogger.logError("NotificationManager", "deviceType is null");
            return;
        }
        ForwardScheduler.getInstance().deleteAllNotificationIcons();
        if (this.notificationHandler != null) {
            this.notificationHandler.removeCallbacksAndMessages((Object) null);
            Message msg = this.notificationHandler.obtainMessage(106);
            msg.arg1 = 0;
            this.notificationHandler.sendMessage(msg);
        }
        NsLogger.logInfo("NotificationManager", "Backup NotificationSettings");
        NotificationSettings settings = getNotificationSettings();
        if (settings == null) {
            NsLogger.logInfo("NotificationManager", "notificationSettings is null. so return. ");
            return;
        }
        Boolean indicateOnoff = settings.getIndicateOnoff();
        SharedPreferences.Editor editor2 = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("pref_noti_settings", 0).edit();
        editor2.putBoolean("NOTIFICATION_INDICATION", indicateOnoff.booleanValue());
        editor2.apply();
        NsLogger.logInfo("NotificationManager", "After gear reset, need to init data of mgr_noti_screen_onoff");
        // initializing must be false here, or resetRunnable would skip its whole body.
        this.initializing = false;
        this.listCreated = false;
        this.notificationHandler.post(this.resetRunnable);
    }

    /**
     * Carries the CSC and OOBE flag captured when the task was posted, so the later run uses the
     * CSC read at that moment.
     */
    class PrepareAppListTask implements Runnable {

        String gearCsc;
        boolean isOobe;

        PrepareAppListTask(String gearCsc2, boolean isOobe2) {
            this.gearCsc = gearCsc2;
            this.isOobe = isOobe2;
        }

        @Override
        public void run() {
            NotificationManager2.this.handlePrepareAppList(this.gearCsc, this.isOobe);
        }
    }
}
