/*
 * Resets the backup state kept on the phone for one wearable device. startReset checks that the
 * device is initialised, resets a few per-device preference flags, and then runs ResetTask on the
 * thread-pool executor. ResetTask's onPreExecute reads clocklist.xml on the calling thread: it
 * restores a saved name-to-package map into SharedPreferences and collects the non-preloaded clock
 * packages. Its doInBackground then deletes the background-list backup and the device's backup
 * folder, and clears the backup, restore and cloud-settings preference entries. Progress events
 * reach the caller through the listener given to setListener, and completion is reported as state
 * 4 on both the uninitialised path and the finished path.
 */
package restore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import app.storage.StorageContextUtils;
import com.samsung.android.hostmanager.br.BackupRestoreListener;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.ICHostManager;

/**
 * Forwards each BackupRestoreListener callback unchanged to listener. setListener must be called
 * before startReset, because every callback dereferences listener without a null check.
 */
public class ResetController implements BackupRestoreListener {
    private static final String TAG = "h";
    private Context context;
    private IBackupRestoreManager account;
    private BackupRestoreListener listener;
    /**
     * The device-type backup subfolder, computed once in the constructor; doInBackground deletes
     * this whole tree.
     */
    private String backupPath;
    /**
     * Created once per controller. An AsyncTask can execute only once, so a second startReset on
     * the same controller makes executeOnExecutor throw IllegalStateException.
     */
    private ResetTask resetTask;

    public ResetController(Context context, IBackupRestoreManager account) {
        this.context = context;
        this.account = account;
        this.backupPath = BackupFileUtils.getInternalPathForDeviceTypeBackupSubFolder(context, account);
        resetTask = new ResetTask();
    }

    /**
     * Deletes the tree at path depth-first. Subfolders are always removed with deleteSelf true;
     * deleteSelf controls only the top folder. File.delete fails on a non-empty directory, so a
     * folder still holding a kept template file survives, and so do its ancestors. A missing path
     * only logs and returns.
     */
    private void deleteDir(String path, boolean deleteSelf) {
        SafeLog.logDebug(TAG, "DeleteDir path = " + path);
        boolean isRemove = false;
        File dirPath = new File(path);
        if (dirPath.exists()) {
            // listFiles returns null when path is not a readable directory. In that case the loop
            // is skipped, and a plain file at path is removed only when deleteSelf is true.
            File[] childFileList = dirPath.listFiles();
            if (childFileList != null) {
                SafeLog.logDebug(TAG, "deleteDir childFileList len = " + childFileList.length);
                for (File fileName : childFileList) {
                    if (fileName.isDirectory()) {
                        deleteDir(fileName.getAbsolutePath(), true);
                    } else {
                        // Template provider files are kept
                        if (!fileName.getName().contains("callrejecttemplateprovider3") && !fileName.getName().contains("texttemplateprovider")) {
                            // isRemove only feeds the log; a failed delete is neither retried nor
                            // reported to the caller.
                            isRemove = fileName.delete();
                            SafeLog.logDebug(TAG, "childFileDeleteCheck = " + isRemove);
                        } else {
                            SafeLog.logDebug(TAG, "found the file!");
                        }
                    }
                }
            }
            if (deleteSelf) {
                isRemove = dirPath.delete();
                SafeLog.logDebug(TAG, "fileDeleteCheck = " + isRemove);
            }
            return;
        }
        SafeLog.logDebug(TAG, "deleteDir path not exist!!");
    }

    @Override
    public void onProgressComplete(int state, ArrayList<String> failedPackages) {
        this.listener.onProgressComplete(state, failedPackages);
    }

    @Override
    public void onUpdate(String app, int step) {
        this.listener.onUpdate(app, step);
    }

    @Override
    public void onProgressCancel(int state) {
        this.listener.onProgressCancel(state);
    }

    @Override
    public void onProgressError(int state, int errorCode) {
        this.listener.onProgressError(state, errorCode);
    }

    @Override
    public void onProgressRetry(int state) {
        this.listener.onProgressRetry(state);
    }

    /**
     * Runs synchronously up to the executor call. For an uninitialised device nothing is deleted,
     * and completion (state 4) is reported straight away on the calling thread.
     */
    public void startReset() {
        SafeLog.logDebug(TAG, "ResetStart");
        boolean isGearInitialized = ICHostManager.getInstance().isGearInitialed(this.account.mDeviceId);
        // Read with a default of true when unset, then written back under this device id once the
        // device is known to be initialised.
        boolean wifi_profiles_available_wear = PreferenceUtils.getPreferenceDefaultTrue(this.context, "sync_wifi_profiles_available");
        SafeLog.logDebug(TAG, "ResetStart isInitialedGear:" + isGearInitialized);
        if (isGearInitialized) {
            PreferenceUtils.updateBooleanPreference(this.context, this.account.mDeviceId, "sync_wifi_profiles_available", wifi_profiles_available_wear);
            // Resets the patched flag and the two prompt flags in their per-device files; the
            // prompt flags are stored as the string "false", not as booleans.
            PreferenceUtils.setBooleanInFile(this.context, this.account.mDeviceId, "PrefSettings", "isWatchInvalidImagePatched", false);

            SafeLog.logDebug(TAG, "initial sharedpreference of Numbersync and auto call forwarding");
            PreferenceUtils.setStringInFile(this.context, this.account.mDeviceId, "PrefSettings", "prefNumbersyncDoNotAgain", "false");
            PreferenceUtils.setStringInFile(this.context, this.account.mDeviceId, "gear_number_pref", "callforward_agree_pref", "false");

            // The argument array is empty because ResetTask takes no inputs and reads everything
            // from the outer controller.
            this.resetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            onProgressComplete(4, null);
        }
    }

    public void setListener(BackupRestoreListener listener) {
        this.listener = listener;
    }

    /**
     * The cancelled flag only suppresses the completion callback in onPostExecute.
     * packagesToRemove is filled in onPreExecute; doInBackground logs its size and empties it at
     * the end.
     */
    private class ResetTask extends AsyncTask<String, String, String> {
        boolean cancelled = false;
        private ArrayList<String> packagesToRemove = new ArrayList();

        /**
         * Reads the item elements of clocklist.xml in the device-type backup folder. Each item
         * needs PackageName and PreLoad children. A missing child makes item(0) null, and the
         * resulting exception, caught by the inner catch, ends the loop and also skips clearing
         * the prefs. For each item whose PreLoad text is not "true" (any case), the value stored
         * under its package name in the per-model installed-clock prefs is collected.
         */
        private void addClockListToRemove() throws IOException {
            SafeLog.logInfo(ResetController.TAG, "addClockListToRemove()");
            // The model name comes from the info file of the connected device of the given type,
            // not from this controller's account, and it names both the prefs file and the saved
            // xml below.
            String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            String modelName = PreferenceUtils.getStringFromFile(ResetController.this.context, connectedDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            String resultPath = BackupFileUtils.getInternalPathForDeviceType(ResetController.this.context, ResetController.this.account);

            String filePath = resultPath + "clocklist.xml";
            File xmlFile = new File(filePath);
            if (xmlFile.exists()) {
                InputStream is = null;

                try {
                    try {
                        is = new BufferedInputStream(new FileInputStream(xmlFile));
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(is);
                        NodeList childList = doc.getElementsByTagName("item");
                        int size = childList.getLength();
                        // This prefs name is the one saveSharedPreference fills from the saved xml
                        // just below, so the package lookups in the loop read that restored map.
                        SharedPreferences mPref = StorageContextUtils.getDeviceProtectedContext(ResetController.this.context).getSharedPreferences(modelName + "_bnr_installed_clock_app", Context.MODE_PRIVATE);

                        SafeLog.logDebug(ResetController.TAG, "pref_log addClockListToRemove() check pref installed_clock_app");

                        SafeLog.logDebug(ResetController.TAG, "clock list count " + size);

                        // Example: for model name X this is resultPath +
                        // "X_bnr_installed_clock_app.xml", and stripping ".xml" gives the prefs
                        // name X_bnr_installed_clock_app opened above.
                        File installedLocale = new File(resultPath + (modelName + "_bnr_installed_clock_app") + ".xml");

                        if (installedLocale.exists()) {
                            Map localeMap = new HashMap();
                            localeMap.clear();
                            parseXml(installedLocale, localeMap);
                            saveSharedPreference(installedLocale.getName().replace(".xml", ""), localeMap);
                        }

                        for (int i = 0; i < size; i++) {
                            Element item = (Element) childList.item(i);
                            String packagename = item.getElementsByTagName("PackageName").item(0).getTextContent();
                            String preload = item.getElementsByTagName("PreLoad").item(0).getTextContent();
                            SafeLog.logDebug(ResetController.TAG, "clock package " + packagename + " " + preload);
                            if (!preload.equalsIgnoreCase("true")) {
                                // Example: an item with PreLoad "false" whose package has no
                                // stored entry adds the literal "empty" to the list.
                                packagesToRemove.add(mPref.getString(packagename, "empty"));
                                SafeLog.logDebug(ResetController.TAG, "package added to remove list");
                            }
                        }
                        // The prefs file is cleared after the scan, so the restored map is kept
                        // only for this one lookup pass.
                        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(ResetController.this.context).getSharedPreferences(modelName + "_bnr_installed_clock_app", Context.MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                    } catch (Exception e) {
                        SafeLog.logDebug(ResetController.TAG, "addClockListToRemove Exception e = " + e);
                    }

                } finally {
                    if (is != null) {
                        // close may throw IOException. It propagates out of this method and is
                        // caught in onPreExecute.
                        is.close();
                    }
                }
            }
        }

        /**
         * Reads a SharedPreferences-style xml file. It takes the first map element and puts each
         * direct string child into map, keyed by its name attribute with its text as the value; a
         * later duplicate name overwrites an earlier one. A missing file returns with map
         * untouched. A parse error, or a file with no map element (mapElement is then null), is
         * logged and keeps whatever entries were already added.
         */
        private void parseXml(File file, Map<String, String> map) throws IOException {
            if (DebugFlags.isEnabled()) {
                SafeLog.logDebug(ResetController.TAG, "parseXML: readXML file = " + file);
            }

            if (!file.exists()) {
                return;
            }

            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = docBuilder.parse(is);

                Element mapElement = (Element) doc.getElementsByTagName("map").item(0);
                // getElementsByTagName searches all descendants, which is why the loop checks each
                // element's parent.
                NodeList mapList = mapElement.getElementsByTagName("string");
                int len = mapList.getLength();

                SafeLog.logDebug(ResetController.TAG, "parseXML: length " + len);

                for (int i = 0; i < len; i++) {
                    Element el = (Element) mapList.item(i);
                    // Members of a string set sit inside a set element and carry no name.
                    if (el.getParentNode() != mapElement) {
                        continue;
                    }
                    String appName = el.getAttribute("name");
                    String packageName = el.getTextContent();

                    if (DebugFlags.isEnabled()) {
                        SafeLog.logDebug(ResetController.TAG, "parseXML: appname:" + appName + ", packageName:" + packageName);
                    }

                    map.put(appName, packageName);
                }
                is.close();

            } catch (ParserConfigurationException e) {
                SafeLog.logError(ResetController.TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                SafeLog.logError(ResetController.TAG, "Exception e = " + e);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }

        /**
         * Puts every map entry as a string into the named prefs file in the device-protected
         * context. Existing keys that are not in map are kept, and apply writes to disk
         * asynchronously.
         */
        private void saveSharedPreference(String prefName, Map<String, String> map) {
            if (DebugFlags.isEnabled()) {
                SafeLog.logDebug(ResetController.TAG, "saveSharedPreference: prefName file = " + prefName);
            }

            SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(ResetController.this.context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }

            editor.apply();
        }

        /**
         * Steps 1 and 2 only log; the deletion and preference clearing all happen in step 3. Any
         * exception stops the remaining steps but still returns null, so onPostExecute reports
         * completion unless the task was cancelled.
         */
        @Override
        protected String doInBackground(String... items) {
            // The thread is renamed for this work and set back to the pool name before returning,
            // on both the normal path and the exception paths.
            Thread.currentThread().setName("AST:ResetProgress");

            try {

                SafeLog.logDebug(ResetController.TAG, "step 1. send reset message");

                int size = this.packagesToRemove.size();
                SafeLog.logDebug(ResetController.TAG, "step 2. remove apps " + size);

                SafeLog.logDebug(ResetController.TAG, "step 3. delete backup folder");
                // The wallpaper backup is cleared first. The whole tree at backupPath is then
                // removed, including the folder itself, except kept template files.
                BackupFileUtils.recursiveDelete(new File(BackupFileUtils.getInternalPathForBGListBackup(ResetController.this.context, ResetController.this.account)), true);
                Thread.sleep(100);
                ResetController.this.deleteDir(ResetController.this.backupPath, true);

                SharedPreferences backupPref = StorageContextUtils.getDeviceProtectedContext(ResetController.this.context).getSharedPreferences("bnr_backuprestorebackup_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor backupEditor = backupPref.edit();
                // The key is the connected device type plus "_backup_time", so only this device
                // type's timestamp is removed from the shared file; the restore timestamp is
                // removed the same way below.
                backupEditor.remove(ResetController.this.account.getConnectedDeviceType() + "_backup_time");
                backupEditor.apply();

                SharedPreferences restorePref = StorageContextUtils.getDeviceProtectedContext(ResetController.this.context).getSharedPreferences("backuprestoreRestore_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor restoreEditor = restorePref.edit();
                restoreEditor.remove(ResetController.this.account.getConnectedDeviceType() + "_restore_time");
                restoreEditor.apply();

                // Marks the device as having no backup, stored as the string "false".
                PreferenceUtils.updatePreference(ResetController.this.context, ResetController.this.account.mDeviceId, "backup_was_done", "false");

                SafeLog.logDebug(ResetController.TAG, "Clear scloud backup data cache backupSCloudSettings");
                SharedPreferences.Editor scloudEditor = StorageContextUtils.getDeviceProtectedContext(ResetController.this.context)
                        .getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE)
                        .edit();
                // Unlike the timestamps, the whole cloud-settings file is cleared, not just this
                // device's entries.
                scloudEditor.clear();
                scloudEditor.apply();
                SafeLog.logDebug(ResetController.TAG, "step 4. complete");
                this.packagesToRemove.clear();
            } catch (RuntimeException re) {
                re.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            Thread.currentThread().setName("AST:BNR");
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            // No completion callback is sent once the task has been cancelled.
            if (!this.cancelled) {
                ResetController.this.onProgressComplete(4, null);
            }
        }

        @Override
        protected void onCancelled() {
            this.cancelled = true;
            super.cancel(true);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the thread that called executeOnExecutor, before doInBackground
            // starts, so the XML parsing happens on that thread. Failures are only logged, and the
            // reset still proceeds.
            try {
                addClockListToRemove();
            } catch (Exception e) {
                SafeLog.logDebug(ResetController.TAG, "ResetProgress onPreExecute Exception e = " + e);
            }
            super.onPreExecute();
        }
    }

}
