/*
 * Coordinates one device's restore as a chain of controllers that all report to this object.
 * onReadyRestore() starts mRestoreManager's restore task. A state 3 completion then starts
 * mRestoreInstall, and a state 2 completion starts mAppDataRestoreManager. Meanwhile onUpdate()
 * turns each reported item into a progress message (what 6004) on the handler passed to
 * setListener(). Progress counters and weights are shared fields that only onReadyRestore()
 * resets, so the handler must be set and a restore started before updates mean anything. Backups
 * start only when no restore or install is running, reset completion arrives as state 4, and
 * backup lists and history go through IRepository.
 */
package restore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import app.account3.ClocksListStore;
import app.account3.SafeLog;
import app.backup4.CloudBackupManager;
import app.clock.messages.ClockMessageTypes;
import broadcast.BroadcastSender;
import app.dump.HmLog;
import app.hoststatus.StatusUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.br.AppDataRestoreManager;
import com.samsung.android.hostmanager.br.BackupRestoreListener;
import com.samsung.android.hostmanager.br.RestoreInstallManager;
import com.samsung.android.hostmanager.br.RestoreManager;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.model.IRepository;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives restore progress, backup, reset and backup-list queries for one device. It is also the
 * BackupRestoreListener that every controller it creates reports back to. GearBackupRestoreManager
 * is the per-device instance that GearDeviceManager hands out.
 */
public class BackupRestoreManager2 extends IBackupRestoreManager implements BackupRestoreListener {

    private static final String TAG = "e";

    private Context mContext;
    private Handler mHandler;
    /**
     * Non-null only between startReset() and the state 4 completion in onProgressComplete().
     */
    private ResetController resetManager;
    private RestoreInstallManager mRestoreInstall;
    private AppDataRestoreManager mAppDataRestoreManager;
    private RestoreManager mRestoreManager;
    private IRepository mIRepository;
    private BackupManager mWidgetBackUP;
    private BackupRestoreManager mAppDataBackUP;
    private String mConnectedDeviceType;
    private String mWearableBackupAppList;
    private String mDeviceModelNumber;
    
    // Last restore or backup mode, set in setBackupState() and setBackupMode()
    private int mRestoreMode = 0;
    private int mTotalFiles;
    /**
     * Starts at 1, but onReadyRestore() sets it to 0; it counts onUpdate() calls that arrived
     * while a handler was set.
     */
    private int mFilesExecuted = 1;
    private float mPercentage = 0;
    /**
     * Weights used by updateInstallProgress(), computed in onReadyRestore() so that a full run
     * sums to 100.
     */
    float stepWeight, perAppWeight, remainingWeight, installWeight, appsWeight;
    private int installCount,appCount, extraCount;
    private boolean inDataPhase;

    public BackupRestoreManager2(String deviceid){
        super(deviceid);

        // This only warns: construction still continues on a thread with no Looper.
        if ((Looper.getMainLooper().getThread() != Thread.currentThread()) && Looper.myLooper() == null) {
            SafeLog.logWarning(TAG, "BackupRestoreManager Worker Thread !!!!");
        }

        mIRepository = new IRepository();
        // Each controller receives this object as its BackupRestoreListener, so any callbacks they
        // make arrive at the listener methods below.
        mRestoreManager = new RestoreManager(DataSyncManager.getContext(), this);
        mAppDataRestoreManager = new AppDataRestoreManager(DataSyncManager.getContext(), this);
        mRestoreInstall = new RestoreInstallManager(DataSyncManager.getContext(), this);
        mWidgetBackUP = new BackupManager(DataSyncManager.getContext(), this);
        mAppDataBackUP = new BackupRestoreManager(DataSyncManager.getContext(), this);

        mContext = DataSyncManager.getContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");

        SafeLog.logDebug(TAG, "inside BackupRestoreManager registering receiver");
        // Registration needs the permission, so only senders holding it reach the receiver; it
        // stays registered until unregisterReceiver() runs.
        mContext.registerReceiver(mUHMBroadcastReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);


    }

    /**
     * Only logs the action; these broadcasts change no state.
     */
    private BroadcastReceiver mUHMBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SafeLog.logDebug(TAG, "mUHMBroadcastReceiver action = " + intent.getAction());
        }
    };

    /**
     * Install-mode progress, where each call advances one item. The first installCount calls add
     * stepWeight, the next appCount calls add perAppWeight, and later calls add stepWeight again,
     * so after extraCount of those the total is (installCount+extraCount)*stepWeight +
     * appCount*perAppWeight = 100. With installCount 20 and appCount 8 (stepWeight 0.667,
     * perAppWeight 10) the values sent are 13 after 20 calls, 93 after 28 and 100 after 38.
     */
    private void updateInstallProgress(final String des, int progress) {

        SafeLog.logDebug(TAG, "Inside onProgressUpdate - BKupRestoreManager des: " + des + " progress: " + progress);
        // With no handler nothing is sent and mFilesExecuted does not advance, so updates that
        // arrive before setListener() are not counted.
        if (null != mHandler) {
            Message sendMessage = Message.obtain(mHandler, 6004);
            Bundle bundle = new Bundle();
            bundle.putString("desc", "" + des);

            if(mFilesExecuted<installCount) {
                mPercentage = mPercentage + stepWeight;
            }
            else {
                // Once the counter reaches installCount+appCount the flag stays true until the
                // next onReadyRestore(), so every later call adds stepWeight.
                if(mFilesExecuted == (installCount + appCount)){
                    inDataPhase = true;
                }

                if(inDataPhase)
                    mPercentage = mPercentage + stepWeight;
                else
                    mPercentage = mPercentage + perAppWeight;
            }
            bundle.putInt("stage", 2);
            // Only the message value is rounded; mPercentage keeps the fractions, so steps of
            // 0.667 still add up.
            bundle.putInt("progress", Math.round(mPercentage));
            mFilesExecuted++;

            SafeLog.logDebug(TAG, "Inside onProgressUpdate - percentage:" + mPercentage + " filesExecuted: " + mFilesExecuted
                    + " Total:" + mTotalFiles);
            sendMessage.setData(bundle);
            sendMessage.sendToTarget();
        }
    }

    /**
     * Progress for modes 5 and 6, which restarts the bar for each phase instead of sharing one
     * range. With no apps, each call adds 100/(installCount+extraCount), e.g. 100/30 ≈ 3.33 for 20
     * settings files. Otherwise the settings phase adds 100/installCount per call at stage 2, then
     * the app phase runs at stage 3 and carries app_number and app_count.
     */
    private void updateAppProgress(final String des, int progress) {
        SafeLog.logDebug(TAG, "Inside onProgressUpdate - BKupRestoreManager des: " + des + " progress: " + progress);
        if (null != mHandler) {
            Message sendMessage = Message.obtain(mHandler, 6004);
            Bundle bundle = new Bundle();
            bundle.putString("desc", "" + des);
            int stage = 2;
            if(appCount == 0)
                mPercentage += (100/(float)(installCount+extraCount));
            else {
                if (mFilesExecuted < installCount) {
                    mPercentage = mPercentage + (100 / (float) installCount);
                } else {

                    // the app phase restarts the percentage for the app count
                    if (mFilesExecuted == installCount) {
                        mPercentage = -(100 / (float) appCount);
                    }
                    stage = 3;
                    if (mFilesExecuted == (installCount + appCount)) {
                        inDataPhase = true;
                    }

                    // In the data phase the percentage stays at its last app value (75 in the
                    // example above), and app_count and app_number are left out.
                    if (!inDataPhase) {
                        bundle.putInt("app_count", appCount);
                        bundle.putInt("app_number", mFilesExecuted - installCount + 1);
                        mPercentage = mPercentage + (100 / (float) appCount);
                    }
                }
            }
            mFilesExecuted++;
            bundle.putInt("progress", Math.round(mPercentage));
            bundle.putInt("stage", stage);

            SafeLog.logDebug(TAG, "Inside onProgressUpdate - percentage:" + mPercentage + " filesExecuted: " + mFilesExecuted
                    + " Total:" + mTotalFiles);
            sendMessage.setData(bundle);
            sendMessage.sendToTarget();
        }
    }


    @Override
    public void onProgressComplete(int state, ArrayList<String> deletePackage) {
        // Only states 2, 3, 4 and 5 are handled; any other state is ignored.
        if (state == 3) {
            // restore of settings is done
            HmLog.logDebug(TAG, "onProgressComplete BNR_FROM_RESTORE_SETTING");

            // The installer is recreated if it is missing, and its listener and current handler
            // are set again before each start so that its progress reaches this object's handler.
            if (mRestoreInstall == null) {
                mRestoreInstall = new RestoreInstallManager(DataSyncManager.getContext(), this);
            }
            mRestoreInstall.setListener(this);
            mRestoreInstall.setHandler(mHandler);
            mRestoreInstall.RestoreStart();
        } else if (state == 2) {
            // installation done
            HmLog.logDebug(TAG, "onProgressComplete BNR_FROM_RESTORE_INSTALL");
            if (mRestoreInstall != null) {
                // The installer is stopped before the app-data restore starts, and that restore is
                // given the idle clock from mRestoreManager.getBackUpIdleClock().
                mRestoreInstall.onForceStop();
            }
            if (mAppDataRestoreManager != null) {
                mAppDataRestoreManager.setIdleClock(mRestoreManager.getBackUpIdleClock());
                mAppDataRestoreManager.setListenter(this);
                mAppDataRestoreManager.setHandler(mHandler);
                mAppDataRestoreManager.startRestoreTask();
            } else {
                SafeLog.logDebug(TAG, "onProgressComplete:mAppDataRestoreManager is null");
            }

            // The package list is only logged here; nothing is removed or acted on.
            if (deletePackage != null) {
                if (deletePackage.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("");
                    for (int i = 0, len = deletePackage.size(); i < len; i++) {
                        if (i != 0 && i != deletePackage.size()) {
                            buffer.append(deletePackage.get(i)).toString();
                        }
                        buffer.append(",");
                    }
                    HmLog.logDebug(TAG, "strPackage" + buffer.toString());
                } else {
                    SafeLog.logDebug(TAG, "onProgressComplete deletePackage.size() = " + deletePackage.size());
                }
            } else {
                SafeLog.logDebug(TAG, "onProgressComplete deletePackage = null");
            }
        } else if (state == 5) {
            // The first list entry carries the clock type. Integer.decode accepts decimal, 0x or #
            // hex, and leading-0 octal, so "3" gives 3 while a non-number keeps the default 2.
            int writeClockType = 2;
            if ((deletePackage != null) && (deletePackage.size() > 0)) {
                String deviceTypeId = deletePackage.get(0);
                try {
                    writeClockType = Integer.decode(deviceTypeId);
                } catch (NumberFormatException nfe) {
                    // keep the default type
                }
            }
            onBackupRequest(writeClockType);
        }
        // for reset
        else if (state == 4) {
            // this state for reset
            HmLog.logDebug(TAG, "onProgressComplete BNR_FROM_RESET");

            // Cleared so that the next startReset() builds a fresh ResetController; the completion
            // broadcast can only be received by holders of the permission.
            resetManager = null;

            Intent resetIntent;
            resetIntent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE");

            BroadcastSender.sendBroadcastWithPermission(mContext, resetIntent,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    @Override
    public void onUpdate(String appId, int result) {
        SafeLog.logDebug(TAG, "Inside onProgressUpdate - BKupRestoreManager des: " + appId + " progress: " + result);
        // Modes 5 and 6 come from the last onReadyRestore() or onSystemBackupRequest().
        if (mRestoreMode == 5 || mRestoreMode == 6) {
            updateAppProgress(appId, result);
        } else {
            updateInstallProgress(appId, result);
        }
    }

    @Override
    public void onProgressError(int featureType, int errorCode) {
        SafeLog.logDebug(TAG, "onProgressError " + featureType + " error: " + errorCode);
    }

    @Override
    public void onProgressRetry(int featureType) {
        SafeLog.logDebug(TAG, "onProgressRetry " + featureType);
    }

    @Override
    public void onProgressCancel(int what) {
        // Only cancel type 2 is handled. The cloud backup state returns to 0 and the clock list is
        // requested from the device again, and the second request depends on
        // ClocksListStore.isWC12().
        if (what == 2) {
            CloudBackupManager.getInstance().setState(0);
            JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(ClockMessageTypes.clockslistReq, mDeviceId).toString());
            if (ClocksListStore.isWC12(mDeviceId)) {
                JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(ClockMessageTypes.createWatchfaceListReq, mDeviceId).toString());
            } else {
                JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(ClockMessageTypes.clocksOrderReq, mDeviceId).toString());
            }
        }
    }

    @Override
    public void appDataBackup(String deviceId, int savedBackupType) {
        // A RemoteException from either call is printed and swallowed, so the caller gets no
        // failure signal.
        try {
            mAppDataBackUP.setListener(this);
            mAppDataBackUP.initAppBackup(deviceId, savedBackupType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean backupWearable(String request_device_id, String data, int time) {
        return true;
    }


    @Override
    public List<BackupInfo> getBackupList(String request_device_id) throws RemoteException {
        // The repository is recreated if it is null before the query runs.
        if (mIRepository == null) {
            SafeLog.logDebug(TAG, "mIRepository is null");
            mIRepository = new IRepository();
        }
        List<BackupInfo> list = mIRepository.getBackupList(request_device_id);

        return list;
    }

    @Override
    public String getConnectedDeviceType() {
        // Falls back to mConnectedDeviceType, and may be null when neither is known.
        String deviceId = this.mDeviceId;
        String deviceType = StatusUtils.getDeviceType(deviceId);
        SafeLog.logDebug(TAG, "getConnectedDeviceType() - deviceID : " + deviceId + " / deviceType: " + deviceType);
        if (deviceType == null) {
            if (mConnectedDeviceType != null) {
                deviceType = mConnectedDeviceType;
            }
        }
        return deviceType;
    }

    @Override
    public RestoreManager getRestoreManager() {
        return mRestoreManager;
    }

    @Override
    public void onReadyRestore(int restoreState) {
        HmLog.logDebug(TAG, "onReadyRestore delete install_done Preferences value");
        // This is the local backup path that isBackupAvailable() also checks; if it is missing,
        // only the failure broadcast below is sent.
        String install_done = BackupFileUtils.getIntCardPathForLocalBR(mContext, this);
        File file = new File(install_done);
        if (file.exists()) {

            // Any restore or install still running is stopped first so that the new restore does
            // not run alongside it.
            if (mRestoreManager != null)
                mRestoreManager.onForceStop();
            if (mRestoreInstall != null)
                mRestoreInstall.onForceStop();

            final File infoForBackUp = new File(BackupFileUtils.getInternalPathForPrefTypeBackup(mContext, this) + "InfoForBackUp.xml");

            SafeLog.logInfo(TAG, " infoForBackUp" + infoForBackUp + " Path:" + BackupFileUtils.getInternalPathForPrefTypeBackup(mContext, this) + "InfoForBackUp.xml");
            // The backed-up InfoForBackUp.xml is copied into the shared preferences folder before
            // the restore task starts.
            if (infoForBackUp.exists()) {
                File infoFromBackupinSharePrefs = new File(BackupFileUtils.getSharedPrefPath(mContext) + "InfoForBackUp.xml");
                BackupFileUtils.copyFileWithPermissions(infoForBackUp, infoFromBackupinSharePrefs, "files");
            }
            if (mRestoreManager != null) {
                mRestoreManager.setListenter(this);
                mRestoreManager.setHandler(mHandler);

                //codes related to UI progress begin
                mTotalFiles = 0;
                // All counters and weights are zeroed on every restore so that values from an
                // earlier run do not carry over; the weights stay zero unless mRestoreInstall
                // exists.
                inDataPhase = false;
                installCount = 0;
                appCount = 0;
                extraCount = 0;
                mPercentage = 0;
                installWeight = 0;
                perAppWeight = 0;
                appsWeight = 0;
                remainingWeight = 0;
                stepWeight = 0;
                mFilesExecuted = 0;

                if(null != mRestoreInstall) {
                    installCount = mRestoreManager.totalSettingsFile();
                    appCount = mRestoreManager.totalAppFile(restoreState);
                    // The fallback depends on the mode of this restore. Mode 2 files are the
                    // fallback.
                    if(appCount == 0 && (restoreState ==5 || restoreState == 6)){
                        SafeLog.logDebug(TAG, "appFiles count is 0. Check the local setting files.");
                        appCount = mRestoreManager.totalAppFile(2);
                    }

                    // The ten extra steps come after the apps and keep installWeight at 10 or more
                    // for a non-negative installCount, so the stepWeight division has a non-zero
                    // divisor.
                    extraCount = 10;
                    mTotalFiles = installCount + appCount + extraCount;

                    // Fewer apps get a larger share of the bar: 8 apps at 10 use 80, 12 at 5 use
                    // 60, and 30 at 1 use 30. The remainder is spread over the settings and extra
                    // steps.
                    if (appCount <= 5) {
                        perAppWeight = 15;
                    } else if (appCount > 5 && appCount <= 10) {
                        perAppWeight = 10;
                    } else if (appCount > 10 && appCount <= 15) {
                        perAppWeight = 5;
                    } else if (appCount > 15 && appCount <= 25) {
                        perAppWeight = 2;
                    } else {
                        perAppWeight = 1;
                    }

                    installWeight = installCount + extraCount;
                    appsWeight = appCount * perAppWeight;
                    remainingWeight = 100 - appsWeight;
                    // Example: 20 settings files and 8 apps give installWeight 30, remainingWeight
                    // 20 and stepWeight 20/30 ≈ 0.667.
                    stepWeight = remainingWeight / installWeight;
                }

                // The mode is stored before the task starts, so updates fired during
                // startRestoreTask() already reach the right progress method.
                mRestoreMode = restoreState;

                mRestoreManager.startRestoreTask(restoreState);

                if (null != mRestoreInstall) {
                    mRestoreInstall.setRestoreMode(restoreState);
                } else {
                    SafeLog.logDebug(TAG, "mRestoreInstall is null");
                }
            } else {
                SafeLog.logError(TAG, "mRestoreManager is " + mRestoreManager);
            }
            // The restore broadcast goes out whenever the backup path exists, even when
            // mRestoreManager was null.
            SafeLog.logInfo(TAG, "Restore ACTION_WATCH_RESTORE " + mDeviceId);
            Intent watchRestoreIntent = new Intent("android.intent.watchmanager.action.RESTORE");
            watchRestoreIntent.putExtra("deviceId", mDeviceId);
            BroadcastSender.sendBroadcast(mContext, watchRestoreIntent);
        } else {
            SafeLog.logError(TAG, "Folder Missing Check");
            // The backup path is missing, so only the failure broadcast is sent and no state or
            // counter changes.
            BroadcastSender.sendBroadcastWithPermission(mContext, new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED"),
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    @Override
    public void onSystemBackupRequest(int restoreMode) {
        // Unlike onBackupRequest(), nothing is stopped here: if a restore or install is running,
        // the request is dropped and mRestoreMode keeps its old value.
        boolean isRestoreRunning = false;
        boolean isRestoreReinstallRunning = false;
        if (null != mRestoreManager && mRestoreManager.isRunning()) {
            isRestoreRunning = true;
        }

        if (null != mRestoreInstall && mRestoreInstall.isRunning()) {
            isRestoreReinstallRunning = true;
        }
        HmLog.logDebug(TAG, "onSystemBackupRequest isRestoreRunning = " + isRestoreRunning + " isRestoreReinstallRunning = " + isRestoreReinstallRunning);
        if (!isRestoreRunning && !isRestoreReinstallRunning) {
            mWidgetBackUP.startBackup(restoreMode);
            mRestoreMode = restoreMode;
        }
    }

    @Override
    public boolean removeBackupData(String deviceId, BackupInfo backupInfo) {
        // Returns true whenever the repository call returns; a failure shows up only as an
        // exception.
        boolean result = false; //init result
        // list of backup to delete
        mIRepository.removeBackupData(deviceId, backupInfo);
        result = true;
        return result;
    }

    @Override
    public List<HistoryInfo> requestDBQuery(String deviceId, int maxCount) {
        return mIRepository.requestDBQuery(deviceId, maxCount);
    }

    @Override
    public boolean restoreWearable(BackupInfo backupInfo, String wearableId, String handle, String hostId) {
        ICHostManager wearableHostManagerImpl = ICHostManager.getInstance();
        String id = mIRepository.getIntentFilter(wearableId, backupInfo.getPath());
        String path = mIRepository.restoreAppData(wearableId, backupInfo.getPath());
        boolean isRestore = false;
        // The restore goes ahead only with a non-null path and a non-empty id from the repository;
        // otherwise false is returned and nothing is sent.
        if (path != null && id.length() != 0) {
            wearableHostManagerImpl.restoreWearableAppData(backupInfo, wearableId, id, path);
            isRestore = true;
        }
        return isRestore;
    }

    @Override
    public void setListener(Handler handler) {
        // This handler receives the 6004 progress messages and is handed to each controller as its
        // step starts, so a later call does not reach controllers already started.
        mHandler = handler;
    }

    @Override
    public void startReset() {
            // Each call builds a new ResetController, replacing any earlier one.
            HmLog.logDebug(TAG, "startReset");
            // Completion arrives as state 4 in onProgressComplete().
            resetManager = new ResetController(mContext, this);
            resetManager.setListener(this);
            resetManager.startReset();
    }

    @Override
    public void unregisterReceiver() {
        SafeLog.logDebug(TAG, "unregister BnR receiver for UHM  mUHMBroadcastReceiver");
        // Android throws IllegalArgumentException when the receiver is not registered, so a
        // repeated call only logs an error.
        try {
            if (null != mContext) {
                mContext.unregisterReceiver(mUHMBroadcastReceiver);
            } else {
                SafeLog.logDebug(TAG, "mUHMBroadcastReceiver is not unRegistered mContext is null");
            }
        } catch (IllegalArgumentException ie) {
            SafeLog.logError(TAG, "Exception while mUHMBroadcastReceiver()");
        }
    }

    @Override
    public void setWearableBackupAppList(String wearableBackupAppList) {
        mWearableBackupAppList = wearableBackupAppList;
    }

    @Override
    public void setDeviceModelNumber(String model) {
        mDeviceModelNumber = model;
    }

    /**
     * True when a local backup of this device is on the phone.
     */
    @Override
    public boolean isBackupAvailable() {
        return new File(BackupFileUtils.getIntCardPathForLocalBR(mContext, this)).exists();
    }

    @Override
    public boolean validateMacAddress(String macAddr) {
        return mIRepository.validateMacAddress(macAddr);
    }

    /**
     * Logs the last backup time that BackupManager stored for this device type.
     */
    @Override
    public void readBackupTimePref() {
        // The key is the device type plus "_backup_time", which becomes "null_backup_time" when
        // the type is unknown; the value read is only logged.
        String lastBackupTime = app.storage.StorageContextUtils.getDeviceProtectedContext(mContext)
                .getSharedPreferences("bnr_backuprestorebackup_time", Context.MODE_PRIVATE)
                .getString(getConnectedDeviceType() + "_backup_time", null);
        SafeLog.logDebug(TAG, "readBackupTimePref " + lastBackupTime);
    }

    @Override
    public void onBackupRequest(int writeClockType) {
        boolean isRestoreRunning = false;
        boolean isRestoreReinstallRunning = false;
        // isRunning() is read before onForceStop(). If either controller was running, both are
        // stopped and no backup starts on this call, and mRestoreMode is not changed here.
        if (mRestoreManager != null) {
            isRestoreRunning = mRestoreManager.isRunning();
            mRestoreManager.onForceStop();
        }

        if (mRestoreInstall != null) {
            isRestoreReinstallRunning = mRestoreInstall.isRunning();
            mRestoreInstall.onForceStop();
        }
        HmLog.logDebug(TAG, "onBackupRequest isRestoreRunning = " + isRestoreRunning + " isRestoreReinstallRunning = " + isRestoreReinstallRunning);
        if (!isRestoreRunning && !isRestoreReinstallRunning) {
            mWidgetBackUP.startBackup(writeClockType);
        }
    }
}
