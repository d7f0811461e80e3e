/*
 * Keeps, for each connected wearable device id, the phone-side lists of apps whose notifications
 * may be forwarded, together with that device's notification settings and capabilities, and
 * answers per-notification queries against them. Each instance owns a HandlerThread whose
 * NotificationHandler does the database work. Initialization, list building, reset and
 * reinitialization are posted to it as runnables and messages, and since one looper runs them in
 * queue order, the DB connect and list reads sent by mInitRunnable run before
 * mCreateAppListRunnable builds the lists. Two maps keyed by package and user id hold the apps:
 * list type 1 is the provider-supported map and type 2 the NS-supported map, and bits 1 and 2 of a
 * notiType or requestType select them the same way. Most queries return null, false or zero until
 * createAppList sets mIsListCreated. Settings are cached in mNotificationSettings, loaded lazily,
 * and written back through handler messages or NotificationSettingsUtil.
 */
package com.samsung.android.hostmanager.notification;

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
import android.os.RemoteException;
import android.provider.Settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.notification.data.NotificationSettingsUtil;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.DebugUtil;
import com.samsung.android.hostmanager.notification.util.DumpUtils;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.NSHostManager;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationManager implements INotificationManager {
    /**
     * Appended to the external storage root to form the folder for the daily app-list dump written
     * by mDumpNotificationRunnable.
     */
    private static final String NS_LIST_FOLDER_PATH = "/log/GearLog/NSList/";
    /**
     * Packages for which isNotificationEnabled returns true without looking at either map, any
     * mark or the on/off setting; getNotificationInfo also builds a result for them when bit 2 of
     * notiType is set. Matched case-insensitively.
     */
    private static String[] alwaysAllowedAppArray = {"com.samsung.android.modenplugin",
            "com.sec.android.GeoLookout", "com.android.systemui"};

    private static final String TAG = "NotificationManager";
    /**
     * One instance per device id, created and looked up only inside the synchronized getInstance;
     * entries are never removed in this class.
     */
    private final static HashMap<String, NotificationManager> mInstanceTable =
            new HashMap<String, NotificationManager>();

    private volatile String mDeviceId = null;
    private volatile String mDeviceType = null;
    /**
     * CSC code read from the device's stored info during init; it decides the default-off flags
     * and is passed along whenever stored settings are loaded.
     */
    private String mGearCSCcode = null;
    private volatile HandlerThread mHandlerThread = null;
    /**
     * Bound to this instance's own looper, so everything posted or sent to it runs one item at a
     * time, in queue order, on that single thread.
     */
    private volatile NotificationHandler mNotificationHandler = null;
    /**
     * Set at the start of mInitRunnable or mResetRunnable so that a second queued run returns at
     * once. The init failure branches clear it again so getInstance retries, and reset and
     * reinitialization clear it too.
     */
    private boolean mIsInitialized = false;
    /**
     * Raised only by createAppList. The read, save, query and dump paths check it before they rely
     * on the maps.
     */
    private boolean mIsListCreated = false;
    /**
     * Prevents mBroadcastReceiver from being registered twice when the instance is initialized
     * again.
     */
    private boolean mIsRegisteredBR = false;
    /**
     * Maps a package name to a virtual key. A package found here is represented in the provider
     * map by a virtual app and is kept out of the NS map.
     */
    private volatile Map<String, String> mVirtualProviderSupportedAppSet = null;
    /**
     * List type 1, keyed by package name and user id. Entries may be virtual apps such as call or
     * missedcall, whose package field holds that label.
     */
    private volatile HashMap<NotificationApp.Key, NotificationApp> mProviderSupportedNotiAppMap =
            new HashMap<NotificationApp.Key, NotificationApp>();
    /**
     * List type 2: apps found through Utils.getListOfApplicableApps that the provider list does
     * not cover, plus apps of other user profiles or a single phone app.
     */
    private volatile HashMap<NotificationApp.Key, NotificationApp> mNSSupportedNotiAppMap =
            new HashMap<NotificationApp.Key, NotificationApp>();
    private volatile NotificationSettings mNotificationSettings = null;
    /**
     * Value returned by getDefaultSet for new apps. Both flags start true and drop to false
     * together when Utils.isDefaultOff accepts the gear CSC code.
     */
    private boolean mDefault = true;
    /**
     * When true, a newly found provider app is marked only if its package is in the GLOBAL
     * default-on list.
     */
    private boolean mDefaultAllOff = true;
    private boolean mIsVZWMessageSupported = false;
    /**
     * Capabilities of the device, filled from shared preferences by getNotiCapabilities or set by
     * setNotiCapabilities; null means they are not known yet.
     */
    private volatile NotiCapabilities mNotiCapabilities = null;
    private boolean mIsBandChanrging = false;
    private boolean mIsBandOnHand = true;

    /**
     * Runs on the handler thread. It validates the device id and model number, queues the DB
     * connect, loads the virtual app mapping, registers the receiver, reads the CSC-based
     * defaults, clears both maps and queues their reads, and then posts list creation and settings
     * loading. Everything it queues lands behind this runnable in the same queue, so the reads are
     * handled before mCreateAppListRunnable inspects the maps.
     */
    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mInitRunnable");
            if (!mIsInitialized) {
                // Claimed before any work so that a duplicate post from getInstance or
                // initNotificationManager returns without repeating it; the two failure branches
                // below give the claim back.
                mIsInitialized = true;
                if (!isDeviceIdValid(mDeviceId)) {
                    mIsInitialized = false;
                    NSHMLog.e(TAG, "NotificationManager() mDeviceId is not valid... cannot proceed!!");
                    return;
                }

                // The model number is passed to the DB connect and to the settings and capability
                // file names, so init stops here without it.
                mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
                if (mDeviceType == null) {
                    mIsInitialized = false;
                    NSHMLog.e(TAG, "NotificationManager() deviceType is null... cannot get deviceType!!");
                    return;
                } else {
                    NSHMLog.i(TAG, "deviceType = " + mDeviceType);
                    if (mNotificationHandler != null) {
                        Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_CONNECT_DB);
                        msg.arg1 = 0;
                        msg.obj = mDeviceType;
                        mNotificationHandler.sendMessage(msg);
                    } else {
                        NSHMLog.e(TAG, "mNotificationHandler is null");
                    }
                }
                if (Utils.isSamsungDevice()) {
                    mVirtualProviderSupportedAppSet = Utils.getVirtualProviderSupportedApps(mContext);
                }
                registerReceiver();

                mGearCSCcode = PreferenceUtils.getStringFromFile(mContext, mDeviceId,
                        "bnr_wearableinfoforsamsungapps", "CSC");
                if (Utils.isDefaultOff(mGearCSCcode)) {
                    mDefault = false;
                    mDefaultAllOff = false;
                }

                mIsVZWMessageSupported = "1".equals(StatusUtils.getAppFeatureWearable2(mDeviceId, "Messaging/SupportVZW+"));
                // Cleared before the read messages are queued so that entries from an earlier
                // initialization of this same instance do not carry over into the rebuilt lists.
                mProviderSupportedNotiAppMap.clear();
                mNSSupportedNotiAppMap.clear();
                // On devices where DebugFlags.isSamsungDevice is false, the delete message for
                // list type 1 is queued ahead of that list's read message.
                if (!DebugFlags.isSamsungDevice()) {
                    deleteAppListByType(1);
                }
                // The live maps themselves, not copies, travel as the message object.
                sendMessageReadAppList(1, mProviderSupportedNotiAppMap);
                sendMessageReadAppList(2, mNSSupportedNotiAppMap);
                if (mNotificationHandler != null) {
                    mNotificationHandler.post(mCreateAppListRunnable);
                    mNotificationHandler.post(mInitSettingsRunnable);
                } else {
                    NSHMLog.e(TAG, "mNotificationHandler is null");
                }
                // Loaded here so that getShowWhileWearingGear can apply the capability check once
                // init has run.
                mNotiCapabilities = getNotiCapabilities();
                getFilesForBNR();
            }
        }
    };

    /**
     * Posted by reset after all pending work was dropped and the data delete was queued. Unlike
     * mInitRunnable, it keeps the device type, virtual mapping and CSC flags found earlier and
     * does not clear the maps. Instead of loading stored settings, it writes a fresh default
     * NotificationSettings and then queues default-on marking with isOOBE true.
     */
    private Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mResetRunnable");
            if (!mIsInitialized) {
                mIsInitialized = true;
                if (mNotificationHandler != null) {
                    Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_CONNECT_DB);
                    msg.arg1 = 0;
                    msg.obj = mDeviceType;
                    mNotificationHandler.sendMessage(msg);
                } else {
                    NSHMLog.e(TAG, "mNotificationHandler is null");
                }
                // Fetched only if no earlier init loaded the mapping.
                if (mVirtualProviderSupportedAppSet == null && Utils.isSamsungDevice()) {
                    mVirtualProviderSupportedAppSet = Utils.getVirtualProviderSupportedApps(mContext);
                }
                sendMessageReadAppList(1, mProviderSupportedNotiAppMap);
                sendMessageReadAppList(2, mNSSupportedNotiAppMap);

                if (mNotificationHandler != null) {
                    mNotificationHandler.post(mCreateAppListRunnable);
                } else {
                    NSHMLog.e(TAG, "mNotificationHandler is null");
                }

                boolean bShowWhileUsingPhone;
                String gearCSC = Utils.gearGearCSC(mContext);
                // Only one specific gear CSC code, compared literally, turns
                // show-while-using-phone on in the fresh settings; a null code gives false.
                if (gearCSC != null && gearCSC.equals("ATT")) {
                    NSHMLog.w(TAG, "prepareAppListFromBNRReset - ATT set bShowWhileUsingPhone to true");
                    bShowWhileUsingPhone = true;
                } else {
                    bShowWhileUsingPhone = false;
                }
                // Positional booleans for the NotificationSettings constructor; only the second
                // one varies.
                NotificationSettings notiSettings = new NotificationSettings(
                                                            true,
                                                            bShowWhileUsingPhone,
                                                            false,
                                                            true,
                                                            true,
                                                            true,
                                                            false);
                try {
                    // Assigned before the save so the in-memory settings are the defaults even if
                    // saving throws.
                    mNotificationSettings = notiSettings;
                    NotificationSettingsUtil.saveAllNotificationSettings(mContext, mDeviceType, mDeviceId, mNotificationSettings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // prepareAppList(true) posts a PrepareAppListRunnable, which queues behind the
                // mCreateAppListRunnable posted above, so the lists exist when the default-on
                // marks are applied.
                prepareAppList(true);
            }
            NSHMLog.FUNC_END(TAG, "mResetRunnable");
        }
    };

    /**
     * Posted by reinitializeNotificationManager after the queue was emptied. Clearing both flags
     * first lets the reposted mInitRunnable pass its guard and rebuild everything.
     */
    private Runnable mReinitializeRunnable = new Runnable() {
        @Override
        public void run() {
            mIsInitialized = false;
            mIsListCreated = false;
            // Posted rather than run inline, so init starts only after this runnable returns.
            mNotificationHandler.post(mInitRunnable);
        }
    };

    private Context mContext;

    /**
     * Reacts only to power-connected, which registerReceiver adds to the filter on eng builds in
     * NS logging mode. It then queues a dump of the app lists, but only once they exist.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
                NSHMLog.i(TAG, "ACTION_POWER_CONNECTED");
                if (mIsListCreated) {
                    sendMessageDump();
                } else {
                    NSHMLog.i(TAG, "ACTION_POWER_CONNECTED - isListCreated : false");
                }
            }
        }
    };

    /**
     * Private; instances come from getInstance. It starts a dedicated HandlerThread, binds the
     * handler to its looper and posts the first init, so the constructor returns before any init
     * work has run.
     */
    private NotificationManager(String deviceId) {
        NSHMLog.d(TAG, "creating NotificationManger for deviceId: " + deviceId);
        this.mDeviceId = deviceId;
        mContext = DataSyncManager.getContext();
        mHandlerThread = new HandlerThread("NMHandlerThread");
        mHandlerThread.start();
        mNotificationHandler = new NotificationHandler(mHandlerThread.getLooper(), mContext, deviceId);
        initNotificationManager();
    }

    /**
     * Creates the instance for a device id on first use. On every call, an instance whose init has
     * not yet succeeded gets another mInitRunnable posted. Because mIsInitialized is set only when
     * that runnable starts, calls in quick succession can queue several runs; the later ones
     * return at once.
     */
    public static synchronized NotificationManager getInstance(String deviceId) {
        NotificationManager instance = mInstanceTable.get(deviceId);
        if (instance == null) {
            instance = new NotificationManager(deviceId);
            mInstanceTable.put(deviceId, instance);
        }
        if (!instance.isInitialized()) {
            instance.initNotificationManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Only posts. Callers that need the lists must check isListCreated or isInitialized later.
     */
    public void initNotificationManager() {
        mNotificationHandler.post(mInitRunnable);
    }

    /**
     * Called from mInitRunnable on the handler thread. Outside the logging condition below, the
     * receiver is registered with an empty IntentFilter.
     */
    private void registerReceiver() {
        NSHMLog.FUNC_BEGIN(TAG, "registerReceiver");
        if (mContext == null) {
            NSHMLog.e(TAG, "registerReceiver - mContext is null");
            return;
        }

        if (mIsRegisteredBR) {
            NSHMLog.i(TAG, "registerReceiver - already registered");
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        if (Utils.isEngBin() && DebugUtil.isLoggingMode4NS()) {
            NSHMLog.w(TAG, "registerReceiver - register intent for Logging");
            intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        }

        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        mIsRegisteredBR = true;
    }

    /**
     * Queues saves of both lists, NS list first; each one is dropped by sendMessageSaveAppList
     * before the lists are built.
     */
    private void saveAppListAll() {
        NSHMLog.i(TAG, "saveAppListAll");
        sendMessageSaveAppList(2, mNSSupportedNotiAppMap);
        sendMessageSaveAppList(1, mProviderSupportedNotiAppMap);
    }

    /**
     * Drops the request when the lists are not built yet, or when a save for this list type is
     * already queued. The message code is MSG_SAVE_APP_LIST plus listType, so type 1 and type 2
     * saves are tracked separately. Skipping a duplicate loses nothing, because the queued message
     * already holds the same live map.
     */
    private void sendMessageSaveAppList(int listType, HashMap<NotificationApp.Key, NotificationApp> map) {
        if (mIsListCreated) {
            if (mNotificationHandler != null) {
                if (!mNotificationHandler.hasMessages(NSConstants.MSG_SAVE_APP_LIST + listType)) {
                    Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_SAVE_APP_LIST + listType);
                    msg.arg1 = listType;
                    msg.obj = map;
                    mNotificationHandler.sendMessage(msg);
                } else {
                    NSHMLog.d(TAG, "save message for " + NSConstants.getNotiTypeString(listType) + " already in queue");
                }
            } else {
                NSHMLog.e(TAG, "mNotificationHandler is null");
            }
        } else {
            NSHMLog.e(TAG, "List is not created yet.");
        }
    }

    /**
     * No duplicate check: each call queues one MSG_READ_APP_LIST carrying the list type and the
     * map.
     */
    private void sendMessageReadAppList(int listType, HashMap<NotificationApp.Key, NotificationApp> map) {
        if (mNotificationHandler != null) {
            Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_READ_APP_LIST);
            msg.arg1 = listType;
            msg.obj = map;
            mNotificationHandler.sendMessage(msg);
        } else {
            NSHMLog.e(TAG, "mNotificationHandler is null");
        }
    }

    /**
     * The message carries only the list type, with no map.
     */
    private void deleteAppListByType(int listType) {
        if (mNotificationHandler != null) {
            Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_APP_LIST);
            msg.arg1 = listType;
            msg.obj = null;
            mNotificationHandler.sendMessage(msg);
        } else {
            NSHMLog.e(TAG, "mNotificationHandler is null");
        }
    }

    /**
     * Runs on the handler thread from mCreateAppListRunnable. The provider list is built first,
     * because the NS scan skips packages that recoveryProviderSupportedAppsFromPM moves into the
     * provider map. The flag is raised only after both lists are complete.
     */
    private void createAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "createAppList");
        createProviderSupportedAppList();
        createNSSupportedAppList();
        NSHMLog.d(TAG, "set flag mIsListCreated to true");
        mIsListCreated = true;
    }

    /**
     * Scans the packages from Utils, keeps those that Utils.isProvioderSupportedApp accepts, and
     * adds each through checknAddProviderSupportedApp, which leaves an existing entry in place
     * apart from its label. A package that cannot be found when its label is looked up is skipped.
     */
    private void createProviderSupportedAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "createProviderSupportedAppList");

        List<PackageInfo> packageList = Utils.getListOfApplicableAppsForProviderNotifications(mContext);
        NSHMLog.d(TAG, "createProviderSupportedAppList() - mProviderSupportedNotiAppMap size : " + mProviderSupportedNotiAppMap.size());

        if (packageList != null) {
            for (PackageInfo packageInfo : packageList) {
                String pkgName = packageInfo.packageName;
                try {
                    if (Utils.isProvioderSupportedApp(mContext, pkgName)) {
                        String appName;
                        ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(pkgName, 0);
                        appName = mContext.getPackageManager().getApplicationLabel(applicationInfo).toString();
                        NotificationApp app = new NotificationApp(pkgName, appName,
                                25, getDefaultSet(pkgName));
                        NSHMLog.d(TAG, "createProviderSupportedAppList() - checking package" + app.getPackageName());

                        checknAddProviderSupportedApp(app, false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        NSHMLog.FUNC_END(TAG, "createProviderSupportedAppList");
    }

    /**
     * Default mark for a newly built app: mDefault, except false for the one messaging package
     * named here when mIsVZWMessageSupported is set.
     */
    private boolean getDefaultSet(String pkgName) {
        if(mIsVZWMessageSupported && pkgName.equalsIgnoreCase("com.verizon.messaging.vzmsgs")) {
            return false;
        }
        return mDefault;

    }

    /**
     * Adds one provider-supported app unless its package and user already exist; in that case only
     * the label is refreshed. A new app gets an id, and any NS entry for the same package is
     * removed from the map and queued for DB deletion, so a package is listed in at most one map.
     * isWatchNoti forces the mark on. Otherwise, with mDefaultAllOff set, the mark follows the
     * GLOBAL default-on list, and when both are false the constructor's mark stays.
     */
    private void checknAddProviderSupportedApp(NotificationApp app, boolean isWatchNoti) {
        NSHMLog.i(TAG, "checknAddProviderSupportedApp() - for pkg: " + app.getPackageName());

        NotificationApp existedApp = Utils.getAppFromMap(mProviderSupportedNotiAppMap,
                app.getPackageName(), app.getUserId());
        if (existedApp != null) {
            updateAppNameForNotificationApp(mContext, existedApp);
        } else {
            app.setAppId(getAppId(app));
            String pkgName = app.getPackageName();

            if (pkgName == "calendar") {
                pkgName = Utils.getCalendarPackageName(mContext);
            }

            NotificationApp existingNSApp = Utils.getAppFromMap(mNSSupportedNotiAppMap,
                    pkgName, app.getUserId());
            if (existingNSApp != null) {
                mNSSupportedNotiAppMap.remove(new NotificationApp.Key(existingNSApp.getPackageName(), existingNSApp.getUserId()));
                // now send message to remove this app from NS DB as well.
                Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_APP);
                msg.arg1 = 0;
                msg.obj = existingNSApp;
                mNotificationHandler.sendMessage(msg);
            }

            if (isWatchNoti) {
                NSHMLog.i(TAG, "checknAddProviderSupportedApp() - defaultSet == true");
                app.setMark(true);
            } else if (mDefaultAllOff) {
                NSHMLog.i(TAG, "checknAddProviderSupportedApp() - mDefaultAllOff == true");
                String gearCSC = "GLOBAL";
                ArrayList<String> defaultOnPackageList = Utils.getDefaultOnPackageList(gearCSC);
                if (Utils.isDefaultOnApp(mContext, defaultOnPackageList, app.getPackageName())) {
                    app.setMark(true);
                } else {
                    app.setMark(false);
                }
            } else {
                NSHMLog.i(TAG, "checknAddProviderSupportedApp() - mDefaultAllOff == false");
            }

            mProviderSupportedNotiAppMap.put(new NotificationApp.Key(app.getPackageName(), app.getUserId()), app);
            NSHMLog.d(TAG, "checknAddProviderSupportedApp() - added package: " + app.getPackageName());

        }
    }

    /**
     * Refreshes the label from the package manager. For a name the package manager does not know,
     * such as a virtual label, it falls back to Utils.getLocaleApplicationLabel and keeps the old
     * label when that returns null.
     */
    private void updateAppNameForNotificationApp(Context context, NotificationApp app) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(app.getPackageName(), 0);
            String label = pm.getApplicationLabel(info).toString();
            app.setLabel(label);
        }catch (PackageManager.NameNotFoundException e) {
            NSHMLog.d(TAG, "updateAppNameForNotificationApp() - NameNotFound : " + app.getPackageName());
            String label = Utils.getLocaleApplicationLabel(context, app.getPackageName());
            if (label != null) {
                app.setLabel(label);
            }
        }
    }

    /**
     * Builds list type 2. On devices that pass the Utils device check, the call, missed-call and,
     * if supported, voicemail virtual apps are first put in the provider map. Each resolved
     * package then becomes a virtual provider entry, is dropped by Utils.isExcludeApp, or is added
     * to the NS map. At the end either the other profiles' apps or one phone app are appended.
     */
    private void createNSSupportedAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "createNSSupportedAppList");
        if (Utils.isSamsungDevice()) {
            recoveryCallApps();
        }

        List<ResolveInfo> resolveInfrs = Utils.getListOfApplicableApps(mContext);
        if (resolveInfrs != null) {
            for (ResolveInfo resolveInfr : resolveInfrs) {
                String pkgName = "";
                String appName = "";
                // A resolved entry carries either an activity or a service, and the package and
                // label are read from whichever is present.
                if (resolveInfr.activityInfo != null) {
                    pkgName = resolveInfr.activityInfo.applicationInfo.packageName;
                    appName = resolveInfr.activityInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                } else if (resolveInfr.serviceInfo != null) {
                    pkgName = resolveInfr.serviceInfo.applicationInfo.packageName;
                    appName = resolveInfr.serviceInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                } else {
                    NSHMLog.d(TAG, "Neither activity or Service");
                }

                NSHMLog.d(TAG, "createNSSupportedAppList() checking for pkg: " + pkgName + ", label: " + appName);

                NotificationApp app = new NotificationApp(pkgName, appName,
                        25, getDefaultSet(pkgName));

                // Checked before exclusion, so a mapped package always goes to the provider list
                // as a virtual app and never to the NS list.
                if (recoveryProviderSupportedAppsFromPM(pkgName)) {
                    NSHMLog.d(TAG, "Found pkg in Alert / Normal Logic.");
                }
                else if (Utils.isExcludeApp(app)) {
                    NSHMLog.d(TAG, "exclude app");
                }
                else {
                    addToMap(mNSSupportedNotiAppMap, app);
                }
            }
        }

        if (Utils.isSamsungDevice()) {
            updateMoreAppListForKnox(mNSSupportedNotiAppMap);
        } else {
            updateMoreAppListForNonSamsung(mNSSupportedNotiAppMap);
        }

        NSHMLog.FUNC_END(TAG, "createNSSupportedAppList");
    }

    /**
     * Returns true when the package has a virtual key, after adding the marked virtual app to the
     * provider map; addToMap leaves an already present virtual app as it was apart from its label.
     * Returns false on other devices, when the package has no key, or when the mapping was never
     * loaded.
     */
    private boolean recoveryProviderSupportedAppsFromPM(String pkgName) {
        if (Utils.isSamsungDevice() ) {
            String virtualkey = null;
            if (mVirtualProviderSupportedAppSet != null) {
                virtualkey = mVirtualProviderSupportedAppSet.get(pkgName);
            } else {
                NSHMLog.e(TAG, "recoveryProviderSupportedAppsFromPM() - mVirtualProviderSupportedAppSet == null");
            }

            if (virtualkey != null) {
                NSHMLog.d(TAG, "recoveryProviderSupportedAppsFromPM : " + pkgName + " / " + virtualkey );
                NotificationApp app = createVirtualApp(virtualkey, true);
                app.setMarkFromWhere(true, 4);
                addToMap(mProviderSupportedNotiAppMap, app);
                return true;
            }
        }
        return false;
    }


    /**
     * Puts the call and missed-call virtual apps, and voicemail when Utils reports it supported,
     * into the provider map marked on. Entries already read from the database keep their mark,
     * because addToMap only updates the label of an existing key.
     */
    private void recoveryCallApps() {
        NSHMLog.FUNC_BEGIN(TAG, "recoveryCallApps");

        NotificationApp app = createVirtualApp("call", true);
        app.setMarkFromWhere(true, 4);
        addToMap(mProviderSupportedNotiAppMap, app);

        NotificationApp appMissed = createVirtualApp("missedcall", true);
        appMissed.setMarkFromWhere(true, 4);
        addToMap(mProviderSupportedNotiAppMap, appMissed);

        if (Utils.isVoiceMailSupported(mContext)) {
            NotificationApp appVoice = createVirtualApp("voicemail", true);
            appVoice.setMarkFromWhere(true, 4);
            addToMap(mProviderSupportedNotiAppMap, appVoice);
        }

        NSHMLog.FUNC_END(TAG, "recoveryCallApps");
    }

    /**
     * Builds an app whose package name is the given virtual label, e.g. call, with its display
     * name looked up for that label.
     */
    private NotificationApp createVirtualApp(String label, boolean isDefault) {
        String appName = Utils.getLocaleApplicationLabel(mContext, label);
        NSHMLog.d(TAG, "createVirtualApp() : " + label + "/" + appName);
        return new NotificationApp(label, appName, 25, isDefault);
    }

    /**
     * On Lollipop and later, adds the apps of every user id except 0. Packages found in
     * Utils.prepareVirtualNameAppMap get their label from the mapped name; the others use the
     * activity label. Each becomes a per-user NotificationApp unless the profile exclusion check
     * in Utils rejects it.
     */
    private void updateMoreAppListForKnox(HashMap<NotificationApp.Key, NotificationApp> map) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Map<String, String> virtualNameAppMap = Utils.prepareVirtualNameAppMap(mContext);
            Set<String> keySet = virtualNameAppMap.keySet();

            List<Integer> userids = Utils.getUserIds(mContext);
            for (int userid : userids) {
                if (userid == 0) {
                    continue;
                }
                NSHMLog.d(TAG, "Get applications for user : " + userid);
                List<ResolveInfo> userResolveInfoList = Utils.getListOfApplicableApps(mContext, userid);

                if (userResolveInfoList != null) {
                    for (ResolveInfo info : userResolveInfoList) {
                        // Only activityInfo is read here, whereas the user-0 scan also accepts
                        // service entries.
                        String pkgName = info.activityInfo.applicationInfo.packageName;
                        String label = null;
                        if (keySet.contains(pkgName)) {
                            NSHMLog.d(TAG, "Found, App with virtual name added in knox: " + pkgName);
                            label = Utils.getLocaleApplicationLabel(mContext, virtualNameAppMap.get(pkgName));
                        } else {
                            label = info.activityInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                        }

                        NotificationApp app = new NotificationApp(userid, pkgName, label,
                                25, getDefaultSet(pkgName));
                        NSHMLog.d(TAG, "pkg : " + pkgName + " label : " + label);
                        if (Utils.isKnoxExcludeApp(app)) {
                            NSHMLog.d(TAG, "knox exclude app");
                        } else {
                            addToMap(map, app);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a single phone app, marked on. The lookup of com.android.phone must succeed even on the
     * manufacturer branch that adds the mms service package instead; any missing package ends the
     * method without adding anything.
     */
    private void updateMoreAppListForNonSamsung(HashMap<NotificationApp.Key, NotificationApp> map) {
        PackageManager pm = mContext.getPackageManager();
        String label = null;
        String pkgName = null;

        try {
            ApplicationInfo phoneInfo = pm.getApplicationInfo("com.android.phone", 0);
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                NSHMLog.d(TAG, "[vivo] detected - add mms service app to list");
                pkgName = "com.android.mms.service";
                ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
                label = pm.getApplicationLabel(info).toString();
            } else {
                pkgName = "com.android.phone";
                label = pm.getApplicationLabel(phoneInfo).toString();
            }
            NotificationApp app = new NotificationApp(pkgName, label, 25, true);
            addToMap(map, app);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a new key, assigns an id and inserts the app. For an existing key, keeps the stored
     * entry with its id and mark and only copies a changed label, so rescans never undo marks read
     * from the database.
     */
    private void addToMap(HashMap<NotificationApp.Key, NotificationApp> map, NotificationApp app) {
        NotificationApp.Key key = new NotificationApp.Key(app.getPackageName(), app.getUserId());

        // check if already exists
        NotificationApp existApp = map.get(key);
        if (existApp == null) {
            NSHMLog.w(TAG, "addToMap() - " + app.getPackageName());
            app.setAppId(getAppId(app));
            map.put(key, app);
        } else {
            if (!app.getLabel().equals(existApp.getLabel())) {
                existApp.setLabel(app.getLabel());
            }
        }
    }

    /**
     * Predefined ids are looked up only for user 0, and -1 means none. Every other app, including
     * another profile's copy of a predefined app, gets a generated id.
     */
    private int getAppId(NotificationApp app) {
        int appId = -1;

        if (app.getUserId() == 0) {
            appId = Utils.getPredefinedAppId(app.getPackageName());
        }

        if (appId != -1) {
            return appId;
        } else {
            return generateAppID(app);
        }
    }

    /**
     * Hashes the package name, with the user id appended for other users, into a range centred
     * above Short.MAX_VALUE. maxRange is 32767 - 250 = 32517, and Java's % keeps the sign, so the
     * start value lies between 501 and 65533. Example: hashCode 100000 gives 100000 % 32517 =
     * 2449, plus 33017, so 35466; hashCode -100000 gives -2449 + 33017 = 30568.
     */
    private int generateAppID(NotificationApp app) {
        int MONTHLY_SEED = 250;
        int maxRange = Short.MAX_VALUE - MONTHLY_SEED;
        int _ID;
        if(app.getUserId() == 0) {
            _ID = app.getPackageName().hashCode() % maxRange + (Short.MAX_VALUE) + MONTHLY_SEED;
        } else {
            _ID = (app.getPackageName() + app.getUserId()).hashCode() % maxRange + (Short.MAX_VALUE) + MONTHLY_SEED;
        }

        //check for same appid
        ArrayList<NotificationApp> nsAppList = new ArrayList<NotificationApp>(mProviderSupportedNotiAppMap.values());
        ArrayList<NotificationApp> provAppList = new ArrayList<NotificationApp>(mNSSupportedNotiAppMap.values());

        // Linear probing: the id moves up by one while Utils.isExistAppId reports it taken in
        // either snapshot, and restarts from 250 once it reaches 65535.
        while(Utils.isExistAppId(nsAppList, app, _ID) || Utils.isExistAppId(provAppList, app, _ID)) {
            if(isThereMaxRange(_ID)) {
                _ID = MONTHLY_SEED;
            } else {
                _ID++;
            }
        }


        return _ID;
    }

    /**
     * Queued on the handler so the dump reads the maps on the thread that builds them.
     */
    private void sendMessageDump() {
        if (mNotificationHandler != null) {
            mNotificationHandler.post(mDumpNotificationRunnable);
        } else {
            NSHMLog.e(TAG, "mNotificationHandler is null");
        }
    }

    /**
     * The emptiness test runs before createAppList. If the database read left the NS map empty,
     * default-on marks are applied with isOOBE true. Either way both lists are then queued for
     * saving, which requires the mIsListCreated flag raised inside createAppList.
     */
    private Runnable mCreateAppListRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mCreateAppListRunnable");
            //if we don't have NS data in db, set autosend settings true.
            boolean bAutoSendSettings = (mNSSupportedNotiAppMap.size() == 0);
            createAppList();
            if (bAutoSendSettings) {
                String gearCSC = Utils.gearGearCSC(mContext);
                handlePrepareAppList(gearCSC, true);
            }
            saveAppListAll();
        }
    };

    /**
     * Queued by mInitRunnable after mCreateAppListRunnable. It loads the stored settings for this
     * device and sends them to the band through NotiSettingsSender.
     */
    private Runnable mInitSettingsRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mInitSettingsRunnable");
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(mContext, mDeviceType, mDeviceId, mGearCSCcode);
            NotiSettingsSender.sendSyncSettingsToBand(mNotificationSettings);
            NSHMLog.FUNC_END(TAG, "mInitSettingsRunnable");
        }
    };

    /**
     * Writes both sorted lists to a per-day file under external storage. The file name is the
     * current date as yyyyMMdd, an underscore, and the upper-cased last segment of the fixed
     * package name, e.g. yyyyMMdd_MODENPLUGIN.txt. Since an existing file is never rewritten,
     * later triggers on the same day do nothing.
     */
    private Runnable mDumpNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "dumpNotificationFile2GearLog");
            boolean isSucess = false;
            String sdCardPath = Environment.getExternalStorageDirectory().toString();
            String Path = sdCardPath + NS_LIST_FOLDER_PATH;
           
            File folder = new File(Path);
            folder.mkdirs();

            String[] splitPkgName = null;
            String installedSAPName = "com.samsung.android.modenplugin";
            // The dot is escaped because String.split takes a regular expression.
            splitPkgName= installedSAPName.split("\\.");

            if ((splitPkgName != null) && (splitPkgName.length >= 1)) {
                String temp = splitPkgName[splitPkgName.length-1];
                if (temp != null) {
                    temp = temp.toUpperCase();
                }

                long uptime = System.currentTimeMillis();
                Date d = new Date(uptime);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                String PackageName = df.format(d);
                String fileName = PackageName + "_" + temp + ".txt";

                File nsListFile = new File(Path + fileName);
                if (!nsListFile.exists()) {
                    FileOutputStream nsListFileOutputStream = null;
                    try {
                        nsListFileOutputStream = new FileOutputStream(nsListFile);
                        DumpUtils.dumpAppList(nsListFileOutputStream, getNotificationList(1, true),
                                getNotificationList(2, true));

                        // Closed here and again in finally; calling close on an already closed
                        // FileOutputStream has no effect.
                        nsListFileOutputStream.flush();
                        nsListFileOutputStream.close();
                        isSucess = true;

                    } catch (FileNotFoundException e) {
                            e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (nsListFileOutputStream != null) {
                            try {
                                nsListFileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                NSHMLog.d(TAG, "dumpNotificationFile2GearLog - isSuccess : " + isSucess);
            } else {
                NSHMLog.i(TAG, "dumpNotificationFile2GearLog - null && length < 1");
            }
        }
    };

    /**
     * Pushes the cached or lazily loaded settings to NSHostManager one at a time. It returns
     * quietly when there is no host manager or no settings, and it swallows any exception, so a
     * failure part way leaves the earlier settings already pushed.
     */
    public void restore() {
        NSHMLog.FUNC_BEGIN(TAG, "restore");

        try {
            NSHostManager hm = NSHostManager.getInstance();
            if (hm != null) {
                NotificationSettings notiSettings = getNotificationSettings();
                if (notiSettings == null) {
                    NSHMLog.i(TAG, "notificationSettings is null. so return. ");
                    return;
                }
                hm.setNotificationOnOff(mDeviceId, notiSettings.isOn());
                hm.setNotificationScreenOnOff(mDeviceId, notiSettings.getScreenOnoff());
                hm.setDetailByGesture(mDeviceId,notiSettings.getDetailByGesture());
                hm.setNotiIndication(mDeviceId,notiSettings.getIndicationOnoff());
                hm.setShowWhileWearingGear(mDeviceId, notiSettings.getShowWhileWearingGear());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on first connection. Drops all pending handler work, queues deletion of all stored
     * data, backs up the indication setting into the encrypted pref_noti_settings file, then
     * clears both flags and posts mResetRunnable. Returns early without touching the flags when
     * the model number or the settings are missing; in the second case the data delete is already
     * queued.
     */
    public void reset(Context context) {
        NSHMLog.d(TAG, "reset - called from handleFirstConnection");
        String deviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
        if (deviceType == null) {
            NSHMLog.e(TAG, "deviceType is null");
            return;
        }
        ForwardScheduler.getInstance().deleteAllNotificationIcons();
        if (mNotificationHandler != null) {
            // Clears every queued runnable and message, so no earlier save or read runs against
            // the data that is about to be deleted.
            mNotificationHandler.removeCallbacksAndMessages(null);
            Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_ALL_DATA);
            msg.arg1 = 0;
            mNotificationHandler.sendMessage(msg);
        }

        {//Bnr
            NSHMLog.i(TAG, "Backup NotificationSettings");
            NotificationSettings notificationSettings = getNotificationSettings();
            if (notificationSettings == null) {
                NSHMLog.i(TAG, "notificationSettings is null. so return. ");
                return;
            }
            // Read before mResetRunnable replaces mNotificationSettings with defaults.
            Boolean value_of_indication = notificationSettings.getIndicationOnoff();
            SharedPreferences.Editor settings = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("pref_noti_settings", Context.MODE_PRIVATE).edit();
            settings.putBoolean("NOTIFICATION_INDICATION", value_of_indication);
            settings.apply();
        }

        NSHMLog.i(TAG, "After gear reset, need to init data of mgr_noti_screen_onoff");
        mIsInitialized = false;
        mIsListCreated = false;
        mNotificationHandler.post(mResetRunnable);
    }

    public boolean isListCreated() {
        return mIsListCreated;
    }

    /**
     * Returns true when the app id was found and marked, and false when it was not found.
     */
    public boolean setAppMarked(int appId, boolean mark, boolean isChanged) {
        NotificationApp app = getAppFromAllLists(appId);
        if (app != null) {
            NSHMLog.i(TAG, "setAppMarked() - " + app.getLabel() + " / " + app.getPackageName()
                    + " / " + mark + " / " + isChanged);
            app.setMark(mark);
            // Listeners are told before the DB update is queued. The message carries the app
            // object itself and the mark as 1 or 0.
            Utils.notifyListItemUpdated(mContext, appId, mark, isChanged);

            // update db
            if (mNotificationHandler != null) {
                Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_UPDATE_APP_MARK);
                msg.arg1 = mark ? 1 : 0;
                msg.obj = app;
                mNotificationHandler.sendMessage(msg);
            } else {
                NSHMLog.e(TAG, "setAppMarked() - mNotificationHandler null");
            }
            return true;
        }
        return false;
    }

    /**
     * Marks every app in both maps and stamps them all with one shared U_-prefixed time. The same
     * string goes to the handler, so stored rows can carry the value the in-memory copies have.
     * Before the lists are built it simply walks whatever the maps hold.
     */
    public void markAll(boolean mark) {
        NSHMLog.i(TAG, "markAll() - mark: " + mark);
        String mCurrentTimeDb = "U_" + NotificationApp.getCurrentTime();
        for (NotificationApp app : mNSSupportedNotiAppMap.values()) {
            app.setMark(mark);
            app.setLastUpdateTimeDb(mCurrentTimeDb);
        }

        for (NotificationApp app : mProviderSupportedNotiAppMap.values()) {
            app.setMark(mark);
            app.setLastUpdateTimeDb(mCurrentTimeDb);
        }

        // update db
        if (mNotificationHandler != null) {
            Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_UPDATE_MARK_ALL);
            msg.arg1 = mark ? 1 : 0;
            msg.obj = mCurrentTimeDb;
            mNotificationHandler.sendMessage(msg);
        } else {
            NSHMLog.e(TAG, "markAll() - mNotificationHandler null");
        }
    }

    private void sendMessageInsertOrUpdateApp(int listType, NotificationApp app) {
        // update db
        if (mNotificationHandler != null) {
            Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_UPDATE_APP);
            msg.arg1 = listType;
            msg.obj = app;
            mNotificationHandler.sendMessage(msg);
        } else {
            NSHMLog.e(TAG, "sendMessageUpdateApp() - mNotificationHandler null");
        }
    }

    public void checkAndAddPackage(NotificationApp app) {
        // The maps are built, read and saved on the handler thread, so a call from another thread
        // is handed to it rather than changing them while they are in use there.
        if (mNotificationHandler != null && Looper.myLooper() != mNotificationHandler.getLooper()) {
            final NotificationApp posted = app;
            mNotificationHandler.post(() -> checkAndAddPackage(posted));
            return;
        }
        NSHMLog.FUNC_BEGIN(TAG, "checkAndAddPackage()" + " - pkgName: " +
                app.getPackageName() + ", userId: " + app.getUserId());

        // Calendar and alarm packages are renamed to their virtual names before any lookup, so
        // they match provider entries created under those names.
        if (Utils.isSamsungCalendarApp(mContext, app.getPackageName())) {
            app.setPackageName("calendar");
        } else if (Utils.isSamsungAlarmApp(mContext, app.getPackageName())) {
            app.setPackageName("alarm");
        }

        // For a provider-supported package, an existing entry takes the place of the passed app
        // and only its label is refreshed. Either way the entry is sent to the database as list
        // type 1 and listeners are notified.
        if (Utils.isProvioderSupportedApp(mContext, app.getPackageName())) {
            NSHMLog.i(TAG, "Normal App : " + app.getPackageName());
            NotificationApp existApp = Utils.getAppFromMap(mProviderSupportedNotiAppMap, app.getPackageName(), app.getUserId());
            if (existApp != null) {
                updateAppNameForNotificationApp(mContext, existApp);
                app = existApp;
            } else {
                app.setAppId(getAppId(app));
                mProviderSupportedNotiAppMap.put(new NotificationApp.Key(app.getPackageName(), app.getUserId()), app);
            }
            sendMessageInsertOrUpdateApp(1, app);
            Utils.notifyListUpdated(mContext);
        }
        else if (Utils.hasLauncherIntent(mContext, app.getPackageName(), app.getUserId())) {
            if (Utils.isExcludeApp(app)) {
                NSHMLog.e(TAG, "app is exlclude app");
                return;
            }
            NotificationApp appOnMoreList = Utils.getAppFromMap(mNSSupportedNotiAppMap, app.getPackageName(), app.getUserId());
            if (appOnMoreList != null) {
                NSHMLog.d(TAG, "NOT added");
            } else {
                app.setAppId(getAppId(app));
                NotificationApp.Key curKey = new NotificationApp.Key(app.getPackageName(), app.getUserId());
                mNSSupportedNotiAppMap.put(curKey, app);
                sendMessageInsertOrUpdateApp(2, app);
                NSHMLog.d(TAG, "[MORE] added to more notification list");
                Utils.notifyListUpdated(mContext);
            }
        } else {
            NSHMLog.d(TAG, "checkAndAddPackage() - " + app.getPackageName()
                    + " does not have launch intent");
        }
    }

    /**
     * Checks in order: lists built, non-empty package, notifications switched on, and on Android M
     * and older the blocking modes, with alarm checked first for the alarm package. With bit 2 of
     * notiType the NS map is searched with the given user id. Only if that finds nothing and bit 1
     * is set is the provider map searched, always with user 0. Example: notiType 3 for a profile
     * app tries that user's NS entry, then the user-0 provider entry. Returns the app only when it
     * is marked.
     */
    public NotificationApp isExistAndMarked(int userId, String packageName, int notiType) {
        NSHMLog.i(TAG, "isExistAndMarked(userId:" + userId + ", package: " + packageName +
                ", type: " + notiType + ")");
        if (!mIsListCreated) {
            NSHMLog.e(TAG, "list not yet created");
            return null;
        }

        if (packageName == null || packageName.length() == 0) {
            NSHMLog.e(TAG, "packageName is NULL");
            return null;
        }

        // Loaded here if still missing, so getNotificationInfo can read mNotificationSettings
        // afterwards.
        if (mNotificationSettings == null) {
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(mContext, mDeviceType, mDeviceId, mGearCSCcode);
        }
        if (!mNotificationSettings.isOn()) {
            NSHMLog.e(TAG, "Notifications are disabled");
            return null;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if ((packageName.equals("alarm")) && BlockingMode.isBlocked(mContext, 200)) {
                NSHMLog.e(TAG, "BlockingMode for ALARM is turned on");
                return null;
            }

            if (BlockingMode.isBlocked(mContext, 100)) {
                NSHMLog.e(TAG, "BlockingMode for NOTIFICATIONS is turned on");
                return null;
            }
        }

        NotificationApp app = null;
        if ((notiType & 2) > 0) {
            app = Utils.getAppFromMap(mNSSupportedNotiAppMap, packageName, userId);
        }
        if (app == null && (notiType & 1) > 0) {
            app = Utils.getAppFromMap(mProviderSupportedNotiAppMap, packageName, 0);
        }
        if (app != null) {
            NSHMLog.d(TAG, "isExistAndMarked() - res: " + app.toString());
        } else {
            NSHMLog.d(TAG, "isExistAndMarked() - res==null");
        }
        if (app != null && app.getMark()) {
            return app;
        } else {
            return null;
        }
    }

    /**
     * Builds a fresh, marked app on each call with its predefined id. The name match ignores case,
     * but the id lookup uses the name exactly as passed.
     */
    private NotificationApp getNotificationAppIfAlwaysAllowed(String packageName) {
        NotificationApp app = null;
        for (String appStr : alwaysAllowedAppArray) {
            if (appStr.equalsIgnoreCase(packageName)) {
                String label = Utils.getLocaleApplicationLabel(mContext, appStr);
                app = new NotificationApp(appStr, label, 25, true);
                app.setAppId(Utils.getPredefinedAppId(packageName));
                break;
            }
        }
        return app;
    }

    /**
     * Always-allowed packages pass regardless of marks or the on/off setting, but only once the
     * lists are built. The telecom package is looked up under com.android.phone.
     */
    public boolean isNotificationEnabled(int userId, String packageName, int notiType) {
        if (!mIsListCreated) {
            NSHMLog.e(TAG, "isNotificationEnabled() - list not yet created");
            return false;
        }

        NotificationApp app = getNotificationAppIfAlwaysAllowed(packageName);
        if (app == null) {
            if ("com.android.server.telecom".equals(packageName)) {
                packageName = "com.android.phone";
            }
            return (isExistAndMarked(userId, packageName, notiType) != null);
        } else {
            return true;
        }
    }

    /**
     * Unlike isNotificationEnabled, the always-allowed shortcut applies only when bit 2 of
     * notiType is set, and it skips the list-created check. The show-while-using-phone flag is
     * forced false for one assistant package and in ultra power saving mode; otherwise it comes
     * from the cached settings.
     */
    public NotificationInfo getNotificationInfo(int userId, String packageName, int notiType) {
        NSHMLog.d(TAG, "getNotificationInfo [" + packageName + "] usrerId : " + userId + " notiType : " + notiType);

        NotificationApp app = null;
        if ((notiType & 2) > 0) {
            app = getNotificationAppIfAlwaysAllowed(packageName);
        }

        NotificationInfo ret = null;
        if (app == null) {
            if ("com.android.server.telecom".equals(packageName)) {
                packageName = "com.android.phone";
            }
            app = isExistAndMarked(userId, packageName, notiType);
        }

        if (app != null) {
            // On the always-allowed path isExistAndMarked was skipped, so the settings may still
            // be unloaded at this point.
            if (mNotificationSettings == null) {
                NSHMLog.e(TAG, "getNotificationInfo() - mNotificationSettings is null");
                return null;
            }
            boolean isShowWhileUsingPhone = false;
            if ("com.samsung.android.application.smartassistant".equalsIgnoreCase(packageName)) {
                isShowWhileUsingPhone = false;
            } else {
                isShowWhileUsingPhone = (DebugFlags.isUltraPowerSavingMode() ?
                        false : mNotificationSettings.getShowWhileUsingPhone());
            }
            // The wearing-gear flag goes through getShowWhileWearingGear, so the capability check
            // applies to it as well.
            ret = new NotificationInfo(mDeviceId, mDeviceType, app.getAppId(), app.getLabel(), isShowWhileUsingPhone, getShowWhileWearingGear());
            NSHMLog.d(TAG, "[" + packageName + "] for Device(" + mDeviceId + ") is allowed");
        }

        return ret;
    }

    /**
     * Searches both maps, then builds bare user-0 entries for two predefined ids, one fixed
     * package and this app's own package, which need not be in either map.
     */
    public NotificationApp getNotificationAppByAppId(int appId) {
        NSHMLog.FUNC_BEGIN(TAG, "getNotificationAppByAppId");
        String packageName = mContext.getPackageName();
        NotificationApp app = getAppFromAllLists(appId);

        if (app == null && appId == Utils.getPredefinedAppId("com.sec.android.GeoLookout").intValue()) {
            app = new NotificationApp();
            app.setPackageName("com.sec.android.GeoLookout");
            app.setUserId(0);
            app.setAppId(appId);
        }

        if (app == null && appId == Utils.getPredefinedAppId(packageName).intValue()) {
            app = new NotificationApp();
            app.setPackageName(packageName);
            app.setUserId(0);
            app.setAppId(appId);
        }

        if (app == null) {
            NSHMLog.e(TAG, "Notification for appid [" + appId + "] is not found");
        }

        return app;
    }

    /**
     * Refreshes labels in both maps even when the lists are not built, which is only logged. In
     * that case sendMessageSaveAppList drops the saves, but listeners are still notified.
     */
    public void updateAppName(Context context) {
        NSHMLog.i(TAG, "updateAppName");
        if (!mIsListCreated) {
            NSHMLog.e(TAG, "list not yet created");
        }

        updateAppName(mProviderSupportedNotiAppMap, context);
        updateAppName(mNSSupportedNotiAppMap, context);
        sendMessageSaveAppList(1, mProviderSupportedNotiAppMap);
        sendMessageSaveAppList(2, mNSSupportedNotiAppMap);
        Utils.notifyListUpdated(context);
        Utils.notifyAppNameUpdated(context);
    }

    /**
     * Iterates a copy of the values. A concurrent change while the copy is being taken only stops
     * the refresh for this map.
     */
    private void updateAppName(HashMap<NotificationApp.Key, NotificationApp> map, Context context) {
            ArrayList<NotificationApp> appList = new ArrayList<NotificationApp>(map.values());
            try {
                if (appList.size() > 0) {
                    for (NotificationApp app : appList) {
                        updateAppNameForNotificationApp(context, app);
                    }
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
    }

    /**
     * Counts the marked apps across both maps; returns 0 before the lists are built.
     */
    public int getMarkedAppsCount() {
        int result = 0;
        if (mIsListCreated) {
            List<NotificationApp> appList = new ArrayList<NotificationApp>();
            if(mProviderSupportedNotiAppMap != null) {
                appList.addAll(mProviderSupportedNotiAppMap.values());
            }
            if(mNSSupportedNotiAppMap != null) {
                appList.addAll(mNSSupportedNotiAppMap.values());
            }
            for (NotificationApp app : appList) {
                if (app.getMark()) {
                    result++;
                }
            }
        } else {
            NSHMLog.d(TAG, "getMarkedAppsCount() - list not yet created");
        }
        return result;
    }

    /**
     * Writes the lists, the enabled notification listeners, the settings and the capabilities to
     * the writer. Any exception stops the dump at that point and is only logged. Before list
     * creation the lists are null, and that null is handed to DumpUtils.
     */
    public void dumpNotificationData(PrintWriter writer) {
        NSHMLog.FUNC_BEGIN(TAG, "dumpNotificationData");
        if (mContext == null) {
            NSHMLog.i(TAG, "dumpNotificationData() - mContext is null");
            if (writer != null) {
                writer.println("dumpNotificationData() - mContext is null");
            }
            return;
        }
        try {
            DumpUtils.dumpAppList(writer, getNotificationList(1, true),
                    getNotificationList(2, true));
            String enabledListeners = Settings.Secure.getString(
                    FileEncryptionUtils.getEncryptionContext(mContext).getContentResolver(),
                    SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
            DumpUtils.dumpListeners(writer, enabledListeners);
            DumpUtils.printSettings(writer, getNotificationSettings());
            DumpUtils.printNotiCapabilities(writer, getNotiCapabilities());
        } catch (Exception e) {
            NSHMLog.i(TAG, "dumpNotificationData() - error " + e);
        }
        NSHMLog.FUNC_END(TAG, "dumpNotificationData");
    }

    @Override
    public void checkAndRemovePackage(String packageName, int userId) {
        // Handed to the handler thread for the same reason as checkAndAddPackage.
        if (mNotificationHandler != null && Looper.myLooper() != mNotificationHandler.getLooper()) {
            mNotificationHandler.post(() -> checkAndRemovePackage(packageName, userId));
            return;
        }
        NSHMLog.d(TAG, "checkAndRemovePackage() - pkg: " + packageName + ", userId: " + userId);
        NotificationApp.Key key = new NotificationApp.Key(packageName, userId);
        NotificationApp app = null;
        String fromList = null;
        // The NS map is tried first, and the provider map only when the NS map had no such key, so
        // at most one entry is removed per call. The DB delete and the list-updated notification
        // happen only when something was removed.
        app = mNSSupportedNotiAppMap.remove(key);
        if (app != null) {
            fromList = "NSSupportedList";
        } else {
            app = mProviderSupportedNotiAppMap.remove(key);
            fromList = "ProviderSupportedList";
        }

        if (app != null) {
            Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_APP);
            msg.arg1 = 0;
            msg.obj = app;
            mNotificationHandler.sendMessage(msg);
            NSHMLog.d(TAG, "removed from: " + fromList);
        }

        if (app != null) {
            Utils.notifyListUpdated(mContext);
        }
    }

    /**
     * With isOOBE the work is posted and runs after whatever is already queued, such as list
     * creation. Without it, the work runs at once on the caller's thread and does nothing if the
     * lists are not built.
     */
    public void prepareAppList(boolean isOOBE) {
        NSHMLog.d(TAG, "prepareAppList() - isOOBE: " + isOOBE);
        String gearCSC = Utils.gearGearCSC(mContext);
        if (mNotificationHandler != null) {
            if (isOOBE) {
                mNotificationHandler.post(new PrepareAppListRunnable(gearCSC, isOOBE));
            } else {
                handlePrepareAppList(gearCSC, isOOBE);
            }
        } else {
            NSHMLog.e(TAG, "mNotificationHandler null");
        }
    }

    /**
     * Carries the gear CSC code captured at post time into handlePrepareAppList.
     */
    class PrepareAppListRunnable implements Runnable {

        String gearCSC;
        boolean isOOBE;

        PrepareAppListRunnable(String gearCSC, boolean isOOBE) {
            this.gearCSC = gearCSC;
            this.isOOBE = isOOBE;
        }

        @Override
        public void run() {
            handlePrepareAppList(gearCSC, isOOBE);
        }

    }

    /**
     * Returns a new list, never the maps, though it holds the same NotificationApp objects; null
     * before the lists are built. requestType 3 gives provider apps followed by NS apps before any
     * sorting.
     */
    public ArrayList<NotificationApp> getNotificationList(int requestType, boolean needSort) {
        if (!mIsListCreated) {
            NSHMLog.e(TAG, "getNotificationList() - list not yet created");
            return null;
        }
        ArrayList<NotificationApp> list = new ArrayList<NotificationApp>();

        if ((requestType & 1) > 0) {
            list.addAll(mProviderSupportedNotiAppMap.values());
        }
        if ((requestType & 2) > 0) {
            list.addAll(mNSSupportedNotiAppMap.values());
        }
        if (needSort) {
            NSHMLog.i(TAG, "getNotificationList - isNeedSorting");
            list = sortingAppList(list);
        }

        return list;
    }

    /**
     * Splits the apps into those flagged default and the rest, puts the default group first, and
     * orders each group by Utils.generalComparator.
     */
    private ArrayList<NotificationApp> sortingAppList(ArrayList<NotificationApp> originalList) {

        NSHMLog.i(TAG, "sortingAppList() - default sorting & name sorting");

        ArrayList<NotificationApp> rearrangedList = new ArrayList<NotificationApp>();
        ArrayList<NotificationApp> defaultList = new ArrayList<NotificationApp>();
        ArrayList<NotificationApp> normalList = new ArrayList<NotificationApp>();

        for (NotificationApp app : originalList) {
            if (app.getIsDefault()) {
                defaultList.add(app);
            } else {
                normalList.add(app);
            }
        }

        Collections.sort(defaultList, Utils.generalComparator);
        Collections.sort(normalList, Utils.generalComparator);

        rearrangedList.addAll(defaultList);
        rearrangedList.addAll(normalList);

        return rearrangedList;
    }

    /**
     * Changes only the in-memory app through setMarkFromWhere. No DB message is sent, so
     * updateAppListAll is needed to persist the change.
     */
    public void updateAppList(int appId, boolean mark, int messageType) {
        NotificationApp mApp = getAppFromAllLists(appId);
        if (mApp != null) {
            NSHMLog.i(TAG, "updateAppList() - " + mApp.getLabel() + " / "
                    + mApp.getPackageName() + " / " + mark + " / from: " + messageType);
            mApp.setMarkFromWhere(mark, messageType);
        }
    }

    public void updateAppListAll() {
        NSHMLog.FUNC_BEGIN(TAG, "updateAppListAll");
        saveAppListAll();
    }

    /**
     * Resolves through getNotificationAppByAppId, so the two built-on-demand predefined entries
     * also yield a package name.
     */
    public String getPackageName(int appId) {
        NSHMLog.d(TAG, "getPackageName appId : " + appId);
        String packageName = null;
        NotificationApp app = getNotificationAppByAppId(appId);
        if (app != null) {
            packageName = app.getPackageName();
        }
        if (packageName == null) {
            NSHMLog.e(TAG, "Notification for appid [" + appId + "] is not found");
        }
        return packageName;
    }

    /**
     * Upper bound for generated ids: 32767 * 2 + 1 = 65535.
     */
    private static boolean isThereMaxRange(int index) {
        return index >= (Short.MAX_VALUE * 2) + 1;
    }

    /**
     * Applies the default-on list for the given CSC to both maps and queues their save; ignored
     * until the lists are built.
     */
    private void handlePrepareAppList(String gearCSC, boolean isOOBE) {
        NSHMLog.i(TAG, "handlePrepareAppList - gearCSC:" + gearCSC + " / isOOBE - " + isOOBE);
        if (mIsListCreated) {
            ArrayList<String> defaultOnPackageList = Utils.getDefaultOnPackageList(gearCSC);
            setDefaultOnApp(defaultOnPackageList, mProviderSupportedNotiAppMap, isOOBE);
            setDefaultOnApp(defaultOnPackageList, mNSSupportedNotiAppMap, isOOBE);
            saveAppListAll();
        } else {
            NSHMLog.e(TAG, "mIsListCreated false");
        }
    }

    /**
     * Every caller in this class uses this overload, so isUserReset is always false.
     */
    private void setDefaultOnApp(ArrayList<String> defaultOnPackageList,
                                 HashMap<NotificationApp.Key, NotificationApp> map, boolean isOOBE) {
        setDefaultOnApp(defaultOnPackageList, map, false, isOOBE);
    }

    /**
     * For each app, the default flag is set from its membership in the default-on list. The mark
     * is changed to match only when isOOBE is true, so at other times the user's marks survive.
     * With isUserReset true, every app would be treated as default-on.
     */
    private void setDefaultOnApp(ArrayList<String> defaultOnPackageList,
                                 HashMap<NotificationApp.Key, NotificationApp> map, boolean isUserReset, boolean isOOBE) {
        for(NotificationApp app :map.values())
        {
            if(!isUserReset && !Utils.isDefaultOnApp(mContext,defaultOnPackageList,app.getPackageName()))
            {
                if(isOOBE)
                {
                    app.setMark(false);
                }
                app.setDefault(false);
            }
            else
            {
                NSHMLog.i(TAG, "setDefaultOnApp - true : " + app.getPackageName());
                if(isOOBE)
                {
                    app.setMark(true);
                }
                app.setDefault(true);
            }

        }
    }

    /**
     * Loads lazily and caches. The setters below change this same object.
     */
    public NotificationSettings getNotificationSettings() {
        if (mNotificationSettings == null) {
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(mContext, mDeviceType, mDeviceId, mGearCSCcode);
        }
        return mNotificationSettings;
    }

    /**
     * Returns true when the device id is invalid. Otherwise returns the stored setting, forced
     * false when known capabilities say the band lacks this feature; while capabilities are
     * unknown, the setting is returned as stored.
     */
    public boolean getShowWhileWearingGear() {
        if (!isDeviceIdValid(mDeviceId)) {
            NSHMLog.d(TAG, "getShowWhileWearingGear() : mDeviceId not valid");
            return true;
        }
        if (mNotificationSettings == null) {
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(mContext, mDeviceType, mDeviceId, mGearCSCcode);
        }
        boolean showOnBand = mNotificationSettings.getShowWhileWearingGear();
        if (mNotiCapabilities != null) {
            boolean wBandSupported = mNotiCapabilities.isSupportedShowWhileWearBand();
            if (!wBandSupported) {
                NSHMLog.d(TAG, "Show while wearing band not supported so returning false");
                showOnBand = false;
            }
        }
        return showOnBand;
    }

    /**
     * Returns true for an invalid device id; otherwise the stored setting, with no capability
     * check.
     */
    public boolean getShowWhileUsingPhone() {
        if (!isDeviceIdValid(mDeviceId)) {
            NSHMLog.d(TAG, "getShowWhileUsingPhone() : mDeviceId not valid");
            return true;
        }
        if (mNotificationSettings == null) {
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(mContext, mDeviceType, mDeviceId, mGearCSCcode);
        }
        return mNotificationSettings.getShowWhileUsingPhone();
    }

    /**
     * Queues a single-setting save: arg1 is the NSConstants setting type, arg2 the value as 1 or
     * 0, and obj the device type.
     */
    private void sendMessageToStoreSetting(int type, boolean flag) {
        Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_SAVE_NOTIFICATION_SETTING);
        msg.arg1 = type;
        msg.arg2 = flag ? 1 : 0;
        msg.obj = mDeviceType;
        mNotificationHandler.sendMessage(msg);
    }

    /**
     * Each of these setters first updates the cached settings object, so the getters see the
     * change at once, and then queues the store.
     */
    public void setNotificationScreenOnOff(boolean value) throws RemoteException {
        NSHMLog.d(TAG, "setNotificationScreenOnoff() value : " + value);

        if (mNotificationSettings == null)
            mNotificationSettings = getNotificationSettings();
        mNotificationSettings.setScreenOnoff(value);

        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_SCREEN_ONOFF, value);
    }


    public void setDetailByGesture(boolean value) throws RemoteException {
        NSHMLog.d(TAG, "set DetailGesture() value : " + value);

        if (mNotificationSettings == null)
            mNotificationSettings = getNotificationSettings();
        mNotificationSettings.setDetailByGesture(value);

        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_DETAIL_GESTURE, value);
    }


    public void setNotiIndication(boolean value) throws RemoteException {
        NSHMLog.d(TAG, "set DetailGesture() value : " + value);

        if (mNotificationSettings == null)
            mNotificationSettings = getNotificationSettings();
        mNotificationSettings.setIndicationOnoff(value);

        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_INDICATOR, value);
    }


    public void setNotificationOnOff(boolean value) throws RemoteException {
        NSHMLog.d(TAG, "setNotificationOnOff() value : " + value);

        if (mNotificationSettings == null)
            mNotificationSettings = getNotificationSettings();
        mNotificationSettings.setOn(value);

        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_ONOFF, value);
    }

    public void setShowWhileWearingGear(boolean value) throws RemoteException {
        NSHMLog.d(TAG, "setShowWhileWearingGear() value : " + value);

        if (mNotificationSettings == null)
            mNotificationSettings = getNotificationSettings();
        mNotificationSettings.setShowWhileWearingGear(value);
        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_SHOW_WHILE_WEARING_BAND, value);
    }

    /**
     * Saved synchronously through NotificationSettingsUtil rather than through the handler.
     */
    public void setShowWhileUsingPhone(boolean value) throws RemoteException {
        NSHMLog.d(TAG, "setShowWhileUsingPhone() value : " + value);

        if (mNotificationSettings == null)
            mNotificationSettings = getNotificationSettings();
        mNotificationSettings.setShowWhileUsingPhone(value);

        NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId, "SHOW_WHILE_USING_PHONE", value);

    }

    /**
     * Saves directly and then broadcasts the option-changed intent.
     */
    public void setSilentPhoneAlert(boolean value) throws RemoteException {
        NSHMLog.d(TAG, "setSilentPhoneAlert() value : " + value);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings();
        }
        mNotificationSettings.setSilentPhoneAlert(value);
        NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId, "SILENT_PHONE_ALERT", value);
        sendSilentPhoneAlert();
    }

    private void sendSilentPhoneAlert() {
        NSHMLog.d(TAG, "setSilentPhoneAlert : ACTION_NOTIFICATION_SILENT_PHONE_ALERT_OPTION");
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION");
        BroadcastSender.sendBroadcast(mContext, intent);
    }

    //Capability related

    public void setNotiCapabilities(NotiCapabilities notiCapabilities) {
        // Stores each capability under its index as a string key: boolean types as 1 or 0, byte
        // types as their value, other types skipped, together with the capabilityStrored flag.
        // commit is synchronous, and the cache is replaced and listeners told only when it
        // succeeds. The device type is fetched again if init did not find it.
        NSHMLog.d(TAG, "setNotiCapabilities() - mDeviceId: " + mDeviceId);

        if (!isDeviceIdValid(mDeviceId)) {
            NSHMLog.e(TAG, "setNotiCapabilities() - mDeviceId not valid, returning");
            return;
        }

        if (mDeviceType == null) {
            NSHMLog.d(TAG, "setNotiCapabilities() - mDeviceType null, trying to det it again");
            mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);

            if (mDeviceType == null) {
                NSHMLog.e(TAG, "setNotiCapabilities() - mDeviceType null, returning");
                return;
            }
        }

        NSHMLog.d(TAG, notiCapabilities.toString());
        byte maxCapabilities = NotiPacketConstants.CapabilityParameters.getCapabilityCount();
        SharedPreferences.Editor prefEditor = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences(Utils.getNotiCapabilitiesSharedPrefName(mDeviceType, mDeviceId), Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("capabilityStrored", true);
        // A byte counter is enough because the count is itself a byte.
        for (byte i = 0; i < maxCapabilities; i++) {
            int capabilityType = NotiPacketConstants.CapabilityParameters.getCapabilityType(i);
            NSHMLog.d(TAG, "saving capability: " + NotiPacketConstants.CapabilityParameters.toString(i) + ", type: " +
                    capabilityType);

            switch (capabilityType) {
                case 0:
                    prefEditor.putInt(String.valueOf(i), notiCapabilities.getCapabilityBool(i) ? 1 : 0);
                    break;

                case 1:
                    prefEditor.putInt(String.valueOf(i), notiCapabilities.getCapabilityByte(i));
                    break;

                default:
                    //do nothing
            }

        }

        boolean saveRet = prefEditor.commit();
        NSHMLog.d(TAG, "setNotiCapabilities() shared pref saveRet: " + saveRet);
        if (saveRet) {
            this.mNotiCapabilities = notiCapabilities;
            Utils.notifyNotiCapaExchangeDone(mContext);
        }
    }

    /**
     * Returns the cache when present. Otherwise it rebuilds the cache from the preferences written
     * by setNotiCapabilities, but only when the capabilityStrored flag is set. Indices missing
     * from the file are read as -1 and stay at the NotiCapabilities defaults. Any exception yields
     * null.
     */
    public NotiCapabilities getNotiCapabilities() {
        NSHMLog.d(TAG, "getNotiCapabilities() - mDeviceId: " + mDeviceId);

        if (!isDeviceIdValid(mDeviceId)) {
            NSHMLog.e(TAG, "getNotiCapabilities() - mDeviceId not valid, returning null");
            return null;
        }

        if (mDeviceType == null) {
            NSHMLog.d(TAG, "getNotiCapabilities() - mDeviceType null, trying to det it again");
            mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);

            if (mDeviceType == null) {
                NSHMLog.e(TAG, "getNotiCapabilities() - mDeviceType null, returning null");
                return null;
            }
        }

        if (this.mNotiCapabilities == null) {
            try {
                String sharedPrefFilename = Utils.getNotiCapabilitiesSharedPrefName(mDeviceType, mDeviceId);
                NSHMLog.d(TAG, "checking capabilities from file: " + sharedPrefFilename);
                SharedPreferences settings = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(sharedPrefFilename,
                        Context.MODE_PRIVATE);

                boolean capabilitiesStored = settings != null && settings.getBoolean("capabilityStrored", false);

                if (capabilitiesStored) {
                    byte maxCapabilities = NotiPacketConstants.CapabilityParameters.getCapabilityCount();
                    NSHMLog.d(TAG, "maxCapabilities: "+ maxCapabilities );
                    this.mNotiCapabilities = new NotiCapabilities();
                    for (int i = 0; i < maxCapabilities; i++) {
                        int capabilityType = NotiPacketConstants.CapabilityParameters.getCapabilityType((byte) i);
                        int capabilityVal = settings.getInt(String.valueOf(i), -1);

                        if (capabilityVal != -1) {
                            switch (capabilityType) {
                                case 0:
                                    this.mNotiCapabilities.setCapabilityBool(
                                            i, (capabilityVal == 1));
                                    break;

                                case 1:
                                    this.mNotiCapabilities.setCapabilityByte(
                                            i, (byte) capabilityVal);
                                    break;

                                default:
                                    //do nothing
                            }
                        }
                    }
                } else {
                    NSHMLog.e(TAG, "capabilities not found");
                    return null;
                }
            } catch (Exception e) {
                NSHMLog.e(TAG, "getNotiCapabilities() - exception: " + e.toString());
                e.printStackTrace();
                return null;
            }
        }

        NSHMLog.d(TAG, this.mNotiCapabilities.toString());
        return this.mNotiCapabilities;
    }

    /**
     * Only lowers the stored flag. The per-index values remain, but getNotiCapabilities ignores
     * them until setNotiCapabilities runs again.
     */
    public void clearNotiCapabilities() {
        NSHMLog.FUNC_BEGIN(TAG, "clearNotiCapabilities");

        SharedPreferences.Editor prefEditor = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences(Utils.getNotiCapabilitiesSharedPrefName(mDeviceType, mDeviceId), Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("capabilityStrored", false);
        prefEditor.apply();
        mNotiCapabilities = null;

        NSHMLog.FUNC_END(TAG, "clearNotiCapabilities");
    }

    /**
     * Empties the handler queue before posting, so any earlier pending work, saves included, is
     * dropped.
     */
    public void reinitializeNotificationManager() {
        NSHMLog.FUNC_BEGIN(TAG, "reinitializeNotificationManager");
        mNotificationHandler.removeCallbacksAndMessages(null);
        mNotificationHandler.post(mReinitializeRunnable);
    }

    public void onRestoreCompleted() {
        NSHMLog.FUNC_BEGIN(TAG, "onRestoreCompleted");
        reinitializeNotificationManager();
    }

    /**
     * NS map first, then the provider map, each searched by the given app id.
     */
    private NotificationApp getAppFromAllLists(int appId) {
        NotificationApp appNS = Utils.isExistApp(mNSSupportedNotiAppMap, appId);
        if (appNS == null) {
            return Utils.isExistApp(mProviderSupportedNotiAppMap, appId);
        } else {
            return appNS;
        }
    }

    /**
     * Lists the files to back up for this device: the notification database, its -shm and -wal
     * files when present, and the settings XML in shared_prefs. The root is the files directory
     * path minus its last five characters, e.g. /data/user/0/pkg/files gives /data/user/0/pkg/,
     * from which the databases and shared_prefs folders are reached. The list is empty when the id
     * or the type is missing.
     */
    public ArrayList<String> getFilesForBNR() {
        NSHMLog.FUNC_BEGIN(TAG, "getFilesForBNR");
        ArrayList<String> retList = new ArrayList<String>();

        if (mDeviceId != null && mDeviceType != null) {
            File filesDirectory = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir();
            String filesDirPath = filesDirectory.getPath();
            String root = filesDirPath.substring(0, filesDirPath.length()-5);
            String dbPath = root + "databases/" + Utils.getNotiAppDataDbName(mDeviceType, mDeviceId);
            NSHMLog.d(TAG, "db path: " + dbPath);
            retList.add(dbPath);

            File file = new File(dbPath + "-shm");
            if (file.exists()) {
                NSHMLog.d(TAG, "db path: " + file.getAbsolutePath() + " exists");
                retList.add(dbPath + "-shm");
            }

            file = new File(dbPath + "-wal");
            if (file.exists()) {
                NSHMLog.d(TAG, "db path: " + file.getAbsolutePath() + " exists");
                retList.add(dbPath + "-wal");
            }

            String sharedPrefDirPath = root + "shared_prefs/";
            String notiSettingsPath = sharedPrefDirPath + Utils.getNotiSettingsSharedPrefName(mDeviceType, mDeviceId) + ".xml";
            NSHMLog.d(TAG, "notiSettingsPath: " + notiSettingsPath);
            retList.add(notiSettingsPath);
        } else {
            NSHMLog.e(TAG, "cannot get name because devieType/deviceId null");
        }
        return retList;
    }

    /**
     * These charging and on-hand flags are only stored and returned in this class; nothing else
     * here reads them.
     */
    public boolean getIsBandChanrging() {
        return mIsBandChanrging;
    }

    public void setIsBandChanrging(boolean isCharging) {
        NSHMLog.d(TAG, "setIsBandChanrging(" + isCharging +")");
        mIsBandChanrging = isCharging;
    }

    public boolean getIsBandOnHand() { return mIsBandOnHand; }

    public void setIsBandOnHand(boolean isOnHand) {
        NSHMLog.d(TAG, "setIsBandOnHand(" + isOnHand +")");
        mIsBandOnHand = isOnHand;
    }
    /**
     * Null and empty ids are invalid.
     */
    private boolean isDeviceIdValid(String deviceId) {
        if ((deviceId == null) || (deviceId.isEmpty())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Gated on isInitialized rather than isListCreated, so between init and list creation it can
     * return an empty list. It uses the GLOBAL default-on list, not the device's CSC.
     */
    public ArrayList<NotificationApp> getNSSupportedDefaultOnAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "getNSSupportedDefaultOnAppList");
        if (!isInitialized()) {
            NSHMLog.e(TAG, "getNSSupportedDefaultOnAppList() - list not initialized, returning null");
            return null;
        }

        ArrayList<NotificationApp> defaultOnAppList = new ArrayList<NotificationApp>();
        String gearCSC = "GLOBAL";
        ArrayList<String> defaultOnPackageList = Utils.getDefaultOnPackageList(gearCSC);
        for (NotificationApp app : mNSSupportedNotiAppMap.values()) {
            if (Utils.isDefaultOnApp(mContext, defaultOnPackageList, app.getPackageName())) {
                defaultOnAppList.add(app);
            }
        }

        return defaultOnAppList;
    }

}
