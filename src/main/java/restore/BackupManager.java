/*
 * Backs up one wearable device's data on a background thread and then announces the result.
 * startBackup saves a reply-choice setting, records the mode and launches a BackupTask. Its
 * onPreExecute parses the clock and app list XML files when phase 2 is off, and computes the
 * backup paths for modes 2 and 4. doInBackground wipes and rebuilds the destination tree and
 * copies selected files, preferences, databases and, without phase 2, wallpapers; onPostExecute
 * marks the device as backed up, sends the completion broadcasts and clears the task. The task
 * shares the manager's path fields, backupMode and phase2Supported, so initBackupPaths must run
 * before copying starts.
 */
package restore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import app.account3.FileUtils;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import app.dump.HmLog;
import app.hoststatus.StatusUtils;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.br.BackupRestoreListener;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.utils.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Runs one backup for one wearable device. It copies chosen files, preferences and databases into
 * the destination tree; the non-phase-2 path also copies wallpapers. It then broadcasts
 * completion. The BackupRestoreListener callbacks do nothing in this class.
 */
public class BackupManager implements BackupRestoreListener {

    /**
     * Set by the constructor from this manager's device, and decides which path this manager's
     * BackupTask takes.
     */
    private boolean phase2Supported;
    /**
     * Context used for every path lookup and broadcast. The BackupTask constructor writes this
     * field again with the context it receives, which startBackup passes from this same field.
     */
    private Context context;
    /**
     * Task started by startBackup; onBackupComplete sets it back to null after the completion
     * broadcasts. A second startBackup call replaces the reference without touching the earlier
     * task.
     */
    private BackupManager.BackupTask backupTask;
    /**
     * Device being backed up. Its mDeviceId keys the per-device preferences and the broadcast
     * extras, and it is passed to every BackupFileUtils path lookup.
     */
    private IBackupRestoreManager device;
    /**
     * Mode passed to startBackup. onPreExecute computes paths only for 2 or 4, and
     * sendBackupCompleteIntent receives it as backupType, where 4 also triggers the cloud-complete
     * local broadcast.
     */
    int backupMode;
    /**
     * Internal root path set by initBackupPaths; the copy loops print it in their log lines.
     */
    private String sourceRootDir;
    /**
     * Root of the backup tree. createBackupDirectories deletes and recreates it, onCancelled
     * deletes it, and a successful sendBackupCompleteIntent reports it as the backup location.
     */
    private String destRootDir;
    /**
     * Destination for entries from the device's internal folder; onPostExecute checks the path
     * from the same getter before setting backup_was_done.
     */
    private String backupFilesDir;
    /**
     * Destination for copied shared-preference files that pass the exclusion list and the bnr
     * prefix test.
     */
    private String backupPrefsDir;
    /**
     * Destination for copied database files whose names start with bnr_.
     */
    private String backupDatabasesDir;
    /**
     * Destination for HomeBackground_Gallery.xml, copied only on the non-phase-2 path; the folder
     * itself is created on both paths.
     */
    private String historyBgDir;
    /**
     * Receives the digital wallpaper folder's entries on the non-phase-2 path only;
     * createBackupDirectories still creates it for phase 2.
     */
    private String digitalBgDir;
    /**
     * Receives the entries of the getInternalPathForMyPhotoBG folder on the non-phase-2 path only.
     */
    private String myPhotoBgDir;
    /**
     * Receives the entries of the getInternalPathForU1BG folder on the non-phase-2 path only.
     */
    private String u1BgDir;

    /**
     * Only records the context and device and reads the phase 2 feature flag for this device id.
     * The flag is read once here, so a later change for the device does not affect this manager.
     * Paths stay unset until initBackupPaths runs from onPreExecute.
     */
    public BackupManager(Context context, IBackupRestoreManager device) {
        this.context = context;
        this.device = device;
        phase2Supported = StatusUtils.isSupportFeatureWearable2(device.mDeviceId, "support.scloudbackup.phase2");
        SafeLog.logDebug("[R]BackupManager", "inside BackupManager constructor mSCloudBNRPHS2Supported : " + phase2Supported);
    }

    /**
     * Runs as the last step of onPostExecute. onBackupComplete clears backupTask first, so the
     * task reference is already null when the BACKUP broadcast carrying the device id goes out.
     */
    private void notifyWatchManagerBackupComplete() {
        SafeLog.logInfo("[R]BackupManager", "sendWatchmanagerBackupComplete() ACTION_WATCHMANAGER_BACKUP " + this.device.mDeviceId);
        this.onBackupComplete();
        Intent intent = new Intent("android.intent.watchmanager.action.BACKUP");
        intent.putExtra("deviceId", this.device.mDeviceId);
        BroadcastSender.sendBroadcast(this.context, intent);
    }

    /**
     * Copies the system reply_choice_value setting into this device's preferences as a string
     * before any file work starts. It uses DataSyncManager's context rather than this.context.
     * When the setting is absent, the default 0 is stored as "0".
     */
    private void backupTextInputMethods() {
        SafeLog.logDebug("[R]BackupManager", "backing up text input methods...");
        int replyChoice = Settings.System.getInt(DataSyncManager.getContext(), "reply_choice_value", 0);
        PreferenceUtils.updatePreference(DataSyncManager.getContext(), this.device.mDeviceId, "reply_choice_value", String.valueOf(replyChoice));
        SafeLog.logDebug("[R]BackupManager", "backed up text input method = " + replyChoice);
    }

    /**
     * Stores one string under key in the bnr_backuprestorebackup_time preferences of the context
     * returned by getDeviceProtectedContext. sendBackupCompleteIntent passes the device type plus
     * _backup_time as key, so each device type keeps its own last time. apply() updates the
     * in-memory map at once and writes to disk asynchronously, so the method returns before the
     * write finishes.
     */
    public static void saveBackupTimePreference(Context context, String key, String value) {
        SafeLog.logDebug("[R]BackupManager", "inside createBackupTimePreference");
        Context storageContext = StorageContextUtils.getDeviceProtectedContext(context);
        SharedPreferences prefs = storageContext.getSharedPreferences("bnr_backuprestorebackup_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Parses clocklist.xml in the device's internal folder and checks each clock item against a
     * set of conditions, with nothing done when the file is absent. Folder and file names are
     * joined by plain concatenation, so names resolve inside the folder only when the returned
     * path ends with a separator.
     */
    private void createClockListResultXml() throws IOException {
        SafeLog.logInfo("[R]BackupManager", "createClockListResultXML()");
        String sourceRoot = BackupFileUtils.getInternalPathForDeviceType(this.context, this.device);
        File clockListFile = new File(sourceRoot + "clocklist.xml");

        if(clockListFile.exists()) {

            // Declared outside the try so the finally block can close it; a failure in close
            // propagates to the caller as IOException.
            InputStream stream = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(clockListFile));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                // getElementsByTagName searches the whole document, so item elements at any depth
                // count, not only direct children of the root.
                final NodeList items = document.getElementsByTagName("item");

                int itemCount = items.getLength();
                SafeLog.logDebug("[R]BackupManager", "nodeList_count : " + itemCount);
                // No item elements means the loop does not run and only the count of zero is
                // logged.
                for(int i = 0; i < itemCount; ++i) {
                    Element item = (Element)items.item(i);
                    // item(0) is null when an item lacks a PackageName or SettingFileName child,
                    // and getTextContent then throws NullPointerException. The catch below
                    // returns, so the remaining items are not checked.
                    String packageName = item.getElementsByTagName("PackageName").item(0).getTextContent();
                    String settingFileName = item.getElementsByTagName("SettingFileName").item(0).getTextContent();
                    // Example: PackageName com.example.clock gives sourceRoot +
                    // com.example.clock_settings.xml here and sourceRoot +
                    // com.example.clock_result.xml below.
                    File settingsFile = new File(sourceRoot + packageName + "_settings.xml");
                    File resultFile = new File(sourceRoot + packageName + "_result.xml");


                    // Every condition must hold: a non-empty package, a SettingFileName other than
                    // the literal text null, an existing settings file, no result file yet, and a
                    // settings file judged XML method under the ClockSetting rules. &&
                    // short-circuits, so the settings file is parsed only when the cheaper checks
                    // pass. Any failing condition logs an error for that item and the loop moves
                    // on.
                    if(!packageName.isEmpty() && settingFileName != null
                            && !settingFileName.equals("null")
                            && settingsFile.exists()
                            && !resultFile.exists()
                            && isValidSettingsFile(sourceRoot + settingFileName, true)) {
                    } else {
                        SafeLog.logError("[R]BackupManager", "Failed to create clock result XML.");
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                // Runs on both the normal and the early-return paths.
                if(stream != null) {
                    stream.close();
                }

            }
        }

    }

    /**
     * Same pattern as saveBackupTimePreference but writes to the backuprestoreRestore_time
     * preferences, so restore times never overwrite backup times.
     */
    public static void saveRestoreTimePreference(Context context, String key, String value) {
        SafeLog.logDebug("[R]BackupManager", "inside createRestoreTimePreference");
        Context storageContext = StorageContextUtils.getDeviceProtectedContext(context);
        SharedPreferences prefs = storageContext.getSharedPreferences("backuprestoreRestore_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Parses wapplist.xml from the device's internal folder and checks each app item with the
     * AppSetting rules, isFromClocks being false. Unlike the clock scan, it does not require a
     * <package>_settings.xml file. An item is logged when its package is empty, its
     * SettingFileName is the text null, its result file exists, or its settings file is not the
     * XML method.
     */
    private void readWappListXml(ArrayList<String> installedClockList) throws IOException {
        String sourceRoot = BackupFileUtils.getInternalPathForDeviceType(this.context, this.device);
        File wappListFile = new File(sourceRoot + "wapplist.xml");
        SafeLog.logDebug("[R]BackupManager", "readWappListXML file = " + wappListFile);
        if(wappListFile.exists()) {

            InputStream stream = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(wappListFile));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                NodeList items = document.getElementsByTagName("item");
                SafeLog.logDebug("[R]BackupManager", "readWappListXML nodelist size = " + items.getLength());

                int itemCount = items.getLength();
                for(int i = 0; i < itemCount; ++i) {
                    Element item = (Element)items.item(i);
                    String packageName = item.getElementsByTagName("PackageName").item(0).getTextContent();
                    String settingFileName = item.getElementsByTagName("SettingFileName").item(0).getTextContent();
                    // The folder path is looked up again through DataSyncManager's context rather
                    // than this.context, both for the result file and for the settings file below.
                    File resultFile = new File(BackupFileUtils.getInternalPathForDeviceType(DataSyncManager.getContext(), this.device) + packageName + "_result.xml");
                    String deviceId = this.device.mDeviceId;
                    // || short-circuits, so the settings file is parsed only when all cheaper
                    // checks pass. Example: an item whose _result.xml already exists is logged
                    // without its settings file being opened.
                    if(packageName.equals("") || settingFileName == null || settingFileName.equals("null") || resultFile.exists()
                            || !isValidSettingsFile(BackupFileUtils.getInternalPathForDeviceType(DataSyncManager.getContext(), this.device) + settingFileName, false)) {
                        SafeLog.logDebug("[R]BackupManager", "packagename is empty for readWappListXML");
                    }
                }

                SafeLog.logDebug("[R]BackupManager", "readWappListXML() installedClockList size = " + installedClockList.size());
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                if(stream != null) {
                    stream.close();
                }

            }
        }

    }

    /**
     * Index passed to getRestoreManager().totalAppFile() when reporting the app count for backupType
     * 4.
     */
    private static final int WEARABLE_APPS = 6;
    /**
     * Drops the reference to the task. It only nulls the field and does not cancel a task that is
     * still running.
     */
    public void onBackupComplete() {
        SafeLog.logDebug("[R]BackupManager", "onBackupComplete:");
        if(this.backupTask != null) {
            SafeLog.logDebug("[R]BackupManager", "onBackupComplete: is not null");
            this.backupTask = null;
        }

    }

	
    /**
     * Announces the end of a backup. On success it adds the destination root, the backupType and
     * the current time in milliseconds as extras; on failure the intent goes out without them and
     * backupTime stays empty. Time preferences are written only on success and only when device is
     * non-null.
     */
    public void sendBackupCompleteIntent(int backupType, boolean backupFailed) {
        Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
        // Stays empty on failure, which is also the value logged below.
        String backupTime = "";
        if(!backupFailed) {
            intent.putExtra("EXTRAS_SYSTEM_BACKUP_LOCATION", this.destRootDir);
            intent.putExtra("BACKUP_LOCAL_OR_CLOUD", backupType);
            backupTime = String.valueOf(System.currentTimeMillis());
            intent.putExtra("LAST_BACKUP_TIME", backupTime);
        }

        // Cloud backups, type 4, also get a local broadcast with a success flag and the app count.
        // Example: a successful type 4 run whose restore manager reports 12 apps sends IsSuccess
        // true and appsCount 12. With no device or no restore manager, appsCount stays 0.
        if (backupType == 4) {
            int appcount = 0;
            if(this.device != null && this.device.getRestoreManager() != null) {
                appcount = this.device.getRestoreManager().totalAppFile(WEARABLE_APPS);
            }
            SafeLog.logDebug("[R]BackupManager", "sendBackupCompleteIntent "+ backupFailed + " " + appcount);
            Intent cloudIntent = new Intent("com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE");
            cloudIntent.putExtra("IsSuccess", !backupFailed);
            cloudIntent.putExtra("appsCount", appcount);
            // LocalBroadcastManager delivers only to receivers inside this process, unlike the
            // BroadcastSender calls below.
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(cloudIntent);
        }

        
        // Sent for every backupType and outcome, after the cloud broadcast when the type is 4.
        BroadcastSender.sendBroadcast(this.context, intent);
        SafeLog.logDebug("[R]BackupManager", "sendBackupCompleteIntent: TIME: " + backupTime + " flag: " + backupType + " backupFailed: " + backupFailed);
        if(this.device != null) {
            Context appContext;
            if(!backupFailed) {
                appContext = this.context;
                // Key is the device type string followed by _backup_time. The per-device
                // last_backup_time below gets the same timestamp, so both records agree.
                saveBackupTimePreference(appContext, this.device.getConnectedDeviceType() + "_backup_time", backupTime);
                appContext = this.context;
                PreferenceUtils.updatePreference(appContext, this.device.mDeviceId, "last_backup_time", backupTime);
            }

            SafeLog.logDebug("[R]BackupManager", "inside mIBackupRestoreManager!=null");
            // Sent whenever device is non-null, on success or failure, and only to receivers
            // holding the ACCESS_UNIFIED_HOST_MANAGER permission.
            Intent completeIntent = new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE");
            BroadcastSender.sendBroadcastWithPermission(this.context, completeIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }

    }

	
    /**
     * Entry point, where order matters. backupMode must be set before execute because onPreExecute
     * reads it to decide on initBackupPaths, and the reply choice is saved before any file work.
     * AsyncTask.execute runs onPreExecute on the calling thread and doInBackground on a worker
     * thread. An AsyncTask instance can run only once, so each call builds a new task.
     */
    public void startBackup(int mode) {
        this.backupTextInputMethods();
        HmLog.logDebug("[R]BackupManager", "startBackupTask: " + mode);
        this.backupMode = mode;
        this.backupTask = new BackupManager.BackupTask(this.context);
        // Empty argument array; doInBackground does not read its params.
        this.backupTask.execute(new String[0]);
    }

	
    /**
     * These BackupRestoreListener callbacks are empty. onPostExecute and onCancelled still call two of
     * them, so anything added here runs at backup end or cancel.
     */
    @Override
    public void onProgressCancel(int progress) {
    }

	
    @Override
    public void onUpdate(String packageName, int result) {
    }

	
    @Override
    public void onProgressComplete(int result, ArrayList<String> appList) {
    }

    @Override
    public void onProgressError(int featureType, int errorCode) {
    }

    @Override
    public void onProgressRetry(int featureType) {
    }

    /**
     * Computes every source and destination path from the current context and device through
     * BackupFileUtils. Called from onPreExecute only when backupMode is 2 or 4; for other modes
     * the fields keep earlier values. On a fresh manager they stay null, and new File(null) in
     * createBackupDirectories then throws NullPointerException, which the task catches and records
     * as a failure.
     */
    public void initBackupPaths() {
        SafeLog.logInfo("[R]BackupManager", "initBackupPath()");
        // Used in log lines; destRootDir below is the tree that createBackupDirectories wipes.
        this.sourceRootDir = BackupFileUtils.getInternalRootPath(this.context);
        // Each category path below comes from its own getter, so createBackupDirectories creates
        // each one separately rather than relying on nesting.
        this.destRootDir = BackupFileUtils.getInternalPathForDeviceTypeBackupSubFolder(this.context, this.device);
        this.backupFilesDir = BackupFileUtils.getInternalPathForDeviceTypeBackup(this.context, this.device);
        this.backupDatabasesDir = BackupFileUtils.getInternalPathForDatabaseTypeBackup(this.context, this.device);
        this.historyBgDir = BackupFileUtils.getInternalPathForBGListBackup(this.context, this.device);
        this.digitalBgDir = BackupFileUtils.getInternalPathForDigitalBGBackup(this.context, this.device);
        this.myPhotoBgDir = BackupFileUtils.getInternalPathForMyPhotoBGBackup(this.context, this.device);
        this.u1BgDir = BackupFileUtils.getInternalPathForU1BGBackup(this.context, this.device);
        this.backupPrefsDir = BackupFileUtils.getInternalPathForPrefTypeBackup(this.context, this.device);
    }

    // True only when the settings use the XML method; LINK methods and errors yield false.
    public boolean isValidSettingsFile(String xmlFileName, boolean isFromClocks) {
        // The scope checked depends on isFromClocks: the first AppSetting element when false, the
        // first ClockSetting element when true, and otherwise the whole document. Any
        // MotherPackageName inside that scope means the LINK method and false, whichever
        // sub-branch logs it; without one the result is true. Example: isFromClocks true and a
        // file holding only an AppSetting block with MotherPackageName falls to the whole-document
        // check and still returns false.
        SafeLog.logInfo("[R]BackupManager", "isBnRAppSetting() - XMLFileName : " + xmlFileName + " / isFromClocks : " + isFromClocks);
        File settingsFile = new File(xmlFileName);
        // A missing file returns false before any parsing, so callers need no separate existence
        // check.
        if(!settingsFile.exists()) {
            SafeLog.logError("[R]BackupManager", "Settings file does not exist..  XMLFileName = " + xmlFileName);
            return false;
        } else {
            // Every branch below assigns it, and every caught exception sets it to false.
            boolean result = true;
            DocumentBuilderFactory factory = null;
            DocumentBuilder builder = null;
            InputStream stream = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(settingsFile));
                factory = DocumentBuilderFactory.newInstance();
                builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream, (String)null);
                NodeList appSettings = document.getElementsByTagName("AppSetting");
                NodeList clockSettings = document.getElementsByTagName("ClockSetting");
                SafeLog.logDebug("[R]BackupManager", "appSetting length : " + appSettings.getLength() + ", clockSetting length : " + clockSettings.getLength());
                NodeList documentMotherActivities;
                Element setting;
                NodeList motherActivities;
                // Only item(0) is examined; later AppSetting elements never change the result.
                if(appSettings.getLength() > 0 && !isFromClocks) {
                    SafeLog.logDebug("[R]BackupManager", "____ Enter AppSetting Tag ___");
                    setting = (Element)appSettings.item(0);
                    if(setting.getElementsByTagName("MotherPackageName").getLength() > 0) {
                        SafeLog.logDebug("[R]BackupManager", "____ LINK Method  ___");
                        motherActivities = setting.getElementsByTagName("MotherActivity");
                        if(setting.getElementsByTagName("MotherPackageIntentAction").getLength() > 0) {
                            SafeLog.logDebug("[R]BackupManager", "____ LINK Method: MotherPackageIntentAction Method ___");
                            result = false;
                        } else if(motherActivities.getLength() > 0) {
                            SafeLog.logDebug("[R]BackupManager", "____ LINK Method: MotherActivity Method ___");
                            result = false;
                        } else {
                            result = false;
                        }
                    } else {
                        SafeLog.logDebug("[R]BackupManager", "____ XML Method  ___");
                        result = true;
                    }
                } else if(clockSettings.getLength() > 0 && isFromClocks) {
                    SafeLog.logDebug("[R]BackupManager", "____ Enter ClockSetting Tag ___");
                    setting = (Element)clockSettings.item(0);
                    if(setting.getElementsByTagName("MotherPackageName").getLength() > 0) {
                        SafeLog.logDebug("[R]BackupManager", "____ LINK Method ___");
                        motherActivities = setting.getElementsByTagName("MotherActivity");
                        if(setting.getElementsByTagName("MotherPackageIntentAction").getLength() > 0) {
                            SafeLog.logDebug("[R]BackupManager", "____ LINK Method: MotherPackageIntentAction Method ___");
                            result = false;
                        } else if(motherActivities.getLength() > 0) {
                            SafeLog.logDebug("[R]BackupManager", "____ LINK Method: MotherActivity Method ___");
                            result = false;
                        } else {
                            result = false;
                        }
                    } else {
                        SafeLog.logDebug("[R]BackupManager", "____ XML Method  ___");
                        result = true;
                    }
                } else {
                    // Reached when the tag matching isFromClocks is absent, for example a wapp
                    // settings file with only ClockSetting, so the whole document is searched.
                    SafeLog.logDebug("[R]BackupManager", "____ Enter Normal Tag - There\'s no <AppSetting> or <ClockSetting> Tag ___");
                    if(document.getElementsByTagName("MotherPackageName").getLength() > 0) {
                        SafeLog.logDebug("[R]BackupManager", "____ LINK Method ___");
                        documentMotherActivities = document.getElementsByTagName("MotherActivity");
                        NodeList intentActions = document.getElementsByTagName("MotherPackageIntentAction");
                        if(intentActions.getLength() > 0) {
                            SafeLog.logDebug("[R]BackupManager", "____ LINK Method: MotherPackageIntentAction Method ___");
                            result = false;
                        } else if(documentMotherActivities.getLength() > 0) {
                            SafeLog.logDebug("[R]BackupManager", "____ LINK Method: MotherActivity Method ___");
                            result = false;
                        } else {
                            result = false;
                        }
                    } else {
                        SafeLog.logDebug("[R]BackupManager", "____ XML Method  ___");
                        result = true;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                result = false;
            } catch (SAXException e) {
                // Malformed XML is logged as a warning with its throwable instead of being
                // printed.
                SafeLog.logWarningWithThrowable("[R]BackupManager", "Settings file is not valid", e);
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } catch (NullPointerException e) {
                // A NullPointerException while reading the document also counts as invalid and is
                // reported with Log.wtf naming the file.
                Log.wtf("[R]BackupManager", "Required element(s) is missing in " + settingsFile.getName(), e);
                result = false;
            } finally {
                // Closing has its own try so that a close failure cannot replace the computed
                // result, which is still returned.
                try {
                    if(stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    Log.wtf("[R]BackupManager", "I/O exception while trying to close XML file", e);
                }

            }

            return result;
        }
    }

    /**
     * Inner class, so the paths, device, backupMode and phase2Supported it uses all belong to the
     * enclosing manager. Its three flags are written in doInBackground or onCancelled and read in
     * onPostExecute to pick the outcome.
     */
    class BackupTask extends AsyncTask<String, String, String> {

        /**
         * Set when storage state, directory setup or any caught exception stops the backup.
         */
        boolean failed = false;
        /**
         * Set when clocklist.xml or wapplist.xml is absent on the non-phase-2 path. It counts as
         * failure in the completion broadcast but is logged separately.
         */
        boolean importantFilesMissing = false;
        /**
         * Set by onCancelled; onPostExecute skips all completion work when it is true.
         */
        boolean cancelled = false;

        /**
         * Writes the given context into the outer manager's context field, so every later lookup
         * by the task and the manager uses it.
         */
        public BackupTask(Context context) {
            BackupManager.this.context = context;
        }

        /**
         * Returns true only when Environment reports the mounted state; read-only mounts and every
         * other state give false.
         */
        private boolean isSdCardWritable() {
            String storageState = Environment.getExternalStorageState();
            if("mounted".equals(storageState)) {
                return true;
            } else {
                "mounted_ro".equals(storageState);
                return false;
            }
        }

        /**
         * Phase 2 copy, narrower than the other path. It needs no clocklist or wapplist file and
         * copies from the device folder only regular files named notification* or settings*. It
         * copies bnr-prefixed preferences without the model-name variant, and no wallpapers or
         * gallery history. Every exception is caught here and sets failed, so doInBackground still
         * reaches its end.
         */
        private void runBackupFiles() {

            try {
                // Wipes the previous backup tree before copying, so files from an earlier run
                // never remain in the result.
                boolean dirsCreated = this.createBackupDirectories();
                if(!dirsCreated) {
                    SafeLog.logDebug("[R]BackupManager", "backup fail !! reason : directory");
                    this.failed = true;
                    return;
                }

                SafeLog.logDebug("[R]BackupManager", "rootofSrc= " + BackupManager.this.sourceRootDir);
                // The device's internal folder is per device, while the shared-preferences and
                // databases folders belong to the whole app, so the bnr name filters decide what
                // is taken from them.
                File sourceDir = new File(BackupFileUtils.getInternalPathForDeviceType(BackupManager.this.context, BackupManager.this.device));
                File prefsDir = new File(BackupFileUtils.getSharedPrefPath(BackupManager.this.context));
                File databasesDir = new File(BackupFileUtils.getDatabasesPath(BackupManager.this.context));

                // listFiles returns null when the folder is absent or cannot be listed; that case
                // is logged and the next category still runs.
                File[] sourceFiles = sourceDir.listFiles();
                int count;
                int i;
                File file;
                if(sourceFiles != null) {
                    SafeLog.logDebug("[R]BackupManager", "file list count= " + sourceFiles.length + " rootofSrc= " + BackupManager.this.sourceRootDir + " rootofDest= " + BackupManager.this.destRootDir);
                    File[] fileArray = sourceFiles;
                    count = sourceFiles.length;

                    for(i = 0; i < count; ++i) {
                        file = fileArray[i];
                        File destFile = new File(BackupManager.this.backupFilesDir + File.separator + file.getName());
                        if (file.isFile()) {
                            // Example: notification_list.xml and settings_a.xml are copied and
                            // clocklist.xml is not; subdirectories fail the isFile check and are
                            // skipped.
                            if(file.getName().startsWith("notification") || file.getName().startsWith("settings")) {
                                // checkFileWritable is called on each destination before
                                // copyFileWithPermissions, in that order, for every copied entry
                                // on both paths.
                                BackupFileUtils.checkFileWritable(destFile);
                                BackupFileUtils.copyFileWithPermissions(file, destFile, "files");
                                SafeLog.logDebug("[R]BackupManager", "file backed up=" + file.getName());
                            }
                       }
                    }
                } else {
                    SafeLog.logDebug("[R]BackupManager", "there is no files to backup");
                }

                File[] prefFiles = prefsDir.listFiles();
                // Only logged on this path; the non-phase-2 path also uses the model name in its
                // preference name test.
                String modelName = PreferenceUtils.getStringFromFile(BackupManager.this.context, BackupManager.this.device.mDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
                if(prefFiles != null) {
                    SafeLog.logDebug("[R]BackupManager", "prefs file list count= " + prefFiles.length + " model= " + modelName);
                    File[] fileArray = prefFiles;
                    count = prefFiles.length;

                    for(i = 0; i < count; ++i) {
                        file = fileArray[i];
                        File destFile = new File(BackupManager.this.backupPrefsDir + File.separator + file.getName());
                        // Listed preference files are never copied, even when they start with bnr;
                        // all others must still pass the prefix test below. The log line after the
                        // check runs for every file, copied or not.
                        if(!file.getName().equals("appcessoryservices.xml") && !file.getName().equals("dummy_apk_installed.xml") && !file.getName().equals("uninstall_from_Bmanager.xml") && !file.getName().equals("uninstall_from_where.xml")
                                && !file.getName().equals("bside_uninstall_finish_checker.xml") && !file.getName().equals("prepared_install_from_samsungapps.xml") && !file.getName().equals("LastConnectedDeviceInfo.xml")
                                && !file.getName().equals("app_version.xml") && !file.getName().equals("connectedDevicesByType.xml") && !file.getName().equals("hmStatus_timestamp.xml") && !file.getName().equals("hmStatus_deviceType.xml")
                                && !file.getName().equals("preapkinstall.xml") && !file.getName().equals("update_fail_count.xml") && !file.getName().equals("scs_pref_HM.xml") && !file.getName().equals("PREF_NAME_CONNECTED_WEARABLE.xml")
                                && !file.getName().equals("PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml") && !file.getName().equals("PREF_NAME_SCS_CONNECTED_WEARABLE.xml") && !file.getName().equals("PREF_NAME_DEVICE_FEATURE.xml")
                                && !file.getName().equals("gear_number_pref.xml") && !file.getName().equals("PREF_SAP_PROFILE_VERSION.xml") && !file.getName().equals("PREF_WEARABLE_ADVERTISE_MODE.xml")) {
                            // Example: bnr_info.xml is copied here, while a file named like
                            // model_bnr_x.xml is copied only on the non-phase-2 path.
                            if(file.getName().startsWith("bnr")) {
                                BackupFileUtils.checkFileWritable(destFile);
                                BackupFileUtils.copyFileWithPermissions(file, destFile, "preferences");
                            }
                        }

                        SafeLog.logDebug("[R]BackupManager", "prefs file name= " + file.getName() + " path= " + file.getPath());
                    }
                } else {
                    SafeLog.logDebug("[R]BackupManager", "there is no prefs to backup");
                }

                File[] databaseFiles = databasesDir.listFiles();
                SafeLog.logInfo("[R]BackupManager", "databaseFileDir " + databasesDir);
                if(databaseFiles != null) {
                    SafeLog.logDebug("[R]BackupManager", "dataBaseFiles list count = " + databaseFiles.length + "rootofSrc = " + BackupManager.this.sourceRootDir + " rootofDest = " + BackupManager.this.destRootDir);
                    count = databaseFiles.length;

                    for(i = 0; i < count; ++i) {
                        file = databaseFiles[i];
                        SafeLog.logDebug("[R]BackupManager", " file name data base:: " + file.getName());
                        // The name is lowercased first, and the pattern needs a bnr_ start with
                        // .db anywhere after it. Example: BNR_Apps.db-wal becomes bnr_apps.db-wal
                        // and matches, while the non-phase-2 test accepts only names ending in .db
                        // or .db-journal.
                        boolean isDb = file.getName().toLowerCase().matches("bnr_.*\\.db.*");
                        SafeLog.logDebug("[R]BackupManager", " isDb :: " + isDb);
                        if(isDb) {
                            File destFile = new File(BackupManager.this.backupDatabasesDir + File.separator + file.getName());
                            BackupFileUtils.checkFileWritable(destFile);
                            BackupFileUtils.copyFileWithPermissions(file, destFile, "databases");
                            SafeLog.logDebug("[R]BackupManager", "dataBase file name= " + file.getName() + " path= " + file.getPath());
                        }
                    }
                } else {
                    SafeLog.logDebug("[R]BackupManager", "there is no files to backup");
                }

            } catch (RuntimeException e) {
                e.printStackTrace();
                this.failed = true;
            }catch (Exception e) {
                this.failed = true;
                SafeLog.logError("Error: ", e.getMessage());
            }

        }

        /**
         * Deletes the whole destination root, then creates the root and each category folder with
         * mkdirs. mkdirs also returns false for a folder that already exists, so a false result is
         * only logged, and the method returns true in every case.
         */
        private boolean createBackupDirectories() {
            this.deleteDirectory(BackupManager.this.destRootDir);
            boolean created = false;
            File dir = new File(BackupManager.this.destRootDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupRoot make Dir fail!!");
            }

            dir = new File(BackupManager.this.backupFilesDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupFiles make Dir fail!!");
            }

            dir = new File(BackupManager.this.backupPrefsDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupPrefs make Dir fail!!");
            }

            dir = new File(BackupManager.this.backupDatabasesDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupDatabases make Dir fail!!");
            }

            dir = new File(BackupManager.this.historyBgDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupHistoryBGList make Dir fail!!");
            }

            dir = new File(BackupManager.this.digitalBgDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupDigitalBG make Dir fail!!");
            }

            dir = new File(BackupManager.this.myPhotoBgDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupMyPhotoBG make Dir fail!!");
            }

            dir = new File(BackupManager.this.u1BgDir);
            created = dir.mkdirs();
            if(!created) {
                SafeLog.logDebug("[R]BackupManager", "backupU1BG make Dir fail!!");
            }

            return true;
        }

        /**
         * Recursively removes path and everything under it, children first, because File.delete
         * fails on a non-empty directory. A path that does not exist is only logged. Delete
         * failures are logged and the walk goes on.
         */
        void deleteDirectory(String path) {
            SafeLog.logDebug("[R]BackupManager", "DeleteDir path = " + path);
            File dir = new File(path);
            boolean deleted = false;
            if(!dir.exists()) {
                SafeLog.logDebug("[R]BackupManager", "DeleteDir path not exist!!");
            } else {
                File[] children = dir.listFiles();
                if(children == null) {
                    // A directory that cannot be listed is left in place together with its
                    // contents.
                    return;
                }

                SafeLog.logDebug("[R]BackupManager", "DeleteDir childFileList len = " + children.length);
                File[] childArray = children;
                int childCount = children.length;

                for(int i = 0; i < childCount; ++i) {
                    File child = childArray[i];
                    if(child.isDirectory()) {
                        // The recursive call deletes the subdirectory itself at the end of its own
                        // walk.
                        this.deleteDirectory(child.getAbsolutePath());
                    } else {
                        deleted = child.delete();
                        SafeLog.logDebug("[R]BackupManager", "childFileDeleteCheck = " + deleted);
                    }
                }

                // Succeeds only if every child was removed above.
                deleted = dir.delete();
                SafeLog.logDebug("[R]BackupManager", "fileDeleteCheck = " + deleted);
            }
        }

        /**
         * Runs on a worker thread. It checks external storage, then takes the phase 2 copy, or the
         * full copy, which needs both clocklist.xml and wapplist.xml. The outcome is reported only
         * through failed and importantFilesMissing; every return gives null.
         */
        @Override
        protected String doInBackground(String... params) {
            // The thread is renamed for the duration of the work and named AST:BNR again at the
            // end of the normal path.
            Thread.currentThread().setName("AST:BNR:BackUpProgress");

            try {

                // Any external storage state other than mounted stops the backup as failed before
                // any directory is touched.
                boolean writable = this.isSdCardWritable();
                if(!writable) {
                    SafeLog.logDebug("[R]BackupManager", "CheckwritableSDCard is false !!");
                    this.failed = true;
                    return null;
                }

                SafeLog.logDebug("[R]BackupManager", "rootofDest = " + BackupManager.this.destRootDir);
                if(BackupManager.this.phase2Supported) {
                    runBackupFiles();
                } else {
                    File clockListFile = new File(BackupFileUtils.getInternalPathForDeviceTypeFile(BackupManager.this.context, "clocklist.xml", BackupManager.this.device));
                    File wappListFile = new File(BackupFileUtils.getInternalPathForDeviceTypeFile(BackupManager.this.context, "wapplist.xml", BackupManager.this.device));
                    // Both list files must exist. Otherwise importantFilesMissing is set and
                    // nothing is deleted or copied, so an existing backup tree stays as it was.
                    if(clockListFile.exists() && wappListFile.exists()) {
                        boolean dirsCreated = this.createBackupDirectories();
                        if(!dirsCreated) {
                            SafeLog.logDebug("[R]BackupManager", "backup fail !! reason : directory");
                            this.failed = true;
                            return null;
                        }

                        SafeLog.logDebug("[R]BackupManager", "rootofSrc= " + BackupManager.this.sourceRootDir);
                        File sourceDir = new File(BackupFileUtils.getInternalPathForDeviceType(BackupManager.this.context, BackupManager.this.device));
                        File prefsDir = new File(BackupFileUtils.getSharedPrefPath(BackupManager.this.context));
                        File databasesDir = new File(BackupFileUtils.getDatabasesPath(BackupManager.this.context));
                        File digitalDir = new File(BackupFileUtils.getInternalPathForDigitalBG(BackupManager.this.context, BackupManager.this.device));
                        File myPhotoDir = new File(BackupFileUtils.getInternalPathForMyPhotoBG(BackupManager.this.context, BackupManager.this.device));
                        File u1Dir = new File(BackupFileUtils.getInternalPathForU1BG(BackupManager.this.context, BackupManager.this.device));

                        File[] sourceFiles = sourceDir.listFiles();
                        int count;
                        if(sourceFiles != null) {
                            SafeLog.logDebug("[R]BackupManager", "file list count= " + sourceFiles.length + " rootofSrc= " + BackupManager.this.sourceRootDir + " rootofDest= " + BackupManager.this.destRootDir);
                            File[] fileArray = sourceFiles;
                            count = sourceFiles.length;

                            for(int i = 0; i < count; ++i) {
                                File file = fileArray[i];
                                File destFile = new File(BackupManager.this.backupFilesDir + File.separator + file.getName());
                                // Every regular file is copied with no name filter. For a
                                // subdirectory, mkdirs is called on the source entry itself and
                                // its result logged; its contents are not copied.
                                if(file.isFile()) {
                                    BackupFileUtils.checkFileWritable(destFile);
                                    BackupFileUtils.copyFileWithPermissions(file, destFile, "files");
                                } else if(file.isDirectory()) {
                                    boolean madeDir = file.mkdirs();
                                    SafeLog.logDebug("[R]BackupManager", "resMkDir = " + madeDir);
                                }
                            }
                        } else {
                            SafeLog.logDebug("[R]BackupManager", "there is no files to backup");
                        }

                        File[] prefFiles = prefsDir.listFiles();
                        String modelName = PreferenceUtils.getStringFromFile(BackupManager.this.context, BackupManager.this.device.mDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
                        if(prefFiles != null) {
                            SafeLog.logDebug("[R]BackupManager", "prefs file list count= " + prefFiles.length + " model= " + modelName);
                            File[] fileArray = prefFiles;
                            int prefCount = prefFiles.length;

                            for(int i = 0; i < prefCount; ++i) {
                                File file = fileArray[i];
                                File destFile = new File(BackupManager.this.backupPrefsDir + File.separator + file.getName());
                                if(!file.getName().equals("appcessoryservices.xml") && !file.getName().equals("dummy_apk_installed.xml") && !file.getName().equals("uninstall_from_Bmanager.xml") && !file.getName().equals("uninstall_from_where.xml")
                                        && !file.getName().equals("bside_uninstall_finish_checker.xml") && !file.getName().equals("prepared_install_from_samsungapps.xml") && !file.getName().equals("LastConnectedDeviceInfo.xml")
                                        && !file.getName().equals("app_version.xml") && !file.getName().equals("connectedDevicesByType.xml") && !file.getName().equals("hmStatus_timestamp.xml") && !file.getName().equals("hmStatus_deviceType.xml")
                                        && !file.getName().equals("preapkinstall.xml") && !file.getName().equals("update_fail_count.xml") && !file.getName().equals("scs_pref_HM.xml") && !file.getName().equals("PREF_NAME_CONNECTED_WEARABLE.xml")
                                        && !file.getName().equals("PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml") && !file.getName().equals("PREF_NAME_SCS_CONNECTED_WEARABLE.xml") && !file.getName().equals("PREF_NAME_DEVICE_FEATURE.xml")
                                        && !file.getName().equals("gear_number_pref.xml") && !file.getName().equals("PREF_SAP_PROFILE_VERSION.xml") && !file.getName().equals("PREF_WEARABLE_ADVERTISE_MODE.xml")) {
                                    // Besides bnr names, files starting with the model name plus
                                    // _bnr are copied. Example: with model name M, M_bnr_prefs.xml
                                    // is copied; a null model name concatenates as null_bnr.
                                    if(file.getName().startsWith("bnr") || file.getName().startsWith(modelName + "_bnr")) {
                                        BackupFileUtils.checkFileWritable(destFile);
                                        BackupFileUtils.copyFileWithPermissions(file, destFile, "preferences");
                                    }
                                }

                                SafeLog.logDebug("[R]BackupManager", "prefs file name= " + file.getName() + " path= " + file.getPath());
                            }
                        } else {
                            SafeLog.logDebug("[R]BackupManager", "there is no prefs to backup");
                        }

                        File[] databaseFiles = databasesDir.listFiles();
                        SafeLog.logInfo("[R]BackupManager", "databaseFileDir " + databasesDir);
                        if(databaseFiles != null) {
                            SafeLog.logDebug("[R]BackupManager", "dataBaseFiles list count = " + databaseFiles.length + "rootofSrc = " + BackupManager.this.sourceRootDir + " rootofDest = " + BackupManager.this.destRootDir);
                            File[] fileArray = databaseFiles;
                            count = databaseFiles.length;
                            for(int i = 0; i < count; ++i) {
                                File file = fileArray[i];
                                SafeLog.logDebug("[R]BackupManager", " file name data base:: " + file.getName());
                                // Needs a bnr_ prefix and a .db or .db-journal ending, compared in
                                // lower case; files ending .db-wal or .db-shm are not copied on
                                // this path.
                                if((file.getName().toLowerCase().endsWith(".db") || file.getName().toLowerCase().endsWith(".db-journal")) && file.getName().toLowerCase().startsWith("bnr_")) {
                                    File destFile = new File(BackupManager.this.backupDatabasesDir + File.separator + file.getName());
                                    BackupFileUtils.checkFileWritable(destFile);
                                    BackupFileUtils.copyFileWithPermissions(file, destFile, "databases");
                                    SafeLog.logDebug("[R]BackupManager", "dataBase file name= " + file.getName() + " path= " + file.getPath());
                                }
                            }
                        } else {
                            SafeLog.logDebug("[R]BackupManager", "there is no files to backup");
                        }

                        // The three wallpaper folders are copied entry by entry with no file check
                        // or name filter; a folder that cannot be listed is logged and skipped.
                        File[] digitalFolder = digitalDir.listFiles();
                        int wallpaperCount;
                        if(digitalFolder != null) {
                            SafeLog.logDebug("[R]BackupManager", "digitalFiles list count= " + digitalFolder.length + " rootofSrc= " + BackupManager.this.sourceRootDir + " rootofDest= " + BackupManager.this.destRootDir);
                            File[] fileArray = digitalFolder;
                            wallpaperCount = digitalFolder.length;

                            for(int i = 0; i < wallpaperCount; ++i) {
                                File file = fileArray[i];
                                File destFile = new File(BackupManager.this.digitalBgDir + File.separator + file.getName());
                                BackupFileUtils.checkFileWritable(destFile);
                                BackupFileUtils.copyFileWithPermissions(file, destFile, "wallpaper");
                                SafeLog.logDebug("[R]BackupManager", "dataBase file name= " + file.getName() + " path= " + file.getPath());
                            }
                        } else {
                            SafeLog.logDebug("[R]BackupManager", "there is no files to backup");
                        }

                        File[] myPhotoFiles = myPhotoDir.listFiles();
                        if(myPhotoFiles != null) {
                            SafeLog.logDebug("[R]BackupManager", "myphtoFiles list count= " + myPhotoFiles.length + " rootofSrc= " + BackupManager.this.sourceRootDir + " rootofDest= " + BackupManager.this.destRootDir);
                            File[] fileArray = myPhotoFiles;
                            wallpaperCount = myPhotoFiles.length;

                            for(int i = 0; i < wallpaperCount; ++i) {
                                File file = fileArray[i];
                                File destFile = new File(BackupManager.this.myPhotoBgDir + File.separator + file.getName());
                                BackupFileUtils.checkFileWritable(destFile);
                                BackupFileUtils.copyFileWithPermissions(file, destFile, "wallpaper");
                                SafeLog.logDebug("[R]BackupManager", "dataBase file name= " + file.getName() + " path= " + file.getPath());
                            }
                        } else {
                            SafeLog.logDebug("[R]BackupManager", "there is no files to backup");
                        }

                        File[] u1Files = u1Dir.listFiles();
                        if(u1Files != null) {
                            SafeLog.logDebug("[R]BackupManager", "u1Files list count= " + u1Files.length + " rootofSrc= " + BackupManager.this.sourceRootDir + " rootofDest= " + BackupManager.this.destRootDir);
                            sourceFiles = u1Files;
                            count = u1Files.length;

                            for(int i = 0; i < count; ++i) {
                                File file = sourceFiles[i];
                                File destFile = new File(BackupManager.this.u1BgDir + File.separator + file.getName());
                                BackupFileUtils.checkFileWritable(destFile);
                                BackupFileUtils.copyFileWithPermissions(file, destFile, "wallpaper");
                                SafeLog.logDebug("[R]BackupManager", "dataBase file name= " + file.getName() + " path= " + file.getPath());
                            }
                        } else {
                            SafeLog.logDebug("[R]BackupManager", "there is no files to backup");
                        }

                        // The gallery history file is optional and goes into historyBgDir only
                        // when it exists.
                        String galleryXmlPath = BackupFileUtils.getInternalPathForBGList(BackupManager.this.context, BackupManager.this.device) + "HomeBackground_Gallery.xml";
                        if(FileUtils.isFileExisted(galleryXmlPath)) {
                            File backHistoryFile = new File(galleryXmlPath);
                            File backHistoryFileDest = new File(BackupManager.this.historyBgDir + File.separator + backHistoryFile.getName());
                            BackupFileUtils.checkFileWritable(backHistoryFileDest);
                            // Copied under the files label, like the device-folder entries, rather
                            // than as wallpaper.
                            BackupFileUtils.copyFileWithPermissions(backHistoryFile, backHistoryFileDest, "files");
                        }
                    } else {
                        SafeLog.logDebug("[R]BackupManager", "Impotant file empty.. Can not backup !!");
                        // failed stays false here; onPostExecute still reports failure because it
                        // passes importantFilesMissing || failed.
                        this.importantFilesMissing = true;
                        return null;
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                this.failed = true;
            }catch (Exception e) {
                this.failed = true;
                SafeLog.logError("Error: ", e.getMessage());
            }

            Thread.currentThread().setName("AST:BNR");
            return null;
        }

        /**
         * Empty; doInBackground never calls publishProgress.
         */
        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * Runs on the main thread after doInBackground. Unless cancelled, it calls
         * onProgressComplete only on full success and sets backup_was_done when the files
         * destination exists and nothing failed. It then sends the completion broadcasts and
         * clears the task. Example: importantFilesMissing true gives no backup_was_done and a
         * sendBackupCompleteIntent call with backupFailed true.
         */
        @Override
        protected void onPostExecute(String result) {
            HmLog.logDebug("[R]BackupManager", "onPostExecute file_url : [" + result + "]");
            if(this.cancelled) {
                HmLog.logDebug("[R]BackupManager", "onPostExecute isCancel : [" + this.cancelled + "]");
            } else {
                if(this.failed) {
                    HmLog.logDebug("[R]BackupManager", "onPostExecute bBackupFail : [" + this.failed + "]");
                } else if(!this.importantFilesMissing) {
                    HmLog.logDebug("[R]BackupManager", "onPostExecute onProgressComplete : Start");
                    BackupManager.this.onProgressComplete(1, null);
                    SafeLog.logDebug("[R]BackupManager", "onPostExecute onProgressComplete : End");
                } else {
                    HmLog.logDebug("[R]BackupManager", "Backup Fail.. Empty Impotant file..");
                }

                // Recomputes the files-destination path through its getter instead of reading
                // backupFilesDir, so this check does not depend on initBackupPaths having run.
                String markerPath = BackupFileUtils.getInternalPathForDeviceTypeBackup(BackupManager.this.context, BackupManager.this.device);
                if((new File(markerPath)).exists() && !this.importantFilesMissing && !this.failed) {
                    PreferenceUtils.updatePreference(BackupManager.this.context, BackupManager.this.device.mDeviceId, "backup_was_done", "true");
                }

                // Completion intents go out first; notifyWatchManagerBackupComplete then clears
                // backupTask and sends the BACKUP broadcast.
                BackupManager.this.sendBackupCompleteIntent(BackupManager.this.backupMode, this.importantFilesMissing || this.failed);
                BackupManager.this.notifyWatchManagerBackupComplete();

            }
        }

        /**
         * Runs on the main thread after cancel(). AsyncTask then skips onPostExecute, so no
         * completion broadcast is sent. The partly written destination tree is deleted on this
         * thread.
         */
        @Override
        protected void onCancelled() {
            this.cancelled = true;
            this.deleteDirectory(BackupManager.this.destRootDir);
            BackupManager.this.onProgressCancel(1);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the thread that called execute, before doInBackground. The XML scans run
            // only without phase 2, and their exceptions are printed and swallowed so the backup
            // still starts. Paths are set here for modes 2 and 4, which is why startBackup assigns
            // backupMode first.
            SafeLog.logDebug("[R]BackupManager", "inside onPreExecute");
            super.onPreExecute();
            if(!BackupManager.this.phase2Supported) {
                try {
                    SafeLog.logDebug("[R]BackupManager", "going to call createClockListResultXML");
                    BackupManager.this.createClockListResultXml();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new empty list; readWappListXml logs its size.
                ArrayList installedClockList = new ArrayList();

                try {
                    BackupManager.this.readWappListXml(installedClockList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(BackupManager.this.backupMode == 2 || BackupManager.this.backupMode == 4) {
                BackupManager.this.initBackupPaths();
            }

        }
    }

}
