/*
 * Runs backup preparation and restore on a dedicated HandlerThread for up to five item kinds,
 * selected by the codes "not", "wat", "ala", "wid" and "set". The overall result is reported
 * through a registered BackupCallback. prepareBackup and restoreBackup create the folder layout on
 * the caller's thread, post one Runnable and return the backup root path at once, so results
 * arrive later on the handler thread. Each item's size goes into backupItemSizes, a map shared by
 * all runs. The static helpers restorePreferences, parseXml and saveSharedPreferences turn a saved
 * SharedPreferences XML file back into live preferences.
 */
package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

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
import app.dump.HmLog;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;

public class BackupHelper {

    /**
     * Both methods are invoked from the handler thread; onPrepareComplete also receives the item
     * sizes keyed by item code.
     */
    public interface BackupCallback {

        void onPrepareComplete(boolean p1, HashMap<String, Long> arg2);

        void onRestoreComplete(boolean p1);
    }

    /**
     * Created eagerly in the static initializer, so the handler thread starts as soon as the class
     * is loaded.
     */
    private static BackupHelper instance;
    /**
     * Stays null until setCallback is called; until then, finished tasks report nothing.
     */
    BackupCallback callback;
    private static String TAG;
    HandlerThread handlerThread;
    Handler handler;

    WatchfaceBackup watchFaceHelper;
    NotificationBackup notificationHelper;
    AlarmBackupManager alarmHelper;
    /**
     * Holds the WidgetBackup instance used for the "wid" code, while widgetHelper below holds the
     * SettingsBackup instance used for "set".
     */
    WidgetBackup settingsHelper;
    SettingsBackup widgetHelper;

    /**
     * Never cleared, so sizes recorded by earlier runs stay in the map handed to
     * onPrepareComplete.
     */
    HashMap<String, Long> backupItemSizes = new HashMap();

    /**
     * Holds only the most recently posted task, which is the only one stop can cancel.
     */
    Runnable pendingTask = null;

    static {
        BackupHelper.TAG = "b";
        BackupHelper.instance = new BackupHelper();
    }

    /**
     * Every posted task runs one after another on this single background looper, so a prepare and
     * a restore never overlap.
     */
    public BackupHelper() {
        super();
        this.handlerThread = new HandlerThread("BackupHelperHandlerThread");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    /**
     * Parses the file into three typed maps and then writes them; a missing file does nothing. Any
     * exception from parsing or saving is printed and swallowed, so callers get no failure signal.
     */
    public static void restorePreferences(File filesDirectory, String preferenceName) {
        HashMap<String, String> restorePreferencesListForStrings = new HashMap<String, String>();
        HashMap<String, Integer> restorePreferencesListForInt = new HashMap<>();
        HashMap<String, Boolean> restorePreferencesListForBool = new HashMap<>();
        if (filesDirectory.exists()) {
            try {
                BackupHelper.parseXml(filesDirectory, restorePreferencesListForStrings, restorePreferencesListForInt, restorePreferencesListForBool);
                BackupHelper.saveSharedPreferences(preferenceName, restorePreferencesListForStrings, restorePreferencesListForInt, restorePreferencesListForBool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static BackupHelper getInstance() {
        return BackupHelper.instance;
    }

    /**
     * Creates the backup root and the five item folders where missing, before any task is posted,
     * so each folder exists when the posted task starts.
     */
    private void ensureDirectories() {
        File backupDir = new File(BackupPaths.getBackupRootPath());

        if (!backupDir.exists()) {
           backupDir.mkdirs();
        }

        File notiDir = new File(BackupPaths.getNotificationsPath());
        if (!notiDir.exists()) {
            notiDir.mkdirs();
        }
        File alarmDir = new File(BackupPaths.getAlarmsPath());
        if (!alarmDir.exists()) {
            alarmDir.mkdirs();
        }
        File watchfacesDir = new File(BackupPaths.getWatchfacesPath());
        if (!watchfacesDir.exists()) {
            watchfacesDir.mkdirs();
        }
        File wigetsDir = new File(BackupPaths.getWidgetsPath());
        if (!wigetsDir.exists()) {
            wigetsDir.mkdirs();
        }
        File settingssDir = new File(BackupPaths.getSettingsPath());
        if (!settingssDir.exists()) {
            settingssDir.mkdirs();
        }

    }

    /**
     * Reads a SharedPreferences-style XML file into the three maps, using only the first map
     * element and its string, int and boolean children; other value kinds are ignored. For
     * example, <map><string name="a">x</string><int name="n" value="5"/><boolean name="f"
     * value="true"/></map> gives {a=x}, {n=5} and {f=true}. Errors are logged, not thrown, so the
     * maps may be only partly filled.
     */
    public static void parseXml(File filesDirectory, Map<String, String> restorePreferencesListForStrings, Map<String, Integer> restorePreferencesListForInt,
                                Map<String, Boolean> restorePreferencesListForBool) throws IOException {
        if (DebugFlags.isDebugEnabled()) {
            HmLog.logDebug(BackupHelper.TAG, "parseXML: readXML file = " + filesDirectory);
        }

        if (!filesDirectory.exists()) {
            return;
        }

        InputStream inputstream = null;
        try
        {
            inputstream = new BufferedInputStream(new FileInputStream(filesDirectory));

            DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
            // Reject DTDs so external entities in restored files are never resolved
            try {
                docBuildFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                docBuildFactory.setExpandEntityReferences(false);
            }
            DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(inputstream);
            // With no map element this is null and the next line throws. The generic catch logs
            // that, leaving all maps empty.
            Element element = (Element)doc.getElementsByTagName("map").item(0);

            NodeList stringNode = element.getElementsByTagName("string");
            NodeList intNode = element.getElementsByTagName("int");
            NodeList boolNode = element.getElementsByTagName("boolean");

            int stringNodeLength = stringNode.getLength();
            int intNodeLength = intNode.getLength();
            int boolNodeLength = boolNode.getLength();

            HmLog.logDebug(TAG, "parseXML: length " + stringNodeLength);
            HmLog.logDebug(TAG, "parseXML: Int length "+intNodeLength);
            HmLog.logDebug(TAG, "parseXML: Bool length "+boolNodeLength);


            HmLog.logDebug(TAG, "STRING VALUE: " + stringNodeLength);

            for(int count= 0 ;count < stringNodeLength; count++)
            {
                Element stringElement = (Element)stringNode.item(count);
                // Members of a string set sit inside a set element and carry no name.
                if (stringElement.getParentNode() != element) {
                    continue;
                }
                String appName = stringElement.getAttribute("name");
                String packageName= (String)stringElement.getTextContent();

                if (DebugFlags.isDebugEnabled()) {
                    HmLog.logDebug(BackupHelper.TAG, "parseXML: appname:" + appName + ", packageName:" + packageName);
                }

                // The same two keys are skipped for every value type, so restoring never
                // overwrites them with the backed-up values.
                if( appName.equals("last_backup_time") || appName.equals("backup_was_done"))
                    continue;
                restorePreferencesListForStrings.put(appName, packageName);

            }

            HmLog.logDebug(TAG, "INT VALUE: " + intNodeLength);
            for(int intCount = 0 ;intCount < intNodeLength; intCount++)
            {
                HmLog.logDebug(TAG, "INT PROCESSING: "+intCount);
                Element intElement = (Element)intNode.item(intCount);
                String appName = intElement.getAttribute("name");
                HmLog.logDebug(TAG, "INT PROCESSING:  appNAME: "+appName);

                String packageName= intElement.getAttribute("value");
                // A value that is not a whole number throws NumberFormatException here, and the
                // generic catch ends parsing. Later ints and all booleans are then lost, while
                // entries already added stay.
                int packageNameInt = Integer.parseInt(packageName);
                HmLog.logDebug(TAG, "INT PROCESSING:  packageName: "+packageNameInt);

                if (DebugFlags.isDebugEnabled()) {
                    HmLog.logDebug(BackupHelper.TAG, "parseXML INT: appname:" + appName + ", packageName:" + packageNameInt);
                }

                if( appName.equals("last_backup_time") || appName.equals("backup_was_done"))
                    continue;

                restorePreferencesListForInt.put(appName, packageNameInt);
            }

            HmLog.logDebug(TAG, "Bool VALUE: " + boolNodeLength);
            for(int boolCount= 0 ;boolCount < boolNodeLength; boolCount++)
            {
                HmLog.logDebug(TAG, "BOOL PROCESSING: "+boolCount);
                Element boolElement = (Element)boolNode.item(boolCount);
                String appName = boolElement.getAttribute("name");
                HmLog.logDebug(TAG, "Bool PROCESSING:  appNAME: "+appName);

                String packageName= boolElement.getAttribute("value");
                HmLog.logDebug(TAG, "Bool PROCESSING:  packageName: "+packageName);
                // Any text other than "true", ignoring case, becomes false.
                boolean val = Boolean.parseBoolean(packageName);
                HmLog.logDebug(TAG, "Bool PROCESSING:  val: "+val);

                if (DebugFlags.isDebugEnabled()) {
                    HmLog.logDebug(BackupHelper.TAG, "parseXML BOOL: appname:" + appName + ", packageName:" + packageName+" Bool: "+val);
                }

                if( appName.equals("last_backup_time") || appName.equals("backup_was_done"))
                    continue;
                restorePreferencesListForBool.put(appName, val);
            }

            inputstream.close();

        }
        catch (ParserConfigurationException e)
        {
            HmLog.logError(BackupHelper.TAG, "ParserConfigurationException e = " + e);
        } catch (Exception e) {
            HmLog.logError(BackupHelper.TAG, "Exception e = " + e);
        }finally {

            // Closes the stream when an exception skipped the close above; an IOException from
            // closing is the only error parseXml lets escape.
            if (inputstream != null) {
                inputstream.close();
            }
        }

    }

    /**
     * Writes all three maps into the named preferences file of the device-protected storage
     * context. Existing keys absent from the maps are kept, and apply updates memory at once and
     * writes to disk asynchronously.
     */
    public static void saveSharedPreferences(String preferenceName, Map<String, String> restorePreferences, Map<String,Integer> intRestorePreferences,
                                             Map<String,Boolean> boolRestorePrefernece) {
        if (DebugFlags.isDebugEnabled()) {
            HmLog.logDebug(BackupHelper.TAG, "saveSharedPreference: prefName file = " + preferenceName);
        }

        SharedPreferences.Editor edit = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();

        ArrayList<String> params = new ArrayList<String>();
        for (Map.Entry<String,String> entry : restorePreferences.entrySet()) {
            edit.putString(entry.getKey(),entry.getValue());
        }

        for (Map.Entry<String,Integer> entry : intRestorePreferences.entrySet()) {
            edit.putInt(entry.getKey(),entry.getValue());
        }

        for (Map.Entry<String,Boolean> entry : boolRestorePrefernece.entrySet()) {
            edit.putBoolean(entry.getKey(),entry.getValue());
        }

        edit.apply();
    }

    /**
     * Returns the backup root path as soon as the task is posted, before any item has been
     * restored.
     */
    public String restoreBackup(String[] selectedBnrItems) {
        HmLog.logDebug(TAG, "doRestore ");
        ensureDirectories();
        final String[] backupItems = selectedBnrItems;
        handler.post(pendingTask = new Runnable() {

            @Override
            public void run() {
                HmLog.logDebug(TAG, "doRestore handler backupItems.length : " + backupItems.length);
                // Starts true, so an empty selection reports success; the prepare path starts from
                // the array length instead.
                boolean backupFilesCreated = true;

                for (int iDelCount = 0; iDelCount < backupItems.length; ++iDelCount) {
                    // Every branch also requires backupFilesCreated, so once one item fails the
                    // rest are skipped. With {"ala","wat"}, a false from the alarm restore means
                    // watch faces are never touched and the callback gets false. Codes match
                    // ignoring case, and unknown codes are passed over.
                    if (backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("not")) {
                        notificationHelper = NotificationBackup.getInstance();
                        backupFilesCreated = notificationHelper.restore2();

                        backupItemSizes.put("not", notificationHelper.getBackupSize());
                        HmLog.logDebug(TAG, "doRestore notifications backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("not"));
                    }
                    else if (backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("wat")) {
                        watchFaceHelper = WatchfaceBackup.getInstance();
                        backupFilesCreated = watchFaceHelper.restore();

                        backupItemSizes.put("wat", watchFaceHelper.getBackupSize());
                        HmLog.logDebug(TAG, "doRestore Watch faces backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("wat"));
                    }
                    else if (backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("ala")) {
                        alarmHelper = AlarmBackupManager.getInstance();
                        backupFilesCreated = alarmHelper.restore();

                        // AlarmBackupManager.restore deletes its zip, so when that delete
                        // succeeded the recorded alarm size is 0.
                        backupItemSizes.put("ala", alarmHelper.getBackupSize());
                        HmLog.logDebug(TAG, "doRestore alarm backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("ala"));
                    }
                    else if (backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("wid")) {
                        settingsHelper = WidgetBackup.getInstance();
                        backupFilesCreated = settingsHelper.restore();

                        backupItemSizes.put("wid", settingsHelper.getBackupSize());
                        HmLog.logDebug(TAG, "doRestore settings backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("wid"));
                    }
                    else if (backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("set")) {
                        widgetHelper = SettingsBackup.getInstance();
                        backupFilesCreated = widgetHelper.restore();

                        backupItemSizes.put("set", widgetHelper.getBackupSize());
                        HmLog.logDebug(TAG, "doRestore widgets backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("set"));
                    }
                }

                HmLog.logError(TAG, "doRestore backupFilesCreated : " + backupFilesCreated);
                if (callback != null) {
                    callback.onRestoreComplete(backupFilesCreated);
                }
            }
        });
        return BackupPaths.getBackupRootPath();
    }

    /**
     * Same flow as restoreBackup, but calls each helper's backup step instead of its restore step,
     * and returns the root path immediately.
     */
    public String prepareBackup(String[] selectedBnrItems) {
        HmLog.logDebug(TAG, "prepareBackup ");
        ensureDirectories();
        final String[] backupItems = selectedBnrItems;
        handler.post(pendingTask = new Runnable() {

            @Override
            public void run() {
                HmLog.logDebug(TAG, "prepareBackup handler backupItems.length : "+backupItems.length);
                // An empty selection reports failure, since no loop iteration runs to change it.
                boolean backupFilesCreated = backupItems.length != 0;

                for(int iDelCount = 0; iDelCount < backupItems.length; ++iDelCount) {
                    if(backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("not")) {
                        notificationHelper = NotificationBackup.getInstance();
                        backupFilesCreated = notificationHelper.backup();

                        backupItemSizes.put("not", notificationHelper.getBackupSize());
                        HmLog.logDebug(TAG, "prepareBackup notifications backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+
                                backupItemSizes.get("not"));
                    }
                    else if(backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("wat")) {

                        watchFaceHelper = WatchfaceBackup.getInstance();
                        backupFilesCreated = watchFaceHelper.backup();

                        backupItemSizes.put("wat", watchFaceHelper.getBackupSize());
                        HmLog.logDebug(TAG, "prepareBackup Watch faces backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+
                                backupItemSizes.get("wat"));
                    }
                    else if(backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("ala")) {
                        alarmHelper = AlarmBackupManager.getInstance();
                        // AlarmBackupManager.prepareBackup always returns true, so the alarm item
                        // never stops the items after it.
                        backupFilesCreated = alarmHelper.prepareBackup();

                        // Measured after zipping, so this is the size of the alarms archive.
                        backupItemSizes.put("ala", alarmHelper.getBackupSize());
                        HmLog.logDebug(TAG, "prepareBackup alarm backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+
                                backupItemSizes.get("ala"));
                    }
                    else if(backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("wid")) {
                        settingsHelper = WidgetBackup.getInstance();
                        backupFilesCreated = settingsHelper.backup();

                        backupItemSizes.put("wid", settingsHelper.getBackupSize());
                        HmLog.logDebug(TAG, "prepareBackup settings backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+
                                backupItemSizes.get("wid"));
                    }
                    else if(backupFilesCreated && backupItems[iDelCount].equalsIgnoreCase("set")) {
                        widgetHelper = SettingsBackup.getInstance();
                        backupFilesCreated = widgetHelper.backup();

                        backupItemSizes.put("set", widgetHelper.getBackupSize());
                        HmLog.logDebug(TAG, "prepareBackup widgets backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+
                                backupItemSizes.get("set"));
                    }
                }

                HmLog.logError(TAG, "prepareBackup backupFilesCreated : " + backupFilesCreated);
                if ( callback!= null) {
                    callback.onPrepareComplete(backupFilesCreated, backupItemSizes);
                }

            }
        }
        );
        return BackupPaths.getBackupRootPath();
    }

    /**
     * Replaces any earlier callback; a task reads the field only when it finishes, so the callback
     * set at that moment receives the result.
     */
    public void setCallback(BackupCallback callback) {
        this.callback = callback;
    }

    /**
     * Removes the last posted task only if it has not started yet; a running task is not
     * interrupted and still calls the callback.
     */
    public void stop() {
        HmLog.logDebug(TAG,"stopBackupHelper");
        if(this.handler != null) {
            this.handler.removeCallbacks(this.pendingTask);
        }
    }

}
