/*
 * Drives a wearable restore on the main looper in two phases. BnRHandler walks mAppList with
 * appListIndex, skipping entries whose package is absent from the backed-up wapplist.xml and
 * restoring at most one app per message. Once the list is exhausted it broadcasts a completion
 * intent, reapplies the idle clock and setup info, and schedules RESTORE_SETTINGS. RestoreHandler
 * then runs restoreSettings, which pushes setup, relay, app settings, message lists and
 * notifications to the device while reporting step numbers through onUpdate. After that it sends
 * progress 99, progress 100 and a success broadcast, each 3 seconds apart.
 */
package com.samsung.android.hostmanager.br;

import restore.BackupManager;
import restore.BackupFileUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import app.hoststatus.StatusUtils;
import com.samsung.android.hostmanager.log.Log;
import app.account3.PreferenceUtils;
import com.samsung.android.hostmanager.utils.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppDataRestoreManager implements BackupRestoreListener {
    /**
     * Static, so every instance shares it and the static RestoreHandler reads it directly; each
     * constructor call overwrites it with the latest context.
     */
    static Context mContext;
    private static final String TAG = AppDataRestoreManager.class.getSimpleName();
    /**
     * Backup entries to restore in order; appListIndex is the cursor into it and only increases in
     * this class.
     */
    private List<BackupInfo> mAppList;
    /**
     * Passed to changeIdleClock before settings are restored; set it through setIdleClock before
     * startRestoreTask, otherwise its current value, null at first, is passed.
     */
    private String backupIdleClockPackage;
    private int appListIndex = 0;
    private BackupRestoreListener mListener;
    /**
     * Receives progress messages (code 6004) and the completion message (code 6002); when null,
     * both are dropped.
     */
    private Handler mHandler;
    private RestoreHandler mRestoreHandler;
    /**
     * Message codes for RestoreHandler, posted in the order 1, 3, 2: settings, then progress 100,
     * then completion.
     */
    private static final int RESTORE_SETTINGS = 1;
    private static final int RESTORE_COMPLETE = 2;
    private static final int RESTORE_PROGRESS_UPDATE = 3;
    /**
     * Overwritten in restoreSettings from the device's scloudbackup phase 1 feature flag; it
     * decides whether per-app settings are restored.
     */
    private boolean mSCloudBNRPHS1Supported = true;
    private final IBackupRestoreManager mIBackupRestoreManager;


    public AppDataRestoreManager( Context context, IBackupRestoreManager iBackupRestoreManager) {
        mContext = context;
        mIBackupRestoreManager = iBackupRestoreManager;
    }

    public void setIdleClock(String idleClock) {
        backupIdleClockPackage = idleClock;
    }

    public void setListenter(BackupRestoreListener listener) {
        mListener = listener;
    }


    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    // Checks whether the app at appListIndex is listed in the backed-up wapplist.xml
    public boolean bPkgPresent() {
        // Re-reads and parses wapplist.xml on every call, so the handler's skip loop parses the
        // file once for each entry it examines. A missing or unparsable file leaves the list empty
        // and the result false.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String deviceModelName = PreferenceUtils.getStringFromFile(mContext, deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        String filePath = BackupFileUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager) + File.separator + "wapplist.xml";
        ArrayList<WatchAppsInfo> list = new ArrayList<WatchAppsInfo>();
        try {
            readWappListXML(filePath, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean bFound = false;
        int count = list.size();
        Log.d(TAG, "FileName: wapplist.xml filePath: " + filePath + " count:" + count);
        for (int i = 0; i < count; i++) {

            // With mAppList empty or appListIndex past its end there is nothing to match, so the
            // scan stops and the result is false.
            if (mAppList.size() <= 0) {
                Log.d(TAG, "Exit 1");
                break;
            }
            if (mAppList.size() <= appListIndex) {
                Log.d(TAG, "Exit 2");
                break;
            }

            String bPkgName = list.get(i).getPackageName();
            // hPkgName is only logged; the match below uses the backed-up package name alone.
            String hPkgName = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(deviceModelName + "_bnr_installed_wapp_app", Context.MODE_PRIVATE).getString(bPkgName, "empty");

            Log.d(TAG, " bPkg: " + bPkgName + " hPkg:" + hPkgName + " value of array: " + mAppList.get(appListIndex));


            // Exact, case-sensitive match of the current entry's package against each backed-up
            // package; the first hit ends the scan.
            if (mAppList.get(appListIndex).getPkgName().equals(bPkgName)) {
                bFound = true;
                Log.d(TAG, "Exit 3  -->" + bPkgName);
                break;
            } else {
                Log.d(TAG, "Count++  -->" + bPkgName);

            }
        }

        return bFound;
    }

    public void startRestoreTask() {
        Log.d(TAG, "startRestoreTask");
        new BnRHandler(Looper.getMainLooper());
        // Must exist before initAppDataRestore runs, because that method posts RESTORE_SETTINGS to
        // it; calling initAppDataRestore without this step throws NullPointerException.
        mRestoreHandler = new RestoreHandler(this, Looper.getMainLooper());

        try {
            initAppDataRestore();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void initAppDataRestore() throws RemoteException {
        RestoreStop();
        String deviceID = mIBackupRestoreManager.mDeviceId;
        Log.d(TAG, "NewDeviceIdAPI:" + "initAutomaticBackup deviceID=" + deviceID);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (setupMgr != null) {
            // Reapplies the backed-up idle clock, then setup info types 1 through 6. With no
            // SetupManager these calls are skipped, but RESTORE_SETTINGS is still scheduled.
            setupMgr.changeIdleClock(backupIdleClockPackage, false);
            for (int i = 1; i <= 6
                    ; i++) {
                setupMgr.manageSetupInfo(i);
            }
        } else {
            Log.e(TAG, "initAppDataRestore() setupMgr is null");
        }
        // restoreSettings runs later on the main looper, 500 ms after this call, not inline.
        mRestoreHandler.sendEmptyMessageDelayed(RESTORE_SETTINGS, 500);
    }

    public void restoreSettings() {
        String preferenceTmp;
        String sTrue = "true";
        String deviceID = mIBackupRestoreManager.mDeviceId;
        // Each missing prerequisite returns without throwing, so RestoreHandler still reports 99,
        // then 100, then IsSuccess=true.
        if (deviceID == null) {
            Log.e(TAG, "restoreSettings() deviceID is null");
            return;
        }
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (setupMgr == null) {
            Log.e(TAG, "restoreSettings() setupMgr is null");
            return;
        }
        SettingsSetup settingsSetup = setupMgr.getSettingsSetup();
        if (settingsSetup == null) {
            Log.e(TAG, "restoreSettings() settingsSetup is null");
            return;
        }

        IUHostManager mIUHostManager = IUHostManager.getInstance();
        if (mIUHostManager == null) {
            Log.e(TAG, "restoreSettings() mIUHostManager is null");
            return;
        }


        // Step numbers go to the listener under the fixed label Sync and rise from 1 to 9 as
        // restoreSettings advances.
        onUpdate("Sync", 1);

        Log.d(TAG, "restoreSettings() deviceID: " + deviceID);

        String msg = "restore Settings result";
        Log.d(TAG, msg);
        // Setup type 5 is restored once the checks above pass; type 6 is restored only when the
        // device reports support.font.
        setupMgr.setDeviceSetupFromXML(5);

        if (StatusUtils.isSupportFeatureWearable2(deviceID, "support.font")) {
            msg = "restore Font";
            Log.d(TAG, msg);
            setupMgr.setDeviceSetupFromXML(6);
        }


        onUpdate("Sync", 2);

        boolean smartRelayOn = settingsSetup.getSmart();
        try {
            Log.d(TAG, "restore Smart Relay : " + smartRelayOn);
            // The boolean is sent as the string true or false; a RemoteException is logged and the
            // remaining steps still run.
            mIUHostManager.setSettingsSetup(deviceID, "smartrelay", smartRelayOn ? "true" : "false");
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        onUpdate("Sync", 4);

        onUpdate("Sync", 5);

        //Send Help Pref
        int voiceCommand;
        // On M and later the app's Settings helper is called with a Context; older releases read
        // the platform setting through the ContentResolver. Both default to 0 when the setting is
        // unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            voiceCommand = Settings.System.getInt(DataSyncManager.getContext(),
                    "send_vocrec", 0);
        } else {
            voiceCommand = android.provider.Settings.System.getInt(DataSyncManager.getContext().getContentResolver(),
                    "send_vocrec", 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.getInt(DataSyncManager.getContext(),
                    "safety_enable", 0);
        } else {
            android.provider.Settings.System.getInt(DataSyncManager.getContext().getContentResolver(),
                    "safety_enable", 0);
        }
        // Read from the encryption-context preferences with a default of 0, and only logged here.
        String sendHelpPref = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).getString("send_help_pref", "0");
        Log.d(TAG, "restore Send Help message on/off : " + sendHelpPref + " voice : " + voiceCommand);

        onUpdate("Sync", 6);

        //Smart Reply Pref
        preferenceTmp = mIUHostManager.getPreference(deviceID, "setting_smart_reply_pref");
        // A null or empty preference falls back to true; the value is only logged.
        String smartReplyPref = !TextUtils.isEmpty(preferenceTmp) ? preferenceTmp : sTrue;
        Log.d(TAG, "restore Smart Reply : " + smartReplyPref);

        onUpdate("Sync", 7);
        // Without the phase 1 feature, the per-app settings restore is skipped and the flow goes
        // straight on to the message lists.
        mSCloudBNRPHS1Supported = StatusUtils.isSupportFeatureWearable2(mIBackupRestoreManager.mDeviceId, "support.scloudbackup.phase1");
        Log.d(TAG, "restoreSettings mSCloudBNRPHS1Supported = " + mSCloudBNRPHS1Supported);
        if (mSCloudBNRPHS1Supported) {
            setupMgr.startRestoreAppSettings(mIBackupRestoreManager.mDeviceId);
        } else {
            Log.d(TAG, "CDR Case: startRestoreAppSettings is not needed");
        }


        onUpdate("Sync", 8);

        //Text Template & Call Reject Message
        if (mIUHostManager != null) {
            try {
                Log.d(TAG, "restore Text Template and Call Reject message");
                // A RemoteException here is logged and does not stop the notification restore that
                // follows.
                mIUHostManager.sendMessageListToWMS(deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        onUpdate("Sync", 9);
        // Last step; once it returns, RestoreHandler reports progress 99.
        restoreNotifications(deviceID);
    }

    private void restoreNotifications(String macAdd) {
        Log.d(TAG, "restoring notifications...");
        try {
            // An unsupported device is logged and swallowed, so restoreSettings still returns
            // normally.
            WearableDeviceFactory.getInstance().getDeviceManager(macAdd).restoreNotificationManager();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void readWappListXML(String filePath, ArrayList<WatchAppsInfo> bImgList) throws Exception {
        File pathFile = new File(filePath);
        Log.d(TAG, "readXML file = " + pathFile);
        // A missing file leaves the caller's list unchanged.
        if (!pathFile.exists()) {
            return;
        }

        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(pathFile));
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Restored files are not trusted: keep DTDs and external entities out
            try {
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Feature not supported by this parser
            }
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder db1 = documentBuilderFactory.newDocumentBuilder();
            Document doc = db1.parse(is);
            // Every item element in the document is read, wherever it sits in the tree.
            NodeList nodelist = doc.getElementsByTagName("item");
            Log.d(TAG, "nodelist size = " + nodelist.getLength());
            int count = nodelist.getLength();

            for (int i = 0; i < count; i++) {
                Element resource = (Element) nodelist.item(i);
                // AppName, PackageName, ClassName, ImageFileName, SettingFileName, PreLoad,
                // Version, IsAppWidget and IsRemovable are required. A missing one makes item(0)
                // null, and the NullPointerException is caught below. Parsing then stops, and the
                // items added so far stay in the list.
                String appname = resource.getElementsByTagName("AppName").item(0).getTextContent();
                String packagename = resource.getElementsByTagName("PackageName").item(0).getTextContent();
                String classname = resource.getElementsByTagName("ClassName").item(0).getTextContent();
                String icon = resource.getElementsByTagName("ImageFileName").item(0).getTextContent();
                String configuration = resource.getElementsByTagName("SettingFileName").item(0).getTextContent();
                // These flags are true only for the text true in any letter case; any other text,
                // such as yes, reads as false.
                boolean preload = resource.getElementsByTagName("PreLoad").item(0).getTextContent().equalsIgnoreCase("true");
                String osVersion = resource.getElementsByTagName("Version").item(0).getTextContent();

                boolean isWidget = resource.getElementsByTagName("IsAppWidget").item(0).getTextContent().equalsIgnoreCase("true");
                boolean preCheckSettingConditionState = false;
                NodeList preCheckSettingsConditionNode = resource.getElementsByTagName("PreCheckSettingsCondition");
                // Optional tag; when it is absent the state stays false.
                if (preCheckSettingsConditionNode.getLength() > 0) {
                    preCheckSettingConditionState = "true".equalsIgnoreCase(preCheckSettingsConditionNode.item(0).getTextContent());
                    Log.d(TAG, "preCheckSettingConditionState" + preCheckSettingConditionState);
                }

                // Default kept when no AppCategory tag is present.
                String appcategory = "unused";

                NodeList mNodeList = resource.getElementsByTagName("AppCategory");
                if (mNodeList != null && mNodeList.getLength() > 0 && mNodeList.item(0) != null) {
                    appcategory = resource.getElementsByTagName("AppCategory").item(0).getTextContent();
                }

                boolean isRemovable = resource.getElementsByTagName("IsRemovable").item(0).getTextContent().
                        equalsIgnoreCase("true");

                bImgList.add(new WatchAppsInfo(appname, packagename, classname, icon,
                        configuration, isWidget, preload, preCheckSettingConditionState,
                        osVersion, appcategory,isRemovable));
            }

            Log.d(TAG, "readXML() installedClockList size = " + bImgList.size());

        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ParserConfigurationException e = " + e);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        } finally {
            // The stream is closed on both success and failure; an IOException from close is the
            // only error this method passes to its caller, since parse errors are logged above.
            if (is != null) {
                is.close();
            }
        }
    }

    @Override
    public void onUpdate(String packageName, int index) {
        // Without a listener the update is only logged and is lost.
        if (mListener != null) {
            Log.d(TAG, "mListener is  NOT NULL");
            mListener.onUpdate(packageName, index);
        } else {
            Log.d(TAG, "mListener is NULL");
        }
    }

    public void RestoreStop() {

    }

    @Override
    public void onProgressComplete(int param, ArrayList<String> errorList) {

    }

    @Override
    public void onProgressError(int param, int err) {

    }

    @Override
    public void onProgressRetry(int param) {

    }

    @Override
    public void onProgressCancel(int param) {

    }

        private class BnRHandler extends Handler {

            public BnRHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Log.i(TAG, "handleMessage msg:" + msg.what);
                String deviceID = mIBackupRestoreManager.mDeviceId;
                Log.d(TAG, "NewDeviceIdAPI:" + "handleMessage macid=" + deviceID);

                // Each message restores at most one app. Example: mAppList holds A, B, C,
                // wapplist.xml lists A and C, and appListIndex is 0. The first message restores A
                // and leaves the index at 1. The next skips B, restores C and leaves 3. The third
                // finds 3 not below 3 and takes the completion branch.
                int count = mAppList.size();

                while (count > 0 && count > appListIndex) {
                    if (bPkgPresent() == false) {
                        appListIndex++;
                    } else {
                        break;
                    }
                }

                if (count > appListIndex) {
                    Log.d(TAG, "Value of appListIndex: " + appListIndex);
                    // The entry is restored and reported with its current index before
                    // appListIndex moves past it.
                    mIBackupRestoreManager.restoreWearable(mAppList.get(appListIndex), deviceID, "1", "1");
                    Log.d(TAG, "name: " + mAppList.get(appListIndex).getPkgName());
                    onUpdate(mAppList.get(appListIndex).getPkgName(),appListIndex);
                    appListIndex++;
                } else {
                    Log.i(TAG, "App Data Restore Completed");
                    // The broadcast carries the same timestamp that is saved under the device-type
                    // restore-time key, and is sent with the host manager permission.
                    Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE");
                    String time = String.valueOf(System.currentTimeMillis());
                    Log.d(TAG, "createRestoreTimePreference1" + mIBackupRestoreManager.getConnectedDeviceType());
                    BackupManager.saveRestoreTimePreference(mContext, mIBackupRestoreManager.getConnectedDeviceType() + "_restore_time", time);
                    intent.putExtra("LAST_RESTORE_TIME", time);
                    BroadcastSender.sendBroadcast(mContext, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                    RestoreStop();

                    Log.d(TAG, "sendRestoreCompleteIntent: TIME: " + time);

                    SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
                    // Same idle clock and setup info sequence as initAppDataRestore, followed by
                    // the same delayed RESTORE_SETTINGS on the handler created in
                    // startRestoreTask, so the settings phase starts only after the app list is
                    // exhausted.
                    setupMgr.changeIdleClock(backupIdleClockPackage, false);
                    for (int i = 1; i <= 6
                            ; i++) {
                        setupMgr.manageSetupInfo(i);
                    }
                    mRestoreHandler.sendEmptyMessageDelayed(RESTORE_SETTINGS, 500);


                }
            }
        }

        /**
         * Posts code 6004 to mHandler with desc empty, the given progress and stage 2; nothing is
         * sent when mHandler is null. RestoreHandler calls it with 99 and then with 100.
         */
        private void sendProgressUpdate(int percent) {
            if (mHandler != null) {
                Message msg = Message.obtain(mHandler, 6004);
                Bundle bundle = new Bundle();
                bundle.putString("desc", "");
                bundle.putInt("progress", percent);
                bundle.putInt("stage", 2);
                msg.setData(bundle);
                msg.sendToTarget();
            }

        }

        /**
         * Static, so it holds the manager explicitly, and it uses the static mContext for its
         * local broadcasts.
         */
        private static class RestoreHandler extends Handler {
            private final AppDataRestoreManager mAppDataRestoreManager;

            public RestoreHandler(AppDataRestoreManager restoreManager, Looper looper) {
                super(looper);
                mAppDataRestoreManager = restoreManager;
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case RESTORE_SETTINGS:
                        // An exception from restoreSettings ends the restore here with
                        // IsSuccess=false; progress does not go on to 99 and 100.
                        try {
                            Log.d(TAG, "entered in the try of RESTORE_SETTINGS");
                            if (mAppDataRestoreManager != null)
                            {
                                mAppDataRestoreManager.restoreSettings();
                            } else {
                                Log.d(TAG, "mAppDataRestoreManager is null!!!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent failIntent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE");
                            failIntent.putExtra("IsSuccess", false);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(failIntent);
                            break;
                        }

                        // Reached only when restoreSettings returned, including through its early
                        // returns; the next stage follows 3 seconds later.
                        if (mAppDataRestoreManager != null) {
                            mAppDataRestoreManager.sendProgressUpdate(99);
                        } else {
                            Log.d(TAG, "mAppDataRestoreManager is null!!!");
                        }

                        this.sendEmptyMessageDelayed(RESTORE_PROGRESS_UPDATE, 3000);
                        break;

                    case RESTORE_PROGRESS_UPDATE:
                        if (mAppDataRestoreManager != null) {
                            mAppDataRestoreManager.sendProgressUpdate(100);
                        } else {
                            Log.d(TAG, "mAppDataRestoreManager is null!!!");
                        }

                        // Completion follows 3 seconds after progress 100, so about 6 seconds pass
                        // between the end of restoreSettings and the success broadcast.
                        this.sendEmptyMessageDelayed(RESTORE_COMPLETE, 3000);
                        break;

                    case RESTORE_COMPLETE:
                        if (mAppDataRestoreManager != null) {
                            // One timestamp is written both to the device-type restore-time key
                            // and to the device's last_restore_time preference before the success
                            // broadcast.
                            String time = String.valueOf(System.currentTimeMillis());
                            Log.d(TAG, "createRestoreTimePreference2" + mAppDataRestoreManager.mIBackupRestoreManager.getConnectedDeviceType());
                            BackupManager.saveRestoreTimePreference(mContext, mAppDataRestoreManager.mIBackupRestoreManager.getConnectedDeviceType() + "_restore_time", time);

                            PreferenceUtils.updatePreference(mContext, mAppDataRestoreManager.mIBackupRestoreManager.mDeviceId, "last_restore_time", time);
                            if (mAppDataRestoreManager.mHandler != null) {
                                // Code 6002 goes to mHandler only when one is set; the local
                                // success broadcast is sent in either case.
                                Message.obtain(mAppDataRestoreManager.mHandler, 6002).sendToTarget();
                            }
                            Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE");
                            intent.putExtra("IsSuccess", true);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                            Log.d(TAG, "RESTORE_COMPLETE: TIME: " + time);
                        } else {
                            Log.d(TAG, "mAppDataRestoreManager is null!!!");
                        }
                        break;
                }
            }
        }



    }
