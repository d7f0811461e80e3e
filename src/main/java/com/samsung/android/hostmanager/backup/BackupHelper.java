/*
 * Coordinates backup and restore for a list of item codes by handing each code to its manager on
 * one background thread and reporting the outcome through a registered callback. prepareBackup and
 * doRestore first create the backup folders on the caller's thread. They then post a runnable to
 * the handler and return the backup folder path at once; the runnable calls each manager in array
 * order, records its size in a shared map and ends by calling BRCallBack. stopBackupHelper can
 * drop the last posted runnable if it has not yet started. The static helpers copy a
 * SharedPreferences-style XML file into a named preferences file: parseXML fills string, int and
 * boolean maps, and saveSharedPreference writes them.
 */
package com.samsung.android.hostmanager.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.log.Log;
import app.account3.DebugFlags;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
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

public class BackupHelper {

    private static String TAG = BackupHelper.class.getSimpleName();

    /**
     * One shared instance is created when the class loads and is returned by getInstance; the
     * constructor is still public, and every instance built starts its own handler thread.
     */
    private static BackupHelper mBackupHelper = new BackupHelper();

    /**
     * This class assigns these manager fields only inside the posted runnables, from each
     * manager's getInstance, when the matching code is processed.
     */
    SettingsBackupManager setingsBackupManager;
    WatchfaceBackupMgr watchfaceBackupMgr;
    AlarmBackupMgr alarmBackupMgr;
    NotificationsBackupMgr notificationsBackupMgr;
    WidgetBackupMgr widgetBackupMgr;


    /**
     * May be null, and both runnables check for that before calling; the callback runs on the
     * handler thread, not on the thread that called prepareBackup or doRestore.
     */
    BRCallBack brCallBack;
    /**
     * Keyed by the lowercase item code and filled from each manager's calculateSize on the handler
     * thread. The same instance is handed out by getBackupSize and backupPrepared, and this class
     * does not clear it, so codes from an earlier run stay until overwritten.
     */
    HashMap<String, Long> backupItemSizes = new HashMap<String, Long>();
    /**
     * Holds only the most recently posted runnable, which is the one stopBackupHelper can remove.
     */
    Runnable backupRestoreRunnable = null;
    /**
     * Created as a field so it exists before the constructor starts it; its single looper runs all
     * posted work one at a time, in posting order.
     */
    HandlerThread handlerThread = new HandlerThread("BackupHelperHandlerThread");
    Handler handler = null;

    public interface BRCallBack {
        void backupPrepared(boolean b,HashMap<String, Long> backupItemSizes);
        void restoreDone(boolean b);
    }

    public static BackupHelper getInstance() {
        return mBackupHelper;

    }

    public void setBRCallBack(BRCallBack cb) {
        brCallBack = cb;
    }


    public BackupHelper() {
        super();
        // getLooper returns null for a thread that has not been started, so start must come before
        // the Handler is built.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs on the caller's thread before any work is posted, so all six folders exist before a
     * manager runs; mkdirs also creates missing parents, and an existing folder is left as it is.
     */
    private void initBackUpFolders() {
        File backupfolder = new File(BackupUtils.getBackupFolder());
        if (!backupfolder.exists()) {
            backupfolder.mkdirs();
        }

        File notificationsFolder = new File(BackupUtils.getNotificationsBackupFolder());
        if (!notificationsFolder.exists()) {
            notificationsFolder.mkdirs();
        }

        File alarmsFolder = new File(BackupUtils.getAlarmsBackupFolder());
        if (!alarmsFolder.exists()) {
            alarmsFolder.mkdirs();
        }

        File watchFolder = new File(BackupUtils.getWatchFaceBackupFolder());
        if (!watchFolder.exists()) {
            watchFolder.mkdirs();
        }

        File widgetsFolder = new File(BackupUtils.getWidgetsBackupFolder());
        if (!widgetsFolder.exists()) {
            widgetsFolder.mkdirs();
        }

        File settingsFolder = new File(BackupUtils.getSettingsBackupFolder());
        if (!settingsFolder.exists()) {
            settingsFolder.mkdirs();
        }


    }

    /**
     * Returns the backup folder path immediately, before any manager has run; the result arrives
     * later through BRCallBack.backupPrepared.
     */
    public String prepareBackup(final String[] items) {

        Log.d(TAG, "prepareBackup ");
        initBackUpFolders();
        backupRestoreRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "prepareBackup handler backupItems.length : "+items.length);
                boolean backupFilesCreated = true;
                // An empty items array counts as failure: the loop body never runs and
                // backupPrepared(false, ...) is sent with the map unchanged.
                if (items.length == 0) {
                    backupFilesCreated = false;
                }
                // Codes run in array order and match ignoring case, so "WAT" selects the watch
                // face manager. Once a manager returns false, every later code fails the flag
                // check and is skipped, and unknown codes are ignored. For example
                // {"not","xyz","ala"} runs notifications, skips xyz, then runs alarms only if
                // notifications succeeded.
                for (int i = 0; i < items.length; i++) {

                    //Notifications
                    if (backupFilesCreated && items[i].equalsIgnoreCase("not")) {
                        //Do notification backup
                        notificationsBackupMgr = NotificationsBackupMgr.getInstance();
                        backupFilesCreated = notificationsBackupMgr.prepareBackup();
                        // The size is recorded even when prepareBackup returned false.
                        backupItemSizes.put("not",notificationsBackupMgr.calculateSize());
                        Log.d(TAG, "prepareBackup notifications backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("not"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("wat")) {
                        //Do watchFace backup
                        watchfaceBackupMgr = WatchfaceBackupMgr.getInstance();
                        backupFilesCreated = watchfaceBackupMgr.prepareBackup();
                        backupItemSizes.put("wat",watchfaceBackupMgr.calculateSize());
                        Log.d(TAG, "prepareBackup Watch faces backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("wat"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("ala")) {
                        //Do alarm backup
                        alarmBackupMgr = AlarmBackupMgr.getInstance();
                        backupFilesCreated = alarmBackupMgr.prepareBackup();
                        backupItemSizes.put("ala",alarmBackupMgr.calculateSize());
                        Log.d(TAG, "prepareBackup alarm backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("ala"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("wid")) {
                        //Do widget backup
                        widgetBackupMgr = WidgetBackupMgr.getInstance();
                        backupFilesCreated = widgetBackupMgr.prepareBackup();
                        backupItemSizes.put("wid",widgetBackupMgr.calculateSize());
                        Log.d(TAG, "prepareBackup settings backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("wid"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("set")) {
                        //Do settings backup
                        setingsBackupManager = SettingsBackupManager.getInstance();
                        backupFilesCreated =  setingsBackupManager.prepareBackup();
                        backupItemSizes.put("set",setingsBackupManager.calculateSize());
                        Log.d(TAG, "prepareBackup widgets backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("set"));
                    }
                }
                Log.d(TAG, "prepareBackup backupFilesCreated : "+backupFilesCreated);
                if (brCallBack != null) {
                    brCallBack.backupPrepared(backupFilesCreated,backupItemSizes);
                }
            }
        };
        // Queued on handlerThread; if an earlier prepareBackup or doRestore is still queued or
        // running, this one waits behind it.
        handler.post(backupRestoreRunnable);
        return com.samsung.android.hostmanager.backup.BackupUtils.getBackupFolder();
    }

    // Restore  populate the backup xmls
    public String doRestore(final String[] items) {

        // Mirrors prepareBackup but calls each manager's restore. Unlike there, an empty items
        // array leaves the flag true, so restoreDone(true) is reported.
        Log.d(TAG, "doRestore ");
        initBackUpFolders();
        backupRestoreRunnable = new Runnable() {
            @Override
            public void run() {

                Log.d(TAG,"doRestore handler backupItems.length : "+items.length);
                // Restore also writes calculateSize per code into the same map, overwriting sizes
                // left by a backup run.
                boolean backupFilesCreated = true;
                // Same order and skip rules as the backup loop: the first failing restore stops
                // every remaining code.
                for (int i = 0; i < items.length; i++) {

                    if (backupFilesCreated && items[i].equalsIgnoreCase("not")) {
                        //Do notification restore
                        notificationsBackupMgr = NotificationsBackupMgr.getInstance();
                        backupFilesCreated = notificationsBackupMgr.restore();
                        backupItemSizes.put("not",notificationsBackupMgr.calculateSize());
                        Log.d(TAG, "doRestore notifications backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("not"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("wat")) {
                        //Do watchFace restore
                        watchfaceBackupMgr = WatchfaceBackupMgr.getInstance();
                        backupFilesCreated = watchfaceBackupMgr.restore();
                        backupItemSizes.put("wat",watchfaceBackupMgr.calculateSize());
                        Log.d(TAG, "doRestore Watch faces backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("wat"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("ala")) {
                        //Do alarm restore
                        alarmBackupMgr = AlarmBackupMgr.getInstance();
                        backupFilesCreated = alarmBackupMgr.restore();
                        backupItemSizes.put("ala",alarmBackupMgr.calculateSize());
                        Log.d(TAG, "doRestore alarm backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("ala"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("wid")) {
                        //Do widget restore
                        widgetBackupMgr = WidgetBackupMgr.getInstance();
                        backupFilesCreated = widgetBackupMgr.restore();
                        backupItemSizes.put("wid",widgetBackupMgr.calculateSize());
                        Log.d(TAG, "doRestore settings backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("wid"));
                    }

                    else if(backupFilesCreated && items[i].equalsIgnoreCase("set")) {
                        //Do settings restore
                        setingsBackupManager = SettingsBackupManager.getInstance();
                        backupFilesCreated = setingsBackupManager.restore();
                        backupItemSizes.put("set",setingsBackupManager.calculateSize());
                        Log.d(TAG, "doRestore widgets backupFilesCreated : "+backupFilesCreated+" backupItemSizes : "+backupItemSizes.get("set"));
                    }
                }
                Log.d(TAG, "doRestore backupFilesCreated : "+backupFilesCreated);
                if (brCallBack != null) {
                    // Only the overall flag is reported; callers read per-item sizes through
                    // getBackupSize.
                    brCallBack.restoreDone(backupFilesCreated);
                }
            }
        };
        handler.post(backupRestoreRunnable);
        return com.samsung.android.hostmanager.backup.BackupUtils.getBackupFolder();
    }

    /* loading shared preference*/
    public static void copysharedPrefs(File srcFile, String prefFile) {

        // Fills three typed maps from the XML and writes them to the preferences named prefFile; a
        // missing srcFile writes nothing. parseXML logs its own parse errors, so entries read
        // before an error are still saved.
        HashMap<String, String> stringMap = new HashMap<String, String>();
        HashMap<String, Integer> intMap = new HashMap<String, Integer>();
        HashMap<String, Boolean> booleanMap = new HashMap<String, Boolean>();


        if (srcFile.exists()) {
            try {
                parseXML(srcFile, stringMap, intMap, booleanMap);
                saveSharedPreference(prefFile, stringMap, intMap, booleanMap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live map, not a copy, so its contents change while the handler thread runs.
     */
    public Map<String,Long> getBackupSize() {
        Log.d(TAG, "getBackupSize");
        return backupItemSizes;
    }

    /**
     * removeCallbacks drops the runnable only if it is still queued; a run already in progress
     * continues to the end and still calls the callback. Only the last posted runnable is
     * targeted.
     */
    public void stopBackupHelper(){
        Log.d(TAG,"stopBackupHelper");
        if(handler !=null) {
            handler.removeCallbacks(backupRestoreRunnable);
        }
    }

    /**
     * Adds or overwrites the given keys without clearing the file, so keys absent from the maps
     * keep their earlier values.
     */
    public static void saveSharedPreference(String prefFileName,
                                            Map<String, String> map, Map<String, Integer> intMap, Map<String, Boolean> boolMap) {
        if (DebugFlags.isDebuggable()) {
            com.samsung.android.hostmanager.log.Log.d(TAG, "saveSharedPreference: prefName file = " + prefFileName);
        }
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());

        SharedPreferences preferences = encryptionContext.getSharedPreferences(
                prefFileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        ArrayList<String> keyList = new ArrayList<>();

        //String preferences
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }

        //Integer preferences
        for (Map.Entry<String, Integer> entry : intMap.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }

        //Boolean Preferences
        for (Map.Entry<String, Boolean> entry : boolMap.entrySet()) {
            editor.putBoolean(entry.getKey(), entry.getValue());
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the method returns without waiting for the write and gives no success result.
        editor.apply();
    }

    /**
     * Reads a file in the SharedPreferences XML layout, such as <map><string
     * name="a">x</string><int name="n" value="5"/><boolean name="backup_was_done"
     * value="true"/></map>, which yields map {a=x}, intMap {n=5} and an empty boolMap. Entries are
     * added to the caller's maps; a missing file leaves them untouched.
     */
    public static void parseXML(File src, Map<String, String> map,
                                Map<String, Integer> intMap, Map<String, Boolean> boolMap) throws Exception {

        if (DebugFlags.isDebuggable()) {
            com.samsung.android.hostmanager.log.Log.d(TAG, "parseXML: readXML file = " + src);
        }

        if (src.exists()) {
            InputStream mInputStream = null;

            try {
                mInputStream = new BufferedInputStream(new FileInputStream(src));
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                Document docu = docBuilder.parse(mInputStream);

                NodeList mapnodeLst = docu.getElementsByTagName("map");
                // Only the first map element is used; if there is none, elem_map is null and the
                // next call throws, which the generic catch logs.
                Element elem_map = (Element) mapnodeLst.item(0);

                // getElementsByTagName searches all descendants, not just direct children of the
                // map element.
                NodeList string_nodeLst = elem_map.getElementsByTagName("string");
                NodeList int_nodeLst = elem_map.getElementsByTagName("int");
                NodeList bool_nodeLst = elem_map.getElementsByTagName("boolean");

                int length = string_nodeLst.getLength();
                int intlength = int_nodeLst.getLength();
                int booleanlength = bool_nodeLst.getLength();

                com.samsung.android.hostmanager.log.Log.d(TAG, "parseXML: length "+length );
                com.samsung.android.hostmanager.log.Log.d(TAG, "parseXML: Int length "+intlength );
                com.samsung.android.hostmanager.log.Log.d(TAG, "parseXML: Bool length "+booleanlength );

                com.samsung.android.hostmanager.log.Log.d(TAG, "STRING VALUE: "  + length);

                for (int i = 0; i < length; i++) {
                    // Text values
                    Element elem = (Element) string_nodeLst.item(i);
                    // Members of a string set sit inside a set element and carry no name.
                    if (elem.getParentNode() != elem_map) {
                        continue;
                    }
                    String appname = elem.getAttribute("name");

                    String packageName = elem.getTextContent();
                    if (DebugFlags.isDebuggable()) {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "parseXML: appname:" + appname + ", packageName:" + packageName);
                    }

                    // The keys last_backup_time and backup_was_done are dropped in all three
                    // loops, so this path does not write them back to preferences.
                    if (!appname.equals("last_backup_time") && !appname.equals("backup_was_done")) {
                        map.put(appname, packageName);
                    }
                }

                com.samsung.android.hostmanager.log.Log.d(TAG, "INT VALUE: " + intlength);
                // INT values
                for (int i = 0; i < intlength; i++) {
                    com.samsung.android.hostmanager.log.Log.d(TAG, "INT PROCESSING: "+i);
                    Element int_elem = (Element) int_nodeLst.item(i);

                    String int_appname = int_elem.getAttribute("name");
                    com.samsung.android.hostmanager.log.Log.d(TAG, "INT PROCESSING:  appNAME: "+int_appname );

                    // A value that is not a decimal int, such as "5.0", throws
                    // NumberFormatException; the generic catch logs it and stops parsing, keeping
                    // the entries already added.
                    int intPackageName = Integer.parseInt(int_elem.getAttribute("value"));
                    com.samsung.android.hostmanager.log.Log.d(TAG, "INT PROCESSING:  packageName: "+intPackageName );
                    if (DebugFlags.isDebuggable()) {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "parseXML INT: appname:" + int_appname + ", packageName:" + intPackageName);
                    }

                    if (!int_appname.equals("last_backup_time") && !int_appname.equals("backup_was_done")) {
                        intMap.put(int_appname, intPackageName);
                    }
                }

                com.samsung.android.hostmanager.log.Log.d(TAG, "Bool VALUE: " + booleanlength);
                // Bool values
                for (int i = 0; i < booleanlength; i++) {
                    com.samsung.android.hostmanager.log.Log.d(TAG, "BOOL PROCESSING: "+i);
                    Element bool_elem = (Element) bool_nodeLst.item(i);

                    String bool_appname = bool_elem.getAttribute("name");
                    com.samsung.android.hostmanager.log.Log.d(TAG, "Bool PROCESSING:  appNAME: "+bool_appname );
                    String boolPackageStr = bool_elem.getAttribute("value");
                    com.samsung.android.hostmanager.log.Log.d(TAG, "Bool PROCESSING:  packageName: "+boolPackageStr );
                    // parseBoolean gives true only for "true" in any letter case; a missing
                    // attribute yields an empty string and so false.
                    boolean boolPackageName = Boolean.parseBoolean(boolPackageStr);
                    com.samsung.android.hostmanager.log.Log.d(TAG, "Bool PROCESSING:  val: "+boolPackageName);

                    if (DebugFlags.isDebuggable()) {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "parseXML BOOL: appname:" + bool_appname + ", packageName:" + boolPackageStr + " Bool: " + boolPackageName);
                    }

                    if (!bool_appname.equals("last_backup_time") && !bool_appname.equals("backup_was_done")) {
                        boolMap.put(bool_appname, boolPackageName);
                    }
                }

            } catch (ParserConfigurationException e) {
                com.samsung.android.hostmanager.log.Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                com.samsung.android.hostmanager.log.Log.e(TAG, "Exception e = " + e);
            } finally {
                // The stream is closed even after a logged error; an IOException from close is not
                // caught here and reaches the caller through throws Exception.
                if (mInputStream != null)
                    mInputStream.close();
            }
        }
    }

}
