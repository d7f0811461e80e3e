package com.samsung.android.hostmanager.br;

import app.backup4.CloudBackupManager;
import restore.BackupFileUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import app.clock.messages.ClockMessageTypes;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import app.hoststatus.StatusUtils;
import app.account3.ClocksListStore;
import app.account3.DebugFlags;
import app.account3.FileUtils;
import com.samsung.android.hostmanager.log.Log;
import app.account3.PreferenceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Also serves as a BackupRestoreListener: onUpdate and onProgressComplete forward to mListener,
 * while the cancel, error and retry callbacks are empty, so those events stop here.
 */
public class RestoreManager implements BackupRestoreListener {
    private static final String TAG = "["+"R"+"]"+RestoreManager.class.getSimpleName();
    public static final String SEND_HELP_DELAY_TIMER_PREF = "send_help_delay_timer_pref";
    public static final String SEND_HELP_PREF = "send_help_pref";
    /**
     * Pref file names skipped by the full and phase2 pref loops: each still counts one progress
     * step but is neither copied nor merged, so the phone's current file of that name stays as it
     * is.
     */
    private static final String GEAR_NUMBER_PREF = "gear_number_pref.xml";
    private static final String appVerFile = "app_version.xml";
    private static final String preapkinstall = "preapkinstall.xml";
    private static final String hmStatus_timestamp = "hmStatus_timestamp.xml";
    private static final String hmStatus_deviceType = "hmStatus_deviceType.xml";
    private static final String connectedDevicesByType = "connectedDevicesByType.xml";
    private static final String scsPref = "scs_pref_HM.xml";
    private static final String CM_CONNECTED_WEARABLE_PREF = "PREF_NAME_CONNECTED_WEARABLE.xml";
    private static final String CM_CONNECTED_WEARABLE_BLEACS_PREF = "PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml";
    private static final String CM_SCS_CONNECTED_WEARABLE_PREF = "PREF_NAME_SCS_CONNECTED_WEARABLE.xml";
    private static final String CM_DEVICE_FEATURE_PREF = "PREF_NAME_DEVICE_FEATURE.xml";
    private static final String PREF_SAP_PROFILE_VERSION = "PREF_SAP_PROFILE_VERSION.xml";
    private static final String PREF_WEARABLE_ADVERTISE_MODE = "PREF_WEARABLE_ADVERTISE_MODE.xml";

    /**
     * Notification file names matched in the cross-device path; the more-notifications file is
     * merged by package in memory, the other four are copied over the device copy.
     */
    private static final String XML_MORE_NOTIFICATIONS_FILENAME = "notification_morenotifications.xml";
    private static final String XML_ALERT_NOTIFICATIONS_FILENAME = "notification_alertnotifications.xml";
    private static final String XML_SETTINGS_NOTIFICATIONS_FILENAME = "notification_settings.xml";
    private static final String XML_NORMAL_NOTIFICATIONS_FILENAME = "notification_normalnotifications.xml";
    private static final String XML_GEAR_NOTIFICATIONS_FILENAME = "notification_gearnotifications.xml";
    /**
     * Appended to TAG on log lines written by the cross-device path, so those lines can be
     * filtered apart.
     */
    private static final String SUB_TAG = ":CDR";
    /**
     * Set by the constructor from this manager's device.
     */
    private boolean mSCloudBNRPHS2Supported = false;
    /**
     * Backup and device lists of the more-notifications file; doDeviceFilesRestoreCDR replaces the
     * backup list on each run and the device list only when the device copy exists, leaving the
     * merged result in moreNotificationsDeviceListApp.
     */
    private ArrayList<NotificationApp> moreNotificationsBakupListApp = new ArrayList<NotificationApp>();
    private ArrayList<NotificationApp> moreNotificationsDeviceListApp = new ArrayList<NotificationApp>();

    private Context mContext;
    /**
     * Package of the clock to show after restore, assigned only by getBackUpIdleClockFromXml and
     * read by verifyIdleClock and getBackUpIdleClock; nothing sets it back to null, so it keeps
     * its last value across runs when no shown clock is found.
     */
    private String mBackUpIdleClock;
    /**
     * Task of the latest startRestoreTask call; onForceStop reaches the task through this field,
     * and it is null until the first start.
     */
    private RestoreProgress mRestoreProgress;
    /**
     * Receives forwarded progress and completion; set through setListenter, and it must be set
     * before the task publishes, since onUpdate and onProgressComplete call it without a null
     * check and a null listener throws NullPointerException on the UI thread.
     */
    private BackupRestoreListener mListener;
    private IBackupRestoreManager mIBackupRestoreManager;
    /**
     * True only when the device is initialized and the restore type is 99 or 6. It makes the
     * verify methods drop the device's downloaded entries before merging, and enables key pruning
     * for the wgt-only pref file in saveSharedPreference.
     */
    private boolean mRestoreAfterReset = false;
    /**
     * When true, the full path merges the model-specific installed clock, wapp, wgt-only and wgt
     * sign-data pref files key by key; when false those files fall to the raw file copy instead.
     */
    private boolean copySharedPref = false;
    /**
     * Target for the single failure message posted by onPostExecute; cleared after that post.
     */
    private Handler mHMHandler;
    /**
     * Cross-device restore flag, read from the cloud backup manager in the constructor and again
     * in each startRestoreTask; it selects the cross-device copy path and changes how clocks,
     * watch apps and the idle clock are merged.
     */
    private boolean isCDR = false;
    /**
     * Set before the task is started and cleared in onPostExecute or onCancelled; isRunning
     * reports it.
     */
    private boolean mIsRestoreRunning = false;

    /**
     * Reads the phase2 feature flag for this manager's device once; isCDR is read here and again
     * on each start, but the phase2 flag is not read again for the life of this object.
     */
    public RestoreManager(Context context, IBackupRestoreManager iBackupRestoreManager) {
        mContext = context;
        mIBackupRestoreManager = iBackupRestoreManager;
        mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable2(mIBackupRestoreManager.mDeviceId,
                "support.scloudbackup.phase2");
        isCDR = CloudBackupManager.getInstance().isCrossDeviceRestore();
        Log.d(TAG, "inside RestoreManager constructor mSCloudBNRPHS2Supported : " + mSCloudBNRPHS2Supported +
                " isCDR : " + isCDR);
    }

    /**
     * Replaces any earlier listener; only the latest one receives forwarded callbacks.
     */
    public void setListenter(BackupRestoreListener listener) {
        mListener = listener;
    }

    /**
     * Returns the idle clock package found by the latest verifyClockAppPreloadState run, or null
     * when none has been found yet.
     */
    public String getBackUpIdleClock() {
        return mBackUpIdleClock;
    }

    /**
     * Starts one restore run. restoreTypes only sets the two flags below; the copy path itself is
     * chosen later from isCDR and the phase2 flag.
     */
    public void startRestoreTask(int restoreTypes) {
        com.samsung.android.hostmanager.log.Log.d(TAG, "startRestoreTask~ " + restoreTypes);

        mRestoreAfterReset = false;
        // Re-read on every start, so a change in the cloud manager's cross-device state since
        // construction takes effect for this run.
        isCDR = CloudBackupManager.getInstance().isCrossDeviceRestore();
        Log.d(TAG, "inside RestoreManager startRestoreTask isCDR : " + isCDR);
        // Device initialization is read once here and feeds both flags below, so both see the same
        // state.
        boolean isGearInitialized = ICHostManager.getInstance()
                .isGearInitialed(mIBackupRestoreManager.mDeviceId);
        // Set before execute, so isRunning already returns true when this method returns.
        mIsRestoreRunning = true;
        // Worked cases: type 6 on an initialized device gives mRestoreAfterReset true and
        // copySharedPref true; type 6 on an uninitialized device gives false and true; types 5 and
        // 7 give false and true; type 99 gives true and true when initialized, false and false
        // otherwise.
        mRestoreAfterReset = isGearInitialized && (restoreTypes == 99 ||
                restoreTypes == 6);
        copySharedPref = (isGearInitialized && restoreTypes == 99) ||
                restoreTypes == 6 ||
                restoreTypes == 5 ||
                restoreTypes == 7;
        // A new task per call, since an AsyncTask can execute only once; the earlier task object
        // is dropped from the field without being cancelled.
        mRestoreProgress = new RestoreProgress(mContext);
        mRestoreProgress.execute();
    }


    /**
     * Does nothing before the first startRestoreTask, because there is no task to stop yet.
     */
    public void onForceStop()
    {
        Log.d(TAG, "onForceStop~");
        if(mRestoreProgress != null)
        {
            mRestoreProgress.onForceStop();
        }
    }

    /**
     * Computes the progress total the full path uses, before the task starts. The sum is device
     * files plus 3, pref files, database files, 1 for the gallery list, and the files in each of
     * the three background folders. For example, 10 device files, 5 prefs, 2 databases, a gallery
     * list and 4 digital backgrounds give 13 + 5 + 2 + 1 + 4 = 25. It returns 0 when the local
     * backup root cannot be listed.
     */
    public int totalSettingsFile() {
        Log.d(TAG, "totalSettingsFile()");

        int lenghtOfTotalFile = 0;
        File[] fileList = null;
        File[] deviceTypeList = null;
        File[] prefTypeList = null;
        File[] databasesTypeList = null;
        File[] historyDigitalBGFile = null;
        File[] historymyPhotoBGFile = null;
        File[] historyU1BGFile = null;


        // Only the root's listing gates the count; each subfolder listing below may be null on its
        // own, and a null one adds nothing.
        File backupfile = new File(BackupFileUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
        fileList = backupfile.listFiles();
        // check files to restore
        if (fileList != null) {

            // Each backup subfolder path comes from BackupFileUtils for this manager's device, the
            // same paths doInBackground copies from.
            String[] deviceTypeFilePathList = new String[1];
            deviceTypeFilePathList[0] = BackupFileUtils
                    .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
            String[] prefTypeFilePathList = new String[1];
            prefTypeFilePathList[0] = BackupFileUtils
                    .getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
            String[] databasesTypeFilePathList = new String[1];
            databasesTypeFilePathList[0] = BackupFileUtils
                    .getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);
            String historyBGFilePathList = BackupFileUtils
                    .getInternalPathForBGListBackup(mContext, mIBackupRestoreManager);
            String historyDigitalBGFilePathList = BackupFileUtils
                    .getInternalPathForDigitalBGBackup(mContext, mIBackupRestoreManager);
            String historymyPhotoBGFilePathList = BackupFileUtils
                    .getInternalPathForMyPhotoBGBackup(mContext, mIBackupRestoreManager);
            String historyU1BGFilePathList = BackupFileUtils
                    .getInternalPathForU1BGBackup(mContext, mIBackupRestoreManager);

            File backupDeviceFolder = new File(deviceTypeFilePathList[0]);
            deviceTypeList = backupDeviceFolder.listFiles();

            File backupPrefFolder = new File(prefTypeFilePathList[0]);
            prefTypeList = backupPrefFolder.listFiles();

            File backupDatabasesFolder = new File(databasesTypeFilePathList[0]);
            databasesTypeList = backupDatabasesFolder.listFiles();

            // Background folders are listed only when they exist; a missing one adds nothing to
            // the total.
            File historyDigitalBGdir = new File(historyDigitalBGFilePathList);
            if (historyDigitalBGdir.exists())
                historyDigitalBGFile = historyDigitalBGdir.listFiles();

            File historymyPhotoBGdir = new File(historymyPhotoBGFilePathList);
            if (historymyPhotoBGdir.exists())
                historymyPhotoBGFile = historymyPhotoBGdir.listFiles();

            File historyU1BGdir = new File(historyU1BGFilePathList);
            if (historyU1BGdir.exists())
                historyU1BGFile = historyU1BGdir.listFiles();

            // check files to restore
            if (deviceTypeList != null) {

                // The extra 3 match the three steps doInBackground publishes after copying: after
                // restoreStartRequest, after the clock and watch app merges, and after the font
                // merge.
                lenghtOfTotalFile += deviceTypeList.length + 3;
                Log.d(TAG, " File: " + (deviceTypeList.length + 3));
            }
            if (prefTypeList != null) {
                lenghtOfTotalFile += prefTypeList.length;
                Log.d(TAG, " Pref: " + prefTypeList.length);
            }
            if (databasesTypeList != null) {
                lenghtOfTotalFile += databasesTypeList.length;
                Log.d(TAG, " DB: " + databasesTypeList.length);
            }
            // The gallery list adds one step, matching the full path, which publishes one step
            // whenever the backup holds that file.
            if (FileUtils.isFileExisted(historyBGFilePathList + "HomeBackground_Gallery.xml")) {
                lenghtOfTotalFile += 1;
                Log.d(TAG, "historyBG List: 1");
            }
            if (historyDigitalBGFile != null) {
                lenghtOfTotalFile += historyDigitalBGFile.length;
                Log.d(TAG, " digitalBG: " + historyDigitalBGFile.length);
            }
            if (historymyPhotoBGFile != null) {
                lenghtOfTotalFile += historymyPhotoBGFile.length;
                Log.d(TAG, " myphotoBG: " + historymyPhotoBGFile.length);
            }
            if (historyU1BGFile != null) {
                lenghtOfTotalFile += historyU1BGFile.length;
                Log.d(TAG, " u1BG: " + historyU1BGFile.length);
            }
        }
        Log.d(TAG, "totalSettingsFile()  lenghtOfTotalFile:" + lenghtOfTotalFile);
        return lenghtOfTotalFile;


    }

    /**
     * Counts the downloaded items a restore would bring back: clocks not marked preloaded, watch
     * apps marked removable and fonts not marked preloaded. It reads the backup copies of the
     * three lists when the device is initialized and restoreType is 99, 6 or 5, and the device
     * copies otherwise. Any exception is printed and the count reached so far is returned, so a
     * partial count is possible.
     */
    public int totalAppFile(int restoreType) {
        boolean isInitialedGear = ICHostManager.getInstance()
                .isGearInitialed(mIBackupRestoreManager.mDeviceId);

        Log.d(TAG, "totalAppFile isInitialedGear:" + isInitialedGear);
        int lenghtOfTotalFile = 0;

        ArrayList<ClocksSetup> clockList = null;
        ArrayList<MyAppsSetup> wappList = new ArrayList<MyAppsSetup>();
        List<FontsSetup> fontList = null;

        try {

            // check files to restore
            if (isInitialedGear && (restoreType == 99 ||
                    restoreType == 6 ||
                    restoreType == 5)) {
                String backUpPathToRead = BackupFileUtils
                        .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
                clockList = ClocksListStore.readClockList(backUpPathToRead + "clocklist.xml");
                readWappListXML(backUpPathToRead + "wapplist.xml", wappList);
                fontList = BackupFileUtils.parseFontList(backUpPathToRead + "fontlist.xml");
                // In this branch the device's number-sync pref is also set to "false" as a side
                // effect of counting.
                PreferenceUtils.setStringInFile(mContext,
                        mIBackupRestoreManager.mDeviceId, "PrefSettings",
                        "prefNumbersyncDoNotAgain", String.valueOf(false));
            } else {
                String backUpPathToRead = BackupFileUtils
                        .getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
                clockList = ClocksListStore.readClockList(backUpPathToRead + "clocklist.xml");
                readWappListXML(backUpPathToRead + "wapplist.xml", wappList);
                fontList = BackupFileUtils.parseFontList(backUpPathToRead + "fontlist.xml");
            }

            // check app files to restore
            if (clockList != null) {
                for (ClocksSetup clock : clockList) {

                    boolean isPreloadedClock = clock.getPreloadedState();

                    if (!isPreloadedClock) {
                        lenghtOfTotalFile++;
                    }
                }
            }

            // Watch apps count by the removable flag, not the preload flag used for clocks and
            // fonts.
            for (MyAppsSetup wapp : wappList) {
                boolean isDownloadWgtApp = wapp.isRemovable();

                if (isDownloadWgtApp) {
                    lenghtOfTotalFile++;
                }
            }

            if (fontList != null) {
                for (FontsSetup font : fontList) {
                    boolean isPreloadedFont = font.getPreloadState();
                    if (!isPreloadedFont) {
                        lenghtOfTotalFile++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "totalAppFile lenghtOfTotalFile:" + lenghtOfTotalFile);

        return lenghtOfTotalFile;


    }

    /**
     * Forwards to the listener; the task's success path reaches here through onPostExecute with
     * featureType 3 and null arguments.
     */
    @Override
    public void onProgressComplete(int featureType, ArrayList<String> onCompleteArgs) {
        mListener.onProgressComplete(featureType, onCompleteArgs);

    }

    /**
     * Empty: the cancel report from RestoreProgress.onCancelled ends here and reaches no listener.
     */
    @Override
    public void onProgressCancel(int featureType) {
        
        
    }

    /**
     * Empty; the task's failure path posts a handler message instead of calling this.
     */
    @Override
    public void onProgressError(int featureType, int ErrorCode) {
        
        
    }

    @Override
    public void onProgressRetry(int featureType) {
        
        
    }

    /**
     * Reflects mIsRestoreRunning, which the task clears on completion or cancel.
     */
    public boolean isRunning() {
        return mIsRestoreRunning;
    }

    /**
     * Returns true when the phone has a package with this exact name installed as a system app or
     * as an update to one; an unknown name yields false through the caught exception.
     */
    private boolean isPreloadedApplication(String appPackage) {

        boolean isPreloadedApp = false;

        PackageManager packageManager = mContext.getPackageManager();

        try {
            // get information about the package
            final ApplicationInfo ai = packageManager.getApplicationInfo(appPackage, PackageManager.GET_META_DATA);
            // Either flag alone makes the masked value non-zero, so a system app and an updated
            // system app both count as preloaded, while a user-installed app gives 0 and false.
            isPreloadedApp = (((ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0));

            if (DebugFlags.isDebuggable()) {
                Log.d(TAG, appPackage + "= isSystemApp = " + isPreloadedApp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        return isPreloadedApp;
    }

    /**
     * The progress value is a step count.
     */
    @Override
    public void onUpdate(String featureName, int progress) {
        Log.d(TAG, "RestoreManager onProgressUpdate: " + featureName + " progress: " + progress);
        // Called from onProgressUpdate, which AsyncTask runs on the UI thread, so the listener
        // runs there too.
        mListener.onUpdate(featureName, progress);
    }

    /**
     * Merges the backup clock list into the device clock list, trims device clocks the backup
     * lacks, picks the shown clock, recomputes preload flags and writes the device clocklist.xml.
     * Clocks trimmed from the list are also removed on the wearable by one JSON message each. If
     * either read yields null, the loops throw NullPointerException, and the caller's catch marks
     * the restore failed.
     */
    private void verifyClockAppPreloadState() throws Exception {
        Log.i(TAG, "verifyClockAppPreloadState() mRestoreAfterReset : " + mRestoreAfterReset);
        String backUpPathToProcess = BackupFileUtils
                .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
        String deviceFolder = BackupFileUtils
                .getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
        ArrayList<ClocksSetup> deviceFolderClockList = ClocksListStore.readClockList(deviceFolder
                + "clocklist.xml");
        ArrayList<ClocksSetup> backupFolderClockList = ClocksListStore.readClockList(backUpPathToProcess
                + "clocklist.xml");
        // Built only after a reset, from the device list as read and before any backup entry is
        // added; otherwise it stays null and no branch reads it.
        HashSet<String> deviceFolderClockNames = null;
        if (mRestoreAfterReset) {
            deviceFolderClockNames = new HashSet<String>();
            for (ClocksSetup deviceFolderClockSetup : deviceFolderClockList) {
                deviceFolderClockNames.add(deviceFolderClockSetup.getPackageName());
            }
        }
        // merge the backed up clocks into the device clock list
        for (ClocksSetup clockSetup : backupFolderClockList) {
            // flag marks a backup entry as present or skipped; each branch below sets it in its
            // own way.
            boolean flag = false;
            if (mRestoreAfterReset) {
                // After a reset, "2nd" and "3rd" clocks are added when not preloaded and missing
                // from the device snapshot. For example, a downloaded "3rd" clock absent on the
                // device is added, one the device already lists is only logged, and a preloaded
                // one absent on the device is neither added nor logged.
                if ((clockSetup.getClockType()).equals("2nd")
                        || (clockSetup.getClockType()).equals("3rd")) {
                    if (!clockSetup.getPreloadedState()
                            && !deviceFolderClockNames.contains(clockSetup.getPackageName())) {
                        flag = true;
                        deviceFolderClockList.add(clockSetup);
                    } else if (deviceFolderClockNames.contains(clockSetup.getPackageName())) {
                        flag = true;
                        Log.d(TAG,
                                "deviceFolder contains " + clockSetup.getClockName() + " skip it");
                    }
                } else {
                    // Other clock types after a reset: a cross-device restore adds none of them,
                    // otherwise a non-preloaded clock is added when no device entry shares its
                    // package.
                    if (isCDR) {
                        Log.d(TAG + SUB_TAG, "verifyClockAppPreloadState isCDR:" + isCDR);
                        Log.d(TAG + SUB_TAG, "verifyClockAppPreloadState is Don't include preload app for CDR");
                        flag = true;
                    } else {
                        for (ClocksSetup deviceFolderClockSetup : deviceFolderClockList) {
                            if (deviceFolderClockSetup.getPackageName().equals(
                                    clockSetup.getPackageName())) {
                                flag = true;
                                break;
                            }
                        }

                        if (!flag && !clockSetup.getPreloadedState()) {
                            deviceFolderClockList.add(clockSetup);

                            Log.d(TAG, "Add " + clockSetup.getPackageName()
                                    + " to deviceFolderClockList.");
                        }
                    }
                }
            } else {

                // Without a reset every type is handled alike, and the scan runs over the growing
                // list, so two backup entries with one package add only the first.
                for (ClocksSetup deviceFolderClockSetup : deviceFolderClockList) {

                    Log.d(TAG, "deviceFolderClockSetup.getPackageName() "
                            + deviceFolderClockSetup.getPackageName());

                    if (deviceFolderClockSetup.getPackageName().equals(clockSetup.getPackageName())) {
                        flag = true;
                        break;
                    }
                }

                if (!flag && !clockSetup.getPreloadedState()) {
                    deviceFolderClockList.add(clockSetup);

                    Log.d(TAG, "Add " + clockSetup.getPackageName()
                            + " to deviceFolderClockList.");
                }
            }
        }

        // Second pass: a device clock whose package is absent from the backup is dropped, unless
        // its type is "2nd" or "3rd" or it is marked preloaded. For example, a downloaded
        // "pre-unique" clock that only the device lists is dropped here and later removed on the
        // wearable.
        ArrayList<ClocksSetup> deviceFolderClocksToRemove = new ArrayList<ClocksSetup>();

        for (ClocksSetup deviceFolderClockSetup : deviceFolderClockList) {
            boolean flag = false;
            for (ClocksSetup clockSetup : backupFolderClockList) {
                if (clockSetup.getPackageName().equals(deviceFolderClockSetup.getPackageName())) {
                    flag = true;
                    break;
                }
            }
            if (!flag && !deviceFolderClockSetup.getClockType()
                    .equals("2nd")
                    && !(deviceFolderClockSetup.getClockType())
                            .equals("3rd")
                    && !deviceFolderClockSetup.getPreloadedState()) {
                deviceFolderClocksToRemove.add(deviceFolderClockSetup);
            }
        }

        // Remove device clocks that are not in the backup.
        for (ClocksSetup clockSetup : deviceFolderClocksToRemove) {
            Log.d(TAG, "Remove " + clockSetup.getPackageName() + " in deviceFolderClockList.");
            deviceFolderClockList.remove(clockSetup);
        }

        // Verify idle clock
        getBackUpIdleClockFromXml();
        verifyIdleClock(deviceFolderClockList);


        // Verify ClockType
        verifyPreloadClock(deviceFolderClockList);


        Log.d(TAG, "*** deviceFolderClockList before writeClocksListXML() ***");
        for (ClocksSetup deviceClock : deviceFolderClockList) {
            Log.d(TAG, deviceClock.toString());
        }
        // The device list is written before the removal messages go out.
        ClocksListStore.writeClockList(BackupFileUtils.getInternalPathForDeviceType(mContext,
                mIBackupRestoreManager) + "clocklist.xml", deviceFolderClockList);
        // Called after the write, so any read of clocklist.xml it makes sees the merged list.
        ManagerUtils.getSetupMgr(mIBackupRestoreManager.mDeviceId).manageSetupInfo(6);
        // "MGR_UNIQUE_CLOCK_DEL_REQ" removes a unique clock on the wearable,
        // "MGR_WATCHFACE_UNINSTALL_REQ" uninstalls a watchface package.
        JSONObject json = null;
        // Only clocks dropped in the second pass get a message, and the message type follows the
        // clock type; any other type is only logged.
        for (ClocksSetup clock : deviceFolderClocksToRemove) {
            if (clock.getClockType().equals("pre-unique")) {
                json = MsgUtil.toJSON(ClockMessageTypes.uniqueClockDelReq,
                        mIBackupRestoreManager.mDeviceId, clock.getPackageName());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            } else if (clock.getClockType().equals("pre-watchface")
                    || clock.getClockType().equals("pre-watchface-single")) {
                json = MsgUtil.toJSON(ClockMessageTypes.watchfaceUninstallReq,
                        mIBackupRestoreManager.mDeviceId, clock.getPackageName());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            } else {
                Log.e(TAG, "Ignore 3rd party watchface restore.");
            }
        }
    }

    /**
     * Marks which clock is shown: the backup's idle clock when it is in the list, otherwise the
     * default clock package stored in the encrypted bnr_deviceinfo prefs. For example, with
     * mBackUpIdleClock "a" and list [a, b], a is shown and b hidden; with "c" instead, both are
     * hidden and then the default package, if listed, is shown. If neither matches, no clock is
     * left shown.
     */
    private void verifyIdleClock(ArrayList<ClocksSetup> clockList) {

        Log.i(TAG, "verifyIdleClock()");
        boolean isIdleClockAvailable = false;

        SharedPreferences sharedPrefs = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String defaultClockPkgName = sharedPrefs.getString("DEFAULT_CLOCK_PKGNAME", null);
        Log.d(TAG, "defaultClockPkgName :: " + defaultClockPkgName);


        if (null != mBackUpIdleClock) {
            Log.d(TAG, "mBackUpIdleClock is " + mBackUpIdleClock);
            // Every entry is set, so a shown flag carried from the device copy is overwritten;
            // several entries with the idle package would all be shown.
            for (ClocksSetup clock : clockList) {
                if (mBackUpIdleClock.equals(clock.getPackageName())) {
                    isIdleClockAvailable = true;
                    clock.setShownState(true);
                } else {
                    clock.setShownState(false);
                }
            }
        }

        // Also taken when mBackUpIdleClock is null, since the flag then stays false.
        if (!isIdleClockAvailable)
        {
            Log.d(TAG, "isIdleClockAvailable is false");
            for (ClocksSetup clock : clockList) {
                clock.setShownState(false);
                if (defaultClockPkgName != null && defaultClockPkgName.equals(clock.getPackageName()))
                    clock.setShownState(true);
            }
        }
    }

    /**
     * Rebuilds the device wapplist. After a reset, the device's downloaded entries are dropped.
     * Then every removable backup entry whose package is not already in the list is appended. In
     * the other branch, only backup entries whose package is missing on the device are added. On a
     * cross-device restore, a backup entry must also be non-preloaded.
     */
    private void verifyWatchAppPreloadState() throws Exception {

        // Both lists are read into fresh lists; a missing file leaves its list empty, and an empty
        // backup list adds nothing.
        String backUpPathToProcess = BackupFileUtils
                .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
        String deviceFolder = BackupFileUtils
                .getInternalPathForDeviceType(mContext, mIBackupRestoreManager);

        ArrayList<MyAppsSetup> appList = new ArrayList<MyAppsSetup>();
        readWappListXML(deviceFolder + "wapplist.xml", appList);
        ArrayList<MyAppsSetup> backUpWappList = new ArrayList<MyAppsSetup>();
        readWappListXML(backUpPathToProcess + "wapplist.xml", backUpWappList);

        // Dropping the device's non-preloaded entries first means a downloaded app comes back only
        // when the backup lists it as removable.
        if (mRestoreAfterReset) {

            Log.d(TAG, "Current size of wappList:" + appList.size());
            Iterator<MyAppsSetup> appIterator = appList.iterator();
            while (appIterator.hasNext()) {
                MyAppsSetup appSetup = appIterator.next();

                if (!appSetup.getPreloadState()) {
                    Log.d(TAG,
                            "Downloaded Watch App Entry Removed:" + appSetup.getPackageName());
                    appIterator.remove();
                }
            }

            Log.d(TAG, "Current size of wappList:" + appList.size());
            // containsPackage checks the list as it grows, so a package repeated in the backup is
            // added once.
            for (MyAppsSetup appSetup : backUpWappList) {
                if (containsPackage(appList, appSetup.getPackageName())) {
                    continue;
                }
                if (isCDR) {
                    Log.d(TAG + SUB_TAG, "verifyWatchAppPreloadState : is CDR:" + isCDR);
                    if (!appSetup.getPreloadState() && appSetup.isRemovable()) {
                        appList.add(appSetup);
                        Log.d(TAG + SUB_TAG, "Add " + appSetup.getPackageName() + " to appList.");
                    }
                } else if (appSetup.isRemovable()) {
                    appList.add(appSetup);
                } else {
                    Log.d(TAG, "Preload Watch App Entry Not Added to List:"
                            + appSetup.getPackageName());
                }
            }
        } else {
            // Outside a reset the device list keeps all its entries, and in both branches an entry
            // must be removable to be added.
            for (MyAppsSetup backupAppSetup : backUpWappList) {

                boolean flag = false;
                for (MyAppsSetup appSetup : appList) {
                    if (appSetup.getPackageName().equals(backupAppSetup.getPackageName())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    if (isCDR) {
                        Log.d(TAG + SUB_TAG, "verifyWatchAppPreloadState : is CDR:" + isCDR);
                        if (!backupAppSetup.getPreloadState() && backupAppSetup.isRemovable()) {
                            appList.add(backupAppSetup);
                            Log.d(TAG, "Add " + backupAppSetup.getPackageName() + " to appList.");
                        }
                    } else if (backupAppSetup.isRemovable()) {
                        appList.add(backupAppSetup);
                        Log.d(TAG, "Add " + backupAppSetup.getPackageName() + " to appList.");
                    }
                }
            }
        }



        Log.d(TAG, "*** appList before writeAppsListXML() ***");
        for (MyAppsSetup app : appList) {
            Log.d(TAG, app.toString());
        }
        // Preload flags are recomputed before writing, so the written PreLoad values come from
        // phone package data rather than from the merged entries.
        verifyPreloadApp(appList);
        writeAppsListXML(BackupFileUtils.getInternalPathForDeviceType(mContext,
                mIBackupRestoreManager) + "wapplist.xml", appList);
    }

    /**
     * Returns true when any entry has exactly this package name, compared with equals, so case
     * matters.
     */
    private boolean containsPackage(ArrayList<MyAppsSetup> list, String packageName) {
        for (MyAppsSetup app : list) {
            if (app.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies a backup directory tree into destDir, creating subdirectories with mkdirs and copying
     * files with the "files" type. Existing files are overwritten by name but nothing is deleted
     * first; a null listing, as for a missing or unreadable source, copies nothing.
     */
    private void copyDirectoryContents(File sourceDir, File destDir) {
        File[] children = sourceDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(destDir, child.getName());
            if (child.isDirectory()) {
                target.mkdirs();
                copyDirectoryContents(child, target);
            } else {
                BackupFileUtils.checkFileWritable(target);
                BackupFileUtils.copyFileWithPermissions(child, target, "files");
            }
        }
    }


    /**
     * After a reset, the device's non-preloaded fonts are dropped and the backup's non-preloaded
     * fonts are appended to the device font list. The default font is then chosen by family
     * name: the backup's shown font first, then DEFAULT_FONT_FAMILYNAME from the encrypted
     * bnr_deviceinfo prefs. The result is written to the device fontlist.
     */
    private void verifyFontAppPreloadState() {
        // The device list is the one edited and written; the backup list is only read.
        String mDeviceFilePath = BackupFileUtils
                .getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
        String backUpPathToProcess = BackupFileUtils
                .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);

        String deviceFilePath = mDeviceFilePath + "fontlist.xml";
        String backupFilePath = backUpPathToProcess + "fontlist.xml";
        List<FontsSetup> deviceFontsList = null;
        List<FontsSetup> restoreFontsList = null;
        deviceFontsList = BackupFileUtils.parseFontList(deviceFilePath);
        restoreFontsList = BackupFileUtils.parseFontList(backupFilePath);

        String restoreDefaultFontFamilyName = null;
        boolean isDefaultFontSet = false;

        if (mRestoreAfterReset) {

            // Only after a reset are downloaded device fonts dropped and the backup's downloaded
            // fonts appended.
            Log.d(TAG, "verifyFontAppPreloadState fontList size:" + deviceFontsList.size());
            Iterator<FontsSetup> fontIterator = deviceFontsList.iterator();
            while (fontIterator.hasNext()) {
                FontsSetup fontinfo = fontIterator.next();
                if (!fontinfo.getPreloadState()) {
                    Log.d(TAG, "verifyFontAppPreloadState Downloaded Watch App Entry Removed:"
                            + fontinfo.getPackageName());
                    fontIterator.remove();
                }
            }

            // add the downloaded fonts of the backup
            for (FontsSetup backupFontinfo : restoreFontsList) {
                if (backupFontinfo.getPreloadState()) {
                    Log.d(TAG, "verifyFontAppPreloadState Preload Watch App Entry Not Added to List:"
                            + backupFontinfo.getPackageName());
                } else {
                    deviceFontsList.add(backupFontinfo);
                }
            }
        }

        // There is no break, so when several backup fonts are shown the last one's family name
        // wins.
        for (FontsSetup backupFontinfo : restoreFontsList) {
            if (backupFontinfo.getShownState()) {
                restoreDefaultFontFamilyName = backupFontinfo.getFamilyName();
            }
        }


        Log.d(TAG, "verifyFontAppPreloadState defaultFontName:" + restoreDefaultFontFamilyName);

        // Matching is by family name, so every device font of that family is marked shown and all
        // others hidden. For example, backup shows family "Sans" and the device lists Sans and
        // Serif: Sans is shown, Serif hidden.
        if (null != restoreDefaultFontFamilyName) {
            for (FontsSetup fontInfo : deviceFontsList) {
                Log.d(TAG, "verifyFontAppPreloadState fontinfo.getFamilyName():"
                        + fontInfo.getFamilyName());
                if (restoreDefaultFontFamilyName.equals(fontInfo.getFamilyName())) {
                    isDefaultFontSet = true;
                    fontInfo.setShownState(true);
                } else {
                    fontInfo.setShownState(false);
                }
            }
        }
        Log.d(TAG, "verifyFontAppPreloadState isDefaultFontSet:" + isDefaultFontSet);

        // The fallback runs when no backup font was shown or no device font has that family. It
        // marks only the first font of the default family and clears nothing, so flags left above
        // stay as they are.
        if (!isDefaultFontSet) {
            String defaultFontFamilyName = null;
            // These prefs come from DataSyncManager's context, where verifyIdleClock uses
            // mContext.
            SharedPreferences sharedPrefs = FileEncryptionUtils
                    .getEncryptionContext(DataSyncManager.getContext()).getSharedPreferences(
                            "bnr_deviceinfo", Context.MODE_PRIVATE);

            defaultFontFamilyName = sharedPrefs.getString("DEFAULT_FONT_FAMILYNAME", null);

            Log.d(TAG, "verifyFontAppPreloadState defaultFontFamilyName:" + defaultFontFamilyName);
            if (defaultFontFamilyName != null) {

                for (FontsSetup fontInfo : deviceFontsList) {
                    if (defaultFontFamilyName.equals(fontInfo.getFamilyName())) {

                        fontInfo.setShownState(true);
                        break;
                    }
                }
            }
        }


        BackupFileUtils.writeFontAppsFile(deviceFontsList, deviceFilePath);

        // Only a request to the runtime; nothing here depends on whether it runs.
        System.gc();
    }


    /**
     * Recomputes each clock's preload flag. The per-model prefs file maps a clock package to an
     * app id; with no entry the clock counts as preloaded, and with one it is preloaded only if
     * that id is a system app on the phone. Two overrides then force false: a clock listed as not
     * preloaded with type "pre-watchface" or "pre-watchface-single", and on a cross-device restore
     * a clock listed as not preloaded with type "2nd" or "3rd".
     */
    private void verifyPreloadClock(ArrayList<ClocksSetup> deviceFolderClockList) {

        Log.i(TAG, "verifyPreloadClock()");
        // The connected device id is looked up by type, and its stored model name prefixes the
        // prefs file name; verifyPreloadApp and saveSharedPreference repeat the same lookup.
        String deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String modelName = PreferenceUtils.getStringFromFile(mContext, deviceType,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");

        if (deviceFolderClockList != null) {

            SharedPreferences sharedPrefs = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences(
                            modelName + "_bnr_installed_clock_app",
                            Context.MODE_PRIVATE);

            boolean isPreloaded = false;
            String appPackage = null;
            String appId = null;

            for (ClocksSetup clock : deviceFolderClockList) {
                isPreloaded = false;

                appPackage = clock.getPackageName();

                // The literal "empty" is the default when the package has no key, and a stored
                // value equal to it is treated the same way. Worked case: package p with no key
                // gives "empty", so p is preloaded unless an override below applies.
                appId = sharedPrefs.getString(appPackage, "empty");
                if (!"empty".equals(appId)) {
                    isPreloaded = isPreloadedApplication(appId);
                } else {
                    isPreloaded = true;
                }

                Log.d(TAG, "verifyPreloadClock  before set:" + appPackage + "," + appId + ", "
                        + isPreloaded + ", " + isPreloadedApplication(appId) + ", "
                        + clock.getPreloadedState());

                // A non-preloaded watchface of a preload watchface type is not preloaded
                if (!clock.getPreloadedState()
                        && (clock.getClockType().equals("pre-watchface") || clock
                                .getClockType().equals("pre-watchface-single"))) {
                    Log.d(TAG,
                            "verifyPreloadClock  to set preload state false if group is 'Create' for watch face.");
                    isPreloaded = false;
                }

                if (isCDR && !clock.getPreloadedState()
                        && (clock.getClockType().equals("3rd") ||
                                clock.getClockType().equals("2nd"))) {
                    Log.d(TAG,
                            "verifyPreloadClock : CDR case : " + appPackage + ","
                                    + clock.getClockName() + ", false");
                    isPreloaded = false;
                }

                if (DebugFlags.isDebuggable())
                    Log.d(TAG, "verifyPreloadClock:" + appPackage + "," + appId + ", "
                            + isPreloaded);

                // The override checks above read the flag from the list before this line replaces
                // it, so they see the merged value, not the new one.
                clock.setPreloadedClock(isPreloaded);
            }
        }
    }

    /**
     * Same lookup as verifyPreloadClock with the wapp prefs file and no overrides: an app is
     * preloaded when its package has no app id stored or the stored id is a system app on the
     * phone. For example, a package mapped to an id the phone lacks becomes not preloaded.
     */
    private void verifyPreloadApp(ArrayList<MyAppsSetup> deviceAppList) {

        Log.i(TAG, "verifyPreloadApp()");
        String deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String modelName = PreferenceUtils.getStringFromFile(mContext, deviceType,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");
        if (deviceAppList != null) {
            SharedPreferences sharedPrefs = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences(
                            modelName + "_bnr_installed_wapp_app",
                            Context.MODE_PRIVATE);
            boolean isPreloaded = false;
            String appPackage = null;
            String appId = null;

            for (MyAppsSetup app : deviceAppList) {
                isPreloaded = false;
                appPackage = app.getPackageName();

                appId = sharedPrefs.getString(appPackage, "empty");
                if ("empty".equals(appId) || isPreloadedApplication(appId)) {
                    isPreloaded = true;
                }

                if (DebugFlags.isDebuggable())
                    Log.d(TAG, "verifyPreloadApp:" + appPackage + "," + appId + ", " + isPreloaded);

                app.setPreloadState(isPreloaded);
            }
        }
    }

    /**
     * Writes the three parsed maps into the shared preferences named by file, through the
     * encrypted context. Keys already in that file and absent from the maps are kept, since the
     * editor is never cleared. After a reset and only for the model's wgt-only file, any int entry
     * equal to 1 names a package, its key with "_preload" removed, whose related keys are dropped
     * from the maps so they are not restored.
     */
    @SuppressWarnings("unchecked")
    private void saveSharedPreference(String file, Map<String, String> saveMap,
            Map<String, Integer> saveMapInt, Map<String, Boolean> saveMapBool) {

        if (DebugFlags.isDebuggable())
            Log.d(TAG,"saveSharedPreference: prefName file = " + file);

        String deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String modelName = PreferenceUtils.getStringFromFile(mContext, deviceType,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");
        
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();


        // Packages are collected first and removed after the loop, because removing from
        // saveMapInt while its entry iterator runs would throw ConcurrentModificationException.
        List<String> removalPackageList = new ArrayList<String>();
        if (mRestoreAfterReset) {
            String key = null;
            int intValue;
            // For example, entry "p_preload" = 1 yields package "p", and p_appId, p_appVersion,
            // p_appVersionName, p_isNew, p_preload, p_installedAppName and p_previous_preload are
            // dropped below; "q_preload" = 0 is kept.
            if ((modelName + "_bnr_installed_wgt_only_app").equals(file)) {
                String bPackage = null;
                
                Iterator it = saveMapInt.entrySet().iterator();

                while (it.hasNext()) {

                    Map.Entry pair = (Map.Entry) it.next();

                    key = (String) pair.getKey();
                    intValue = ((Integer) pair.getValue());
                    bPackage = key.replace("_preload", "").trim();
                    if (intValue == 1) {
                        Log.d(TAG, "Not applicable for restore, bPackageName: " + bPackage
                                + ", preload value = " + intValue);
                        removalPackageList.add(bPackage);
                    } else {
                        Log.d(TAG, "Applicable for restore, bPackageName: " + bPackage
                                + ", preload value = " + intValue);
                    }
                }

            }
        }
        Log.d(TAG,"saveSharedPreference removalPackageList size = " + removalPackageList.size());

        // With no reset, or for any other file, this list is empty and every parsed key is
        // written.
        for (String bPackage : removalPackageList) {
            Log.d(TAG,"saveSharedPreference removalPackageList bPackage = " + bPackage);
            saveMap.remove(bPackage + "_appId");
            saveMap.remove(bPackage + "_appVersion");
            saveMap.remove(bPackage + "_appVersionName");
            saveMapBool.remove(bPackage + "_isNew");
            saveMapInt.remove(bPackage + "_preload");
            saveMapInt.remove(bPackage + "_installedAppName");
            saveMapInt.remove(bPackage + "_previous_preload");
        }

        String key = null;
        String string = null;
        Iterator it = saveMap.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry pair = (Map.Entry) it.next();

            key = (String) pair.getKey();
            string = (String) pair.getValue();
            editor.putString(key, string);
        }

        it = saveMapInt.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry pairInt = (Map.Entry) it.next();

            key = (String) pairInt.getKey();
            int value = ((Integer) pairInt.getValue());
            editor.putInt(key, value);

        }

        String keyBool = null;

        it = saveMapBool.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry pairBool = (Map.Entry) it.next();

            keyBool = (String) pairBool.getKey();
            boolean bVal = (Boolean) pairBool.getValue();
            editor.putBoolean(keyBool, bVal);
        }

        // apply updates the in-memory prefs at once and writes the file asynchronously.
        editor.apply();
    }

    /**
     * Reads a shared-preferences XML file into three maps by element type: string text, int value
     * attributes parsed as int, and boolean value attributes. Keys last_backup_time and
     * backup_was_done are skipped in all three. A missing file returns with the maps unchanged; a
     * parse error or bad number is logged and ends parsing, leaving what was read so far. Elements
     * of other types, such as long or float, are not read.
     */
    private void parseXML(File fileparseXML, Map<String, String> mapdata,
            Map<String, Integer> mapdataint, Map<String, Boolean> mapdatabool) throws Exception {

        InputStream is = null;
        Document xmldoc = null;

        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        NodeList nodelistInt = null;
        NodeList nodelistBool = null;

        int length = 0;
        int count = 0;

        try {
            if (DebugFlags.isDebuggable())
                Log.d(TAG,"parseXML: readXML file = " + fileparseXML);

            if (!fileparseXML.exists())
                return;


            is = new BufferedInputStream(new FileInputStream(fileparseXML));

            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            xmldoc = db.parse(is);
            // The first map element is the root; without one the null root throws and the catch
            // below logs it.
            Element rootElement = (Element) xmldoc.getElementsByTagName("map").item(0);
            NodeList string_Appname = rootElement.getElementsByTagName("string");
            nodelistInt = rootElement.getElementsByTagName("int");
            nodelistBool = rootElement.getElementsByTagName("boolean");

            String appname = null;
            String packageName = null;
            length = string_Appname.getLength();

            int valInt = 0;
            int lengthInt = nodelistInt.getLength();

            int valBool = 0;
            int lengthBool = nodelistBool.getLength();

            Log.d(TAG,"parseXML: length " + length);
            Log.d(TAG,"parseXML: Int length " + lengthInt);
            Log.d(TAG,"parseXML: Bool length " + lengthBool);

            Log.d(TAG,"STRING VALUE: " + length);
            for (count = 0; count < length; count++) {

                Element elementAppname = (Element) string_Appname.item(count);
                // Members of a string set sit inside a set element and carry no name.
                if (elementAppname.getParentNode() != rootElement) {
                    continue;
                }

                appname = elementAppname.getAttribute("name");
                packageName = elementAppname.getTextContent();
                if (DebugFlags.isDebuggable())
                    Log.d(TAG,"parseXML: appname:" + appname + ", packageName:" + packageName);

                // Strings go into mapdata under their name attribute, so a repeated name keeps the
                // last value.
                if (!(appname.equals("last_backup_time") || appname.equals("backup_was_done")))
                {
                    mapdata.put(appname, packageName);
                }
            }

            Log.d(TAG,"INT VALUE: " + lengthInt);
            for (valInt = 0; valInt < lengthInt; valInt++)
            {
                String Appname = null;
                Integer intPackageName = null;

                Log.d(TAG,"INT PROCESSING: " + valInt);
                Element elementAppname = (Element) nodelistInt.item(valInt);
                Appname = elementAppname.getAttribute("name");
                Log.d(TAG,"INT PROCESSING:  appNAME: " + Appname);
                String s = elementAppname.getAttribute("value");
                // Integer.parseInt on a missing or non-numeric value throws NumberFormatException,
                // caught below, which stops the remaining ints and all booleans.
                intPackageName = Integer.parseInt(s);
                Log.d(TAG,"INT PROCESSING:  packageName: " + intPackageName);
                if (DebugFlags.isDebuggable())
                    Log.d(TAG,"parseXML INT: appname:" + Appname + ", packageName:" + intPackageName);

                if (!(Appname.equals("last_backup_time") || Appname.equals("backup_was_done")))
                {
                    mapdataint.put(Appname, intPackageName);
                }
            }

            Log.d(TAG,"Bool VALUE: " + lengthBool);
            for (valBool = 0; valBool < lengthBool; valBool++)
            {
                String Appname = null;
                String boolPackageName = null;
                boolean val = false;

                Log.d(TAG,"BOOL PROCESSING: " + valBool);
                Element elementAppnameBool = (Element) nodelistBool.item(valBool);
                Appname = elementAppnameBool.getAttribute("name");
                Log.d(TAG,"Bool PROCESSING:  appNAME: " + Appname);
                boolPackageName = elementAppnameBool.getAttribute("value");
                Log.d(TAG,"Bool PROCESSING:  packageName: " + boolPackageName);
                // Boolean.parseBoolean gives true only for "true" in any case; any other text,
                // including a missing attribute, gives false.
                val = Boolean.parseBoolean(boolPackageName);
                Log.d(TAG,"Bool PROCESSING:  val: " + val);
                if (DebugFlags.isDebuggable())
                    Log.d(TAG,"parseXML BOOL: appname:" + Appname + ", packageName:"
                            + boolPackageName + " Bool: " + val);

                if (!(Appname.equals("last_backup_time") || Appname.equals("backup_was_done")))
                {
                    mapdatabool.put(Appname, val);
                }
            }

            is.close();
        }
        catch (ParserConfigurationException e) {
            Log.e(TAG,"ParserConfigurationException e = " + e);
        }
        catch (Exception e)
        {
            Log.e(TAG,"Exception e = " + e);
        }
        finally
        {
            if (is != null)
                is.close();
        }
    }


    /**
     * Writes the wapplist format that readWappListXML reads and overwrites the file.
     * IsRemovable has no default in the reader, so it must stay in this output.
     */
    private void writeAppsListXML(String filepath, ArrayList<MyAppsSetup> appsList)
            throws ParserConfigurationException, TransformerFactoryConfigurationError,
            TransformerException {

        File file;
        DocumentBuilderFactory dbf;
        DocumentBuilder db;
        Document xmldoc;
        TransformerFactory tff;
        Transformer tf;
        DOMSource source;
        StreamResult result;

        file = new File(filepath);

        Log.i(TAG,"writeAppsListXML() filepath = " + filepath);
        dbf = DocumentBuilderFactory.newInstance();
        db = dbf.newDocumentBuilder();
        xmldoc = db.newDocument();

        // Head node
        Element rootEl = xmldoc.createElement("Wapp");
        xmldoc.appendChild(rootEl);

        Element elItem;
        Element elAppName;
        Element elPackageName;
        Element elClassName;
        Element elImageFileName;
        Element elSettingFilename;
        Element elIsAppWidget;
        Element elisPreload;
        Element elPreCheckSettings;

        // The reader looks elements up by name, so order is free, but AppName, ClassName,
        // PackageName, ImageFileName, SettingFileName, PreLoad, Version, IsAppWidget and
        // IsRemovable must all be written for an item to read back.
        for (MyAppsSetup appItem : appsList) {

            elItem = xmldoc.createElement("item");
            rootEl.appendChild(elItem);

            elAppName = xmldoc.createElement("AppName");
            elAppName.setTextContent(appItem.getName());
            elItem.appendChild(elAppName);

            elPackageName = xmldoc.createElement("PackageName");
            elPackageName.setTextContent(appItem.getPackageName());
            elItem.appendChild(elPackageName);

            elClassName = xmldoc.createElement("ClassName");
            elClassName.setTextContent(appItem.getClassName());
            elItem.appendChild(elClassName);

            elImageFileName = xmldoc.createElement("ImageFileName");
            elImageFileName.setTextContent(appItem.getImageName());
            elItem.appendChild(elImageFileName);


            elSettingFilename = xmldoc.createElement("SettingFileName");
            elSettingFilename.setTextContent(appItem.getSettingFileName());
            elItem.appendChild(elSettingFilename);

            elIsAppWidget = xmldoc.createElement("IsAppWidget");
            // Booleans are written as "true" or "false", which the reader compares ignoring case.
            if (appItem.getAppType())
                elIsAppWidget.setTextContent("true");
            else
                elIsAppWidget.setTextContent("false");
            elItem.appendChild(elIsAppWidget);


            elisPreload = xmldoc.createElement("PreLoad");
            if (appItem.getPreloadState())
                elisPreload.setTextContent("true");
            else
                elisPreload.setTextContent("false");
            elItem.appendChild(elisPreload);

            elPreCheckSettings = xmldoc.createElement("PreCheckSettingsCondition");
            if (appItem.getPreCheckSettingCondition())
                elPreCheckSettings.setTextContent("true");
            else
                elPreCheckSettings.setTextContent("false");
            elItem.appendChild(elPreCheckSettings);


            Element elVersion = xmldoc.createElement("Version");
            elVersion.setTextContent(appItem.getVersion());
            elItem.appendChild(elVersion);

            Element elIsRemovable = xmldoc.createElement("IsRemovable");
            if (appItem.isRemovable())
                elIsRemovable.setTextContent("true");
            else
                elIsRemovable.setTextContent("false");
            elItem.appendChild(elIsRemovable);

            Element elPushPrivilege = xmldoc.createElement("PushPrivilege");
            elPushPrivilege.setTextContent(appItem.getPushPrivilege() ? "true" : "false");
            elItem.appendChild(elPushPrivilege);

            Element elNotDisplayable = xmldoc.createElement("NoDisplay");
            elNotDisplayable.setTextContent(appItem.isNotDisplayable() ? "true" : "false");
            elItem.appendChild(elNotDisplayable);

            Element elAppCategory = xmldoc.createElement("AppCategory");
            elAppCategory.setTextContent(appItem.getAppCategory());
            elItem.appendChild(elAppCategory);

            Element elNotiPrivilege = xmldoc.createElement("NotiPrivilege");
            elNotiPrivilege.setTextContent(appItem.getNotiPrivilege() ? "true" : "false");
            elItem.appendChild(elNotiPrivilege);

            Element elIsHidden = xmldoc.createElement("IsHidden");
            elIsHidden.setTextContent(appItem.isHidden() ? "true" : "false");
            elItem.appendChild(elIsHidden);

        }
        tff = TransformerFactory.newInstance();
        tf = tff.newTransformer();
        source = new DOMSource(xmldoc);
        result = new StreamResult(file);
        // The transform replaces the whole file; an empty list still writes a Wapp root with no
        // items.
        tf.transform(source, result);
    }

    /**
     * Finds the idle clock package among clocklist.xml items whose IsShown text is "true",
     * ignoring case. Outside a cross-device restore the first shown item of the backup list wins.
     * On a cross-device restore only shown items with PreLoad "false" count and the last one wins,
     * as that loop does not break; if none qualifies, the device's own clocklist is searched for
     * its first shown item. When nothing matches, mBackUpIdleClock keeps its earlier value.
     */
    private void getBackUpIdleClockFromXml()
    {
        Log.i(TAG,"getBackUpIdleClockFromXml()");

        File clockListFile = new File(BackupFileUtils.getInternalPathForDeviceTypeBackup(
                mContext, mIBackupRestoreManager)
                + "clocklist.xml");

        if (clockListFile.exists())
        {
            try
            {
                InputStream is = null;

                DocumentBuilderFactory dbf = null;
                DocumentBuilder db = null;
                NodeList nodelist = null;

                try
                {
                    is = new BufferedInputStream(new FileInputStream(clockListFile));
                    dbf = DocumentBuilderFactory.newInstance();
                    db = dbf.newDocumentBuilder();
                    Document xmldoc = db.parse(is);
                    nodelist = xmldoc.getElementsByTagName("item");

                    int nodeList_count = nodelist.getLength();
                    Log.d(TAG, "getBackUpIdleClockFromXml() - nodeList_count : " + nodeList_count);

                    for (int no_count = 0; no_count < nodeList_count; no_count++)
                    {
                        Element elementRoot = (Element) nodelist.item(no_count);

                        // An item missing PackageName, IsShown or PreLoad throws here, and the
                        // catch below ends the scan with whatever was already found; PreLoad is
                        // read even when the branch does not use it.
                        String packageName = elementRoot.getElementsByTagName("PackageName")
                                .item(0).getTextContent();
                        String isCurrentIdle = elementRoot.getElementsByTagName("IsShown").item(0)
                                .getTextContent();
                        String isPreloaded = elementRoot.getElementsByTagName("PreLoad").item(0)
                                .getTextContent();

                        if (isCDR) {
                            if (isCurrentIdle.equalsIgnoreCase("true") && isPreloaded.equalsIgnoreCase("false")) {
                                mBackUpIdleClock = packageName;
                            }
                        } else {
                            if (isCurrentIdle.equalsIgnoreCase("true"))
                            {
                                mBackUpIdleClock = packageName;
                                Log.d(TAG, "getBackUpIdleClockFromXml() - mBackUpIdleClock : "
                                        + mBackUpIdleClock);
                                break;
                            }
                        }
                    }
                }
                catch (ParserConfigurationException e)
                {
                    Log.e(TAG, "ParserConfigurationException e = " + e);
                }
                catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
                finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }

            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // For CDR, fall back to the idle clock of the device clock list.

        if (isCDR && mBackUpIdleClock == null) {

            Log.d(TAG + SUB_TAG, " is CDR and mBackUpIdleClock is null or Empty");

            // This fallback reads the device folder, not the backup, and ignores PreLoad, so a
            // preloaded shown clock can be chosen here.
            File deviceclockFileList = new File(BackupFileUtils.getInternalPathForDeviceType(
                    mContext, mIBackupRestoreManager)
                    + "clocklist.xml");

            if (deviceclockFileList.exists()) {
                InputStream is = null;

                DocumentBuilderFactory dbf = null;
                DocumentBuilder db = null;
                NodeList nodelist = null;

                try {
                    is = new BufferedInputStream(new FileInputStream(deviceclockFileList));
                    dbf = DocumentBuilderFactory.newInstance();
                    db = dbf.newDocumentBuilder();
                    Document xmldoc = db.parse(is);
                    nodelist = xmldoc.getElementsByTagName("item");

                    int nodeList_count = nodelist.getLength();
                    Log.d(TAG, "getBackUpIdleClockFromXml() - nodeList_count : " + nodeList_count);

                    for (int no_count = 0; no_count < nodeList_count; no_count++) {
                        Element elementRoot = (Element) nodelist.item(no_count);

                        String packageName = elementRoot.getElementsByTagName("PackageName")
                                .item(0).getTextContent();
                        String isCurrentIdle = elementRoot.getElementsByTagName("IsShown").item(0)
                                .getTextContent();

                        if (isCurrentIdle.equalsIgnoreCase("true")) {
                            mBackUpIdleClock = packageName;
                            Log.d(TAG, "getBackUpIdleClockFromXml() - mBackUpIdleClock : "
                                    + mBackUpIdleClock);
                            break;
                        }
                    }
                } catch (ParserConfigurationException e) {
                    Log.e(TAG, "ParserConfigurationException e = " + e);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * Appends one MyAppsSetup per item element of the wapplist file to the given list, without
     * clearing it first. A missing file adds nothing. PushPrivilege, NotiPrivilege, NoDisplay,
     * IsHidden and PreCheckSettingsCondition default to false and AppCategory to "unused" when
     * absent; any other missing element throws, is logged, and leaves the items before it in the
     * list.
     */
    private void readWappListXML(String filepath, ArrayList<MyAppsSetup> wappListSetupList)
            throws Exception {

        File file = new File(filepath);
        Log.d(TAG, "readWappListXML file = " + file);

        if (file.exists()) {

            InputStream is = null;
            Document xmldoc = null;

            DocumentBuilderFactory dbf;
            DocumentBuilder db;

            try
            {
                is = new BufferedInputStream(new FileInputStream(file));
                dbf = DocumentBuilderFactory.newInstance();
                db = dbf.newDocumentBuilder();
                xmldoc = db.parse(is);
                NodeList nodeList = xmldoc.getElementsByTagName("item");
                
                Log.d(TAG,"readWappListXML" + " nodeList size = " + nodeList.getLength());
                Element el = null;

                String appName;
                String packageName;
                String className;
                String imageUrl;
                String isPreload;
                String settingUrl;
                String version;
                String appType;
                String pushPrivilegeVal;
                String notiPrivilegeVal;
                String noDisplayVal;
                String isHiddenVal;


                int count = nodeList.getLength();
                for (int loop = 0; loop < count; loop++) {

                    el = (Element) nodeList.item(loop);
                    appName = (el.getElementsByTagName("AppName").item(0)).getTextContent();
                    className = (el.getElementsByTagName("ClassName").item(0)).getTextContent();
                    packageName = (el.getElementsByTagName("PackageName").item(0)).getTextContent();
                    imageUrl = (el.getElementsByTagName("ImageFileName").item(0)).getTextContent();
                    settingUrl = (el.getElementsByTagName("SettingFileName").item(0))
                            .getTextContent();
                    isPreload = (el.getElementsByTagName("PreLoad").item(0)).getTextContent();
                    version = (el.getElementsByTagName("Version").item(0)).getTextContent();
                    appType = (el.getElementsByTagName("IsAppWidget").item(0)).getTextContent();
                    NodeList elementArray = el.getElementsByTagName("PushPrivilege");
                    if (elementArray != null && elementArray.getLength() > 0
                            && elementArray.item(0) != null) {
                        pushPrivilegeVal = (el.getElementsByTagName("PushPrivilege").item(0))
                                .getTextContent();
                    } else {
                        pushPrivilegeVal = "false";
                        Log.e(TAG, "pushPrivilegeVal is null!!! , packageName is : " + packageName);
                    }
                    elementArray = el.getElementsByTagName("NotiPrivilege");
                    if (elementArray != null && elementArray.getLength() > 0
                            && elementArray.item(0) != null)
                        notiPrivilegeVal = (el.getElementsByTagName("NotiPrivilege").item(0))
                                .getTextContent();
                    else {
                        notiPrivilegeVal = "false";
                        Log.e(TAG, "notiPrivilegeVal is null!!! , packageName is : " + packageName);
                    }

                    elementArray = el.getElementsByTagName("NoDisplay");
                    if (elementArray != null && elementArray.getLength() > 0
                            && elementArray.item(0) != null)
                        noDisplayVal = (el.getElementsByTagName("NoDisplay").item(0))
                                .getTextContent();
                    else {
                        noDisplayVal = "false";
                        Log.e(TAG, "noDisplayVal is null!!! , packageName is : " + packageName);
                    }
                    elementArray = el.getElementsByTagName("IsHidden");
                    if (elementArray != null && elementArray.getLength() > 0
                            && elementArray.item(0) != null)
                        isHiddenVal = (el.getElementsByTagName("IsHidden").item(0)).getTextContent();
                    else {
                        isHiddenVal = "false";
                        Log.e(TAG, "isHiddenVal is null!!! , packageName is : " + packageName);
                    }

                    // Boolean text compares to "true" ignoring case; any other text, such as "yes"
                    // or "1", gives false.
                    boolean isPreloaded = (isPreload.equalsIgnoreCase("true") ? true : false);
                    boolean isAppWidget = (appType.equalsIgnoreCase("true") ? true : false);

                    boolean ispushPrivilegeVal = "true".equalsIgnoreCase(pushPrivilegeVal);
                    boolean isnotiPrivilegeVal = "true".equalsIgnoreCase(notiPrivilegeVal);
                    boolean isnoDisplayVal = "true".equalsIgnoreCase(noDisplayVal);
                    boolean isisHiddenVal = "true".equalsIgnoreCase(isHiddenVal);

                    boolean isPreCheckSettings = false;
                    NodeList precheckList = el.getElementsByTagName("PreCheckSettingsCondition");
                    if (precheckList.getLength() > 0)
                    {
                        String preCheckValue = precheckList.item(0).getTextContent();
                        isPreCheckSettings = "true".equalsIgnoreCase(preCheckValue);
                    }

                    String category = "unused";
                    NodeList categoryList = el.getElementsByTagName("AppCategory");
                    if (categoryList != null && categoryList.getLength() > 0
                            && categoryList.item(0) != null) {
                        category = (el.getElementsByTagName("AppCategory").item(0)).getTextContent();
                    }

                    // IsRemovable has no fallback: an item without it throws here and ends the
                    // read.
                    Node el1 = el.getElementsByTagName("IsRemovable").item(0);
                    String isRemovable = null;
                    isRemovable = el1.getTextContent();

                    boolean mIsRemovable = isRemovable.equalsIgnoreCase("true") ? true : false;
                    wappListSetupList.add(new MyAppsSetup(appName, packageName, className,
                            imageUrl, settingUrl, isAppWidget, isPreloaded, isPreCheckSettings,
                            version, category, mIsRemovable, ispushPrivilegeVal,
                            isnotiPrivilegeVal, isnoDisplayVal, isisHiddenVal));

                }

                Log.d(TAG,"readWappListXML() installedClockList size = " + wappListSetupList.size());
            }
            catch (ParserConfigurationException e) {

                Log.e(TAG,"readWappListXML ParserConfigurationException e = " + e);
            }
            catch (Exception e)
            {
                Log.e(TAG,"readWappListXML Exception e = " + e);
            }
            finally
            {
                if (is != null)
                    is.close();
            }
        }
    }

    /**
     * Only logs and returns 1; callers ignore the result and publish one progress step after it,
     * one of the steps reserved in the total.
     */
    private int restoreStartRequest()
    {
        try
        {
            Log.d(TAG," Send Restore Start...");
        }
        catch (Exception e) {
            
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Used only for the failure message in onPostExecute; that path sets the field to null after
     * one post, so setHandler must be called again before another failure can be reported.
     */
    public void setHandler(Handler mHandler) {
        mHMHandler = mHandler;
    }

    /**
     * Runs one restore on a background thread and publishes step counts as decimal strings, which
     * onProgressUpdate parses back to int. isCancel and bRestoreFail are read by onPostExecute to
     * choose between no report, an error message and completion.
     */
    class RestoreProgress extends AsyncTask<String, String, String> {


        boolean isCancel = false;
        boolean bRestoreFail = false;

        /**
         * Stores the given context into the outer manager's field, replacing mContext for the
         * verify and copy helpers.
         */
        public RestoreProgress(Context mContext) {

            RestoreManager.this.mContext = mContext;
        }


        /**
         * Chooses the copy path: a cross-device restore takes precedence over the phase2 flag, and
         * the inline full path runs when neither applies. The full path clears the device folder,
         * copies device files, prefs, databases, background images and the gallery list, then
         * merges the clock, watch app and font lists. Any exception there sets bRestoreFail; an
         * early return for a missing backup folder or subfolder does not, so onPostExecute reports
         * it as completion.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected String doInBackground(String... sUrl) {

            int count = 0;
            int lenghtOfTotalFile = 0;
            File[] fileList = null;
            File[] deviceTypeList = null;
            File[] prefTypeList = null;
            File[] databasesTypeList = null;
            File[] historyDigitalBGFile = null;
            File[] historymyPhotoBGFile = null;
            File[] historyU1BGFile = null;


            // Names the pooled worker thread while restoring; every exit sets the name to
            // "AST:BNR", so later tasks on the same thread do not carry the restore name.
            Thread.currentThread().setName("AST:RestoreProgress");
            if(mSCloudBNRPHS2Supported && !isCDR) {
                doDeviceFilesRestore();
            } else if(isCDR) {
                doDeviceFilesRestoreCDR();
            } else {
                Map<String, String> map = new HashMap<String,String>();
                Map<String, Integer> mapInt = new HashMap<String, Integer>();
                Map<String, Boolean> mapBool = new HashMap<String, Boolean>();

                // The model name prefixes the per-model pref file names matched in the pref loop
                // below.
                String deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                String modelName = PreferenceUtils.getStringFromFile(mContext, deviceType,
                        "bnr_wearableinfoforsamsungapps", "MODELNAME");

                try {
                    // Everything below needs the local backup root to be listable; otherwise the
                    // task ends with nothing copied and no failure flag.
                    File backupfile = new File(BackupFileUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
                    fileList = backupfile.listFiles();
                    // check files to restore
                    if (fileList != null) {

                        String[] deviceTypeFilePathList = new String[1];
                        deviceTypeFilePathList[0] = BackupFileUtils
                                .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
                        String[] prefTypeFilePathList = new String[1];
                        prefTypeFilePathList[0] = BackupFileUtils
                                .getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
                        String[] databasesTypeFilePathList = new String[1];
                        databasesTypeFilePathList[0] = BackupFileUtils
                                .getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);
                        String historyBGFilePathList = BackupFileUtils
                                .getInternalPathForBGListBackup(mContext, mIBackupRestoreManager);
                        String historyDigitalBGFilePathList = BackupFileUtils
                                .getInternalPathForDigitalBGBackup(mContext, mIBackupRestoreManager);
                        String historymyPhotoBGFilePathList = BackupFileUtils
                                .getInternalPathForMyPhotoBGBackup(mContext, mIBackupRestoreManager);
                        String historyU1BGFilePathList = BackupFileUtils
                                .getInternalPathForU1BGBackup(mContext, mIBackupRestoreManager);

                        // Destinations: the device folder for device files, the app's shared prefs
                        // and databases folders, and the per-device background and gallery list
                        // folders.
                        String[] destPath = new String[1];
                        destPath[0] = BackupFileUtils
                                .getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
                        String destPathOfHistoryBG = BackupFileUtils
                                .getSharedPrefPath(mContext);
                        String destPathOfHistoryDatabases = BackupFileUtils
                                .getDatabasesPath(mContext);
                        String destPathOfHistoryBGList = BackupFileUtils
                                .getInternalPathForBGList(mContext, mIBackupRestoreManager);
                        String destPathOfHistoryDigitalBG = BackupFileUtils
                                .getInternalPathForDigitalBG(mContext, mIBackupRestoreManager);
                        String destPathOfHistoryMyPhotoBG = BackupFileUtils
                                .getInternalPathForMyPhotoBG(mContext, mIBackupRestoreManager);
                        String destPathOfHistoryU1BG = BackupFileUtils
                                .getInternalPathForU1BG(mContext, mIBackupRestoreManager);

                        File backupDeviceFolder = new File(deviceTypeFilePathList[0]);
                        deviceTypeList = backupDeviceFolder.listFiles();

                        File backupPrefFolder = new File(prefTypeFilePathList[0]);
                        prefTypeList = backupPrefFolder.listFiles();

                        File backupDatabasesFolder = new File(databasesTypeFilePathList[0]);
                        databasesTypeList = backupDatabasesFolder.listFiles();

                        File historyBG = new File(historyBGFilePathList
                                + "HomeBackground_Gallery.xml");
                        File historyDigitalBGdir = new File(historyDigitalBGFilePathList);
                        if (historyDigitalBGdir.exists())
                            historyDigitalBGFile = historyDigitalBGdir.listFiles();

                        File historymyPhotoBGdir = new File(historymyPhotoBGFilePathList);
                        if (historymyPhotoBGdir.exists())
                            historymyPhotoBGFile = historymyPhotoBGdir.listFiles();

                        File historyU1BGdir = new File(historyU1BGFilePathList);
                        if (historyU1BGdir.exists())
                            historyU1BGFile = historyU1BGdir.listFiles();
                        // check files to restore
                        if (deviceTypeList != null) {
                            // The same total as totalSettingsFile; the extra 3 are the steps
                            // published after copying.
                            lenghtOfTotalFile += deviceTypeList.length + 3;
                        }
                        if (prefTypeList != null) {
                            lenghtOfTotalFile += prefTypeList.length;
                        }
                        if (databasesTypeList != null) {
                            lenghtOfTotalFile += databasesTypeList.length;
                        }
                        if (historyBG.exists()) {
                            lenghtOfTotalFile += 1;
                        }
                        if (historyDigitalBGFile != null) {
                            lenghtOfTotalFile += historyDigitalBGFile.length;
                        }
                        if (historymyPhotoBGFile != null) {
                            lenghtOfTotalFile += historymyPhotoBGFile.length;
                        }
                        if (historyU1BGFile != null) {
                            lenghtOfTotalFile += historyU1BGFile.length;
                        }

                        Log.d(TAG, "doInBackground  lenghtOfTotalFile:" + lenghtOfTotalFile);

                        if (deviceTypeList != null) {
                            File changedFoldeFileDeleteCheck = null;


                            // Clears deletable files in the device folder before copying;
                            // DeleteDir keeps .png files, the four list files, the gallery list
                            // and *_settings.xml and *_result.xml files, so settings files the
                            // backup lacks survive.
                            DeleteDir(destPath[0]);

                            // DeleteDir leaves directories, so the folder normally still exists;
                            // it is created here only if it was missing from the start.
                            changedFoldeFileDeleteCheck = new File(destPath[0]);
                            if (!changedFoldeFileDeleteCheck.exists()) {
                                boolean filemkCheck = changedFoldeFileDeleteCheck.mkdir();
                                Log.d(TAG, "filemkCheck : " + filemkCheck);
                            }

                            for (File source : deviceTypeList) {
                                String filePath = destPath[0];
                                if (source.isFile()) {
                                    String fileName = source.toString().substring(
                                            source.toString().lastIndexOf('/') + 1);

                                    String destFileName = filePath + File.separator + fileName;
                                    File preDestFile = new File(destFileName);

                                    if (null != preDestFile) {
                                        // The four list files are not copied; each counts a step
                                        // and the device copy stays, after which clocklist,
                                        // wapplist and fontlist are merged with the backup copies
                                        // by the verify methods.
                                        if (fileName.equals("clocklist.xml")
                                                || fileName.equals("wapplist.xml")
                                                || fileName.equals("fontlist.xml")
                                                || fileName.equals("ttslist.xml")) {

                                            count = count + 1;
                                            String pdata = "" + count;
                                            publishProgress(pdata);

                                            continue;
                                        }
                                        // Permissions are set on the destination before the copy;
                                        // a false return is only logged and the copy still runs.
                                        boolean setReadCheck = preDestFile.setReadable(true);
                                        BackupFileUtils.checkFileWritable(preDestFile);

                                        if (setReadCheck == false) {
                                            Log.d(TAG,
                                                    "permission denied---");
                                        }

                                        boolean setWriteCheck = preDestFile.setWritable(true);
                                        if (setWriteCheck == false) {
                                            Log.d(TAG,
                                                    "permission denied---");
                                        }

                                        BackupFileUtils.copyFileWithPermissions(source, preDestFile,
                                                "files");
                                    }

                                } else if (source.isDirectory()) {
                                    // A subdirectory is recreated and copied recursively as one
                                    // progress step, however many files it holds.
                                    File destDir = new File(filePath + File.separator + source.getName());
                                    boolean resMkDir = destDir.mkdirs();
                                    Log.d(TAG, "resMkDir = " + resMkDir);
                                    copyDirectoryContents(source, destDir);
                                }
                                count = count + 1;
                                String pdata = "" + count;
                                publishProgress(pdata);

                                Log.d(TAG, "files file name= " + source.getName()
                                        + " path= " + source.getPath());
                            }

                        }
                        else {
                            Log.d(TAG, "there is no files to restore");
                            Thread.currentThread().setName("AST:BNR");
                            return null;
                        }

                        if (prefTypeList != null) {
                            Log.d(TAG, "Restore Prefs !!");

                            // The destination is the app's shared prefs folder from
                            // BackupFileUtils.
                            File prefDestFolder = new File(destPathOfHistoryBG);
                            if (!prefDestFolder.exists()) {
                                boolean resMkDirCheck = prefDestFolder.mkdir();
                                Log.d(TAG, "resMkDir = " + resMkDirCheck);
                            }

                            for (File prefSource : prefTypeList) {

                                File saveFile = null;
                                String prefFileName = prefSource.toString().substring(
                                        prefSource.toString().lastIndexOf('/') + 1);
                                if (appVerFile.equals(prefFileName)
                                        || connectedDevicesByType.equals(prefFileName)
                                        || hmStatus_timestamp.equals(prefFileName)
                                        || hmStatus_deviceType.equals(prefFileName)
                                        || preapkinstall.equals(prefFileName)
                                        || scsPref.equals(prefFileName)
                                        || CM_CONNECTED_WEARABLE_PREF.equals(prefFileName)
                                        || CM_CONNECTED_WEARABLE_BLEACS_PREF.equals(prefFileName)
                                        || CM_SCS_CONNECTED_WEARABLE_PREF.equals(prefFileName)
                                        || CM_DEVICE_FEATURE_PREF.equals(prefFileName)
                                        || PREF_SAP_PROFILE_VERSION.equals(prefFileName)
                                        || PREF_WEARABLE_ADVERTISE_MODE.equals(prefFileName)
                                        || GEAR_NUMBER_PREF.equals(prefFileName)) {
                                    count = count + 1;
                                    String pdata = "" + count;
                                    publishProgress(pdata);

                                } else if ("bnr_hm_shared_preference.xml"
                                        .equals(prefFileName)
                                        || (copySharedPref && ((modelName + "_bnr_installed_clock_app.xml")
                                                .equals(prefFileName)
                                                || (modelName + "_bnr_installed_wapp_app.xml")
                                                        .equals(prefFileName)
                                                || (modelName + "_bnr_installed_wgt_only_app.xml")
                                                        .equals(prefFileName) || (modelName + "_bnr_installed_wgt_sign_data.xml")
                                                            .equals(prefFileName)))) {
                                    // These pref files are merged key by key into the live prefs
                                    // instead of replacing the file. For example, with model "M",
                                    // "M_bnr_installed_wapp_app.xml" is merged only for restore
                                    // types that set copySharedPref, and otherwise falls to the
                                    // raw copy below.
                                    Log.d(TAG, "pref_log doInBackground() check pref " + prefFileName);
                                    // Maps are cleared per file because parseXML adds to whatever
                                    // they already hold.
                                    map.clear();
                                    mapInt.clear();
                                    mapBool.clear();

                                    parseXML(prefSource, map, mapInt, mapBool);

                                    // replace drops ".xml", giving the prefs name, for example
                                    // "bnr_hm_shared_preference".
                                    saveSharedPreference(prefSource.getName().replace(".xml", ""),
                                            map, mapInt, mapBool);

                                    count = count + 1;
                                    String pdata = "" + count;
                                    publishProgress(pdata);

                                } else {
                                    // Any other pref file replaces the phone's copy: the old file
                                    // is deleted, then the backup copied in.
                                    String destFileName = destPathOfHistoryBG + File.separator + prefFileName;
                                    saveFile = new File(destFileName);

                                    if (null != saveFile) {
                                        if (saveFile.exists()) {
                                            boolean saveFileDeleteCheck = saveFile.delete();
                                            Log.d(TAG, "saveFileDeleteCheck : " + saveFileDeleteCheck);
                                        }

                                        BackupFileUtils.checkFileWritable(saveFile);

                                        boolean setReadCheck = saveFile.setReadable(true);
                                        if (setReadCheck == false)
                                            Log.d(TAG,
                                                    "permission denied---");

                                        boolean setWriteCheck = saveFile.setWritable(true);
                                        if (setWriteCheck == false)
                                            Log.d(TAG,
                                                    "permission denied---");

                                        BackupFileUtils.copyFileWithPermissions(prefSource, saveFile,
                                                "preferences");
                                        count = count + 1;
                                        String pdata = "" + count;
                                        publishProgress(pdata);
                                    }
                                }
                            }
                        }

                        else {
                            Log.d(TAG, "there is no prefs to restore");
                            Thread.currentThread().setName("AST:BNR");
                            return null;
                        }
                        // Each database file overwrites the phone's file of that name; a missing
                        // databases folder ends the restore before the backgrounds and merges.
                        if (databasesTypeList != null) {
                            Log.d(TAG, "listDatabases Files !!");

                            File databaseDestFolder = new File(destPathOfHistoryDatabases);
                            if (!databaseDestFolder.exists()) {
                                boolean resMkDir = databaseDestFolder.mkdir();

                                Log.d(TAG, "databaseDestFolder : " + resMkDir);
                            }

                            for (File source : databasesTypeList) {

                                String fileName = source.toString().substring(
                                        source.toString().lastIndexOf('/') + 1);
                                String destFileName = destPathOfHistoryDatabases + File.separator
                                        + fileName;
                                File destFile = new File(destFileName);

                                BackupFileUtils.checkFileWritable(destFile);

                                boolean setReadCheck = destFile.setReadable(true);
                                if (setReadCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                boolean setWriteCheck = destFile.setWritable(true);
                                if (setWriteCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                BackupFileUtils.copyFileWithPermissions(source, destFile, "databases");
                                count = count + 1;
                                String pdata1 = "" + count;
                                publishProgress(pdata1);

                            }

                        }
                        else {
                            Log.d(TAG, "there is no Databases to restore");
                            Thread.currentThread().setName("AST:BNR");
                            return null;
                        }
                        // restore digital HistoryBG
                        if (historyDigitalBGFile != null) {
                            Log.d(TAG, "listdigitalBG Files !!");

                            File historyFolder = new File(destPathOfHistoryDigitalBG);
                            if (!historyFolder.exists()) {
                                boolean resMkDir = historyFolder.mkdir();

                                Log.d(TAG, "listdigitalBGDestFolder : " + resMkDir);
                            }

                            for (File source : historyDigitalBGFile) {

                                String fileName = source.toString().substring(
                                        source.toString().lastIndexOf('/') + 1);
                                Log.d(TAG, "filename : " + fileName);
                                // The file name is appended without a separator, so these folder
                                // paths must already end with one.
                                String filePath = destPathOfHistoryDigitalBG + fileName;
                                Log.d(TAG, "filepath : " + filePath);
                                File destFile = new File(filePath);

                                BackupFileUtils.checkFileWritable(destFile);

                                boolean setReadCheck = destFile.setReadable(true);
                                if (setReadCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                boolean setWriteCheck = destFile.setWritable(true);
                                if (setWriteCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                BackupFileUtils.copyFileWithPermissions(source, destFile, "wallpaper");
                                count = count + 1;
                                String pdata1 = "" + count;
                                publishProgress(pdata1);

                            }

                        }

                        else {
                            Log.d(TAG, "there is no HistoryBG for digital to restore");
                        }


                        // restore myphoto HistoryBG
                        if (historymyPhotoBGFile != null) {
                            Log.d(TAG, "listmyphotoBG Files !!");

                            File historyFolder = new File(destPathOfHistoryMyPhotoBG);
                            if (!historyFolder.exists()) {
                                boolean resMkDir = historyFolder.mkdir();

                                Log.d(TAG, "myphotoBGDestFolder : " + resMkDir);
                            }

                            for (File source : historymyPhotoBGFile) {

                                String fileName = source.toString().substring(
                                        source.toString().lastIndexOf('/') + 1);
                                Log.d(TAG, "filename : " + fileName);
                                String filePath = destPathOfHistoryMyPhotoBG + fileName;
                                Log.d(TAG, "filepath : " + filePath);
                                File destFile = new File(filePath);

                                BackupFileUtils.checkFileWritable(destFile);

                                boolean setReadCheck = destFile.setReadable(true);
                                if (setReadCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                boolean setWriteCheck = destFile.setWritable(true);
                                if (setWriteCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                BackupFileUtils.copyFileWithPermissions(source, destFile, "wallpaper");
                                count = count + 1;
                                String pdata1 = "" + count;
                                publishProgress(pdata1);
                            }

                        }

                        else {
                            Log.d(TAG, "there is no HistoryBG for my photo to restore");
                        }

                        // restore u1 HistoryBG
                        if (historyU1BGFile != null) {
                            Log.d(TAG, "listU1BG Files !!");

                            File historyFolder = new File(destPathOfHistoryU1BG);
                            if (!historyFolder.exists()) {
                                boolean resMkDir = historyFolder.mkdir();

                                Log.d(TAG, "u1BGDestFolder : " + resMkDir);
                            }

                            for (File source : historyU1BGFile) {

                                String fileName = source.toString().substring(
                                        source.toString().lastIndexOf('/') + 1);
                                Log.d(TAG, "filename : " + fileName);
                                String filePath = destPathOfHistoryU1BG + fileName;
                                Log.d(TAG, "filepath : " + filePath);
                                File destFile = new File(filePath);

                                BackupFileUtils.checkFileWritable(destFile);

                                boolean setReadCheck = destFile.setReadable(true);
                                if (setReadCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                boolean setWriteCheck = destFile.setWritable(true);
                                if (setWriteCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                BackupFileUtils.copyFileWithPermissions(source, destFile, "wallpaper");
                                count = count + 1;
                                String pdata1 = "" + count;
                                publishProgress(pdata1);
                            }

                        }

                        else {
                            Log.d(TAG, "there is no HistoryBG for u1 to restore");
                        }

                        // restore HistoryBG list
                        if (FileUtils.isFileExisted(destPathOfHistoryBGList
                                + "HomeBackground_Gallery.xml")) {
                            if (historyBG.exists()) {
                                Log.d(TAG, "need parsing : HomeBackground_Gallery.xml");
                                count = count + 1;
                                String pdata1 = "" + count;
                                publishProgress(pdata1);
                            } else {
                                FileUtils.deleteFile(destPathOfHistoryBGList,
                                        "HomeBackground_Gallery.xml");
                            }
                        } else {
                            Log.d(TAG, "no parsing : HomeBackground_Gallery.xml");
                            if (historyBG.exists()) {

                                File destFile = new File(destPathOfHistoryBGList
                                        + "HomeBackground_Gallery.xml");

                                BackupFileUtils.checkFileWritable(destFile);

                                boolean setReadCheck = destFile.setReadable(true);
                                if (setReadCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                boolean setWriteCheck = destFile.setWritable(true);
                                if (setWriteCheck == false)
                                    Log.d(TAG,
                                            "permission denied---");

                                BackupFileUtils.copyFileWithPermissions(historyBG, destFile, "files");
                                count = count + 1;
                                String pdata = "" + count;
                                publishProgress(pdata);

                            } else {
                                Log.d(TAG, "there is no HistoryBG list to restore");
                            }
                        }



                        // Three trailing steps follow: after restoreStartRequest, after the clock
                        // and watch app merges, and after the font merge.
                        restoreStartRequest();
                        count = count + 1;
                        String pdata1 = "" + count;
                        publishProgress(pdata1);

                        // Clocks, then watch apps, then fonts; each reads the backup list and the
                        // device list the copy loop above left in place.
                        verifyClockAppPreloadState();
                        verifyWatchAppPreloadState();

                        count = count + 1;
                        String pdata2 = "" + count;
                        publishProgress(pdata2);

                        verifyFontAppPreloadState();

                        count = count + 1;
                        String pdata3 = "" + count;
                        publishProgress(pdata3);

                        Log.d(TAG, "After Restore lenghtOfTotalFile:" + lenghtOfTotalFile);
                        Log.d(TAG, "After Restore count:" + count);

                        // Tops progress up to the total when fewer steps ran, for example
                        // publishing 21 when count ends at 20, so the listener sees the full
                        // count.
                        if (count < lenghtOfTotalFile) {
                            String pdata = "" + lenghtOfTotalFile;
                            publishProgress(pdata);
                        }
                    }
                    else {
                        Log.d(TAG, "there is no Backup Folder to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return null;
                    }

                }
                catch (RuntimeException e) {

                    e.printStackTrace();
                    bRestoreFail = true;
                }
                catch (Exception e) {
                    bRestoreFail = true;
                    e.printStackTrace();
                }
            }
            // Reached after the phase2 and cross-device paths and after the full path's normal
            // end; the full path's early returns skip it, and startRestoreTask recomputes the flag
            // on the next run.
            mRestoreAfterReset = false;
            Thread.currentThread().setName("AST:BNR");
            return null;
        }

        /**
         * Cross-device restore, copying only selected items. From the device backup folder it
         * merges the more-notifications list in memory and copies the notification settings files,
         * settings_result.xml and the *_settings.xml files of backed-up watch apps; other device
         * files only count a step. From the prefs it copies the dual clock city pref and takes one
         * value from bnr_hm_shared_preference.xml. Databases are copied over, background images
         * only when absent, and then the three lists are merged as in the full path.
         */
        private void doDeviceFilesRestoreCDR() {
            int count = 0;
            int lenghtOfTotalFile = 0;
            File[] fileList = null;
            File[] deviceTypeList = null;
            File[] prefTypeList = null;
            File[] databasesTypeList = null;
            File[] historyDigitalBGFile = null;
            File[] historymyPhotoBGFile = null;
            File[] historyU1BGFile = null;

            // Device id for the per-device update of sync_wifi_profiles_available in the pref
            // loop.
            String deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            boolean isCopyCheck = false;
            ArrayList<MyAppsSetup> restoreWatchAppList = new ArrayList<MyAppsSetup>();

            try {
                File backupfile = new File(BackupFileUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
                fileList = backupfile.listFiles();
                // check files to restore
                if (fileList != null) {

                    String[] deviceTypeFilePathList = new String[1];
                    deviceTypeFilePathList[0] = BackupFileUtils
                            .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
                    String[] prefTypeFilePathList = new String[1];
                    prefTypeFilePathList[0] = BackupFileUtils
                            .getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
                    String[] databasesTypeFilePathList = new String[1];
                    databasesTypeFilePathList[0] = BackupFileUtils
                            .getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);
                    String historyDigitalBGFilePathList = BackupFileUtils
                            .getInternalPathForDigitalBGBackup(mContext, mIBackupRestoreManager);
                    String historymyPhotoBGFilePathList = BackupFileUtils
                            .getInternalPathForMyPhotoBGBackup(mContext, mIBackupRestoreManager);
                    String historyU1BGFilePathList = BackupFileUtils
                            .getInternalPathForU1BGBackup(mContext, mIBackupRestoreManager);

                    String[] destPath = new String[1];
                    destPath[0] = BackupFileUtils
                            .getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
                    String destPathOfHistoryBG = BackupFileUtils
                            .getSharedPrefPath(mContext);
                    String destPathOfHistoryDatabases = BackupFileUtils
                            .getDatabasesPath(mContext);
                    String destPathOfHistoryDigitalBG = BackupFileUtils
                            .getInternalPathForDigitalBG(mContext, mIBackupRestoreManager);
                    String destPathOfHistoryMyPhotoBG = BackupFileUtils
                            .getInternalPathForMyPhotoBG(mContext, mIBackupRestoreManager);
                    String destPathOfHistoryU1BG = BackupFileUtils
                            .getInternalPathForU1BG(mContext, mIBackupRestoreManager);

                    File backupDeviceFolder = new File(deviceTypeFilePathList[0]);
                    deviceTypeList = backupDeviceFolder.listFiles();

                    File backupPrefFolder = new File(prefTypeFilePathList[0]);
                    prefTypeList = backupPrefFolder.listFiles();

                    File backupDatabasesFolder = new File(databasesTypeFilePathList[0]);
                    databasesTypeList = backupDatabasesFolder.listFiles();
                    File historyDigitalBGdir = new File(historyDigitalBGFilePathList);
                    if (historyDigitalBGdir.exists())
                        historyDigitalBGFile = historyDigitalBGdir.listFiles();

                    File historymyPhotoBGdir = new File(historymyPhotoBGFilePathList);
                    if (historymyPhotoBGdir.exists())
                        historymyPhotoBGFile = historymyPhotoBGdir.listFiles();

                    File historyU1BGdir = new File(historyU1BGFilePathList);
                    if (historyU1BGdir.exists())
                        historyU1BGFile = historyU1BGdir.listFiles();

                    // There is no gallery list on this path, so the total leaves it out.
                    if (deviceTypeList != null) {
                        lenghtOfTotalFile += deviceTypeList.length + 3;
                    }
                    if (prefTypeList != null) {
                        lenghtOfTotalFile += prefTypeList.length;
                    }
                    if (databasesTypeList != null) {
                        lenghtOfTotalFile += databasesTypeList.length;
                    }
                    if (historyDigitalBGFile != null) {
                        lenghtOfTotalFile += historyDigitalBGFile.length;
                    }
                    if (historymyPhotoBGFile != null) {
                        lenghtOfTotalFile += historymyPhotoBGFile.length;
                    }
                    if (historyU1BGFile != null) {
                        lenghtOfTotalFile += historyU1BGFile.length;
                    }

                    Log.d(TAG + SUB_TAG, "doInBackground  lenghtOfTotalFile:" + lenghtOfTotalFile);

                    // The backup's watch apps decide which *_settings.xml files are restored
                    // below.
                    readWappListXML(deviceTypeFilePathList[0] + "wapplist.xml",
                            restoreWatchAppList);

                    Log.d(TAG + SUB_TAG, "doInBackground  WapplistSize:" + restoreWatchAppList.size());

                    if (deviceTypeList != null) {
                        boolean isDevieFileExits = false;
                        for (File source : deviceTypeList) {

                            isCopyCheck = false;

                            String filePath = destPath[0];
                            if (source.isFile()) {
                                String fileName = source.toString().substring(
                                        source.toString().lastIndexOf('/') + 1);

                                String destFileName = filePath + File.separator + fileName;

                                File preDestFile = new File(destFileName);

                                String FileName = source.getName();
                                Log.d(TAG + SUB_TAG, "doInBackground ListFile: FileName :" + FileName);

                                // The merged list is built in moreNotificationsDeviceListApp; this
                                // branch copies no file.
                                if (FileName.equals(XML_MORE_NOTIFICATIONS_FILENAME)) {

                                    moreNotificationsBakupListApp = readMoreNotiListXMl(source);
                                    Log.d(TAG + SUB_TAG,
                                            "doInBackground ListFile: Backup Notication data");
                                    for (NotificationApp app : moreNotificationsBakupListApp) {
                                        Log.d(TAG + SUB_TAG,
                                                "doInBackground ListFile: Backup Notication data");
                                        Log.d(TAG + SUB_TAG, "PackageName :" + app.getPackageName());
                                        Log.d(TAG + SUB_TAG, "marked :" + app.getMark());
                                        Log.d(TAG + SUB_TAG, "**********************************");
                                    }


                                    // The device copy is read only when it exists; without it the
                                    // merge appends backup entries directly.
                                    if (null != preDestFile && !preDestFile.exists()) {
                                        isDevieFileExits = false;
                                        Log.d(TAG + SUB_TAG,
                                                "doInBackground ListFile: saveFile Not existed");
                                    } else {
                                        isDevieFileExits = true;
                                        Log.d(TAG + SUB_TAG,
                                                "doInBackground ListFile: saveFile is existed"
                                                        + ": isDevieFileExits:" + isDevieFileExits);
                                        moreNotificationsDeviceListApp = readMoreNotiListXMl(preDestFile);

                                        Log.d(TAG + SUB_TAG,
                                                "doInBackground ListFile: device Notication data");
                                        for (NotificationApp app : moreNotificationsBakupListApp) {
                                            Log.d(TAG + SUB_TAG, "PackageName :" + app.getPackageName());
                                            Log.d(TAG + SUB_TAG, "marked :" + app.getMark());
                                            Log.d(TAG + SUB_TAG, "**********************************");
                                        }

                                    }

                                    ArrayList<NotificationApp> userCreatedCheckList = new ArrayList<NotificationApp>();

                                    Log.d(TAG + SUB_TAG, "doInBackground ListFile: moreNotificationsBakupListApp :"
                                            + moreNotificationsBakupListApp);
                                    Log.d(TAG + SUB_TAG, "doInBackground ListFile: moreNotificationsDeviceListApp :"
                                            + moreNotificationsDeviceListApp);
                                    // Merge rule for backup entries whose package is installed on
                                    // the phone: with a device copy, each device entry of that
                                    // package takes the backup's mark and moves to the end of the
                                    // list; without one, the backup entry is appended. For
                                    // example, backup p marked true and device p marked false give
                                    // device p marked true. Backup entries of packages not
                                    // installed are ignored.
                                    for (NotificationApp m : moreNotificationsBakupListApp) {
                                        if (m.getPackageName() != null) {
                                            boolean isAvailable = isAppInstalled(m.getPackageName());
                                            Log.d(TAG + SUB_TAG, "doInBackground ListFile: "
                                                    + "PackageName :" + m.getPackageName()
                                                    + "isAppInstalled:" + isAvailable);

                                            if (isAvailable) {
                                                if (isDevieFileExits) {
                                                    // Removing through the iterator avoids
                                                    // ConcurrentModificationException while the device
                                                    // list is scanned.
                                                    for (Iterator<NotificationApp> it =
                                                            moreNotificationsDeviceListApp.iterator(); it
                                                            .hasNext();) {
                                                        NotificationApp s = it.next();
                                                        if (s.getPackageName().equals(m.getPackageName())) {
                                                            s.setMark(m.getMark());
                                                            userCreatedCheckList.add(s);
                                                            it.remove();
                                                        }
                                                    }
                                                } else {
                                                    userCreatedCheckList.add(m);
                                                }
                                            }
                                        }
                                    }

                                    if (!userCreatedCheckList.isEmpty()) {
                                        for (NotificationApp  app : userCreatedCheckList) {
                                            moreNotificationsDeviceListApp.add(app);
                                        }
                                    }
                                    Log.d(TAG + SUB_TAG,
                                            "doInBackground ListFile: device Final Notication data");
                                    for (NotificationApp app : moreNotificationsBakupListApp) {
                                        Log.d(TAG + SUB_TAG, "PackageName :" + app.getPackageName());
                                        Log.d(TAG + SUB_TAG, "marked :" + app.getMark());
                                        Log.d(TAG + SUB_TAG, "**********************************");
                                    }
                                    isCopyCheck = true;

                                } else if (FileName.equals("settings_result.xml")
                                        || FileName.equals(XML_SETTINGS_NOTIFICATIONS_FILENAME)
                                        || FileName.equals(XML_ALERT_NOTIFICATIONS_FILENAME)
                                        || FileName.equals(XML_NORMAL_NOTIFICATIONS_FILENAME)
                                        || FileName.equals(XML_GEAR_NOTIFICATIONS_FILENAME)
                                        || FileName.endsWith("_settings.xml")) {

                                    // Settings files are restored by default; a *_settings.xml
                                    // file other than notification_settings.xml needs the match
                                    // below, while settings_result.xml and the four notification
                                    // files always pass.
                                    boolean isNeedRestore = true;
                                    isCopyCheck = true;
                                    if(!FileName.equals(XML_SETTINGS_NOTIFICATIONS_FILENAME) &&
                                        FileName.contains("_settings.xml")) {
                                        // check the app settings file against the backed up watch apps
                                        isCopyCheck = false;
                                        isNeedRestore = false;
                                        // isNeedRestore ends true only when a setting file name
                                        // matches. For example, with apps "a_settings.xml" and
                                        // "b_settings.xml", the file "b_settings.xml" is restored
                                        // and "c_settings.xml" is not. Apps with an empty setting
                                        // file name are ignored.
                                        for(MyAppsSetup wHash : restoreWatchAppList) {
                                            String lWHashSetting = wHash.getSettingFileName();
                                            if(!lWHashSetting.isEmpty()) {
                                                Log.d(TAG + SUB_TAG, "FileList  SettingFileName:" + lWHashSetting);
                                                if(FileName.equals(lWHashSetting)) {
                                                    isNeedRestore = true;
                                                    isCopyCheck = true;
                                                    break;
                                                }
                                                isNeedRestore = false;
                                            }

                                        }
                                    }

                                    Log.d(TAG + SUB_TAG,
                                            "doDeviceFilesRestore : isNeedRestore :" + isNeedRestore);
                                    // The device copy is deleted first, then the backup copy
                                    // written in its place.
                                    if (isNeedRestore) {
                                        if (preDestFile.exists()) {
                                            preDestFile.delete();
                                        }
                                        copyFile(source, preDestFile, "files");
                                    }

                                }

                            }
                            // Every entry of the backup folder counts one step, whether copied or
                            // not.
                            count = count + 1;
                            String pdata = "" + count;
                            publishProgress(pdata);

                            Log.d(TAG + SUB_TAG, "files file name= " + source.getName()
                                    + " path= " + source.getPath() + ", isRestoredOrCopied:"
                                    + isCopyCheck);
                        }

                    }
                    else {
                        Log.d(TAG + SUB_TAG, "there is no files to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return;
                    }

                    if (prefTypeList != null) {
                        Log.d(TAG, "Restore Prefs !!");

                        File prefDestFolder = new File(destPathOfHistoryBG);
                        if (!prefDestFolder.exists()) {
                            boolean resMkDirCheck = prefDestFolder.mkdir();
                            Log.d(TAG + SUB_TAG, "resMkDir = " + resMkDirCheck);
                        }

                        for (File prefSource : prefTypeList) {

                            File saveFile = null;
                            isCopyCheck = false;
                            String prefFileName = prefSource.toString().substring(
                                    prefSource.toString().lastIndexOf('/') + 1);
                            Log.d(TAG + SUB_TAG, "doInBackground ListPref: FileName :" + prefSource.getName());

                            String destFileName = destPathOfHistoryBG + File.separator + prefFileName;
                            saveFile = new File(destFileName);

                            // Only the dual clock city pref and the shared HM pref are used; every
                            // other pref file counts a step and is left alone.
                            if (prefSource.getName().equals("bnr_dual_clock_city_pref.xml")) {
                                isCopyCheck = true;
                                if (saveFile.exists()) {
                                    boolean saveFileDeleteCheck = saveFile.delete();
                                    Log.d(TAG + SUB_TAG, "saveFileDeleteCheck : "
                                            + saveFileDeleteCheck);
                                }
                                copyFile(prefSource, saveFile, "preferences");

                            } else if (prefSource.getName().equals(
                                    "bnr_hm_shared_preference.xml")) {
                                // The shared pref is copied under a temp_ name so it is read
                                // without replacing the phone's own file; only
                                // sync_wifi_profiles_available is taken, defaulting to "false",
                                // and stored for the connected device before the temp file is
                                // deleted.
                                String lFileName = destPathOfHistoryBG + File.separator + "temp_" + prefFileName;
                                File tempFile = new File(lFileName);
                                copyFile(prefSource, tempFile, "preferences");
                                String prefValue = FileEncryptionUtils
                                        .getEncryptionContext(mContext)
                                        .getSharedPreferences("temp_bnr_hm_shared_preference", Context.MODE_PRIVATE)
                                        .getString("sync_wifi_profiles_available",
                                                String.valueOf(false));
                                PreferenceUtils.updatePreference(mContext, deviceType,
                                        "sync_wifi_profiles_available", prefValue);
                                if(tempFile.exists()) {
                                    tempFile.delete();
                                }

                            }

                            Log.d(TAG + SUB_TAG, "files file name= " + prefSource.getName()
                                    + " path= " + prefSource.getPath() + ", isRestoredOrCopied:"
                                    + isCopyCheck);

                            count = count + 1;
                            String pdata = "" + count;
                            publishProgress(pdata);
                        }
                    }

                    else {
                        Log.d(TAG + SUB_TAG, "there is no prefs to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return;
                    }
                    // Database copy matches the full path: each file overwrites the phone's copy
                    // of that name.
                    if (databasesTypeList != null) {
                        Log.d(TAG + SUB_TAG, "listDatabases Files !!");

                        File databaseDestFolder = new File(destPathOfHistoryDatabases);
                        if (!databaseDestFolder.exists()) {
                            boolean resMkDir = databaseDestFolder.mkdir();

                            Log.d(TAG + SUB_TAG, "databaseDestFolder : " + resMkDir);
                        }

                        for (File source : databasesTypeList) {

                            String fileName = source.toString().substring(
                                    source.toString().lastIndexOf('/') + 1);
                            String destFileName = destPathOfHistoryDatabases + File.separator
                                    + fileName;
                            File destFile = new File(destFileName);

                            BackupFileUtils.checkFileWritable(destFile);

                            boolean setReadCheck = destFile.setReadable(true);
                            if (setReadCheck == false)
                                Log.d(TAG + SUB_TAG, "permission denied---");

                            boolean setWriteCheck = destFile.setWritable(true);
                            if (setWriteCheck == false)
                                Log.d(TAG + SUB_TAG, "permission denied---");

                            BackupFileUtils.copyFileWithPermissions(source, destFile, "databases");
                            count = count + 1;
                            String pdata1 = "" + count;
                            publishProgress(pdata1);

                        }

                    }
                    else {
                        Log.d(TAG + SUB_TAG, "there is no Databases to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return;
                    }
                    // restore digital HistoryBG
                    if (historyDigitalBGFile != null) {
                        Log.d(TAG + SUB_TAG, "listdigitalBG Files !!");

                        for (File source : historyDigitalBGFile) {

                            String fileName = source.toString().substring(
                                    source.toString().lastIndexOf('/') + 1);
                            Log.d(TAG + SUB_TAG, "filename : " + fileName);
                            String filePath = destPathOfHistoryDigitalBG + fileName;
                            Log.d(TAG + SUB_TAG, "filepath : " + filePath);
                            File destFile = new File(filePath);

                            // Backgrounds never overwrite here: a file already on the phone is
                            // kept, yet the step still counts.
                            if (null != destFile && !destFile.exists()) {
                                copyFile(source, destFile, "wallpaper");
                            }

                            count = count + 1;
                            String pdata1 = "" + count;
                            publishProgress(pdata1);

                        }

                    } else {
                        Log.d(TAG + SUB_TAG, "there is no HistoryBG for digital to restore");
                    }


                    // restore myphoto HistoryBG
                    if (historymyPhotoBGFile != null) {
                        Log.d(TAG + SUB_TAG, "listmyphotoBG Files !!");

                        for (File source : historymyPhotoBGFile) {

                            String fileName = source.toString().substring(
                                    source.toString().lastIndexOf('/') + 1);
                            Log.d(TAG + SUB_TAG, "filename : " + fileName);
                            String filePath = destPathOfHistoryMyPhotoBG + fileName;
                            Log.d(TAG + SUB_TAG, "filepath : " + filePath);

                            File destFile = new File(filePath);

                            if (null != destFile && !destFile.exists()) {
                                copyFile(source, destFile, "wallpaper");
                            }
                            count = count + 1;
                            String pdata1 = "" + count;
                            publishProgress(pdata1);
                        }

                    }

                    else {
                        Log.d(TAG, "there is no HistoryBG for my photo to restore");
                    }

                    // restore u1 HistoryBG
                    if (historyU1BGFile != null) {
                        Log.d(TAG + SUB_TAG, "listU1BG Files !!");

                        for (File source : historyU1BGFile) {

                            String fileName = source.toString().substring(
                                    source.toString().lastIndexOf('/') + 1);
                            Log.d(TAG + SUB_TAG, "filename : " + fileName);
                            String filePath = destPathOfHistoryU1BG + fileName;
                            Log.d(TAG + SUB_TAG, "filepath : " + filePath);
                            File destFile = new File(filePath);

                            if (null != destFile && !destFile.exists()) {

                                copyFile(source, destFile, "wallpaper");
                            }

                            count = count + 1;
                            String pdata1 = "" + count;
                            publishProgress(pdata1);
                        }

                    }

                    else {
                        Log.d(TAG + SUB_TAG, "there is no HistoryBG for u1 to restore");
                    }

                    // The same three trailing steps and list merges as the full path.
                    restoreStartRequest();
                    count = count + 1;
                    String pdata1 = "" + count;
                    publishProgress(pdata1);

                    verifyClockAppPreloadState();
                    verifyWatchAppPreloadState();

                    count = count + 1;
                    String pdata2 = "" + count;
                    publishProgress(pdata2);

                    verifyFontAppPreloadState();

                    count = count + 1;
                    String pdata3 = "" + count;
                    publishProgress(pdata3);

                    Log.d(TAG + SUB_TAG, "After Restore lenghtOfTotalFile:" + lenghtOfTotalFile);
                    Log.d(TAG + SUB_TAG, "After Restore count:" + count);

                    // Unlike the full path, a shortfall is only logged, not published as the
                    // total.
                    if (count < lenghtOfTotalFile) {
                        Log.d(TAG + SUB_TAG, "count < lenghtOfTotalFile After Restore count:" + count);
                    }
                }
                else {
                    Log.d(TAG + SUB_TAG, "there is no Backup Folder to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
            }

            catch (RuntimeException e) {
                bRestoreFail = true;
                e.printStackTrace();
            }
            catch (Exception e) {
                bRestoreFail = true;
                e.printStackTrace();
            }
        }

        /**
         * Shared by the cross-device path: prepares dest with checkFileWritable and read and write
         * permission, logs any refusal, then copies with the given type.
         */
        private void copyFile(File source, File dest, String type) {
            BackupFileUtils.checkFileWritable(dest);

            if (!dest.setReadable(true)) {
                Log.d(TAG + SUB_TAG, "permission denied---");
            }

            if (!dest.setWritable(true)) {
                Log.d(TAG + SUB_TAG, "permission denied---");
            }

            BackupFileUtils.copyFileWithPermissions(source, dest, type);
        }

        /**
         * Phase2 path outside a cross-device restore: copies every file of the device backup
         * folder over the device folder without clearing it first, so device files the backup
         * lacks remain. Pref and database handling match the full path, except that only
         * bnr_hm_shared_preference.xml is merged key by key, so the reset pruning in
         * saveSharedPreference does not apply here. No clock, watch app or font merge runs, and
         * backgrounds are not restored.
         */
        private void doDeviceFilesRestore() {
            HashMap<String,String> map = new HashMap<String,String>();
            Map<String, Integer> mapInt = new HashMap<String, Integer>();
            Map<String, Boolean> mapBool = new HashMap<String, Boolean>();
            String deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            PreferenceUtils.getStringFromFile(mContext, deviceType,
                    "bnr_wearableinfoforsamsungapps", "MODELNAME");

            try {
                int count = 0;
                int lenghtOfTotalFile = 0;
                File[] fileList = null;
                File[] deviceTypeList = null;
                File[] prefTypeList = null;
                File[] databasesTypeList = null;

                File backupfile = new File(BackupFileUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
                fileList = backupfile.listFiles();
                // check files to restore
                if (fileList != null) {

                    String[] deviceTypeFilePathList = new String[1];
                    deviceTypeFilePathList[0] = BackupFileUtils
                            .getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
                    String[] prefTypeFilePathList = new String[1];
                    prefTypeFilePathList[0] = BackupFileUtils
                            .getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
                    String[] databasesTypeFilePathList = new String[1];
                    databasesTypeFilePathList[0] = BackupFileUtils
                            .getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);

                    String[] destPath = new String[1];
                    destPath[0] = BackupFileUtils
                            .getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
                    String destPathOfHistoryBG = BackupFileUtils
                            .getSharedPrefPath(mContext);
                    String destPathOfHistoryDatabases = BackupFileUtils
                            .getDatabasesPath(mContext);

                    File backupDeviceFolder = new File(deviceTypeFilePathList[0]);
                    deviceTypeList = backupDeviceFolder.listFiles();

                    File backupPrefFolder = new File(prefTypeFilePathList[0]);
                    prefTypeList = backupPrefFolder.listFiles();

                    File backupDatabasesFolder = new File(databasesTypeFilePathList[0]);
                    databasesTypeList = backupDatabasesFolder.listFiles();

                    // The total leaves out backgrounds, which this path does not restore.
                    if (deviceTypeList != null) {
                        lenghtOfTotalFile += deviceTypeList.length + 3;
                    }
                    if (prefTypeList != null) {
                        lenghtOfTotalFile += prefTypeList.length;
                    }
                    if (databasesTypeList != null) {
                        lenghtOfTotalFile += databasesTypeList.length;
                    }
                    Log.d(TAG, "doInBackground  lenghtOfTotalFile:" + lenghtOfTotalFile);

                    if (deviceTypeList != null) {

                        File changedFoldeFileDeleteCheck = null;

                        // Created only if missing; nothing in it is deleted first.
                        changedFoldeFileDeleteCheck = new File(destPath[0]);
                        if (!changedFoldeFileDeleteCheck.exists()) {
                            boolean filemkCheck = changedFoldeFileDeleteCheck.mkdir();
                            Log.d(TAG, "filemkCheck : " + filemkCheck);
                        }

                        for (File source : deviceTypeList) {

                            String filePath = destPath[0];
                            // Files are copied as they are, including clocklist.xml, wapplist.xml
                            // and fontlist.xml, since no merge follows; subdirectories only count
                            // a step.
                            if (source.isFile()) {
                                String fileName = source.toString().substring(
                                        source.toString().lastIndexOf('/') + 1);

                                String destFileName = filePath + File.separator + fileName;
                                File destFile = new File(destFileName);
                                boolean setReadCheck = destFile.setReadable(true);

                                BackupFileUtils.checkFileWritable(destFile);

                                if (setReadCheck == false) {
                                    Log.d(TAG, "permission denied---");
                                }

                                boolean setWriteCheck = destFile.setWritable(true);
                                if (setWriteCheck == false) {
                                    Log.d(TAG, "permission denied---");
                                }

                                BackupFileUtils.copyFileWithPermissions(source, destFile,
                                        "files");
                            }
                            count = count + 1;
                            String pdata = "" + count;
                            publishProgress(pdata);

                            Log.d(TAG, "files file name= " + source.getName()
                                    + " path= " + source.getPath());
                        }
                    }

                    else {
                        Log.d(TAG, "there is no files to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return;
                    }

                    if (prefTypeList != null) {
                        Log.d(TAG, "Restore Prefs !!");

                        File prefDestFolder = new File(destPathOfHistoryBG);
                        if (!prefDestFolder.exists()) {
                            boolean resMkDir = prefDestFolder.mkdir();
                            Log.d(TAG, "resMkDir = " + resMkDir);
                        }

                        for (File prefSource : prefTypeList) {

                            File saveFile = null;
                            String prefFileName = prefSource.toString().substring(
                                    prefSource.toString().lastIndexOf('/') + 1);
                            if (appVerFile.equals(prefFileName)
                                    || connectedDevicesByType.equals(prefFileName)
                                    || hmStatus_timestamp.equals(prefFileName)
                                    || hmStatus_deviceType.equals(prefFileName)
                                    || preapkinstall.equals(prefFileName)
                                    || scsPref.equals(prefFileName)
                                    || CM_CONNECTED_WEARABLE_PREF.equals(prefFileName)
                                    || CM_CONNECTED_WEARABLE_BLEACS_PREF.equals(prefFileName)
                                    || CM_SCS_CONNECTED_WEARABLE_PREF.equals(prefFileName)
                                    || CM_DEVICE_FEATURE_PREF.equals(prefFileName)
                                    || PREF_SAP_PROFILE_VERSION.equals(prefFileName)
                                    || PREF_WEARABLE_ADVERTISE_MODE.equals(prefFileName)
                                    || GEAR_NUMBER_PREF.equals(prefFileName)) {
                                count = count + 1;
                                String pdata = "" + count;
                                publishProgress(pdata);

                            } else if ("bnr_hm_shared_preference.xml"
                                    .equals(prefFileName)) {
                                Log.d(TAG, "pref_log doInBackground() check pref " + prefFileName);
                                map.clear();
                                mapInt.clear();
                                mapBool.clear();

                                parseXML(prefSource, map, mapInt, mapBool);

                                saveSharedPreference(prefSource.getName().replace(".xml", ""),
                                        map, mapInt, mapBool);

                                count = count + 1;
                                String pdata = "" + count;
                                publishProgress(pdata);

                            } else {

                                String destFileName = destPathOfHistoryBG + File.separator + prefFileName;
                                saveFile = new File(destFileName);

                                // The raw copy replaces the phone's file of that name, as in the
                                // full path.
                                if (saveFile.exists()) {
                                    boolean saveFileDeleteCheck = saveFile.delete();
                                    Log.d(TAG, "saveFileDeleteCheck : " + saveFileDeleteCheck);
                                }

                                BackupFileUtils.checkFileWritable(saveFile);

                                boolean setReadCheck = saveFile.setReadable(true);
                                if (setReadCheck == false) {
                                    Log.d(TAG, "permission denied---");
                                }

                                boolean setWriteCheck = saveFile.setWritable(true);
                                if (setWriteCheck == false) {
                                    Log.d(TAG, "permission denied---");
                                }

                                BackupFileUtils.copyFileWithPermissions(prefSource, saveFile,
                                        "preferences");
                                count = count + 1;
                                String pdata = "" + count;
                                publishProgress(pdata);
                            }
                        }
                    }

                    else {
                        Log.d(TAG, "there is no prefs to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return;
                    }
                    if (databasesTypeList != null) {
                        Log.d(TAG, "listDatabases Files !!");

                        File databaseDestFolder = new File(destPathOfHistoryDatabases);
                        if (!databaseDestFolder.exists()) {
                            boolean resMkDir = databaseDestFolder.mkdir();
                            Log.d(TAG, "databaseDestFolder : " + resMkDir);
                        }

                        for (File source : databasesTypeList) {

                            String fileName = source.toString().substring(
                                    source.toString().lastIndexOf('/') + 1);
                            String destFileName = destPathOfHistoryDatabases + File.separator
                                    + fileName;
                            File destFile = new File(destFileName);

                            BackupFileUtils.checkFileWritable(destFile);

                            boolean setReadCheck = destFile.setReadable(true);
                            if (setReadCheck == false) {
                                Log.d(TAG, "permission denied---");
                            }

                            boolean setWriteCheck = destFile.setWritable(true);
                            if (setWriteCheck == false) {
                                Log.d(TAG, "permission denied---");
                            }

                            BackupFileUtils.copyFileWithPermissions(source, destFile, "databases");
                            count = count + 1;
                            String pdata1 = "" + count;
                            publishProgress(pdata1);

                        }

                    }
                    else {
                        Log.d(TAG, "there is no Databases to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return;
                    }

                    // Two trailing steps: one after restoreStartRequest and one more.
                    restoreStartRequest();
                    count = count + 1;
                    String pdata1 = "" + count;
                    publishProgress(pdata1);
                    count = count + 1;
                    String pdata2 = "" + count;
                    publishProgress(pdata2);

                    Log.d(TAG, "After Restore lenghtOfTotalFile:" + lenghtOfTotalFile);
                    Log.d(TAG, "After Restore count:" + count);

                    if (count < lenghtOfTotalFile) {
                        Log.d(TAG, "count < lenghtOfTotalFile After Restore count:" + count);
                    }
                }
                else {
                    Log.d(TAG, "there is no Backup Folder to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
            }

            catch (RuntimeException e) {
                bRestoreFail = true;
                e.printStackTrace();
            }
            catch (Exception e) {
                bRestoreFail = true;
                e.printStackTrace();
            }

        }

        /**
         * Runs on the UI thread; progress[0] is the decimal step count from publishProgress,
         * reported under the localized restoring label.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            RestoreManager.this.onUpdate(
                    RestoreManager.this.mContext.getString(R.string.indicator_noti_restoring),
                    Integer.parseInt(progress[0]));
        }

        /**
         * Marks the task cancelled so onPostExecute reports nothing, reports cancel through the
         * outer empty callback, clears the running flag and asks AsyncTask to cancel with
         * interrupt.
         */
        @Override
        protected void onCancelled() {
            Log.d(TAG, "onCancelled");
            isCancel = true;
            RestoreManager.this.onProgressCancel(3);
            mIsRestoreRunning = false;
            super.cancel(true);

        }

        /**
         * Runs on the UI thread after doInBackground: clears the running flag, then reports unless
         * cancelled. Failure posts message 6004 with desc "Error" and progress -1 to the handler,
         * once; success calls onProgressComplete with feature type 3 and no arguments. A failure
         * with no handler set reports nothing.
         */
        @Override
        protected void onPostExecute(String result) {
            mIsRestoreRunning = false;
            com.samsung.android.hostmanager.log.Log.d(TAG, "onPostExecute  bRestoreFail = " + bRestoreFail + " isCancel = " + isCancel);

            if (!isCancel) {
                if (bRestoreFail) {
                    Log.d(TAG, "bRestoreFail = true");
                    if (mHMHandler != null) {
                        Message msg = Message.obtain(mHMHandler, 6004);
                        Bundle bundle = new Bundle();
                        bundle.putString("desc", "Error");
                        bundle.putInt("progress", -1);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        mHMHandler = null;
                    }
                } else {
                    RestoreManager.this.onProgressComplete(3, null);
                }

            }

        }

        /**
         * True only for a folder named create_clock_settings_xml; callers test a file's parent
         * name, so files directly in that folder are kept and its subfolders are not entered.
         */
        boolean isPathExcludedFromDeleteDuringRestore(String path) {
            return (path.equals("create_clock_settings_xml"));

        }

        /**
         * Deletes files under path recursively but leaves every directory in place. A file is kept
         * when its name ends in .png, _settings.xml or _result.xml, is one of clocklist.xml,
         * wapplist.xml, fontlist.xml, ttslist.xml or HomeBackground_Gallery.xml, or sits directly
         * in a folder named create_clock_settings_xml. For example, device/a.xml is deleted, while
         * device/b_settings.xml and device/face.png are kept.
         */
        void DeleteDir(String path) {
            Log.d(TAG, "DeleteDir path = " + path);

            File rootfile = new File(path);
            if (rootfile.exists()) {
                File[] childFileList = rootfile.listFiles();
                if (childFileList != null) {
                    Log.d(TAG, "DeleteDir childFileList len = " + childFileList.length);

                    for (File childFile : childFileList) {
                        if (null != childFile) {
                            if (childFile.isDirectory() && (childFile.getParentFile() != null)
                                    && (!isPathExcludedFromDeleteDuringRestore(childFile
                                            .getParentFile().getName()))) {
                                DeleteDir(childFile.getAbsolutePath());
                            } else {
                                // This path is the needed path to delete
                                // old files in device side

                                if (!childFile.getName().endsWith(".png")
                                        && !childFile.getName().equals(
                                                "clocklist.xml")
                                        && !childFile.getName().equals(
                                                "wapplist.xml")
                                        && !childFile.getName().equals("fontlist.xml")
                                        && !childFile.getName().equals("ttslist.xml")
                                        && !childFile.getName().equals(
                                                "HomeBackground_Gallery.xml")) {
                                    File deviceBackupfile = new File(
                                            BackupFileUtils.getInternalPathForDeviceTypeBackup(
                                                    mContext, mIBackupRestoreManager) + File.separator + childFile.getName());
                                    boolean childFileDeleteCheck = false;

                                    if (childFile.getParentFile() != null) {

                                        if (!isPathExcludedFromDeleteDuringRestore(childFile
                                                .getParentFile().getName())) {
                                            Log.d(TAG,
                                                    "getParentFile = "
                                                            + childFile.getParentFile().getName());
                                            Log.d(TAG,
                                                    "childFile.getName() = " + childFile.getName());
                                            String fileName = childFile.getName();
                                            // Just remove it before it is
                                            // overwrite
                                            if (fileName
                                                    .equals("clocklist.xml")) {
                                                if (deviceBackupfile.exists()) {
                                                    Log.d(TAG, "DchildFileDeletefileName = "
                                                            + fileName);
                                                    childFileDeleteCheck = childFile.delete();
                                                    Log.d(TAG, "DchildFileDeleteCheck = "
                                                            + childFileDeleteCheck);
                                                }
                                            } else if (fileName
                                                    .equals("wapplist.xml")) {
                                                if (deviceBackupfile.exists()) {
                                                    Log.d(TAG, "DchildFileDeletefileName = "
                                                            + fileName);
                                                    childFileDeleteCheck = childFile.delete();
                                                    Log.d(TAG, "DchildFileDeleteCheck = "
                                                            + childFileDeleteCheck);
                                                }
                                            } else if (!fileName
                                                    .endsWith("_settings.xml")
                                                    && !fileName
                                                            .endsWith("_result.xml")) {
                                                Log.d(TAG,
                                                        "This file is not settings.xml or result.xml");
                                                Log.d(TAG, "DchildFileDeletefileName = " + fileName);
                                                childFileDeleteCheck = childFile.delete();
                                                Log.d(TAG, "DchildFileDeleteCheck = "
                                                        + childFileDeleteCheck);
                                            }
                                        } else {
                                            Log.d(TAG,
                                                    "Don't delete clock list =  "
                                                            + childFile.getParentFile().getName());
                                        }
                                    }
                                    // Parent is null, need no care
                                    else {
                                        Log.d(TAG,
                                                "Don't delete clock list = ParentFile is null");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "DeleteDir path not exist!!");
                }
            }
        }

        /**
         * Walks the tree with the same folder rules as DeleteDir but deletes only files whose
         * names start with "notification", keeping those directly in a create_clock_settings_xml
         * folder and leaving directories in place.
         */
        void deleteFilesForDeviceSideRestore(String path) {
            Log.d(TAG, "deleteFilesForDeviceSideRestore path = " + path);

            File rootfile = new File(path);

            if (rootfile.exists()) {
                File[] childFileList = rootfile.listFiles();
                if (childFileList != null) {
                    Log.d(TAG, "DeleteDir childFileList len = " + childFileList.length);

                    for (File childFile : childFileList) {
                        if (childFile.isDirectory() && (childFile.getParentFile() != null)
                                && (!isPathExcludedFromDeleteDuringRestore(childFile
                                        .getParentFile().getName()))) {
                            deleteFilesForDeviceSideRestore(childFile.getAbsolutePath());
                        } else {
                            // This path is the needed path to delete
                            // old files in device side
                            if(childFile.getName().startsWith("notification")){
                                File deviceBackupfile = new File(
                                        BackupFileUtils.getInternalPathForDeviceTypeBackup(
                                                mContext, mIBackupRestoreManager) + File.separator + childFile.getName());

                                if (childFile.getParentFile() != null) {

                                    if (!isPathExcludedFromDeleteDuringRestore(childFile
                                            .getParentFile().getName())) {
                                        Log.d(TAG,
                                                "getParentFile = "
                                                        + childFile.getParentFile().getName());
                                        Log.d(TAG, "childFile.getName() = " + childFile.getName());
                                        Log.d(TAG, "DchildFileDeleteCheck = " + childFile.delete());
                                    } else {
                                        Log.d(TAG,
                                                "Don't delete clock list =  "
                                                        + childFile.getParentFile().getName());
                                    }
                                }
                                // Parent is null, need no care
                                else {
                                    Log.d(TAG,
                                            "Don't delete clock list = ParentFile is null");
                                }
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "DeleteDir path not exist!!");
                }
            }
        }
        /**
         * Runs the cancel callback directly on the caller's thread through the outer field, which
         * holds this task after startRestoreTask.
         */
        public void onForceStop()
        {
            mRestoreProgress.onCancelled();
        }

    }
    /**
     * True when the phone's package manager knows the package; NameNotFoundException means it is
     * not installed.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            mContext.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Reads the notification list file into NotificationApp objects, one per entry element. Values
     * are taken by index across the whole document, so the i-th package, userid, entryname, id,
     * maxByte and marked elements are taken as the i-th entry's. marked is true only for "true" in
     * any case. Any read or parse error is logged and the list built so far is returned, never
     * null.
     */
    private ArrayList<NotificationApp> readMoreNotiListXMl(File filename)
    {
        Log.d(TAG, "readMoreNotiListXMl fileName:" + filename);
        BufferedInputStream is = null;
        Document doc = null;
        DocumentBuilderFactory dbf;
        DocumentBuilder db;



        String mPackageName = null;
        String mEntryName = null;
        int mId;
        String mGearIconImageFileName = null;
        int userId = 0;
        int maxByte = -1;
        String marked = null;
        ArrayList<NotificationApp> listApp = new ArrayList<NotificationApp>();

        // String.valueOf gives the path of the File passed in, so this names the same file.
        File file = new File(String.valueOf(filename));
        Log.d(TAG, "read readMoreNotiListXMl: loadfile:" + file);

        try {
            is = new BufferedInputStream(new FileInputStream(file));
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            doc = db.parse(is, null);
            int nodeList = doc.getElementsByTagName("entry").getLength();
            for (int i = 0; i < nodeList; i++) {

                mPackageName = ((Element) doc.getElementsByTagName("package").item(i))
                        .getTextContent();

                userId = Integer.valueOf(((Element) doc.getElementsByTagName("userid").item(i))
                        .getTextContent());

                mEntryName = ((Element) doc.getElementsByTagName("entryname").item(i))
                        .getTextContent();

                mId = Integer.valueOf(((Element) doc.getElementsByTagName("id").item(i))
                        .getTextContent());// Notification ID
                maxByte = Integer.valueOf(((Element) doc.getElementsByTagName("maxByte").item(i))
                        .getTextContent());
                marked = ((Element) doc.getElementsByTagName("marked").item(i)).getTextContent();
                // The icon file name is read only when maxByte equals Integer.MAX_VALUE, and it is
                // only logged; NotificationApp does not receive it.
                if (maxByte == Integer.MAX_VALUE) {
                    mGearIconImageFileName = ((Element) doc.getElementsByTagName("geariconimagefilename")
                            .item(i)).getTextContent();
                }

                if(DebugFlags.isDebuggable()) {
                    if (maxByte != Integer.MAX_VALUE) {
                        Log.d(TAG, "Read: mPackname : " + mPackageName + " mEntryname : "
                                + mEntryName + "   mId : " + mId + " userId : " + userId
                                + " mMarked : " + marked);
                    } else {
                        Log.d(TAG, "Read: mPackname : " + mPackageName + " mEntryname : "
                                + mEntryName + "   mId : " + mId + " userId : " + userId
                                + " mMarked : " + marked + " mGearIconImageFileName : " + mGearIconImageFileName);
                    }
                }

                NotificationApp app = new NotificationApp(userId, mPackageName, mEntryName, maxByte,
                        Boolean.parseBoolean(marked));
                app.setAppId(mId);

                listApp.add(app);
            }
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ParserConfigurationException e = " + e);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "There is no file [" + file + "] - e " + e);
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                com.samsung.android.hostmanager.log.Log
                .d(TAG, "XML file Close FAIL!!!");
            }
        }

        int size = listApp.size();
        Log.d(TAG, "read more_notification.xml is finished, list size is [" + size + "]");
        return listApp;
    }
}
