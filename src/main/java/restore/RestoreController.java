/*
 * Drives the restore of apps and watch faces to a wearable device one item at a time. startRestore
 * runs a new RestoreTask on the thread-pool executor. Its onPreExecute clears the lists and loads
 * watch faces from clocklist.xml. doInBackground then walks reinstallInfos and then watchFaces,
 * publishing each item's name with the running counter and, for most items, blocking on
 * restoreTask until a notify on that object wakes it. After each wake-up the static installing
 * flag is checked, and false ends the run as a failure; onPostExecute then reports success to the
 * listener or failure through the handler. restoreMode and installing are static, so every
 * instance shares them.
 */
package restore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.br.ReinstallInfo;

import java.io.File;
import java.util.ArrayList;

import app.account3.ClocksListStore;
import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.backup4.CloudBackupManager;
import app.dump.HmLog;
import app.hoststatus.StatusUtils;
import app.notification5.WearableHostManagerImpl;
import net.melroro.ConnectionException;
import wearable.device.BackupManager;
import wearable.device.SetupManager;
import wearable.device.WearableDeviceFactory;

/**
 * Forwards the RestoreListener callbacks to listener, which must be set before any callback fires.
 */
public class RestoreController implements RestoreListener {
    /**
     * bRestoreFail marks a stop found after a wake-up with installing false; nothingToRestore is
     * set in onPreExecute when the combined count is zero or less.
     */
    private class RestoreTask extends AsyncTask<String, String, String> {
        boolean bRestoreFail = false;
        boolean nothingToRestore = false;

        /**
         * Replaces the controller's context with the one passed in; startRestore passes the
         * controller's own context.
         */
        public RestoreTask(Context context) {
            RestoreController.this.context = context;
        }

        /**
         * Sends message 6004 with desc "Error" and progress -1 to the handler, then drops the
         * handler, so later failures send nothing until setHandler is called again.
         */
        private void sendRestoreFail2() {
            SafeLog.logDebug(RestoreController.TAG, "sendRestoreFail()");
            if (RestoreController.this.handler != null) {
                Message message = Message.obtain(RestoreController.this.handler, 6004);
                Bundle data = new Bundle();
                data.putString("desc", "Error");
                data.putInt("progress", -1);
                message.setData(data);
                message.sendToTarget();
                RestoreController.this.handler = null;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String HPackage;
            String BPackage;
            int bixbyClassicFlag;
            Thread.currentThread().setName("AST:RestoreInstallProgress");
            // Set true before the loops begin; a waiter that wakes to find it false treats the run
            // as stopped.
            RestoreController.installing = true;
            int i;
            // reinstallCount is the sum computed in onPreExecute; the first loop runs only when
            // that sum is positive.
            if (RestoreController.this.reinstallCount > 0) {
                int reinstallSize = RestoreController.this.reinstallInfos.size();
                for (i = 0; i < reinstallSize; i++) {
                    HmLog.logDebug(RestoreController.TAG, "Reinstall Start = " + ((ReinstallInfo) RestoreController.this.reinstallInfos.get(i)).getPackageName());
                    RestoreController.this.currentPackage = ((ReinstallInfo) RestoreController.this.reinstallInfos.get(i)).getPackageName();
                    RestoreController.this.backupPackage = ((ReinstallInfo) RestoreController.this.reinstallInfos.get(i)).getInstallPath();
                    HPackage = RestoreController.this.currentPackage;
                    BPackage = RestoreController.this.backupPackage;
                    SafeLog.logInfo(RestoreController.TAG, "HPackage " + HPackage + " BPackage =" + BPackage);
                    // Two package names are handled without waiting: the case flag is 1, a
                    // credential is recorded, and addRestoredPackage stores that credential's
                    // value. Every other package sets the flag to -1 and waits for a result.
                    if (HPackage.equals("kr.co.rightbrain.RetailModeB2Provider")) {
                        bixbyClassicFlag = 1;
                        RestoreController.this.credentials.add(new AppCredential(HPackage, "E7ySa6930D"));
                        RestoreController.this.addRestoredPackage("kr.co.rightbrain.RetailModeB2Provider");
                    } else if (HPackage.equals(DebugFlags.getRetailModePackage())) {
                        bixbyClassicFlag = 1;
                        RestoreController.this.credentials.add(new AppCredential(HPackage, "com.samsung.retailmodeplayer\n"));
                        RestoreController.this.addRestoredPackage(DebugFlags.getRetailModePackage());
                    } else {
                        bixbyClassicFlag = -1;
                    }
                    SafeLog.logInfo(RestoreController.TAG, "Result of Restore App Case " + bixbyClassicFlag);
                    // Progress is published before the wait, so the item appears while its install
                    // is pending. The counter travels as text and is parsed back in
                    // onProgressUpdate.
                    publishProgress(new String[]{((ReinstallInfo) RestoreController.this.reinstallInfos.get(i)).getPackageName(), RestoreController.this.counter + ""});
                    if (bixbyClassicFlag != 1) {
                        // Block until the install result wakes this task up
                        synchronized (RestoreController.this.restoreTask) {
                            try {
                                SafeLog.logInfo(RestoreController.TAG, "doInBackground() Wait for install response");
                                RestoreController.this.restoreTask.wait();
                                // Checked only after a wake-up. Returning here leads onPostExecute
                                // to send the failure message.
                                if (!RestoreController.installing) {
                                    SafeLog.logInfo(RestoreController.TAG, "STOP Install");
                                    this.bRestoreFail = true;
                                    Thread.currentThread().setName("AST:BNR");
                                    return null;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    SafeLog.logInfo(RestoreController.TAG, "doInBackground() proceed to install next app");
                    RestoreController.this.counter++;
                    if (isCancelled()) {
                        SafeLog.logInfo(RestoreController.TAG, "Cancelled. Exit the DoInBackground method");
                        Thread.currentThread().setName("AST:BNR");
                        return null;
                    }
                }
            }
            if (RestoreController.this.watchFaces != null) {
                int reinstallWatchFaceList_count = RestoreController.this.watchFaces.size();
                SafeLog.logDebug(RestoreController.TAG, "reInstallWatchFaceList_count : " + reinstallWatchFaceList_count);
                for (i = 0; i < reinstallWatchFaceList_count; i++) {
                    // Only items of the two pre-watchface types are processed and counted; items
                    // of other types are skipped without progress.
                    if ("pre-watchface".equals(((WatchFaceInfo) RestoreController.this.watchFaces.get(i)).type) || "pre-watchface-single".equals(((WatchFaceInfo) RestoreController.this.watchFaces.get(i)).type)) {
                        SetupManager setupManager;
                        try {
                            // Without a setup manager nothing was asked, so the worker does not
                            // wait for a notify.
                            setupManager = WearableDeviceFactory.getInstance().getDeviceManager2(RestoreController.this.account.deviceId).getSetupManager();
                        } catch (ConnectionException e2) {
                            e2.printStackTrace();
                            setupManager = null;
                        }
                        String settingPath = BackupPaths.getWatchFaceDirPath(RestoreController.this.context, RestoreController.this.account) + File.separator + ((WatchFaceInfo) RestoreController.this.watchFaces.get(i)).fileName;
                        // A watch face whose setting file lacks the settings tag is still counted
                        // but gets no setup call and no progress update.
                        if (ClocksListStore.hasSettingsTag2(settingPath)) {
                            WatchFaceInfo info = (WatchFaceInfo) RestoreController.this.watchFaces.get(i);
                            // Without a setup manager the result is -1; only a non-null manager
                            // returning something other than 1 makes the worker wait.
                            int result = setupManager != null ? setupManager.startSetup(RestoreController.this.account.deviceId, info.label, info.packageName, info.fileName, info.type) : -1;
                            String hmPackage2 = ((WatchFaceInfo) RestoreController.this.watchFaces.get(i)).label;
                            String backupPackage2 = ((WatchFaceInfo) RestoreController.this.watchFaces.get(i)).packageName;
                            // Shows the label, or the package name when the label is null or
                            // empty.
                            publishProgress(new String[]{(hmPackage2 == null || hmPackage2.isEmpty()) ? backupPackage2 : hmPackage2, RestoreController.this.counter + ""});
                            if (setupManager != null && result != 1) {
                                synchronized (RestoreController.this.restoreTask) {
                                    try {
                                        SafeLog.logInfo(RestoreController.TAG, "doInBackground() Wait for install response");
                                        RestoreController.this.restoreTask.wait();
                                        if (!RestoreController.installing) {
                                            SafeLog.logInfo(RestoreController.TAG, "STOP Install");
                                            this.bRestoreFail = true;
                                            Thread.currentThread().setName("AST:BNR");
                                            return null;
                                        }
                                    } catch (InterruptedException e3) {
                                        e3.printStackTrace();
                                    }
                                }
                            }
                            SafeLog.logInfo(RestoreController.TAG, "doInBackground() proceed to install next app");
                        }
                        RestoreController.this.counter++;
                        if (isCancelled()) {
                            SafeLog.logDebug(RestoreController.TAG, "Cancelled. Exit the DoInBackground");
                            Thread.currentThread().setName("AST:BNR");
                            return null;
                        }
                    }
                }
            }
            // Reached only when neither loop returned early; the early returns leave restoreMode
            // as it was.
            RestoreController.restoreMode = false;
            RestoreController.installing = false;
            Thread.currentThread().setName("AST:BNR");
            return null;
        }

        /**
         * Cancels the task with interruption. The framework then calls onCancelled, which
         * reports state 2.
         */
        public void cancelRestore() {
            RestoreController.this.restoreTask.cancel(true);
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<String> failedPackages = null;
            // restoring and installing are reset on each of the three branches below.
            RestoreController.this.restoring = false;
            RestoreController.installing = false;
            HmLog.logDebug(RestoreController.TAG, "onPostExecute bRestoreFail = " + this.bRestoreFail + " isCancelled() = " + isCancelled());
            if (isCancelled()) {
                RestoreController.this.onProgressChanged(2);
            } else if (this.bRestoreFail) {
                SafeLog.logDebug(RestoreController.TAG, "bRestoreFail = true");
                sendRestoreFail2();
            } else {
                RestoreController restoreController = RestoreController.this;
                // Failed packages are passed only when there was something to restore or failures
                // were recorded. Example: nothingToRestore true with failedPackages null gives
                // null, while nothingToRestore false passes the field as it is.
                if (!this.nothingToRestore || (RestoreController.this.failedPackages != null && RestoreController.this.failedPackages.size() > 0)) {
                    failedPackages = RestoreController.this.failedPackages;
                }
                restoreController.onAppListLoaded(2, failedPackages);
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread; progress[0] is the item name and progress[1] the counter
            // text published by doInBackground.
            SafeLog.logDebug(RestoreController.TAG, "onProgressUpdate() - progress[0] : " + progress[0] + " / progress[1] : " + Integer.parseInt(progress[1]));
            RestoreController.this.onAppRestored(progress[0], Integer.parseInt(progress[1]));
        }

        @Override
        protected void onCancelled() {
            super.cancel(true);
            SafeLog.logDebug(RestoreController.TAG, "onCancelled()");
            // Reports state 2 to the listener and clears restoring.
            RestoreController.this.onProgressChanged(2);
            RestoreController.this.restoring = false;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the thread calling startRestore, before doInBackground, and first clears
            // everything left from a previous run.
            RestoreController.this.restoredPackages.clear();
            RestoreController.this.credentials.clear();
            if (RestoreController.this.reinstallInfos != null) {
                RestoreController.this.reinstallInfos.clear();
            }
            if (RestoreController.this.watchFaces != null) {
                RestoreController.this.watchFaces.clear();
            }
            RestoreController.this.isCdr = CloudBackupManager.getInstance().isCrossDeviceRestore();
            // Watch faces are loaded unless the device supports phase 2 and this is not a
            // cross-device restore. isCdr is read again here, so it reflects the current state
            // rather than the constructor's.
            if (!RestoreController.this.isPhase2 || RestoreController.this.isCdr) {
                RestoreController.this.loadWatchFaceList();
            } else {
                SafeLog.logDebug(RestoreController.TAG, "No restore in case or GM side restore in Phase 2!!");
            }
            // reinstallCount changes only when both lists exist; otherwise it keeps its previous
            // value, 0 on a fresh controller. Example: 0 reinstall entries and 3 watch faces give
            // 3.
            if (!(RestoreController.this.reinstallInfos == null || RestoreController.this.watchFaces == null)) {
                RestoreController.this.reinstallCount = RestoreController.this.reinstallInfos.size() + RestoreController.this.watchFaces.size();
            }
            SafeLog.logDebug(RestoreController.TAG, "Total Reinstall = " + RestoreController.this.reinstallCount);
            // A zero count only marks the run as empty. doInBackground still runs and returns at
            // once, and onPostExecute then reports state 2 with null failures unless some were
            // recorded.
            if (RestoreController.this.reinstallCount <= 0) {
                this.nothingToRestore = true;
            }
            super.onPreExecute();
        }
    }

    /**
     * Pairs a package name with a credential string; findPassword searches these pairs by package
     * name.
     */
    private static class AppCredential {
        private String packageName;
        private String password;

        public AppCredential(String packageName, String password) {
            this.packageName = packageName;
            this.password = password;
        }

        public String getPassword() {
            return this.password;
        }

        public String getPackageName() {
            return this.packageName;
        }
    }

    /**
     * Filled by loadWatchFaceList from one clock entry: setting file name, display label, package
     * name and clock type.
     */
    private static class WatchFaceInfo {
        public String fileName;
        public String label;
        public String packageName;
        public String type;

        private WatchFaceInfo() {
        }
    }

    private static final String TAG = "i";
    private Context context;
    private Handler handler;
    /**
     * Static, so it is shared by every controller and visible to other classes; setRestoreMode
     * sets it and a completed doInBackground clears it.
     */
    public static boolean restoreMode = false;
    /**
     * Static flag that a waiting worker reads after each wake-up; doInBackground sets it true when
     * it starts.
     */
    public static boolean installing = false;
    private BackupManager account;
    /**
     * Starts at 1, so the first published step is 1.
     */
    private long counter = 1;
    private String currentPackage;
    private String backupPackage;
    /**
     * The sum of the reinstallInfos and watchFaces sizes, set in onPreExecute.
     */
    private int reinstallCount = 0;
    private ArrayList<ReinstallInfo> reinstallInfos;
    private ArrayList<WatchFaceInfo> watchFaces;
    /**
     * Replaced by each startRestore. The worker waits on this object as its monitor, so a notifier
     * must lock this same instance.
     */
    private RestoreTask restoreTask;
    /**
     * Holds the values returned by findPassword, not package names.
     */
    private ArrayList<String> restoredPackages = new ArrayList();
    private ArrayList<AppCredential> credentials = new ArrayList();
    private ArrayList<String> failedPackages = null;
    private RestoreListener listener;
    /**
     * True from startRestore until onPostExecute or onCancelled runs.
     */
    private boolean restoring = false;
    private int mode = 0;
    /**
     * Set by the constructor from this controller's device.
     */
    private boolean isPhase2 = false;
    private boolean isCdr = false;

    public RestoreController(Context context, BackupManager account) {
        this.context = context;
        this.account = account;
        isPhase2 = StatusUtils.isSupportFeatureWearable2(account.deviceId, "support.scloudbackup.phase2");
        this.isCdr = CloudBackupManager.getInstance().isCrossDeviceRestore();
        SafeLog.logDebug(TAG, "reInstallCount : isCDR: " + this.isCdr);
    }

    /**
     * Stores the credential recorded for packageName, or nothing when none was recorded, so
     * callers add the credential first.
     */
    private void addRestoredPackage(String packageName) {
        String password = findPassword(packageName);
        if (password != null) {
            this.restoredPackages.add(password);
        }
    }

    /**
     * Scans in insertion order and returns the first exact match, so duplicate entries for one
     * package resolve to the earliest; returns null when nothing matches.
     */
    private String findPassword(String packageName) {
        int size = this.credentials.size();
        for (int i = 0; i < size; i++) {
            if (packageName.equals(((AppCredential) this.credentials.get(i)).getPackageName())) {
                return ((AppCredential) this.credentials.get(i)).getPassword();
            }
        }
        return null;
    }

    /**
     * Appends rather than replaces, which is why onPreExecute clears watchFaces first. If
     * readClockList throws or returns null, the exception is printed and the entries read so far
     * stay.
     */
    private void loadWatchFaceList() {
        try {
            String clockListFilePath = BackupPaths.getBackupRootPath(this.context, this.account) + "clocklist.xml";
            SafeLog.logInfo(TAG, "reInstallWatchFaceCount() - filePath : " + clockListFilePath);
            if (this.watchFaces == null) {
                this.watchFaces = new ArrayList();
            }
            ArrayList<ClocksSetup> clockList = ClocksListStore.readClockList(clockListFilePath);
            int clocklist_count = clockList.size();
            HmLog.logDebug(TAG, "reInstallClockList_count =" + clocklist_count);
            for (int i = 0; i < clocklist_count; i++) {
                WatchFaceInfo watchFace = new WatchFaceInfo();
                watchFace.packageName = clockList.get(i).getPackageName();
                watchFace.fileName = clockList.get(i).getSettingFileName();
                watchFace.label = clockList.get(i).getClockName();
                watchFace.type = clockList.get(i).getClockType();
                this.watchFaces.add(watchFace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRestoring() {
        return this.restoring;
    }

    /**
     * Does nothing if no restore was started. Otherwise it cancels with interruption, which also
     * wakes a worker blocked in wait.
     */
    public void onForceStop() {
        SafeLog.logDebug(TAG, "onForceStop");
        if (this.restoreTask != null) {
            this.restoreTask.cancelRestore();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(RestoreListener listener) {
        this.listener = listener;
    }

    /**
     * restoreMode becomes true only for an initialised device with mode 99 or 6, and the mode is
     * stored either way. Example: mode 6 on an uninitialised device leaves restoreMode false.
     */
    public void setRestoreMode(int mode) {
        SafeLog.logDebug(TAG, "setRestoreMode mode: " + mode);
        restoreMode = false;
        boolean isGearInitialized = WearableHostManagerImpl.getInstance().isInitialedGear(this.account.deviceId);
        SafeLog.logDebug(TAG, "ResetStart isInitialedGear:" + isGearInitialized);
        restoreMode = isGearInitialized && (mode == 99 || mode == 6);
        this.mode = mode;
    }

    @Override
    public void onAppListLoaded(int state, ArrayList<String> reinstallFailedAppList) {
        this.listener.onAppListLoaded(state, reinstallFailedAppList);
    }

    @Override
    public void onAppRestored(String app, int step) {
        this.listener.onAppRestored(app, step);
    }

    @Override
    public void onProgressChanged(int state) {
        SafeLog.logDebug(TAG, "onProgressCancel");
        this.listener.onProgressChanged(state);
    }

    /**
     * Creates a fresh RestoreTask on each call, since an AsyncTask runs only once. A previous task
     * that is still running keeps going, and onForceStop then reaches only the new one.
     */
    public void startRestore() {
        SafeLog.logDebug(TAG, "RestoreStart");
        this.restoring = true;
        this.restoreTask = new RestoreTask(this.context);
        this.restoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
