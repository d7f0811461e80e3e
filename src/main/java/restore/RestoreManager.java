/*
 * Restores one device's backup from the backup folders into the device's working folders on a
 * background AsyncTask, then merges the clock, watch app and font lists. startRestoreTask sets the
 * mode flags restoreAfterReset, parseInstalledAppPrefs and isCDR, which the task and the verify
 * helpers read, and then starts RestoreTask. Its doInBackground takes one of three paths: a phase
 * 2 copy, a CDR selective merge, or a full restore. Each path handles files, then preferences,
 * then databases, and publishes a running count that onProgressUpdate passes to the registered
 * listener. The CDR and full paths then run verifyClockAppPreloadState, verifyWatchAppPreloadState
 * and verifyFontAppPreloadState in that order, and onPostExecute reports failure to the handler or
 * success to the listener unless the task was cancelled.
 */
package restore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.homestyler.FontsInfo;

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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.HostManagerApplication;
import app.R;
import cdr.CdrModeManager;
import connection.GearManager;
import connection.MessageSender;
import device.DeviceInfo;
import device.DeviceManager;
import device.DeviceSettingsSyncer;
import feature.FeatureUtil;
import logging.BnrLog;
import message.JsonMessageFactory;
import protocol.MessageIds;
import storage.StorageContextUtil;
import util.ClockListXmlUtil;
import util.DebugUtil;
import util.FileUtil;
import util.LogUtil;
import util.PrefUtil;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements RestoreListener itself so the inner task can report progress and completion on the
 * manager, which forwards each report to the listener given to setListener. That listener has to
 * be set before a restore reports anything, because the forwarding methods call it without a null
 * check.
 */
public class RestoreManager implements RestoreListener {
    private static final String TAG = "[R]" + RestoreManager.class.getSimpleName();
    /**
     * Set by the constructor from this manager's device, and decides whether its RestoreTask
     * takes the phase 2 path.
     */
    private boolean sCloudBnrPhase2Supported = false;
    /**
     * Most recently started task. startRestoreTask replaces it on every call, and onForceStop
     * cancels only the task this field holds.
     */
    private RestoreTask restoreTask;
    /**
     * Package name of the clock marked shown in the backup's clocklist.xml, set by
     * getBackUpIdleClockFromXml. It stays null when no item qualifies, and verifyIdleClock then
     * falls back to the default clock preference.
     */
    private String backUpIdleClock;
    /**
     * Receives a single what=6004 message when a restore fails; onPostExecute sets this field to
     * null after sending, so a later failure reports nothing until setHandler is called again.
     */
    private Handler handler;
    private RestoreListener listener;
    /**
     * Entries parsed from the backup copy of notification_morenotifications.xml. Only restoreCdr
     * fills it, and it is replaced rather than appended to on each parse.
     */
    private ArrayList<NotificationApp> moreNotificationsBackupList = new ArrayList<>();
    /**
     * Entries parsed from the device copy of notification_morenotifications.xml. restoreCdr moves
     * matching entries out of this list and then appends the merged entries back, so the merged
     * result of a CDR restore ends up here.
     */
    private ArrayList<NotificationApp> moreNotificationsDeviceList = new ArrayList<>();
    /**
     * True only when the device is initialised and the restore type is 99 or 6. It switches the
     * verify helpers and saveSharedPreference to their reset-style rules, and doInBackground
     * clears it once its work is done.
     */
    private boolean restoreAfterReset = false;
    /**
     * When true, the full restore path merges the four per-model installed-app preference files
     * key by key through parseXML and saveSharedPreference instead of copying them as whole files.
     */
    private boolean parseInstalledAppPrefs = false;
    /**
     * Read once in the constructor and read again at each startRestoreTask. Its value decides the
     * doInBackground path and several CDR-only rules in the verify helpers.
     */
    private boolean isCDR = false;
    /**
     * Set in startRestoreTask and cleared in onPostExecute or onCancelled, so isRestoring reports
     * whether a task is between those points.
     */
    private boolean isRestoring = false;
    /**
     * The RestoreTask constructor overwrites this with the context it receives. startRestoreTask
     * passes this same field, so the value is not changed in practice.
     */
    private Context context;
    private DeviceInfo deviceInfo;

    public RestoreManager(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        // The phase 2 feature check is keyed by this manager's own device id. doInBackground uses
        // the phase 2 path only when this is true and isCDR is false.
        sCloudBnrPhase2Supported = FeatureUtil.isSupported(deviceInfo.deviceId, "support.scloudbackup.phase2");
        isCDR = CdrModeManager.getInstance().isCdrMode();
        LogUtil.d(TAG, "inside RestoreManager constructor mSCloudBNRPHS2Supported : " + sCloudBnrPhase2Supported
                + " isCDR : " + isCDR);
    }

    /**
     * Reads the backup clocklist.xml and picks the shown clock. Outside CDR mode the first item
     * with IsShown true wins and the scan stops. In CDR mode the scan does not stop, so the last
     * item that is shown and not preloaded wins. Example: items A (shown, PreLoad true) and B
     * (shown, PreLoad false) give A normally and B in CDR mode. If CDR mode finds nothing, the
     * device's clocklist.xml is scanned for its first shown item.
     */
    private void getBackUpIdleClockFromXml() {
        LogUtil.i(TAG, "getBackUpIdleClockFromXml()");
        File file = new File(BnrFileUtil.getBackupFilesPath(context, deviceInfo) + "clocklist.xml");
        if (file.exists()) {
            InputStream stream = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(file));
                // The parser is built fresh for each call. A parse failure on a missing or
                // malformed file ends up in the generic catch below and leaves backUpIdleClock
                // unchanged.
                NodeList nodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                        .getElementsByTagName("item");
                int length = nodeList.getLength();
                LogUtil.d(TAG, "getBackUpIdleClockFromXml() - nodeList_count : " + length);
                for (int i = 0; i < length; i++) {
                    Element element = (Element) nodeList.item(i);
                    // item(0) is null when an item lacks one of these three tags, and
                    // getTextContent then throws NullPointerException. The generic catch stops the
                    // whole scan at that item and keeps whatever was picked before it.
                    String packageName = element.getElementsByTagName("PackageName").item(0).getTextContent();
                    String isShown = element.getElementsByTagName("IsShown").item(0).getTextContent();
                    String preLoad = element.getElementsByTagName("PreLoad").item(0).getTextContent();
                    // There is no break in this branch, so every qualifying item overwrites the
                    // previous choice and the last match in document order is kept.
                    if (isCDR) {
                        if (isShown.equalsIgnoreCase("true") && preLoad.equalsIgnoreCase("false")) {
                            backUpIdleClock = packageName;
                        }
                    } else if (isShown.equalsIgnoreCase("true")) {
                        backUpIdleClock = packageName;
                        LogUtil.d(TAG, "getBackUpIdleClockFromXml() - mBackUpIdleClock : " + backUpIdleClock);
                        break;
                    }
                }
            } catch (ParserConfigurationException e) {
                LogUtil.e(TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception e = " + e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The fallback runs only in CDR mode and only when the backup gave no clock. It drops the
        // PreLoad condition and takes the first shown item from the device copy.
        if (isCDR && backUpIdleClock == null) {
            String tag = TAG;
            LogUtil.d(tag + ":CDR", " is CDR and mBackUpIdleClock is null or Empty");
            File deviceFile = new File(BnrFileUtil.getDeviceFilesPath(context, deviceInfo) + "clocklist.xml");
            if (deviceFile.exists()) {
                InputStream stream = null;
                try {
                    stream = new BufferedInputStream(new FileInputStream(deviceFile));
                    NodeList nodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                            .getElementsByTagName("item");
                    int length = nodeList.getLength();
                    LogUtil.d(tag, "getBackUpIdleClockFromXml() - nodeList_count : " + length);
                    for (int i = 0; i < length; i++) {
                        Element element = (Element) nodeList.item(i);
                        String packageName = element.getElementsByTagName("PackageName").item(0).getTextContent();
                        if (element.getElementsByTagName("IsShown").item(0).getTextContent()
                                .equalsIgnoreCase("true")) {
                            backUpIdleClock = packageName;
                            LogUtil.d(TAG, "getBackUpIdleClockFromXml() - mBackUpIdleClock : " + backUpIdleClock);
                            break;
                        }
                    }
                } catch (ParserConfigurationException e) {
                    LogUtil.e(TAG, "ParserConfigurationException e = " + e);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception e = " + e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks this phone's PackageManager with flags 0. A NameNotFoundException means the package is
     * not installed here, and the method returns false.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false for any package that is not installed, including the "empty" placeholder that
     * verifyPreloadApp and verifyPreloadClock pass when no mapping is stored. The value 128 is
     * PackageManager.GET_META_DATA.
     */
    private boolean isSystemApp(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // 0x81: FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            boolean isSystem = (packageManager.getApplicationInfo(packageName, 128).flags & 0x81) != 0;
            if (DebugUtil.isDebugMode()) {
                LogUtil.d(TAG, packageName + "= isSystemApp = " + isSystem);
            }
            return isSystem;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads a preferences-style XML file whose first map element holds string, int and boolean
     * children, and adds each name/value pair to the matching map. A missing file returns at once
     * with the maps untouched. A parse or number error is logged and swallowed, so the maps can be
     * partly filled. Only closing the stream can throw the declared IOException.
     */
    private void parseXML(File file, Map<String, String> stringMap, Map<String, Integer> intMap,
            Map<String, Boolean> boolMap) throws IOException {
        if (DebugUtil.isDebugMode()) {
            LogUtil.d(TAG, "parseXML: readXML file = " + file);
        }
        if (!file.exists()) {
            return;
        }
        InputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            // Only the first map element is used. If the file has none, element is null and the
            // next line throws into the generic catch, leaving all three maps empty.
            Element element = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                    .getElementsByTagName("map").item(0);
            // getElementsByTagName returns matching descendants at any depth, which is why the
            // string loop checks the parent. The int and boolean loops take every match.
            NodeList stringNodes = element.getElementsByTagName("string");
            NodeList intNodes = element.getElementsByTagName("int");
            NodeList boolNodes = element.getElementsByTagName("boolean");
            int length = stringNodes.getLength();
            int intLength = intNodes.getLength();
            int boolLength = boolNodes.getLength();
            LogUtil.d(TAG, "parseXML: length " + length);
            LogUtil.d(TAG, "parseXML: Int length " + intLength);
            LogUtil.d(TAG, "parseXML: Bool length " + boolLength);
            LogUtil.d(TAG, "STRING VALUE: " + length);
            for (int i = 0; i < length; i++) {
                Element item = (Element) stringNodes.item(i);
                // Members of a string set sit inside a set element and carry no name.
                if (item.getParentNode() != element) {
                    continue;
                }
                String name = item.getAttribute("name");
                String textContent = item.getTextContent();
                if (DebugUtil.isDebugMode()) {
                    LogUtil.d(TAG, "parseXML: appname:" + name + ", packageName:" + textContent);
                }
                // These two keys are never put into the maps, so saveSharedPreference never writes
                // them to the device preferences.
                if (!name.equals("last_backup_time") && !name.equals("backup_was_done")) {
                    stringMap.put(name, textContent);
                }
            }
            LogUtil.d(TAG, "INT VALUE: " + intLength);
            for (int i = 0; i < intLength; i++) {
                LogUtil.d(TAG, "INT PROCESSING: " + i);
                Element item = (Element) intNodes.item(i);
                String name = item.getAttribute("name");
                LogUtil.d(TAG, "INT PROCESSING:  appNAME: " + name);
                // A missing or non-numeric value attribute throws NumberFormatException. The
                // generic catch then ends parsing, so later ints and every boolean entry are not
                // read.
                int value = Integer.parseInt(item.getAttribute("value"));
                LogUtil.d(TAG, "INT PROCESSING:  packageName: " + value);
                if (DebugUtil.isDebugMode()) {
                    LogUtil.d(TAG, "parseXML INT: appname:" + name + ", packageName:" + value);
                }
                if (!name.equals("last_backup_time") && !name.equals("backup_was_done")) {
                    intMap.put(name, value);
                }
            }
            LogUtil.d(TAG, "Bool VALUE: " + boolLength);
            for (int i = 0; i < boolLength; i++) {
                LogUtil.d(TAG, "BOOL PROCESSING: " + i);
                Element item = (Element) boolNodes.item(i);
                String name = item.getAttribute("name");
                LogUtil.d(TAG, "Bool PROCESSING:  appNAME: " + name);
                String rawValue = item.getAttribute("value");
                LogUtil.d(TAG, "Bool PROCESSING:  packageName: " + rawValue);
                // Boolean.parseBoolean yields true only for "true" in any letter case. A missing
                // attribute, which reads as an empty string, gives false.
                boolean value = Boolean.parseBoolean(rawValue);
                LogUtil.d(TAG, "Bool PROCESSING:  val: " + value);
                if (DebugUtil.isDebugMode()) {
                    LogUtil.d(TAG, "parseXML BOOL: appname:" + name + ", packageName:" + rawValue + " Bool: " + value);
                }
                if (!name.equals("last_backup_time") && !name.equals("backup_was_done")) {
                    boolMap.put(name, value);
                }
            }
            stream.close();
        } catch (ParserConfigurationException e) {
            LogUtil.e(TAG, "ParserConfigurationException e = " + e);
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception e = " + e);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Pairs fields by position across tag lists taken from the whole document: the i-th package,
     * userid, entryname, id, maxByte and marked elements form entry i. The number of entries is
     * the count of entry elements, so every entry needs each of these tags. A failure keeps the
     * entries parsed before it, and a missing file gives an empty list.
     */
    private ArrayList<NotificationApp> readMoreNotiListXml(File file) {
        LogUtil.d(TAG, "readMoreNotiListXMl fileName:" + file);
        ArrayList<NotificationApp> list = new ArrayList<>();
        // Builds a new File from the path string of the argument, so loadFile points to the same
        // path as file.
        File loadFile = new File(String.valueOf(file));
        LogUtil.d(TAG, "read readMoreNotiListXMl: loadfile:" + loadFile);
        String gearIconImageFileName = null;
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(loadFile));
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream, null);
            int length = document.getElementsByTagName("entry").getLength();
            for (int i = 0; i < length; i++) {
                String packageName = ((Element) document.getElementsByTagName("package").item(i)).getTextContent();
                // Integer.valueOf throws NumberFormatException on text that is not a number. That
                // is caught as a RuntimeException below, which prints the trace and returns the
                // entries added so far.
                int userId = Integer.valueOf(((Element) document.getElementsByTagName("userid").item(i))
                        .getTextContent());
                String entryName = ((Element) document.getElementsByTagName("entryname").item(i)).getTextContent();
                int id = Integer.valueOf(((Element) document.getElementsByTagName("id").item(i)).getTextContent());
                int maxByte = Integer.valueOf(((Element) document.getElementsByTagName("maxByte").item(i))
                        .getTextContent());
                String marked = ((Element) document.getElementsByTagName("marked").item(i)).getTextContent();
                // An entry whose maxByte equals Integer.MAX_VALUE also reads
                // geariconimagefilename, looked up at the same index i as the entry. The value is
                // only logged and is not passed to NotificationApp.
                if (maxByte == Integer.MAX_VALUE) {
                    gearIconImageFileName = ((Element) document.getElementsByTagName("geariconimagefilename")
                            .item(i)).getTextContent();
                }
                if (DebugUtil.isDebugMode()) {
                    if (maxByte != Integer.MAX_VALUE) {
                        LogUtil.d(TAG, "Read: mPackname : " + packageName + " mEntryname : " + entryName
                                + "   mId : " + id + " userId : " + userId + " mMarked : " + marked);
                    } else {
                        LogUtil.d(TAG, "Read: mPackname : " + packageName + " mEntryname : " + entryName
                                + "   mId : " + id + " userId : " + userId + " mMarked : " + marked
                                + " mGearIconImageFileName : " + gearIconImageFileName);
                    }
                }
                // marked goes through Boolean.parseBoolean, so any text other than a
                // case-insensitive "true" gives an unmarked entry.
                NotificationApp app = new NotificationApp(userId, packageName, entryName, maxByte,
                        Boolean.parseBoolean(marked));
                app.setId(id);
                list.add(app);
            }
        } catch (ParserConfigurationException e) {
            LogUtil.e(TAG, "ParserConfigurationException e = " + e);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e(TAG, "There is no file [" + loadFile + "] - e " + e);
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    BnrLog.d(TAG, "XML file Close FAIL!!!");
                }
            }
        }
        int size = list.size();
        LogUtil.d(TAG, "read more_notification.xml is finished, list size is [" + size + "]");
        return list;
    }

    /**
     * Appends one MyAppsSetup for each item element to the caller's list and never clears it.
     * AppName, ClassName, PackageName, ImageFileName, SettingFileName, PreLoad, Version,
     * IsAppWidget and IsRemovable are required: if one is missing, a NullPointerException is
     * caught and parsing stops with the earlier items kept. A missing file leaves the list
     * unchanged.
     */
    private void readWappListXML(String path, ArrayList<MyAppsSetup> list) throws IOException {
        File file = new File(path);
        LogUtil.d(TAG, "readWappListXML file = " + file);
        if (!file.exists()) {
            return;
        }
        InputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            NodeList nodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                    .getElementsByTagName("item");
            LogUtil.d(TAG, "readWappListXML nodeList size = " + nodeList.getLength());
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Element element = (Element) nodeList.item(i);
                String appName = element.getElementsByTagName("AppName").item(0).getTextContent();
                String className = element.getElementsByTagName("ClassName").item(0).getTextContent();
                String packageName = element.getElementsByTagName("PackageName").item(0).getTextContent();
                String imageFileName = element.getElementsByTagName("ImageFileName").item(0).getTextContent();
                String settingFileName = element.getElementsByTagName("SettingFileName").item(0).getTextContent();
                String preLoad = element.getElementsByTagName("PreLoad").item(0).getTextContent();
                String version = element.getElementsByTagName("Version").item(0).getTextContent();
                String isAppWidget = element.getElementsByTagName("IsAppWidget").item(0).getTextContent();
                NodeList pushPrivilegeNodes = element.getElementsByTagName("PushPrivilege");
                // IsHidden defaults to "false" here. The other optional flags get the same default
                // in their else branches below.
                String isHiddenVal = "false";
                String pushPrivilegeVal;
                // PushPrivilege, NotiPrivilege, NoDisplay and IsHidden are optional. When the tag
                // is absent the value is "false" and an error is logged, so a file that lacks them
                // still loads.
                if (pushPrivilegeNodes != null && pushPrivilegeNodes.getLength() > 0
                        && pushPrivilegeNodes.item(0) != null) {
                    pushPrivilegeVal = element.getElementsByTagName("PushPrivilege").item(0).getTextContent();
                } else {
                    LogUtil.e(TAG, "pushPrivilegeVal is null!!! , packageName is : " + packageName);
                    pushPrivilegeVal = "false";
                }
                NodeList notiPrivilegeNodes = element.getElementsByTagName("NotiPrivilege");
                String notiPrivilegeVal;
                if (notiPrivilegeNodes != null && notiPrivilegeNodes.getLength() > 0
                        && notiPrivilegeNodes.item(0) != null) {
                    notiPrivilegeVal = element.getElementsByTagName("NotiPrivilege").item(0).getTextContent();
                } else {
                    LogUtil.e(TAG, "notiPrivilegeVal is null!!! , packageName is : " + packageName);
                    notiPrivilegeVal = "false";
                }
                NodeList noDisplayNodes = element.getElementsByTagName("NoDisplay");
                String noDisplayVal;
                if (noDisplayNodes != null && noDisplayNodes.getLength() > 0 && noDisplayNodes.item(0) != null) {
                    noDisplayVal = element.getElementsByTagName("NoDisplay").item(0).getTextContent();
                } else {
                    LogUtil.e(TAG, "noDisplayVal is null!!! , packageName is : " + packageName);
                    noDisplayVal = "false";
                }
                NodeList isHiddenNodes = element.getElementsByTagName("IsHidden");
                if (isHiddenNodes != null && isHiddenNodes.getLength() > 0 && isHiddenNodes.item(0) != null) {
                    isHiddenVal = element.getElementsByTagName("IsHidden").item(0).getTextContent();
                } else {
                    LogUtil.e(TAG, "isHiddenVal is null!!! , packageName is : " + packageName);
                }
                boolean isPreLoad = preLoad.equalsIgnoreCase("true");
                boolean isWidget = isAppWidget.equalsIgnoreCase("true");
                boolean pushPrivilege = "true".equalsIgnoreCase(pushPrivilegeVal);
                boolean notiPrivilege = "true".equalsIgnoreCase(notiPrivilegeVal);
                boolean noDisplay = "true".equalsIgnoreCase(noDisplayVal);
                boolean isHidden = "true".equalsIgnoreCase(isHiddenVal);
                NodeList preCheckNodes = element.getElementsByTagName("PreCheckSettingsCondition");
                // PreCheckSettingsCondition is optional as well. It is true only when the first
                // such element's text is "true" in any letter case.
                boolean preCheckSettingsCondition = preCheckNodes.getLength() > 0
                        ? "true".equalsIgnoreCase(preCheckNodes.item(0).getTextContent()) : false;
                // "unused" is the AppCategory kept when the tag is absent. writeAppsListXML writes
                // the category back as it stands, so the default persists through a write and a
                // re-read.
                String appCategory = "unused";
                NodeList appCategoryNodes = element.getElementsByTagName("AppCategory");
                if (appCategoryNodes != null && appCategoryNodes.getLength() > 0 && appCategoryNodes.item(0) != null) {
                    appCategory = element.getElementsByTagName("AppCategory").item(0).getTextContent();
                }
                boolean isRemovable = element.getElementsByTagName("IsRemovable").item(0).getTextContent()
                        .equalsIgnoreCase("true");
                // The constructor arguments follow this order, which is not the order the tags
                // were read: the className and packageName values are swapped relative to the
                // reads above.
                list.add(new MyAppsSetup(appName, packageName, className, imageFileName, settingFileName, isWidget,
                        isPreLoad, preCheckSettingsCondition, version, appCategory, isRemovable, pushPrivilege,
                        notiPrivilege, noDisplay, isHidden));
            }
            LogUtil.d(TAG, "readWappListXML() installedClockList size = " + list.size());
        } catch (ParserConfigurationException e) {
            LogUtil.e(TAG, "readWappListXML ParserConfigurationException e = " + e);
        } catch (Exception e) {
            LogUtil.e(TAG, "readWappListXML Exception e = " + e);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Only writes a log line and returns the constant 1. The restore paths call it before their
     * final progress steps and ignore the result.
     */
    private int sendRestoreStart() {
        try {
            LogUtil.d(TAG, " Send Restore Start...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Writes the three maps into the named SharedPreferences file under the storage context with
     * put calls only, so device keys that are not in the maps survive. In a reset-style restore of
     * the per-model installed widget-only app file, packages flagged with int value 1 are first
     * taken out of all three maps.
     */
    private void saveSharedPreference(String prefName, Map<String, String> stringMap, Map<String, Integer> intMap,
            Map<String, Boolean> boolMap) {
        if (DebugUtil.isDebugMode()) {
            LogUtil.d(TAG, "saveSharedPreference: prefName file = " + prefName);
        }
        String deviceId = DeviceManager.getInstance().getDeviceIdByType("Gear");
        String modelName = PrefUtil.getPreferenceWithFilename(context, deviceId, "bnr_wearableinfoforsamsungapps",
                "MODELNAME");
        SharedPreferences.Editor editor = StorageContextUtil.getStorageContext(context)
                .getSharedPreferences(prefName, 0).edit();
        List<String> removalPackageList = new ArrayList<>();
        // The file name must equal the model name plus "_bnr_installed_wgt_only_app". The model
        // name is read from the device's stored information.
        if (restoreAfterReset && (modelName + "_bnr_installed_wgt_only_app").equals(prefName)) {
            for (Map.Entry<String, Integer> entry : intMap.entrySet()) {
                String key = entry.getKey();
                int intValue = entry.getValue().intValue();
                // Every int entry is examined, not only keys ending in _preload. The package name
                // is the key with each "_preload" removed. Example: intMap {"com.a_preload":1,
                // "com.b_preload":0} puts com.a on the removal list and keeps com.b.
                String packageName = key.replace("_preload", "").trim();
                // A value of 1 marks the package as not applicable for restore. Any other value,
                // such as 0 in the example, keeps it.
                if (intValue == 1) {
                    LogUtil.d(TAG, "Not applicable for restore, bPackageName: " + packageName + ", preload value = "
                            + intValue);
                    removalPackageList.add(packageName);
                    continue;
                }
                LogUtil.d(TAG, "Applicable for restore, bPackageName: " + packageName + ", preload value = "
                        + intValue);
            }
        }
        LogUtil.d(TAG, "saveSharedPreference removalPackageList size = " + removalPackageList.size());
        // Removal runs after the scan so intMap is not changed while its entry set is being
        // iterated. Each removed package loses its seven related keys, spread across the three
        // maps.
        for (String packageName : removalPackageList) {
            LogUtil.d(TAG, "saveSharedPreference removalPackageList bPackage = " + packageName);
            stringMap.remove(packageName + "_appId");
            stringMap.remove(packageName + "_appVersion");
            stringMap.remove(packageName + "_appVersionName");
            boolMap.remove(packageName + "_isNew");
            intMap.remove(packageName + "_preload");
            intMap.remove(packageName + "_installedAppName");
            intMap.remove(packageName + "_previous_preload");
        }
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : intMap.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue().intValue());
        }
        for (Map.Entry<String, Boolean> entry : boolMap.entrySet()) {
            editor.putBoolean(entry.getKey(), entry.getValue().booleanValue());
        }
        // apply commits asynchronously. Readers in this process see the new values at once, while
        // the disk write finishes later.
        editor.apply();
    }

    /**
     * Merges the backup clock list into the device clocklist.xml. It adds missing backup clocks,
     * drops device clocks the backup lacks, then sets the shown and preload flags, writes the
     * file, requests sync 6, and sends a restore message for each dropped clock of the types
     * handled below.
     */
    private void verifyClockAppPreloadState() throws IOException, ParserConfigurationException, TransformerException {
        LogUtil.i(TAG, "verifyClockAppPreloadState() mRestoreAfterReset : " + restoreAfterReset);
        ArrayList<ClocksSetup> deviceFolderClockList = ClockListXmlUtil.readClocksListXML(
                BnrFileUtil.getDeviceFilesPath(context, deviceInfo) + "clocklist.xml");
        ArrayList<ClocksSetup> backupClockList = ClockListXmlUtil.readClocksListXML(
                BnrFileUtil.getBackupFilesPath(context, deviceInfo) + "clocklist.xml");
        // A snapshot of the device's original package names, built only in reset-style restores.
        // The set does not grow when backup entries are appended, so lookups check only the
        // device's starting contents.
        HashSet<String> devicePackageNames;
        if (restoreAfterReset) {
            devicePackageNames = new HashSet<>();
            for (ClocksSetup setup : deviceFolderClockList) {
                devicePackageNames.add(setup.getPackageName());
            }
        } else {
            devicePackageNames = null;
        }
        for (ClocksSetup setup : backupClockList) {
            if (restoreAfterReset) {
                // Reset-style restore for types other than "2nd" and "3rd": CDR mode adds none of
                // them. Otherwise a backup clock is appended only if its package is not yet in the
                // device list, which is searched as it grows, and it is not preloaded.
                if (!setup.getClockType().equals("2nd") && !setup.getClockType().equals("3rd")) {
                    if (isCDR) {
                        LogUtil.d(TAG + ":CDR", "verifyClockAppPreloadState isCDR:" + isCDR);
                        LogUtil.d(TAG + ":CDR", "verifyClockAppPreloadState is Don't include preload app for CDR");
                        continue;
                    }
                    boolean found = false;
                    for (ClocksSetup deviceSetup : deviceFolderClockList) {
                        if (deviceSetup.getPackageName().equals(setup.getPackageName())) {
                            found = true;
                            break;
                        }
                    }
                    if (found || setup.isPreLoad()) {
                        continue;
                    }
                    deviceFolderClockList.add(setup);
                    LogUtil.d(TAG, "Add " + setup.getPackageName() + " to deviceFolderClockList.");
                } else {
                    // Reset-style restore for "2nd" and "3rd" types: a non-preloaded backup clock
                    // is appended when its package was absent from the original device list. One
                    // that is already present is only logged.
                    if (!setup.isPreLoad() && !devicePackageNames.contains(setup.getPackageName())) {
                        deviceFolderClockList.add(setup);
                        continue;
                    }
                    if (devicePackageNames.contains(setup.getPackageName())) {
                        LogUtil.d(TAG, "deviceFolder contains " + setup.getClockName() + " skip it");
                    }
                }
            } else {
                // Normal restore applies one rule to every type: append the backup clock unless
                // its package is already in the device list or it is preloaded.
                boolean found = false;
                for (ClocksSetup deviceSetup : deviceFolderClockList) {
                    LogUtil.d(TAG, "deviceFolderClockSetup.getPackageName() " + deviceSetup.getPackageName());
                    if (deviceSetup.getPackageName().equals(setup.getPackageName())) {
                        found = true;
                        break;
                    }
                }
                if (found || setup.isPreLoad()) {
                    continue;
                }
                deviceFolderClockList.add(setup);
                LogUtil.d(TAG, "Add " + setup.getPackageName() + " to deviceFolderClockList.");
            }
        }
        // Collects device entries whose package is missing from the backup list, leaving out
        // "2nd", "3rd" and preloaded entries. Example: a non-preloaded "pre-unique" clock X that
        // is on the device but not in the backup is dropped here and later gets a
        // RESTORE_UNIQUE_CLOCK message.
        ArrayList<ClocksSetup> removeList = new ArrayList<>();
        for (ClocksSetup setup : deviceFolderClockList) {
            boolean found = false;
            for (ClocksSetup backupSetup : backupClockList) {
                if (backupSetup.getPackageName().equals(setup.getPackageName())) {
                    found = true;
                    break;
                }
            }
            if (!found && !setup.getClockType().equals("2nd") && !setup.getClockType().equals("3rd")
                    && !setup.isPreLoad()) {
                removeList.add(setup);
            }
        }
        // Removal is a separate pass because removing inside the for-each above would throw
        // ConcurrentModificationException.
        for (ClocksSetup setup : removeList) {
            LogUtil.d(TAG, "Remove " + setup.getPackageName() + " in deviceFolderClockList.");
            deviceFolderClockList.remove(setup);
        }
        // Must run before verifyIdleClock, which reads the backUpIdleClock this call sets.
        getBackUpIdleClockFromXml();
        verifyIdleClock(deviceFolderClockList);
        // Runs after the merge so appended backup entries also get their preload flag recomputed
        // before the file is written.
        verifyPreloadClock(deviceFolderClockList);
        LogUtil.d(TAG, "*** deviceFolderClockList before writeClocksListXML() ***");
        for (ClocksSetup setup : deviceFolderClockList) {
            LogUtil.d(TAG, setup.toString());
        }
        ClockListXmlUtil.writeClocksListXML(BnrFileUtil.getDeviceFilesPath(context, deviceInfo) + "clocklist.xml",
                deviceFolderClockList);
        // The sync request comes after the device file has been rewritten, so the synced data
        // comes from the merged list.
        DeviceSettingsSyncer.getInstance(deviceInfo.deviceId).requestSync(6);
        // Only "pre-unique" and the two "pre-watchface" types are sent. Other types left in
        // removeList are logged and skipped. Each message carries this manager's device id and the
        // removed package name.
        for (ClocksSetup setup : removeList) {
            JSONObject object;
            if (setup.getClockType().equals("pre-unique")) {
                object = JsonMessageFactory.createMessage(MessageIds.RESTORE_UNIQUE_CLOCK, deviceInfo.deviceId,
                        setup.getPackageName());
            } else if (setup.getClockType().equals("pre-watchface")
                    || setup.getClockType().equals("pre-watchface-single")) {
                object = JsonMessageFactory.createMessage(MessageIds.RESTORE_WATCHFACE, deviceInfo.deviceId,
                        setup.getPackageName());
            } else {
                LogUtil.e(TAG, "Ignore 3rd party watchface restore.");
                continue;
            }
            MessageSender.getInstance().sendMessage(object.toString());
        }
    }

    /**
     * Rewrites the device fontlist.xml. In a reset-style restore, the device's non-preloaded fonts
     * are dropped and every non-preloaded backup font is appended. The default font is then marked
     * from the backup list, or from DEFAULT_FONT_FAMILYNAME when the backup default is absent on
     * the device.
     */
    private void verifyFontAppPreloadState() {
        String deviceFontListPath = BnrFileUtil.getDeviceFilesPath(context, deviceInfo) + "fontlist.xml";
        String backupFontListPath = BnrFileUtil.getBackupFilesPath(context, deviceInfo) + "fontlist.xml";
        // Both reads use BnrFileUtil paths built from the same device info, so the device and
        // backup lists describe the same device.
        List<FontsInfo> fontList = BnrFileUtil.readFontsListXML(deviceFontListPath);
        List<FontsInfo> backupFontList = BnrFileUtil.readFontsListXML(backupFontListPath);
        if (restoreAfterReset) {
            LogUtil.d(TAG, "verifyFontAppPreloadState fontList size:" + fontList.size());
            // The iterator's remove is used so that non-preloaded device fonts can be deleted
            // while looping without a ConcurrentModificationException.
            Iterator<FontsInfo> fontIterator = fontList.iterator();
            while (fontIterator.hasNext()) {
                FontsInfo info = fontIterator.next();
                if (!info.isPreLoad()) {
                    LogUtil.d(TAG, "verifyFontAppPreloadState Downloaded Watch App Entry Removed:"
                            + info.getFontName());
                    fontIterator.remove();
                }
            }
            for (FontsInfo info : backupFontList) {
                if (info.isPreLoad()) {
                    LogUtil.d(TAG, "verifyFontAppPreloadState Preload Watch App Entry Not Added to List:"
                            + info.getFontName());
                    continue;
                }
                fontList.add(info);
            }
        }
        String defaultFontName = null;
        // There is no break, so if several backup fonts are flagged default, the last one in the
        // list decides defaultFontName.
        for (FontsInfo info : backupFontList) {
            if (info.isDefaultFont()) {
                defaultFontName = info.getFamilyName();
            }
        }
        LogUtil.d(TAG, "verifyFontAppPreloadState defaultFontName:" + defaultFontName);
        boolean isDefaultFontSet = false;
        // When a backup default exists, each device font is set to default if its family name
        // matches and cleared otherwise. If no entry matches, every flag ends up false and the
        // preference fallback below runs.
        if (defaultFontName != null) {
            for (FontsInfo info : fontList) {
                LogUtil.d(TAG, "verifyFontAppPreloadState fontinfo.getFamilyName():" + info.getFamilyName());
                if (defaultFontName.equals(info.getFamilyName())) {
                    info.setDefaultFont(true);
                    isDefaultFontSet = true;
                    continue;
                }
                info.setDefaultFont(false);
            }
        }
        LogUtil.d(TAG, "verifyFontAppPreloadState isDefaultFontSet:" + isDefaultFontSet);
        if (!isDefaultFontSet) {
            // The fallback reads DEFAULT_FONT_FAMILYNAME from the bnr_deviceinfo preferences and
            // marks only the first matching family. A null preference leaves the flags as they
            // are.
            String defaultFontFamilyName = StorageContextUtil
                    .getStorageContext(HostManagerApplication.getAppContext())
                    .getSharedPreferences("bnr_deviceinfo", 0).getString("DEFAULT_FONT_FAMILYNAME", null);
            LogUtil.d(TAG, "verifyFontAppPreloadState defaultFontFamilyName:" + defaultFontFamilyName);
            if (defaultFontFamilyName != null) {
                for (FontsInfo info : fontList) {
                    if (defaultFontFamilyName.equals(info.getFamilyName())) {
                        info.setDefaultFont(true);
                        break;
                    }
                }
            }
        }
        BnrFileUtil.writeFontsListXML(fontList, deviceFontListPath);
        System.gc();
    }

    /**
     * Marks the backup idle clock as shown and clears every other entry when that package is in
     * the list. Otherwise it clears all entries and shows the one matching DEFAULT_CLOCK_PKGNAME.
     * Example: list [A, B] with backup B gives A hidden and B shown. With backup C (absent) and
     * default A, A is shown. If neither name matches, nothing is shown.
     */
    private void verifyIdleClock(ArrayList<ClocksSetup> list) {
        LogUtil.i(TAG, "verifyIdleClock()");
        String defaultClockPkgName = StorageContextUtil.getStorageContext(context)
                .getSharedPreferences("bnr_deviceinfo", 0).getString("DEFAULT_CLOCK_PKGNAME", null);
        LogUtil.d(TAG, "defaultClockPkgName :: " + defaultClockPkgName);
        boolean isIdleClockAvailable = false;
        if (backUpIdleClock != null) {
            LogUtil.d(TAG, "mBackUpIdleClock is " + backUpIdleClock);
            for (ClocksSetup setup : list) {
                if (backUpIdleClock.equals(setup.getPackageName())) {
                    setup.setShown(true);
                    isIdleClockAvailable = true;
                    continue;
                }
                setup.setShown(false);
            }
        }
        if (!isIdleClockAvailable) {
            LogUtil.d(TAG, "isIdleClockAvailable is false");
            for (ClocksSetup setup : list) {
                setup.setShown(false);
                // Each entry is cleared before the check, so the default package ends up as the
                // only shown entry, or none if it is null or not in the list.
                if (defaultClockPkgName != null && defaultClockPkgName.equals(setup.getPackageName())) {
                    setup.setShown(true);
                }
            }
        }
    }

    /**
     * Recomputes each app's preload flag from the per-model installed watch-app preferences. An
     * app counts as preloaded when the file has no entry for its package (the "empty" placeholder)
     * or when the stored value names a system app on this phone. Example: "com.w" stored as
     * "com.p", with com.p a system app, gives preload true. A null list does nothing.
     */
    private void verifyPreloadApp(ArrayList<MyAppsSetup> list) {
        LogUtil.i(TAG, "verifyPreloadApp()");
        String deviceId = DeviceManager.getInstance().getDeviceIdByType("Gear");
        String modelName = PrefUtil.getPreferenceWithFilename(context, deviceId, "bnr_wearableinfoforsamsungapps",
                "MODELNAME");
        if (list != null) {
            SharedPreferences sharedPreferences = StorageContextUtil.getStorageContext(context)
                    .getSharedPreferences(modelName + "_bnr_installed_wapp_app", 0);
            for (MyAppsSetup setup : list) {
                String packageName = setup.getPackageName();
                String installedPackage = sharedPreferences.getString(packageName, "empty");
                // The stored value, not the watch package, is what goes to isSystemApp. If that
                // value is not installed here, isSystemApp returns false, so the app is marked not
                // preloaded.
                boolean isPreload = "empty".equals(installedPackage) || isSystemApp(installedPackage);
                if (DebugUtil.isDebugMode()) {
                    LogUtil.d(TAG, "verifyPreloadApp:" + packageName + "," + installedPackage + ", " + isPreload);
                }
                setup.setPreLoad(isPreload);
            }
        }
    }

    /**
     * Applies the same preload rule as verifyPreloadApp, using the per-model installed clock
     * preferences, then applies two overrides that can only set the flag to false. Both overrides
     * look at the entry's flag from before this pass.
     */
    private void verifyPreloadClock(ArrayList<ClocksSetup> list) {
        LogUtil.i(TAG, "verifyPreloadClock()");
        String deviceId = DeviceManager.getInstance().getDeviceIdByType("Gear");
        String modelName = PrefUtil.getPreferenceWithFilename(context, deviceId, "bnr_wearableinfoforsamsungapps",
                "MODELNAME");
        if (list != null) {
            SharedPreferences sharedPreferences = StorageContextUtil.getStorageContext(context)
                    .getSharedPreferences(modelName + "_bnr_installed_clock_app", 0);
            for (ClocksSetup setup : list) {
                String packageName = setup.getPackageName();
                String installedPackage = sharedPreferences.getString(packageName, "empty");
                boolean isPreload = "empty".equals(installedPackage) || isSystemApp(installedPackage);
                LogUtil.d(TAG, "verifyPreloadClock  before set:" + packageName + "," + installedPackage + ", "
                        + isPreload + ", " + isSystemApp(installedPackage) + ", " + setup.isPreLoad());
                // A "pre-watchface" or "pre-watchface-single" entry that was not preloaded stays
                // not preloaded, even when the preference lookup would say preloaded.
                if (!setup.isPreLoad() && (setup.getClockType().equals("pre-watchface")
                        || setup.getClockType().equals("pre-watchface-single"))) {
                    LogUtil.d(TAG,
                            "verifyPreloadClock  to set preload state false if group is 'Create' for watch face.");
                    isPreload = false;
                }
                // In CDR mode a "3rd" or "2nd" entry that was not preloaded also stays not
                // preloaded.
                if (isCDR && !setup.isPreLoad()
                        && (setup.getClockType().equals("3rd") || setup.getClockType().equals("2nd"))) {
                    LogUtil.d(TAG, "verifyPreloadClock : CDR case : " + packageName + "," + setup.getClockName()
                            + ", false");
                    isPreload = false;
                }
                if (DebugUtil.isDebugMode()) {
                    LogUtil.d(TAG, "verifyPreloadClock:" + packageName + "," + installedPackage + ", " + isPreload);
                }
                setup.setPreLoad(isPreload);
            }
        }
    }

    /**
     * Linear search by exact package name. verifyWatchAppPreloadState calls it against a list that
     * grows, so a package already appended is found on later lookups.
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
     * Recursively copies a directory tree, creating each subdirectory with mkdirs before recursing
     * into it. listFiles returns null when sourceDir is not a readable directory, and the method
     * then copies nothing. Each plain file goes through prepareFile and copyFile with type
     * "files".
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
                BnrFileUtil.prepareFile(target);
                BnrFileUtil.copyFile(child, target, "files");
            }
        }
    }

    /**
     * Merges the backup wapplist.xml into the device copy, recomputes preload flags from the
     * installed-app preferences, and rewrites the device file. Example of a reset-style restore
     * outside CDR mode: device [P (preloaded), D (downloaded)] and backup [D2 (removable), Q (not
     * removable)] give [P, D2].
     */
    private void verifyWatchAppPreloadState() throws IOException, ParserConfigurationException, TransformerException {
        ArrayList<MyAppsSetup> appList = new ArrayList<>();
        readWappListXML(BnrFileUtil.getDeviceFilesPath(context, deviceInfo) + "wapplist.xml", appList);
        ArrayList<MyAppsSetup> backupAppList = new ArrayList<>();
        readWappListXML(BnrFileUtil.getBackupFilesPath(context, deviceInfo) + "wapplist.xml", backupAppList);
        if (restoreAfterReset) {
            LogUtil.d(TAG, "Current size of wappList:" + appList.size());
            // Reset-style restore first removes every non-preloaded device app, so only preloaded
            // apps and backup apps added below remain.
            Iterator<MyAppsSetup> appIterator = appList.iterator();
            while (appIterator.hasNext()) {
                MyAppsSetup setup = appIterator.next();
                if (!setup.isPreLoad()) {
                    LogUtil.d(TAG, "Downloaded Watch App Entry Removed:" + setup.getPackageName());
                    appIterator.remove();
                }
            }
            LogUtil.d(TAG, "Current size of wappList:" + appList.size());
            // Reset-style restore: backup apps whose package is not already in the device list are
            // appended. In CDR mode an app needs to be both removable and not preloaded;
            // otherwise removable is enough.
            for (MyAppsSetup setup : backupAppList) {
                if (containsPackage(appList, setup.getPackageName())) {
                    continue;
                }
                if (isCDR) {
                    LogUtil.d(TAG + ":CDR", "verifyWatchAppPreloadState : is CDR:" + isCDR);
                    if (setup.isPreLoad() || !setup.isRemovable()) {
                        continue;
                    }
                    appList.add(setup);
                    LogUtil.d(TAG + ":CDR", "Add " + setup.getPackageName() + " to appList.");
                } else {
                    if (setup.isRemovable()) {
                        appList.add(setup);
                        continue;
                    }
                    LogUtil.d(TAG, "Preload Watch App Entry Not Added to List:" + setup.getPackageName());
                }
            }
        } else {
            // Normal restore keeps every device app and appends a backup app whose package is
            // absent from the growing list. It must be removable, and in CDR mode also not
            // preloaded.
            for (MyAppsSetup setup : backupAppList) {
                boolean found = false;
                for (MyAppsSetup deviceSetup : appList) {
                    if (deviceSetup.getPackageName().equals(setup.getPackageName())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    if (isCDR) {
                        LogUtil.d(TAG + ":CDR", "verifyWatchAppPreloadState : is CDR:" + isCDR);
                        if (!setup.isPreLoad() && setup.isRemovable()) {
                            appList.add(setup);
                            LogUtil.d(TAG, "Add " + setup.getPackageName() + " to appList.");
                        }
                        continue;
                    }
                    if (setup.isRemovable()) {
                        appList.add(setup);
                        LogUtil.d(TAG, "Add " + setup.getPackageName() + " to appList.");
                    }
                }
            }
        }
        LogUtil.d(TAG, "*** appList before writeAppsListXML() ***");
        for (MyAppsSetup setup : appList) {
            LogUtil.d(TAG, setup.toString());
        }
        // Preload flags are recomputed after merging, so the written PreLoad values come from the
        // installed-app preferences rather than from either source file.
        verifyPreloadApp(appList);
        writeAppsListXML(BnrFileUtil.getDeviceFilesPath(context, deviceInfo) + "wapplist.xml", appList);
    }

    /**
     * Writes the list as wapplist.xml, replacing any existing file. AppCategory, NotiPrivilege
     * and IsHidden are written with the other tags, so a later readWappListXML gives them back.
     */
    private void writeAppsListXML(String filePath, ArrayList<MyAppsSetup> list)
            throws ParserConfigurationException, TransformerException {
        File file = new File(filePath);
        LogUtil.i(TAG, "writeAppsListXML() filepath = " + filePath);
        // The root element is Wapp, with one item element per list entry in list order.
        // readWappListXML reads the item elements.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("Wapp");
        document.appendChild(root);
        for (MyAppsSetup setup : list) {
            Element item = document.createElement("item");
            root.appendChild(item);
            Element appName = document.createElement("AppName");
            appName.setTextContent(setup.getAppName());
            item.appendChild(appName);
            Element packageName = document.createElement("PackageName");
            packageName.setTextContent(setup.getPackageName());
            item.appendChild(packageName);
            Element className = document.createElement("ClassName");
            className.setTextContent(setup.getClassName());
            item.appendChild(className);
            Element imageFileName = document.createElement("ImageFileName");
            imageFileName.setTextContent(setup.getImageFileName());
            item.appendChild(imageFileName);
            Element settingFileName = document.createElement("SettingFileName");
            settingFileName.setTextContent(setup.getSettingFileName());
            item.appendChild(settingFileName);
            Element isAppWidget = document.createElement("IsAppWidget");
            isAppWidget.setTextContent(setup.isAppWidget() ? "true" : "false");
            item.appendChild(isAppWidget);
            Element preLoad = document.createElement("PreLoad");
            preLoad.setTextContent(setup.isPreLoad() ? "true" : "false");
            item.appendChild(preLoad);
            Element preCheck = document.createElement("PreCheckSettingsCondition");
            preCheck.setTextContent(setup.isPreCheckSettingsCondition() ? "true" : "false");
            item.appendChild(preCheck);
            Element version = document.createElement("Version");
            version.setTextContent(setup.getVersion());
            item.appendChild(version);
            Element isRemovable = document.createElement("IsRemovable");
            isRemovable.setTextContent(setup.isRemovable() ? "true" : "false");
            item.appendChild(isRemovable);
            Element pushPrivilege = document.createElement("PushPrivilege");
            pushPrivilege.setTextContent(setup.isPushPrivilege() ? "true" : "false");
            item.appendChild(pushPrivilege);
            Element noDisplay = document.createElement("NoDisplay");
            noDisplay.setTextContent(setup.isNoDisplay() ? "true" : "false");
            item.appendChild(noDisplay);
            Element appCategory = document.createElement("AppCategory");
            appCategory.setTextContent(setup.getAppCategory());
            item.appendChild(appCategory);
            Element notiPrivilege = document.createElement("NotiPrivilege");
            notiPrivilege.setTextContent(setup.isNotiPrivilege() ? "true" : "false");
            item.appendChild(notiPrivilege);
            Element isHidden = document.createElement("IsHidden");
            isHidden.setTextContent(setup.isHidden() ? "true" : "false");
            item.appendChild(isHidden);
        }
        // A Transformer created with defaults applies no indentation. StreamResult on the File
        // replaces any existing content at filePath.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
    }

    /**
     * Returns the package picked by the latest getBackUpIdleClockFromXml call, or null if no call
     * has found one.
     */
    public String getBackUpIdleClock() {
        return backUpIdleClock;
    }

    public boolean isRestoring() {
        return isRestoring;
    }

    /**
     * Does nothing when no task has been started. Otherwise it calls cancelTask on the latest
     * task, whatever state that task is in.
     */
    public void onForceStop() {
        LogUtil.d(TAG, "onForceStop~");
        RestoreTask task = this.restoreTask;
        if (task != null) {
            task.cancelTask();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(RestoreListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the mode flags and starts a new RestoreTask with no parameters. The task reads these
     * flags while it runs, so they are set before execute. Example: type 6 on an initialised
     * device sets both flags; type 5 on a device that is not initialised sets only
     * parseInstalledAppPrefs.
     */
    public void startRestoreTask(int type) {
        BnrLog.d(TAG, "startRestoreTask~ " + type);
        restoreAfterReset = false;
        // CDR mode is read again on every start, so a mode change after construction affects the
        // next restore.
        isCDR = CdrModeManager.getInstance().isCdrMode();
        LogUtil.d(TAG, "inside RestoreManager startRestoreTask isCDR : " + isCDR);
        boolean isInitialedGear = GearManager.getInstance().isInitialedGear(deviceInfo.deviceId);
        isRestoring = true;
        restoreAfterReset = isInitialedGear && (type == 99 || type == 6);
        // && binds tighter than ||, so this is (initialised and type 99) or type 6, 5 or 7. Types
        // 6, 5 and 7 set the flag even when the device is not initialised.
        parseInstalledAppPrefs = isInitialedGear && type == 99 || type == 6 || type == 5 || type == 7;
        (restoreTask = new RestoreTask(context)).execute(new String[0]);
    }

    /**
     * Counts the items an app restore will handle: non-preloaded clocks, removable watch apps and
     * non-preloaded fonts. It reads the backup lists when the device is initialised and the type
     * is 99, 6 or 5, and the device lists otherwise. Example: three clocks with one preloaded, two
     * removable apps and one downloaded font give 2 + 2 + 1 = 5. An exception is printed and the
     * count reached so far is returned.
     */
    public int totalAppFile(int type) {
        boolean isInitialedGear = GearManager.getInstance().isInitialedGear(deviceInfo.deviceId);
        LogUtil.d(TAG, "totalAppFile isInitialedGear:" + isInitialedGear);
        ArrayList<MyAppsSetup> appList = new ArrayList<>();
        int total = 0;
        try {
            ArrayList<ClocksSetup> clockList;
            List<FontsInfo> fontList;
            if (isInitialedGear && (type == 99 || type == 6 || type == 5)) {
                String path = BnrFileUtil.getBackupFilesPath(context, deviceInfo);
                clockList = ClockListXmlUtil.readClocksListXML(path + "clocklist.xml");
                readWappListXML(path + "wapplist.xml", appList);
                fontList = BnrFileUtil.readFontsListXML(path + "fontlist.xml");
                // Only the backup branch stores "false" under prefNumbersyncDoNotAgain in the
                // PrefSettings file for this device.
                PrefUtil.setPreferenceWithFilename(context, deviceInfo.deviceId, "PrefSettings",
                        "prefNumbersyncDoNotAgain", String.valueOf(false));
            } else {
                String path = BnrFileUtil.getDeviceFilesPath(context, deviceInfo);
                clockList = ClockListXmlUtil.readClocksListXML(path + "clocklist.xml");
                readWappListXML(path + "wapplist.xml", appList);
                fontList = BnrFileUtil.readFontsListXML(path + "fontlist.xml");
            }
            if (clockList != null) {
                for (ClocksSetup setup : clockList) {
                    if (!setup.isPreLoad()) {
                        total++;
                    }
                }
            }
            for (MyAppsSetup setup : appList) {
                if (setup.isRemovable()) {
                    total++;
                }
            }
            if (fontList != null) {
                for (FontsInfo info : fontList) {
                    if (!info.isPreLoad()) {
                        total++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "totalAppFile lenghtOfTotalFile:" + total);
        return total;
    }

    /**
     * Predicts the count the full restore path in doInBackground publishes. It adds the top-level
     * entries of the backup files folder plus 3, the pref and database files, 1 for the history
     * gallery list if present, and the entries of the three background folders. It returns 0 when
     * the backup root cannot be listed.
     */
    public int totalSettingsFile() {
        LogUtil.d(TAG, "totalSettingsFile()");
        File[] rootFiles = new File(BnrFileUtil.getBackupRootPath(context, deviceInfo)).listFiles();
        int total = 0;
        if (rootFiles != null) {
            String filesPath = BnrFileUtil.getBackupFilesPath(context, deviceInfo);
            String prefsPath = BnrFileUtil.getBackupPrefsPath(context, deviceInfo);
            String databasesPath = BnrFileUtil.getBackupDatabasesPath(context, deviceInfo);
            String historyBgPath = BnrFileUtil.getBackupHistoryBgPath(context, deviceInfo);
            String digitalBgPath = BnrFileUtil.getBackupDigitalBgPath(context, deviceInfo);
            String myPhotoBgPath = BnrFileUtil.getBackupMyPhotoBgPath(context, deviceInfo);
            String u1BgPath = BnrFileUtil.getBackupU1BgPath(context, deviceInfo);
            File[] files = new File(filesPath).listFiles();
            File[] prefs = new File(prefsPath).listFiles();
            File[] databases = new File(databasesPath).listFiles();
            File digitalBgDir = new File(digitalBgPath);
            File[] digitalBgs = digitalBgDir.exists() ? digitalBgDir.listFiles() : null;
            File myPhotoBgDir = new File(myPhotoBgPath);
            File[] myPhotoBgs = myPhotoBgDir.exists() ? myPhotoBgDir.listFiles() : null;
            File u1BgDir = new File(u1BgPath);
            File[] u1Bgs = u1BgDir.exists() ? u1BgDir.listFiles() : null;
            if (files != null) {
                // The extra 3 matches the three progress steps the full and CDR paths publish
                // after copying. Example: 10 files, 4 prefs and 2 databases give 13 + 4 + 2 = 19.
                total = files.length + 3;
                LogUtil.d(TAG, " File: " + (files.length + 3));
            }
            if (prefs != null) {
                total += prefs.length;
                LogUtil.d(TAG, " Pref: " + prefs.length);
            }
            if (databases != null) {
                total += databases.length;
                LogUtil.d(TAG, " DB: " + databases.length);
            }
            // The history gallery list counts as one item, matching the single progress step the
            // full path publishes for it.
            if (FileUtil.isFileExists(historyBgPath + "HomeBackground_Gallery.xml")) {
                total++;
                LogUtil.d(TAG, "historyBG List: 1");
            }
            if (digitalBgs != null) {
                total += digitalBgs.length;
                LogUtil.d(TAG, " digitalBG: " + digitalBgs.length);
            }
            if (myPhotoBgs != null) {
                total += myPhotoBgs.length;
                LogUtil.d(TAG, " myphotoBG: " + myPhotoBgs.length);
            }
            if (u1Bgs != null) {
                total += u1Bgs.length;
                LogUtil.d(TAG, " u1BG: " + u1Bgs.length);
            }
        }
        LogUtil.d(TAG, "totalSettingsFile()  lenghtOfTotalFile:" + total);
        return total;
    }

    @Override
    public void onRestoreFinished(int result, ArrayList<String> list) {
        // Forwards to the listener set by setListener. onPostExecute calls this with result 3 and
        // a null list on success.
        this.listener.onRestoreFinished(result, list);
    }

    @Override
    public void onRestoreProgress(String desc, int progress) {
        LogUtil.d(TAG, "RestoreManager onProgressUpdate: " + desc + " progress: " + progress);
        this.listener.onRestoreProgress(desc, progress);
    }

    /**
     * Left empty, so a cancellation is not passed on to the listener; onCancelled clears
     * isRestoring directly.
     */
    @Override
    public void onRestoreCancelled(int result) {}

    /**
     * The String params and result are unused; doInBackground returns null. Progress values are
     * decimal strings of a running count. The two flags below carry the outcome from the worker
     * thread to onPostExecute.
     */
    class RestoreTask extends AsyncTask<String, String, String> {
        /**
         * Set by the catch blocks of every path. An early return for missing backup folders leaves
         * it false, so that case is reported as success.
         */
        boolean restoreFail = false;
        /**
         * Set only by onCancelled. When true, onPostExecute reports neither success nor failure.
         */
        boolean isCancel = false;

        /**
         * Writes the given context into the outer manager's context field. The helper methods read
         * that field, not a field of the task.
         */
        public RestoreTask(Context context) {
            RestoreManager.this.context = context;
        }

        /**
         * Used by the CDR path. It prepares the destination, tries to make it readable and
         * writable (a failure is only logged), then copies with the given type label.
         */
        private void copyWithPermission(File source, File dest, String type) {
            BnrFileUtil.prepareFile(dest);
            if (!dest.setReadable(true)) {
                LogUtil.d(TAG + ":CDR", "permission denied---");
            }
            if (!dest.setWritable(true)) {
                LogUtil.d(TAG + ":CDR", "permission denied---");
            }
            BnrFileUtil.copyFile(source, dest, type);
        }

        /**
         * Copies top-level backup files, preferences outside the excluded list, and databases,
         * without clearing device files first and without the verify steps. Directories in the
         * files folder advance the count but are not copied. A missing backup subfolder returns
         * early and skips every later stage, without marking the restore as failed.
         */
        private void restorePhase2() {
            HashMap<String, String> stringMap = new HashMap<>();
            HashMap<String, Integer> intMap = new HashMap<>();
            HashMap<String, Boolean> boolMap = new HashMap<>();
            String deviceId = DeviceManager.getInstance().getDeviceIdByType("Gear");
            PrefUtil.getPreferenceWithFilename(RestoreManager.this.context, deviceId,
                    "bnr_wearableinfoforsamsungapps", "MODELNAME");
            try {
                // listFiles returns null when the backup root is missing or not a directory.
                // Returning here leaves restoreFail false, so onPostExecute still reports success.
                if (new File(BnrFileUtil.getBackupRootPath(RestoreManager.this.context, RestoreManager.this.deviceInfo))
                        .listFiles() == null) {
                    LogUtil.d(TAG, "there is no Backup Folder to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                String backupFilesPath = BnrFileUtil.getBackupFilesPath(RestoreManager.this.context,
                        RestoreManager.this.deviceInfo);
                String backupPrefsPath = BnrFileUtil.getBackupPrefsPath(RestoreManager.this.context,
                        RestoreManager.this.deviceInfo);
                String backupDatabasesPath = BnrFileUtil.getBackupDatabasesPath(RestoreManager.this.context,
                        RestoreManager.this.deviceInfo);
                String deviceFilesPath = BnrFileUtil.getDeviceFilesPath(RestoreManager.this.context,
                        RestoreManager.this.deviceInfo);
                String devicePrefsPath = BnrFileUtil.getDevicePrefsPath(RestoreManager.this.context);
                String deviceDatabasesPath = BnrFileUtil.getDeviceDatabasesPath(RestoreManager.this.context);
                File[] files = new File(backupFilesPath).listFiles();
                File[] prefs = new File(backupPrefsPath).listFiles();
                File[] databases = new File(backupDatabasesPath).listFiles();
                int totalFiles;
                // totalFiles includes the 3 final steps but is only logged and compared here; the
                // progress values sent are the running count.
                if (files != null) {
                    totalFiles = files.length + 3;
                } else {
                    totalFiles = 0;
                }
                if (prefs != null) {
                    totalFiles += prefs.length;
                }
                if (databases != null) {
                    totalFiles += databases.length;
                }
                LogUtil.d(TAG, "doInBackground  lenghtOfTotalFile:" + totalFiles);
                if (files == null) {
                    LogUtil.d(TAG, "there is no files to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                File filesDir = new File(deviceFilesPath);
                if (!filesDir.exists()) {
                    boolean mkdir = filesDir.mkdir();
                    LogUtil.d(TAG, "filemkCheck : " + mkdir);
                }
                long count = 0L;
                for (File file : files) {
                    if (file.isFile()) {
                        // The file name is the text after the last '/', which is the same as
                        // getName for these paths.
                        String fileName = file.toString().substring(file.toString().lastIndexOf('/') + 1);
                        File saveFile = new File(deviceFilesPath + File.separator + fileName);
                        boolean setReadable = saveFile.setReadable(true);
                        BnrFileUtil.prepareFile(saveFile);
                        if (!setReadable) {
                            LogUtil.d(TAG, "permission denied---");
                        }
                        if (!saveFile.setWritable(true)) {
                            LogUtil.d(TAG, "permission denied---");
                        }
                        BnrFileUtil.copyFile(file, saveFile, "files");
                    }
                    // The count advances for directories too, so it keeps pace with files.length
                    // even when nothing is copied.
                    count += 1L;
                    publishProgress(new String[]{"" + count});
                    LogUtil.d(TAG, "files file name= " + file.getName() + " path= " + file.getPath());
                }
                if (prefs == null) {
                    LogUtil.d(TAG, "there is no prefs to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                LogUtil.d(TAG, "Restore Prefs !!");
                File prefsDir = new File(devicePrefsPath);
                if (!prefsDir.exists()) {
                    boolean mkdir = prefsDir.mkdir();
                    LogUtil.d(TAG, "resMkDir = " + mkdir);
                }
                for (File pref : prefs) {
                    String fileName = pref.toString().substring(pref.toString().lastIndexOf('/') + 1);
                    // Preferences with these names are never restored. They still advance the
                    // count in the else branch below, so progress covers every backup pref file.
                    if (!"app_version.xml".equals(fileName) && !"connectedDevicesByType.xml".equals(fileName)
                            && !"hmStatus_timestamp.xml".equals(fileName) && !"hmStatus_deviceType.xml".equals(fileName)
                            && !"preapkinstall.xml".equals(fileName) && !"scs_pref_HM.xml".equals(fileName)
                            && !"PREF_NAME_CONNECTED_WEARABLE.xml".equals(fileName)
                            && !"PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml".equals(fileName)
                            && !"PREF_NAME_SCS_CONNECTED_WEARABLE.xml".equals(fileName)
                            && !"PREF_NAME_DEVICE_FEATURE.xml".equals(fileName)
                            && !"PREF_SAP_PROFILE_VERSION.xml".equals(fileName)
                            && !"PREF_WEARABLE_ADVERTISE_MODE.xml".equals(fileName)
                            && !"gear_number_pref.xml".equals(fileName)) {
                        // This file is merged key by key instead of replacing the device file, so
                        // device keys missing from the backup survive. The maps are cleared first
                        // so no values carry over from an earlier file.
                        if ("bnr_hm_shared_preference.xml".equals(fileName)) {
                            LogUtil.d(TAG, "pref_log doInBackground() check pref " + fileName);
                            stringMap.clear();
                            intMap.clear();
                            boolMap.clear();
                            RestoreManager.this.parseXML(pref, stringMap, intMap, boolMap);
                            // The preference name is the file name without ".xml", for example
                            // bnr_hm_shared_preference. Because restoreAfterReset checks only the
                            // installed widget-only file, no packages are removed for this name.
                            RestoreManager.this.saveSharedPreference(pref.getName().replace(".xml", ""), stringMap,
                                    intMap, boolMap);
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        } else {
                            File saveFile = new File(devicePrefsPath + File.separator + fileName);
                            // The existing device file is deleted before prepareFile and the copy,
                            // so the restored file replaces it entirely.
                            if (saveFile.exists()) {
                                boolean delete = saveFile.delete();
                                LogUtil.d(TAG, "saveFileDeleteCheck : " + delete);
                            }
                            BnrFileUtil.prepareFile(saveFile);
                            if (!saveFile.setReadable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            if (!saveFile.setWritable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            BnrFileUtil.copyFile(pref, saveFile, "preferences");
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        }
                    } else {
                        count += 1L;
                        publishProgress(new String[]{"" + count});
                    }
                }
                if (databases == null) {
                    LogUtil.d(TAG, "there is no Databases to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                LogUtil.d(TAG, "listDatabases Files !!");
                File databaseDestFolder = new File(deviceDatabasesPath);
                if (!databaseDestFolder.exists()) {
                    boolean mkdir = databaseDestFolder.mkdir();
                    LogUtil.d(TAG, "databaseDestFolder : " + mkdir);
                }
                for (File database : databases) {
                    String fileName = database.toString().substring(database.toString().lastIndexOf('/') + 1);
                    File saveFile = new File(deviceDatabasesPath + File.separator + fileName);
                    BnrFileUtil.prepareFile(saveFile);
                    if (!saveFile.setReadable(true)) {
                        LogUtil.d(TAG, "permission denied---");
                    }
                    if (!saveFile.setWritable(true)) {
                        LogUtil.d(TAG, "permission denied---");
                    }
                    BnrFileUtil.copyFile(database, saveFile, "databases");
                    count += 1L;
                    publishProgress(new String[]{"" + count});
                }
                // After databases the phase 2 path publishes only two more steps, so its final
                // count is count + 2 while totalFiles assumed three. The comparison below is only
                // logged.
                RestoreManager.this.sendRestoreStart();
                long count1 = count + 1L;
                long total = totalFiles;
                publishProgress(new String[]{"" + count1});
                long count3 = count1 + 1L;
                publishProgress(new String[]{"" + count3});
                LogUtil.d(TAG, "After Restore lenghtOfTotalFile:" + totalFiles);
                LogUtil.d(TAG, "After Restore count:" + count3);
                if (count3 < total) {
                    LogUtil.d(TAG, "count < lenghtOfTotalFile After Restore count:" + count3);
                }
            } catch (RuntimeException e) {
                restoreFail = true;
                e.printStackTrace();
            } catch (Exception e) {
                restoreFail = true;
                e.printStackTrace();
            }
        }

        /**
         * Restores selectively. From the files folder it merges the more-notifications list in
         * memory, restores the settings_result and notification list files, and restores
         * *_settings.xml files that a backup watch app names. From prefs it restores the dual
         * clock city file and one Wi-Fi sync flag. Databases are copied in full, background images
         * only when absent, and the three verify steps run last.
         */
        private void restoreCdr() {
            String deviceId = DeviceManager.getInstance().getDeviceIdByType("Gear");
            ArrayList<MyAppsSetup> wappList = new ArrayList<>();
            try {
                if (new File(BnrFileUtil.getBackupRootPath(RestoreManager.this.context, RestoreManager.this.deviceInfo))
                        .listFiles() == null) {
                    LogUtil.d(TAG + ":CDR", "there is no Backup Folder to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                Context ctx = RestoreManager.this.context;
                DeviceInfo info = RestoreManager.this.deviceInfo;
                String backupFilesPath = BnrFileUtil.getBackupFilesPath(ctx, info);
                String backupPrefsPath = BnrFileUtil.getBackupPrefsPath(ctx, info);
                String backupDatabasesPath = BnrFileUtil.getBackupDatabasesPath(ctx, info);
                String backupDigitalBgPath = BnrFileUtil.getBackupDigitalBgPath(ctx, info);
                String backupMyPhotoBgPath = BnrFileUtil.getBackupMyPhotoBgPath(ctx, info);
                String backupU1BgPath = BnrFileUtil.getBackupU1BgPath(ctx, info);
                String deviceFilesPath = BnrFileUtil.getDeviceFilesPath(ctx, info);
                String devicePrefsPath = BnrFileUtil.getDevicePrefsPath(ctx);
                String deviceDatabasesPath = BnrFileUtil.getDeviceDatabasesPath(ctx);
                String deviceDigitalBgPath = BnrFileUtil.getDeviceDigitalBgPath(ctx, info);
                String deviceMyPhotoBgPath = BnrFileUtil.getDeviceMyPhotoBgPath(ctx, info);
                String deviceU1BgPath = BnrFileUtil.getDeviceU1BgPath(ctx, info);
                File[] files = new File(backupFilesPath).listFiles();
                File[] prefs = new File(backupPrefsPath).listFiles();
                File[] databases = new File(backupDatabasesPath).listFiles();
                File digitalBgDir = new File(backupDigitalBgPath);
                File[] digitalBgs = digitalBgDir.exists() ? digitalBgDir.listFiles() : null;
                File myPhotoBgDir = new File(backupMyPhotoBgPath);
                File[] myPhotoBgs = myPhotoBgDir.exists() ? myPhotoBgDir.listFiles() : null;
                File u1BgDir = new File(backupU1BgPath);
                File[] u1Bgs = u1BgDir.exists() ? u1BgDir.listFiles() : null;
                int totalFiles;
                if (files != null) {
                    totalFiles = files.length + 3;
                } else {
                    totalFiles = 0;
                }
                if (prefs != null) {
                    totalFiles += prefs.length;
                }
                if (databases != null) {
                    totalFiles += databases.length;
                }
                if (digitalBgs != null) {
                    totalFiles += digitalBgs.length;
                }
                if (myPhotoBgs != null) {
                    totalFiles += myPhotoBgs.length;
                }
                if (u1Bgs != null) {
                    totalFiles += u1Bgs.length;
                }
                LogUtil.d(TAG + ":CDR", "doInBackground  lenghtOfTotalFile:" + totalFiles);
                // The backup watch-app list is read before the file loop because the
                // *_settings.xml filter below compares file names with each app's SettingFileName.
                RestoreManager.this.readWappListXML(backupFilesPath + "wapplist.xml", wappList);
                LogUtil.d(TAG + ":CDR", "doInBackground  WapplistSize:" + wappList.size());
                if (files == null) {
                    LogUtil.d(TAG + ":CDR", "there is no files to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                long count = 0L;
                for (File file : files) {
                    boolean isRestoredOrCopied;
                    if (file.isFile()) {
                        String fileName = file.toString().substring(file.toString().lastIndexOf('/') + 1);
                        File saveFile = new File(deviceFilesPath + File.separator + fileName);
                        String name = file.getName();
                        LogUtil.d(TAG + ":CDR", "doInBackground ListFile: FileName :" + name);
                        // For each backup entry whose package is installed on this phone: when a
                        // device copy exists, every device entry with that package takes the
                        // backup's marked flag and moves to mergedList; otherwise the backup entry
                        // itself is used. Example: device [A (unmarked), B] and backup [A
                        // (marked), C], both installed, give [B, A (marked)]. C is dropped because
                        // it has no device match.
                        if (name.equals("notification_morenotifications.xml")) {
                            RestoreManager.this.moreNotificationsBackupList = RestoreManager.this.readMoreNotiListXml(file);
                            LogUtil.d(TAG + ":CDR", "doInBackground ListFile: Backup Notication data");
                            for (NotificationApp app : RestoreManager.this.moreNotificationsBackupList) {
                                LogUtil.d(TAG + ":CDR", "doInBackground ListFile: Backup Notication data");
                                LogUtil.d(TAG + ":CDR", "PackageName :" + app.getPackageName());
                                LogUtil.d(TAG + ":CDR", "marked :" + app.isMarked());
                                LogUtil.d(TAG + ":CDR", "**********************************");
                            }
                            boolean isDeviceFileExists;
                            if (!saveFile.exists()) {
                                LogUtil.d(TAG + ":CDR", "doInBackground ListFile: saveFile Not existed");
                                isDeviceFileExists = false;
                            } else {
                                LogUtil.d(TAG + ":CDR",
                                        "doInBackground ListFile: saveFile is existed: isDevieFileExits:" + true);
                                RestoreManager.this.moreNotificationsDeviceList =
                                        RestoreManager.this.readMoreNotiListXml(saveFile);
                                LogUtil.d(TAG + ":CDR", "doInBackground ListFile: device Notication data");
                                for (NotificationApp app : RestoreManager.this.moreNotificationsDeviceList) {
                                    LogUtil.d(TAG + ":CDR", "PackageName :" + app.getPackageName());
                                    LogUtil.d(TAG + ":CDR", "marked :" + app.isMarked());
                                    LogUtil.d(TAG + ":CDR", "**********************************");
                                }
                                isDeviceFileExists = true;
                            }
                            ArrayList<NotificationApp> mergedList = new ArrayList<>();
                            LogUtil.d(TAG + ":CDR", "doInBackground ListFile: moreNotificationsBakupListApp :"
                                    + String.valueOf(RestoreManager.this.moreNotificationsBackupList));
                            LogUtil.d(TAG + ":CDR", "doInBackground ListFile: moreNotificationsDeviceListApp :"
                                    + String.valueOf(RestoreManager.this.moreNotificationsDeviceList));
                            for (NotificationApp app : RestoreManager.this.moreNotificationsBackupList) {
                                if (app.getPackageName() != null) {
                                    boolean installed = RestoreManager.this.isAppInstalled(app.getPackageName());
                                    LogUtil.d(TAG + ":CDR", "doInBackground ListFile: PackageName :"
                                            + app.getPackageName() + "isAppInstalled:" + installed);
                                    if (installed) {
                                        if (isDeviceFileExists) {
                                            // The iterator's remove takes matched entries out of
                                            // the device list during the scan. Unmatched device
                                            // entries stay in place ahead of the merged ones
                                            // appended afterwards.
                                            Iterator<NotificationApp> iterator =
                                                    RestoreManager.this.moreNotificationsDeviceList.iterator();
                                            while (iterator.hasNext()) {
                                                NotificationApp deviceApp = iterator.next();
                                                if (deviceApp.getPackageName().equals(app.getPackageName())) {
                                                    deviceApp.setMarked(app.isMarked());
                                                    mergedList.add(deviceApp);
                                                    iterator.remove();
                                                }
                                            }
                                        } else {
                                            mergedList.add(app);
                                        }
                                    }
                                }
                            }
                            if (!mergedList.isEmpty()) {
                                for (NotificationApp app : mergedList) {
                                    RestoreManager.this.moreNotificationsDeviceList.add(app);
                                }
                            }
                            LogUtil.d(TAG + ":CDR", "doInBackground ListFile: device Final Notication data");
                            for (NotificationApp app : RestoreManager.this.moreNotificationsDeviceList) {
                                LogUtil.d(TAG + ":CDR", "PackageName :" + app.getPackageName());
                                LogUtil.d(TAG + ":CDR", "marked :" + app.isMarked());
                                LogUtil.d(TAG + ":CDR", "**********************************");
                            }
                            // The merged result stays in moreNotificationsDeviceList, and this
                            // branch copies no file.
                            isRestoredOrCopied = true;
                        } else if (name.equals("settings_result.xml") || name.equals("notification_settings.xml")
                                || name.equals("notification_alertnotifications.xml")
                                || name.equals("notification_normalnotifications.xml")
                                || name.equals("notification_gearnotifications.xml")
                                || name.endsWith("_settings.xml")) {
                            boolean isNeedRestore = true;
                            isRestoredOrCopied = true;
                            // The filter applies to names containing "_settings.xml" other than
                            // notification_settings.xml; settings_result.xml and the other
                            // notification files are always restored. Example: with one app whose
                            // SettingFileName is w_settings.xml, backup w_settings.xml is restored
                            // and x_settings.xml is skipped.
                            if (!name.equals("notification_settings.xml") && name.contains("_settings.xml")) {
                                // Only restore an app settings file that a backed-up watch app refers to
                                boolean matched = false;
                                for (MyAppsSetup setup : wappList) {
                                    String settingFileName = setup.getSettingFileName();
                                    if (!settingFileName.isEmpty()) {
                                        LogUtil.d(TAG + ":CDR", "FileList  SettingFileName:" + settingFileName);
                                        if (name.equals(settingFileName)) {
                                            matched = true;
                                            break;
                                        }
                                        isNeedRestore = false;
                                    }
                                }
                                if (matched) {
                                    isNeedRestore = true;
                                } else {
                                    isNeedRestore = false;
                                    isRestoredOrCopied = false;
                                }
                            }
                            LogUtil.d(TAG + ":CDR", "doDeviceFilesRestore : isNeedRestore :" + isNeedRestore);
                            if (isNeedRestore) {
                                // The device copy is deleted first so copyWithPermission writes
                                // the backup file in its place.
                                if (saveFile.exists()) {
                                    saveFile.delete();
                                }
                                copyWithPermission(file, saveFile, "files");
                            }
                        } else {
                            isRestoredOrCopied = false;
                        }
                    } else {
                        isRestoredOrCopied = false;
                    }
                    count += 1L;
                    publishProgress(new String[]{"" + count});
                    LogUtil.d(TAG + ":CDR", "files file name= " + file.getName() + " path= " + file.getPath()
                            + ", isRestoredOrCopied:" + isRestoredOrCopied);
                }
                if (prefs == null) {
                    LogUtil.d(TAG + ":CDR", "there is no prefs to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                LogUtil.d(TAG, "Restore Prefs !!");
                File prefsDir = new File(devicePrefsPath);
                if (!prefsDir.exists()) {
                    boolean mkdir = prefsDir.mkdir();
                    LogUtil.d(TAG + ":CDR", "resMkDir = " + mkdir);
                }
                for (File pref : prefs) {
                    String fileName = pref.toString().substring(pref.toString().lastIndexOf('/') + 1);
                    String name = pref.getName();
                    LogUtil.d(TAG + ":CDR", "doInBackground ListPref: FileName :" + name);
                    String separator = File.separator;
                    File saveFile = new File(devicePrefsPath + separator + fileName);
                    boolean isRestoredOrCopied;
                    // This is the only preference file CDR mode copies whole. The others are
                    // counted but not restored, apart from the single value read from
                    // bnr_hm_shared_preference.
                    if (name.equals("bnr_dual_clock_city_pref.xml")) {
                        if (saveFile.exists()) {
                            boolean delete = saveFile.delete();
                            LogUtil.d(TAG + ":CDR", "saveFileDeleteCheck : " + delete);
                        }
                        copyWithPermission(pref, saveFile, "preferences");
                        isRestoredOrCopied = true;
                    } else {
                        if (name.equals("bnr_hm_shared_preference.xml")) {
                            // The backup file is copied under a temp_ name into the device prefs
                            // folder, then opened as the temp_bnr_hm_shared_preference preferences
                            // to read sync_wifi_profiles_available, with default "false". That
                            // value is stored for the device, and the temp file is deleted.
                            File tempFile = new File(devicePrefsPath + separator + "temp_" + fileName);
                            copyWithPermission(pref, tempFile, "preferences");
                            String wifiProfilesAvailable = StorageContextUtil
                                    .getStorageContext(RestoreManager.this.context)
                                    .getSharedPreferences("temp_bnr_hm_shared_preference", 0)
                                    .getString("sync_wifi_profiles_available", String.valueOf(false));
                            PrefUtil.setPreference(RestoreManager.this.context, deviceId,
                                    "sync_wifi_profiles_available", wifiProfilesAvailable);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                        isRestoredOrCopied = false;
                    }
                    LogUtil.d(TAG + ":CDR", "files file name= " + pref.getName() + " path= " + pref.getPath()
                            + ", isRestoredOrCopied:" + isRestoredOrCopied);
                    count += 1L;
                    publishProgress(new String[]{"" + count});
                }
                if (databases == null) {
                    LogUtil.d(TAG + ":CDR", "there is no Databases to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return;
                }
                LogUtil.d(TAG + ":CDR", "listDatabases Files !!");
                File databaseDestFolder = new File(deviceDatabasesPath);
                if (!databaseDestFolder.exists()) {
                    boolean mkdir = databaseDestFolder.mkdir();
                    LogUtil.d(TAG + ":CDR", "databaseDestFolder : " + mkdir);
                }
                // Databases are copied unconditionally in CDR mode. Each one is prepared and then
                // overwritten with the backup copy.
                for (File database : databases) {
                    String fileName = database.toString().substring(database.toString().lastIndexOf('/') + 1);
                    File saveFile = new File(deviceDatabasesPath + File.separator + fileName);
                    BnrFileUtil.prepareFile(saveFile);
                    if (!saveFile.setReadable(true)) {
                        LogUtil.d(TAG + ":CDR", "permission denied---");
                    }
                    if (!saveFile.setWritable(true)) {
                        LogUtil.d(TAG + ":CDR", "permission denied---");
                    }
                    BnrFileUtil.copyFile(database, saveFile, "databases");
                    count += 1L;
                    publishProgress(new String[]{"" + count});
                }
                if (digitalBgs != null) {
                    LogUtil.d(TAG + ":CDR", "listdigitalBG Files !!");
                    for (File bg : digitalBgs) {
                        String fileName = bg.toString().substring(bg.toString().lastIndexOf('/') + 1);
                        LogUtil.d(TAG + ":CDR", "filename : " + fileName);
                        String filePath = deviceDigitalBgPath + fileName;
                        LogUtil.d(TAG + ":CDR", "filepath : " + filePath);
                        File saveFile = new File(filePath);
                        // Background images are restored only when the device has no file of that
                        // name, so existing device images win. Skipped images still advance the
                        // count.
                        if (!saveFile.exists()) {
                            copyWithPermission(bg, saveFile, "wallpaper");
                        }
                        count += 1L;
                        publishProgress(new String[]{"" + count});
                    }
                } else {
                    LogUtil.d(TAG + ":CDR", "there is no HistoryBG for digital to restore");
                }
                if (myPhotoBgs != null) {
                    LogUtil.d(TAG + ":CDR", "listmyphotoBG Files !!");
                    for (File bg : myPhotoBgs) {
                        String fileName = bg.toString().substring(bg.toString().lastIndexOf('/') + 1);
                        LogUtil.d(TAG + ":CDR", "filename : " + fileName);
                        String filePath = deviceMyPhotoBgPath + fileName;
                        LogUtil.d(TAG + ":CDR", "filepath : " + filePath);
                        File saveFile = new File(filePath);
                        if (!saveFile.exists()) {
                            copyWithPermission(bg, saveFile, "wallpaper");
                        }
                        count += 1L;
                        publishProgress(new String[]{"" + count});
                    }
                } else {
                    LogUtil.d(TAG, "there is no HistoryBG for my photo to restore");
                }
                if (u1Bgs != null) {
                    LogUtil.d(TAG + ":CDR", "listU1BG Files !!");
                    for (File bg : u1Bgs) {
                        String fileName = bg.toString().substring(bg.toString().lastIndexOf('/') + 1);
                        LogUtil.d(TAG + ":CDR", "filename : " + fileName);
                        String filePath = deviceU1BgPath + fileName;
                        LogUtil.d(TAG + ":CDR", "filepath : " + filePath);
                        File saveFile = new File(filePath);
                        if (!saveFile.exists()) {
                            copyWithPermission(bg, saveFile, "wallpaper");
                        }
                        count += 1L;
                        publishProgress(new String[]{"" + count});
                    }
                } else {
                    LogUtil.d(TAG + ":CDR", "there is no HistoryBG for u1 to restore");
                }
                RestoreManager.this.sendRestoreStart();
                long count1 = count + 1L;
                publishProgress(new String[]{"" + count1});
                // The clock list goes first; it also picks the idle clock and sends removal
                // messages. The app and font lists follow, with one progress step after the apps
                // and one after the fonts.
                RestoreManager.this.verifyClockAppPreloadState();
                RestoreManager.this.verifyWatchAppPreloadState();
                long count2 = count1 + 1L;
                publishProgress(new String[]{"" + count2});
                RestoreManager.this.verifyFontAppPreloadState();
                long count3 = count2 + 1L;
                publishProgress(new String[]{"" + count3});
                LogUtil.d(TAG + ":CDR", "After Restore lenghtOfTotalFile:" + totalFiles);
                LogUtil.d(TAG + ":CDR", "After Restore count:" + count3);
                // The comparison with totalFiles is only logged; unlike the full path, this path
                // publishes no final jump to the total.
                if (count3 < totalFiles) {
                    LogUtil.d(TAG + ":CDR", "count < lenghtOfTotalFile After Restore count:" + count3);
                }
            } catch (RuntimeException e) {
                restoreFail = true;
                e.printStackTrace();
            } catch (Exception e) {
                restoreFail = true;
                e.printStackTrace();
            }
        }

        /**
         * Recursively deletes device files while keeping .png images, the list files (clocklist,
         * wapplist, fontlist, ttslist, HomeBackground_Gallery.xml), every *_settings.xml and
         * *_result.xml, and everything inside a create_clock_settings_xml folder. Directories
         * themselves are not deleted.
         */
        void deleteDir(String path) {
            LogUtil.d(TAG, "DeleteDir path = " + path);
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            File[] childFileList = file.listFiles();
            if (childFileList == null) {
                LogUtil.d(TAG, "DeleteDir path not exist!!");
                return;
            }
            LogUtil.d(TAG, "DeleteDir childFileList len = " + childFileList.length);
            for (File childFile : childFileList) {
                if (childFile == null) {
                    continue;
                }
                // A subdirectory is recursed into unless its parent is create_clock_settings_xml.
                // A directory inside that folder falls through to the else branches below and is
                // kept.
                if (childFile.isDirectory() && childFile.getParentFile() != null
                        && !isCreateClockSettingsFolder(childFile.getParentFile().getName())) {
                    deleteDir(childFile.getAbsolutePath());
                } else if (!childFile.getName().endsWith(".png") && !childFile.getName().equals("clocklist.xml")
                        && !childFile.getName().equals("wapplist.xml") && !childFile.getName().equals("fontlist.xml")
                        && !childFile.getName().equals("ttslist.xml")
                        && !childFile.getName().equals("HomeBackground_Gallery.xml")) {
                    File backupFile = new File(BnrFileUtil.getBackupFilesPath(RestoreManager.this.context,
                            RestoreManager.this.deviceInfo) + File.separator + childFile.getName());
                    if (childFile.getParentFile() != null
                            && !isCreateClockSettingsFolder(childFile.getParentFile().getName())) {
                        LogUtil.d(TAG, "getParentFile = " + childFile.getParentFile().getName());
                        LogUtil.d(TAG, "childFile.getName() = " + childFile.getName());
                        String name = childFile.getName();
                        boolean delete;
                        if (!name.equals("clocklist.xml") && !"wapplist.xml".equals(name)) {
                            // Settings and result files are skipped, so the full restore keeps
                            // device copies whose names the backup lacks and replaces those it has
                            // during the copy loop.
                            if (name.endsWith("_settings.xml") || name.endsWith("_result.xml")) {
                                continue;
                            }
                            LogUtil.d(TAG, "This file is not settings.xml or result.xml");
                            LogUtil.d(TAG, "DchildFileDeletefileName = " + name);
                            delete = childFile.delete();
                        } else {
                            if (!backupFile.exists()) {
                                continue;
                            }
                            LogUtil.d(TAG, "DchildFileDeletefileName = " + name);
                            delete = childFile.delete();
                        }
                        LogUtil.d(TAG, "DchildFileDeleteCheck = " + delete);
                    } else {
                        // The parent-null case is only logged and skipped, so a file without a
                        // parent is never deleted.
                        if (childFile.getParentFile() == null) {
                            LogUtil.d(TAG, "Don't delete clock list = ParentFile is null");
                            continue;
                        }
                        LogUtil.d(TAG, "Don't delete clock list =  " + childFile.getParentFile().getName());
                    }
                }
            }
        }

        /**
         * Picks the restore path: phase 2 only when the feature is supported and CDR mode is off,
         * CDR whenever isCDR is set, and the full restore otherwise. The worker thread is renamed
         * while it works and set back to "AST:BNR" when it finishes.
         */
        @Override
        protected String doInBackground(String... params) {
            Thread.currentThread().setName("AST:RestoreProgress");
            if (sCloudBnrPhase2Supported && !RestoreManager.this.isCDR) {
                restorePhase2();
            } else if (RestoreManager.this.isCDR) {
                restoreCdr();
            } else {
                HashMap<String, String> stringMap = new HashMap<>();
                HashMap<String, Integer> intMap = new HashMap<>();
                HashMap<String, Boolean> boolMap = new HashMap<>();
                String deviceId = DeviceManager.getInstance().getDeviceIdByType("Gear");
                String modelName = PrefUtil.getPreferenceWithFilename(RestoreManager.this.context, deviceId,
                        "bnr_wearableinfoforsamsungapps", "MODELNAME");
                try {
                    Context ctx = RestoreManager.this.context;
                    DeviceInfo info = RestoreManager.this.deviceInfo;
                    // Full restore: clear stale device files, copy files, preferences, databases,
                    // backgrounds and the gallery list, then run the three verify steps. Early
                    // returns for missing backup subfolders skip every later stage, without
                    // marking a failure.
                    if (new File(BnrFileUtil.getBackupRootPath(ctx, info)).listFiles() == null) {
                        LogUtil.d(TAG, "there is no Backup Folder to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return null;
                    }
                    String backupFilesPath = BnrFileUtil.getBackupFilesPath(ctx, info);
                    String backupPrefsPath = BnrFileUtil.getBackupPrefsPath(ctx, info);
                    String backupDatabasesPath = BnrFileUtil.getBackupDatabasesPath(ctx, info);
                    String backupHistoryBgPath = BnrFileUtil.getBackupHistoryBgPath(ctx, info);
                    String backupDigitalBgPath = BnrFileUtil.getBackupDigitalBgPath(ctx, info);
                    String backupMyPhotoBgPath = BnrFileUtil.getBackupMyPhotoBgPath(ctx, info);
                    String backupU1BgPath = BnrFileUtil.getBackupU1BgPath(ctx, info);
                    String deviceFilesPath = BnrFileUtil.getDeviceFilesPath(ctx, info);
                    String devicePrefsPath = BnrFileUtil.getDevicePrefsPath(ctx);
                    String deviceDatabasesPath = BnrFileUtil.getDeviceDatabasesPath(ctx);
                    String deviceHistoryBgPath = BnrFileUtil.getDeviceHistoryBgPath(ctx, info);
                    String deviceDigitalBgPath = BnrFileUtil.getDeviceDigitalBgPath(ctx, info);
                    String deviceMyPhotoBgPath = BnrFileUtil.getDeviceMyPhotoBgPath(ctx, info);
                    String deviceU1BgPath = BnrFileUtil.getDeviceU1BgPath(ctx, info);
                    File[] files = new File(backupFilesPath).listFiles();
                    File[] prefs = new File(backupPrefsPath).listFiles();
                    File[] databases = new File(backupDatabasesPath).listFiles();
                    File historyBgFile = new File(backupHistoryBgPath + "HomeBackground_Gallery.xml");
                    File digitalBgDir = new File(backupDigitalBgPath);
                    File[] digitalBgs = digitalBgDir.exists() ? digitalBgDir.listFiles() : null;
                    File myPhotoBgDir = new File(backupMyPhotoBgPath);
                    File[] myPhotoBgs = myPhotoBgDir.exists() ? myPhotoBgDir.listFiles() : null;
                    File u1BgDir = new File(backupU1BgPath);
                    File[] u1Bgs = u1BgDir.exists() ? u1BgDir.listFiles() : null;
                    int totalFiles;
                    if (files != null) {
                        totalFiles = files.length + 3;
                    } else {
                        totalFiles = 0;
                    }
                    if (prefs != null) {
                        totalFiles += prefs.length;
                    }
                    if (databases != null) {
                        totalFiles += databases.length;
                    }
                    if (historyBgFile.exists()) {
                        totalFiles++;
                    }
                    if (digitalBgs != null) {
                        totalFiles += digitalBgs.length;
                    }
                    if (myPhotoBgs != null) {
                        totalFiles += myPhotoBgs.length;
                    }
                    if (u1Bgs != null) {
                        totalFiles += u1Bgs.length;
                    }
                    LogUtil.d(TAG, "doInBackground  lenghtOfTotalFile:" + totalFiles);
                    if (files == null) {
                        LogUtil.d(TAG, "there is no files to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return null;
                    }
                    // Deletes stale device files first. deleteDir keeps the list files, which the
                    // copy loop below also skips, because the verify steps read the backup copies
                    // directly and write merged versions to the device folder.
                    deleteDir(deviceFilesPath);
                    File filesDir = new File(deviceFilesPath);
                    if (!filesDir.exists()) {
                        boolean mkdir = filesDir.mkdir();
                        LogUtil.d(TAG, "filemkCheck : " + mkdir);
                    }
                    long count = 0L;
                    for (File file : files) {
                        if (file.isFile()) {
                            String fileName = file.toString().substring(file.toString().lastIndexOf('/') + 1);
                            File saveFile = new File(deviceFilesPath + File.separator + fileName);
                            // These four list files only advance the count here. The verify steps
                            // at the end rebuild clocklist, wapplist and fontlist from both
                            // folders.
                            if (fileName.equals("clocklist.xml") || fileName.equals("wapplist.xml")
                                    || fileName.equals("fontlist.xml") || fileName.equals("ttslist.xml")) {
                                count += 1L;
                                publishProgress(new String[]{"" + count});
                                continue;
                            }
                            boolean setReadable = saveFile.setReadable(true);
                            BnrFileUtil.prepareFile(saveFile);
                            if (!setReadable) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            if (!saveFile.setWritable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            BnrFileUtil.copyFile(file, saveFile, "files");
                        } else if (file.isDirectory()) {
                            File saveDir = new File(deviceFilesPath + File.separator + file.getName());
                            boolean mkdirs = saveDir.mkdirs();
                            LogUtil.d(TAG, "resMkDir = " + mkdirs);
                            copyDirectoryContents(file, saveDir);
                        }
                        count += 1L;
                        publishProgress(new String[]{"" + count});
                        LogUtil.d(TAG, "files file name= " + file.getName() + " path= " + file.getPath());
                    }
                    if (prefs == null) {
                        LogUtil.d(TAG, "there is no prefs to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return null;
                    }
                    LogUtil.d(TAG, "Restore Prefs !!");
                    File prefsDir = new File(devicePrefsPath);
                    if (!prefsDir.exists()) {
                        boolean mkdir = prefsDir.mkdir();
                        LogUtil.d(TAG, "resMkDir = " + mkdir);
                    }
                    for (File pref : prefs) {
                        String fileName = pref.toString().substring(pref.toString().lastIndexOf('/') + 1);
                        if (!"app_version.xml".equals(fileName) && !"connectedDevicesByType.xml".equals(fileName)
                                && !"hmStatus_timestamp.xml".equals(fileName)
                                && !"hmStatus_deviceType.xml".equals(fileName)
                                && !"preapkinstall.xml".equals(fileName) && !"scs_pref_HM.xml".equals(fileName)
                                && !"PREF_NAME_CONNECTED_WEARABLE.xml".equals(fileName)
                                && !"PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml".equals(fileName)
                                && !"PREF_NAME_SCS_CONNECTED_WEARABLE.xml".equals(fileName)
                                && !"PREF_NAME_DEVICE_FEATURE.xml".equals(fileName)
                                && !"PREF_SAP_PROFILE_VERSION.xml".equals(fileName)
                                && !"PREF_WEARABLE_ADVERTISE_MODE.xml".equals(fileName)
                                && !"gear_number_pref.xml".equals(fileName)) {
                            // The file is copied whole unless it is bnr_hm_shared_preference, or
                            // parseInstalledAppPrefs is set and it is one of the four per-model
                            // installed-app files; those are merged key by key below. Example:
                            // with the flag set, the widget-only file is merged, and in a
                            // reset-style restore its value-1 packages are removed first.
                            if (!"bnr_hm_shared_preference.xml".equals(fileName)
                                    && (!RestoreManager.this.parseInstalledAppPrefs
                                    || !(modelName + "_bnr_installed_clock_app.xml").equals(fileName)
                                    && !(modelName + "_bnr_installed_wapp_app.xml").equals(fileName)
                                    && !(modelName + "_bnr_installed_wgt_only_app.xml").equals(fileName)
                                    && !(modelName + "_bnr_installed_wgt_sign_data.xml").equals(fileName))) {
                                File saveFile = new File(devicePrefsPath + File.separator + fileName);
                                if (saveFile.exists()) {
                                    boolean delete = saveFile.delete();
                                    LogUtil.d(TAG, "saveFileDeleteCheck : " + delete);
                                }
                                BnrFileUtil.prepareFile(saveFile);
                                if (!saveFile.setReadable(true)) {
                                    LogUtil.d(TAG, "permission denied---");
                                }
                                if (!saveFile.setWritable(true)) {
                                    LogUtil.d(TAG, "permission denied---");
                                }
                                BnrFileUtil.copyFile(pref, saveFile, "preferences");
                                count += 1L;
                                publishProgress(new String[]{"" + count});
                                continue;
                            }
                            LogUtil.d(TAG, "pref_log doInBackground() check pref " + fileName);
                            stringMap.clear();
                            intMap.clear();
                            boolMap.clear();
                            // parseXML adds to the maps, so clearing them above keeps each file's
                            // keys separate from the previous file's.
                            RestoreManager.this.parseXML(pref, stringMap, intMap, boolMap);
                            RestoreManager.this.saveSharedPreference(pref.getName().replace(".xml", ""), stringMap,
                                    intMap, boolMap);
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        } else {
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        }
                    }
                    if (databases == null) {
                        LogUtil.d(TAG, "there is no Databases to restore");
                        Thread.currentThread().setName("AST:BNR");
                        return null;
                    }
                    LogUtil.d(TAG, "listDatabases Files !!");
                    File databaseDestFolder = new File(deviceDatabasesPath);
                    if (!databaseDestFolder.exists()) {
                        boolean mkdir = databaseDestFolder.mkdir();
                        LogUtil.d(TAG, "databaseDestFolder : " + mkdir);
                    }
                    for (File database : databases) {
                        String fileName = database.toString().substring(database.toString().lastIndexOf('/') + 1);
                        File saveFile = new File(deviceDatabasesPath + File.separator + fileName);
                        BnrFileUtil.prepareFile(saveFile);
                        if (!saveFile.setReadable(true)) {
                            LogUtil.d(TAG, "permission denied---");
                        }
                        if (!saveFile.setWritable(true)) {
                            LogUtil.d(TAG, "permission denied---");
                        }
                        BnrFileUtil.copyFile(database, saveFile, "databases");
                        count += 1L;
                        publishProgress(new String[]{"" + count});
                    }
                    // Each background folder is created if it is missing, and its images are
                    // copied over any device file of the same name, unlike the CDR path, which
                    // skips existing images.
                    if (digitalBgs != null) {
                        LogUtil.d(TAG, "listdigitalBG Files !!");
                        File destFolder = new File(deviceDigitalBgPath);
                        if (!destFolder.exists()) {
                            boolean mkdir = destFolder.mkdir();
                            LogUtil.d(TAG, "listdigitalBGDestFolder : " + mkdir);
                        }
                        for (File bg : digitalBgs) {
                            String fileName = bg.toString().substring(bg.toString().lastIndexOf('/') + 1);
                            LogUtil.d(TAG, "filename : " + fileName);
                            String filePath = deviceDigitalBgPath + fileName;
                            LogUtil.d(TAG, "filepath : " + filePath);
                            File saveFile = new File(filePath);
                            BnrFileUtil.prepareFile(saveFile);
                            if (!saveFile.setReadable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            if (!saveFile.setWritable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            BnrFileUtil.copyFile(bg, saveFile, "wallpaper");
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        }
                    } else {
                        LogUtil.d(TAG, "there is no HistoryBG for digital to restore");
                    }
                    if (myPhotoBgs != null) {
                        LogUtil.d(TAG, "listmyphotoBG Files !!");
                        File destFolder = new File(deviceMyPhotoBgPath);
                        if (!destFolder.exists()) {
                            boolean mkdir = destFolder.mkdir();
                            LogUtil.d(TAG, "myphotoBGDestFolder : " + mkdir);
                        }
                        for (File bg : myPhotoBgs) {
                            String fileName = bg.toString().substring(bg.toString().lastIndexOf('/') + 1);
                            LogUtil.d(TAG, "filename : " + fileName);
                            String filePath = deviceMyPhotoBgPath + fileName;
                            LogUtil.d(TAG, "filepath : " + filePath);
                            File saveFile = new File(filePath);
                            BnrFileUtil.prepareFile(saveFile);
                            if (!saveFile.setReadable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            if (!saveFile.setWritable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            BnrFileUtil.copyFile(bg, saveFile, "wallpaper");
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        }
                    } else {
                        LogUtil.d(TAG, "there is no HistoryBG for my photo to restore");
                    }
                    if (u1Bgs != null) {
                        LogUtil.d(TAG, "listU1BG Files !!");
                        File destFolder = new File(deviceU1BgPath);
                        if (!destFolder.exists()) {
                            boolean mkdir = destFolder.mkdir();
                            LogUtil.d(TAG, "u1BGDestFolder : " + mkdir);
                        }
                        for (File bg : u1Bgs) {
                            String fileName = bg.toString().substring(bg.toString().lastIndexOf('/') + 1);
                            LogUtil.d(TAG, "filename : " + fileName);
                            String filePath = deviceU1BgPath + fileName;
                            LogUtil.d(TAG, "filepath : " + filePath);
                            File saveFile = new File(filePath);
                            BnrFileUtil.prepareFile(saveFile);
                            if (!saveFile.setReadable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            if (!saveFile.setWritable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            BnrFileUtil.copyFile(bg, saveFile, "wallpaper");
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        }
                    } else {
                        LogUtil.d(TAG, "there is no HistoryBG for u1 to restore");
                    }
                    // Gallery list cases: device and backup both have it, so it is only counted;
                    // the device has it but the backup does not, so the device copy is deleted;
                    // the device lacks it, so the backup copy is restored when present. Each step
                    // with a backup copy advances the count once, matching totalFiles.
                    if (FileUtil.isFileExists(deviceHistoryBgPath + "HomeBackground_Gallery.xml")) {
                        if (historyBgFile.exists()) {
                            LogUtil.d(TAG, "need parsing : HomeBackground_Gallery.xml");
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        } else {
                            FileUtil.deleteFile(deviceHistoryBgPath, "HomeBackground_Gallery.xml");
                        }
                    } else {
                        LogUtil.d(TAG, "no parsing : HomeBackground_Gallery.xml");
                        if (historyBgFile.exists()) {
                            File saveFile = new File(deviceHistoryBgPath + "HomeBackground_Gallery.xml");
                            BnrFileUtil.prepareFile(saveFile);
                            if (!saveFile.setReadable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            if (!saveFile.setWritable(true)) {
                                LogUtil.d(TAG, "permission denied---");
                            }
                            BnrFileUtil.copyFile(historyBgFile, saveFile, "files");
                            count += 1L;
                            publishProgress(new String[]{"" + count});
                        } else {
                            LogUtil.d(TAG, "there is no HistoryBG list to restore");
                        }
                    }
                    RestoreManager.this.sendRestoreStart();
                    long count1 = count + 1L;
                    publishProgress(new String[]{"" + count1});
                    RestoreManager.this.verifyClockAppPreloadState();
                    RestoreManager.this.verifyWatchAppPreloadState();
                    long count2 = count1 + 1L;
                    publishProgress(new String[]{"" + count2});
                    RestoreManager.this.verifyFontAppPreloadState();
                    long count3 = count2 + 1L;
                    publishProgress(new String[]{"" + count3});
                    LogUtil.d(TAG, "After Restore lenghtOfTotalFile:" + totalFiles);
                    LogUtil.d(TAG, "After Restore count:" + count3);
                    // If the running count ends below totalFiles, one last update jumps progress
                    // to the computed total. Example: total 20 and count3 18 publish 20.
                    if (count3 < totalFiles) {
                        publishProgress(new String[]{"" + totalFiles});
                    }
                } catch (RuntimeException e) {
                    restoreFail = true;
                    e.printStackTrace();
                } catch (Exception e) {
                    restoreFail = true;
                    e.printStackTrace();
                }
            }
            // Reached after the phase 2 and CDR helpers return and after the full path finishes or
            // catches, so the next restore starts with reset mode off until startRestoreTask sets
            // it again.
            RestoreManager.this.restoreAfterReset = false;
            Thread.currentThread().setName("AST:BNR");
            return null;
        }

        /**
         * Exact, case-sensitive match on the folder name that deleteDir never clears.
         */
        boolean isCreateClockSettingsFolder(String name) {
            return name.equals("create_clock_settings_xml");
        }

        /**
         * Calls onCancelled directly on the caller's thread. That sets isCancel, clears
         * isRestoring and then calls cancel(true) on the task.
         */
        public void cancelTask() {
            RestoreManager.this.restoreTask.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before checking the outcome, so isRestoring is false even when nothing is
            // reported.
            RestoreManager.this.isRestoring = false;
            BnrLog.d(TAG, "onPostExecute  bRestoreFail = " + restoreFail + " isCancel = " + isCancel);
            if (!isCancel) {
                if (restoreFail) {
                    LogUtil.d(TAG, "bRestoreFail = true");
                    if (RestoreManager.this.handler != null) {
                        // Message.obtain with the handler as target and what 6004; sendToTarget
                        // delivers it on the handler's thread. The bundle carries "desc" "Error"
                        // and progress -1.
                        Message message = Message.obtain(RestoreManager.this.handler, 6004);
                        Bundle bundle = new Bundle();
                        bundle.putString("desc", "Error");
                        bundle.putInt("progress", -1);
                        message.setData(bundle);
                        message.sendToTarget();
                        RestoreManager.this.handler = null;
                    }
                } else {
                    // Success goes through the manager's own onRestoreFinished with result 3 and
                    // no list, which forwards to the listener.
                    RestoreManager.this.onRestoreFinished(3, null);
                }
            }
        }

        /**
         * values[0] must be a decimal int string. In every path it is a running count of handled
         * items, not a percentage, and the listener receives it unchanged.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            RestoreManager manager = RestoreManager.this;
            // The description comes from the indicator_noti_restoring string resource, resolved
            // with the manager's context. Integer.parseInt throws if a value is not a decimal
            // integer.
            manager.onRestoreProgress(manager.context.getString(R.string.indicator_noti_restoring),
                    Integer.parseInt(values[0]));
        }

        @Override
        protected void onCancelled() {
            LogUtil.d(TAG, "onCancelled");
            isCancel = true;
            // The manager's onRestoreCancelled is empty, so the listener hears nothing about the
            // cancellation.
            RestoreManager.this.onRestoreCancelled(3);
            RestoreManager.this.isRestoring = false;
            // AsyncTask.cancel(true) marks the task cancelled and may interrupt the worker thread
            // if doInBackground is still running.
            super.cancel(true);
        }
    }
}
