/*
 * Keeps a connected wearable's sound, display and advanced-feature settings in three per-device
 * XML files under the app's files directory. It edits them by parsing, changing and rewriting the
 * DOM, and sends changes to the device as packets through the connection manager. Single-value
 * writes arrive through setSettingValue, which maps a numeric category to a file and to
 * updateElement or updateAttribute. The fromWhere argument then decides whether the change is sent
 * to the watch, mirrored onto the phone's Do Not Disturb state, or only stored. Do Not Disturb
 * sync runs both ways: syncDoNotDisturb copies the phone's interruption filter and scheduled zen
 * rule into the XML, while applyScheduleToPhone and applyTurnOnNowToPhone push the file's values
 * to NotificationManager. The shared state is mDataFullPath, a per-device path prefix that must be
 * set before any file is touched, and mAdvancedFeatures, a cache that the DnD paths reload from
 * disk before reading.
 */
package app.settings;

import app.connection.DeviceStore;
import app.connection.WearableConnectionManager;
import app.dump.HmLog;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.account3.QuickSettingsList;
import app.account3.SafeLog;
import app.account3.SettingsPacketFactory;
import app.band.BandInfoStore;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import settings.parser.SettingParser;
import wearable.device.WearableDeviceFactory;

import android.app.AutomaticZenRule;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import com.samsung.android.providers.fullsettings.FullSettingConstants;
import com.samsung.android.providers.fullsettings.FullSettingLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SettingManager {
    private static final String TAG = "SettingManager";
    /**
     * Version string returned by getVersion; nothing else in the class reads it.
     */
    private static final String VERSION = "1.6";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to threads that skip the lock.
     */
    private static volatile SettingManager instance = null;
    /**
     * Path prefix for this device's settings files, ending in <model>_<id>_ so that a name such as
     * soundSetting.xml can be appended directly; null until setDataFullPath runs, and the getters
     * that find it null set it first.
     */
    private String mDataFullPath = null;
    /**
     * Last AdvancedFeatures parsed from advancedFeatures.xml. The DnD entry points reload it
     * before comparing, while the OnWatch helpers read it without reloading, so they return
     * whatever the most recent load saw.
     */
    private AdvancedFeatures mAdvancedFeatures;
    /**
     * When true on API 29 or later, the next applyTurnOnNowToPhone call clears it and skips
     * changing the phone's interruption filter, so the flag suppresses exactly one call.
     */
    public Boolean isFromPhoneSettings =false;

    /**
     * Builds <deviceType>_<deviceId>_quickMessagesData.db; for example type M and id D give
     * M_D_quickMessagesData.db, and a null argument is appended as the text null.
     */
    public static String getQuickMessageAppDataDbName(String deviceType, String deviceId){
        StringBuffer sb = new StringBuffer("");

        FullSettingLog.d(TAG," getQuickMessageAppDataDbName for Quick Messages");

       sb.append(deviceType);
       sb.append("_");
       sb.append(deviceId);
        sb.append("_quickMessagesData.db");

        return sb.toString() ;
    }


    /**
     * Returns <model>_<id>_fullSettingsVersion for the device id reported by the connection
     * manager's getState, or null when either the id or its model number is missing.
     */
    public static String getFsPrefFileName() {

        String fileName = null;

        String deviceId = DataSyncManager.getWearableConnectionMgr2().getState();
        String deviceType = BandInfoStore.getInstance().getModelNumber(deviceId);
        if (deviceId != null && deviceType != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(deviceType).append("_" + deviceId);
            sb.append("_fullSettingsVersion");
            fileName = sb.toString();
        }
        FullSettingLog.d(TAG, "FSPreffilename: " + fileName);

        return fileName;
    }

    /**
     * Uses gearData.equals, so a null phoneData counts as a difference while gearData itself must
     * not be null.
     */
    private boolean hasStringDiff(String gearData, String phoneData) {
        FullSettingLog.d(TAG, "hasDiff gearData : " + gearData + " // phoneData :" + phoneData);
        if (gearData.equals(phoneData))
            return false;
        else
            return true;
    }

    private boolean hasBooleanDiff(boolean gearData, boolean phoneData) {
        FullSettingLog.d(TAG, "hasDiff gearData : " + gearData + " // phoneData :" + phoneData);
        if (gearData == phoneData)
            return false;
        else
            return true;
    }

    /**
     * Reads the enabled flag of the automatic zen rule stored under the key
     * SCHEDULED_DEFAULT_RULE. When the phone has no such rule it returns the watch value instead,
     * so a later hasBooleanDiff against the watch finds no difference and nothing is written. It
     * needs mAdvancedFeatures to be loaded first.
     */
    private boolean isDnDScheduleEnabledOnPhone(Context context) {
        boolean enabled;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> rules = nm.getAutomaticZenRules();

        if (rules != null && rules.get("SCHEDULED_DEFAULT_RULE") != null) {
            enabled = rules.get("SCHEDULED_DEFAULT_RULE").isEnabled();
            FullSettingLog.d(TAG, "isDnDScheduleEnabledOnPhone :" + enabled);
            return enabled;
        }  else {
            return isDnDScheduleEnabledOnWatch();
        }
    }

    /**
     * Boolean.valueOf is true only for a case-insensitive true, so an empty option string, as in
     * the fallback object from loadAdvancedFeatures, reads as false.
     */
    private boolean isDnDScheduleEnabledOnWatch() {
        return Boolean.valueOf(mAdvancedFeatures.getOption());
    }

    /**
     * Treats every interruption filter except INTERRUPTION_FILTER_ALL as Do Not Disturb being on,
     * so priority-only, alarms-only and total silence all return true.
     */
    private boolean isTurnOnNowEnabledOnPhone(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int phoneVal = nm.getCurrentInterruptionFilter();
        FullSettingLog.d(TAG, "isTurnOnNowEnabledOnPhone :" + phoneVal);

        if (phoneVal == NotificationManager.INTERRUPTION_FILTER_ALL)
            return false;
        else
            return true;
    }

    /**
     * Same parsing as the schedule flag but on the cached features' type string, which the
     * turn-on-now paths compare against the phone filter.
     */
    private boolean isTurnOnNowEnabledOnWatch() {
        return Boolean.valueOf(mAdvancedFeatures.getType());
    }

    /**
     * Rebuilds the URI's query with the same parameter names, swapping in value only for key. A
     * key the URI lacks is not added, and a repeated name collapses to one entry carrying its
     * first value, since the names come from a set and getQueryParameter returns the first match.
     */
    private Uri replaceQueryParameter(Uri uri, String key, String value) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String name : queryParameterNames) {
            newUri.appendQueryParameter(name, name.equals(key) ? value : uri.getQueryParameter(name));
        }
        return newUri.build();
    }

    /**
     * Turns one changed setting into a device packet chosen by tagName and, when a packet was
     * built and a connection manager exists, sends it with sendToAgent(11, data). The category
     * only acts as a guard: a null category, which toCategoryName returns for unknown file names,
     * stops the method before any packet is built.
     */
    private void sendSettingChange(String category, String action, String tagName, String parentName, String attributeName, String attributeValue) {
        FullSettingLog.d(TAG, "category=" + category + "; action=" + action + "; tagName=" + tagName
                + "; parentName=" + parentName + "; attributeName=" + attributeName + "; value=" + attributeValue);

        if (category == null || tagName == null) {
            FullSettingLog.d(TAG, "category/tag_name is null, don't send the data to band...");
            return;
        }

        byte[] data = null;

        // Tags with no case, and endTime under any parent other than dndTurnOnNow, leave data
        // null, so nothing is sent for them.
        switch (tagName) {

            case "screenTimeout":
                // Ignores attributeValue: the packet carries the entry of the display setting's
                // items list at its current level, read back from displaySetting.xml, so the file
                // must already hold the new level when this runs.
                String value = (String) getDisplaySetting().getItems().get(getDisplaySetting().getLevel());
                data = SettingsPacketFactory.constructScreenTimeoutInfoPacket(value);
                break;
            case "brightness":
                data = SettingsPacketFactory.constructBrightnessInfoPacket(attributeValue);
                break;
            case "statusIndicator":
                data = SettingsPacketFactory.constructStatusIndicatorPacket(attributeValue);
                break;
            case "alert":
                data = SettingsPacketFactory.constructBtAlertPacket(attributeValue);
                break;
            case "vibration":
                data = SettingsPacketFactory.constructVibrationEnablePacket(attributeValue);
                break;
            case "longVibration":
                data = SettingsPacketFactory.constructVibrationInfoPacket(attributeValue);
                break;
            case "useWhileSleeping":
                data = SettingsPacketFactory.constructUseWhileSleepingPacket(attributeValue);
                break;
            case "goodNightMode":
                data = SettingsPacketFactory.constructGoodNightModePacket(attributeValue);
                break;
            // The tag name enabled exists under both dndTurnOnNow and dndScheduled, so the parent
            // name picks the packet; any parent other than dndScheduled, including the root, gets
            // the turn-on-now packet.
            case "enabled":
            case "backSave":
                // Seconds since the epoch; this stamp goes into the lastModifiedTime attribute of
                // dndTurnOnNow for both the scheduled and the turn-on-now change.
                long mLastModified=System.currentTimeMillis()/1000;
                if (parentName.equalsIgnoreCase("dndScheduled")) {
                    data = SettingsPacketFactory.constructDndTurnOnScheduledPacket(attributeValue);
                } else {
                    data = SettingsPacketFactory.constructDndTurnOnNowPacket(attributeValue);
                }
                // fromWhere 3 makes updateAttribute write the stamp without calling back into
                // sendSettingChange, which it does only for fromWhere 0, so this step cannot
                // recurse.
                updateAttribute("advancedFeatures", "changed", "dndTurnOnNow", "advancedFeatures", "lastModifiedTime", String.valueOf(mLastModified), 3);
                break;
            case "endTime":
                if (parentName.equalsIgnoreCase("dndTurnOnNow")) {
                    data = SettingsPacketFactory.constructDndTurnOnNowEndTimePacket(attributeValue);
                }
                break;
            // Low-brightness tags carry an lb prefix in the XML, so they never reach the DnD
            // enabled case above; the parent again chooses between the scheduled and turn-on-now
            // packets.
            case "lbenabled":
            case "lbbackSave":
                if (parentName.equalsIgnoreCase("lowBrightnessScheduled")) {
                    data = SettingsPacketFactory.constructLbTurnOnScheduledPacket(attributeValue);
                } else {
                    data = SettingsPacketFactory.constructLbTurnOnNowPacket(attributeValue);
                }
                break;
            case "lbendTime":
                data = SettingsPacketFactory.constructLbTurnOnNowEndTimePacket(attributeValue);
                break;
            case "waterLockMode":
                data = SettingsPacketFactory.constructSetWaterLockInfoPacket(attributeValue);
                break;
            case "wakeUpGesture":
                data = SettingsPacketFactory.constructWakeUpGestureInfoPacket(attributeValue);
                break;
            case "touchWakeUp":
                data = SettingsPacketFactory.constructTouchWakeUpInfoPacket(attributeValue);
                break;
            case "syncDNDWithPhone":
                data = SettingsPacketFactory.constructDndSyncWithPhonePacket(attributeValue);
                break;
            case "pressAndHoldKeyenabled":
                data = SettingsPacketFactory.constructPressAndHoldPacket(attributeValue);
                break;

            default:
                FullSettingLog.d(TAG, "Unused Settings case.. to add more events here " + tagName);
                break;
        }

        // The manager is cast to WearableConnectionManager to reach sendToAgent; with a null
        // manager or a null packet the change stays local.
        DeviceStore mgr = DataSyncManager.getWearableConnectionMgr2();
        if (mgr != null && data != null) {
            WearableConnectionManager conmgr = (WearableConnectionManager) mgr;
            conmgr.sendToAgent(11, data);
        }
    }

    private void sendFullSyncRequest(String category) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("msgId", "gear_setting_mirroring_sync_req");
            obj.put("category", toCategoryName(category));
            obj.put("action", "fullsync");
            obj.put("value", readXml(category));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the file's schedule into the phone's SCHEDULED_DEFAULT_RULE, but only below API 29
     * and only when that rule exists; on newer releases the method just reloads mAdvancedFeatures.
     */
    private void applyScheduleToPhone(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> map = nm.getAutomaticZenRules();
        mAdvancedFeatures = loadAdvancedFeatures();
      if(Build.VERSION.SDK_INT<29) {
            if (map != null && map.get("SCHEDULED_DEFAULT_RULE") != null) {
                // The rule's name, owner and interruption filter are carried over unchanged; only
                // the conditionId query and the enabled flag are replaced.
                String name = map.get("SCHEDULED_DEFAULT_RULE").getName();
                ComponentName owner = map.get("SCHEDULED_DEFAULT_RULE").getOwner();
                Uri conditionId = map.get("SCHEDULED_DEFAULT_RULE").getConditionId();
                int interruptionFilter = map.get("SCHEDULED_DEFAULT_RULE").getInterruptionFilter();


                // Three chained replacements rewrite days, start and end. For example code 0,1,5,
                // summary 22:00 and detail 06:00 give days=2.6.1, start=22.0 and end=6.0.
                Uri daysUri = replaceQueryParameter(conditionId, "days", convertGearDayToPhoneDay(mAdvancedFeatures.getCode()));
                Uri startUri = replaceQueryParameter(daysUri, "start", convertGearTimeToPhoneTime(mAdvancedFeatures.getSummary()));
                Uri conditionId1 = replaceQueryParameter(startUri, "end", convertGearTimeToPhoneTime(mAdvancedFeatures.getDetail()));

                FullSettingLog.d(TAG, "conditionId = " + conditionId1);

                boolean enabled = Boolean.valueOf(mAdvancedFeatures.getOption());

                nm.updateAutomaticZenRule("SCHEDULED_DEFAULT_RULE", new AutomaticZenRule(name, owner, conditionId1, interruptionFilter, enabled));
            }
        }

    }

    /**
     * Brings the phone's interruption filter in line with the turn-on-now value in
     * advancedFeatures.xml after reloading it. It changes anything only when DnD sync is
     * available, the target field parses as true, and the two sides disagree.
     */
    private void applyTurnOnNowToPhone(Context context) {
        mAdvancedFeatures = loadAdvancedFeatures();

        FullSettingLog.i(TAG,"isFromPhoneSettings  ::: "+isFromPhoneSettings);
        if (Build.VERSION.SDK_INT >= 29 && isFromPhoneSettings) {

            isFromPhoneSettings = false;
            FullSettingLog.i(TAG,"isFromPhoneSettings  is changed ::: "+isFromPhoneSettings);
        } else {
            if (isDnDSyncAvailable(context)) {
                if (Boolean.parseBoolean(mAdvancedFeatures.getTarget())) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    boolean phoneVal = isTurnOnNowEnabledOnPhone(context);
                    FullSettingLog.d(TAG, "setDnDTurnOnNowOnPhone() - mAdvancedFeatures.getIsTurnOnNowEnabled: " + mAdvancedFeatures.getType()
                            + ", isTurnOnNowEnabledOnPhone: " + phoneVal);


                    boolean trunOnNowValue = Boolean.valueOf(mAdvancedFeatures.getType());
                    if (trunOnNowValue) {
                        if (!phoneVal) {

                            // turn ON
                            int filterVal;
                            // API 28 (P) and later turn DnD on as priority-only; earlier releases
                            // use alarms-only.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                filterVal = NotificationManager.INTERRUPTION_FILTER_PRIORITY;
                            else
                                filterVal = NotificationManager.INTERRUPTION_FILTER_ALARMS;
                            nm.setInterruptionFilter(filterVal);
                        }
                    } else {
                        FullSettingLog.d(TAG, "setDnDModeOnPhone : " + mAdvancedFeatures.getType());
                        if (phoneVal) {
                            // turn OFF
                            nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the per-device directory <files>/<model>/<id>, creating it when absent, and sets
     * mDataFullPath to that directory plus <model>_<id>_. For model M and id D the prefix ends in
     * M/D/M_D_, so the sound settings live at .../M/D/M_D_soundSetting.xml.
     */
    private void setDataFullPath() {
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getState();
        String deviceType = null;
        // A null model number or id is concatenated as the text null, so a path is still built and
        // used.
        deviceType = BandInfoStore.getInstance().getModelNumber(deviceId);

        File dataFullPathDir = new File(
                DataSyncManager.getContext().getFilesDir().getAbsolutePath() + File.separator + deviceType + File.separator + deviceId);

        if (!dataFullPathDir.exists()) {
            FullSettingLog.d(TAG, "dataFullPathDir not exists");
            // The result of mkdirs is not checked; the next log line reports whether the directory
            // now exists.
            dataFullPathDir.mkdirs();
        }
        FullSettingLog.d(TAG, "setmDataFullPath) dataFullPathDir = " + dataFullPathDir + " exists = " + dataFullPathDir.exists());

        mDataFullPath = DataSyncManager.getContext().getFilesDir().getAbsolutePath() +File.separator + deviceType + File.separator + deviceId + File.separator + deviceType + "_" + deviceId + "_";

        FullSettingLog.d(TAG, "setmDataFullPath  : " + mDataFullPath);
    }

    /**
     * Sets attributeName on every element named tagName whose direct parent is named parentName,
     * then rewrites the whole file and runs the parser's repair step. It returns false on any
     * exception and true otherwise; when the file does not exist nothing changes and it still
     * returns true.
     */
    private boolean updateAttribute(String category, String action, String tagName, String parentName, String attributeName, String attributeValue, int fromWhere) {
        FullSettingLog.d(TAG, "updateAttribute () " + tagName);

        // Depends on mDataFullPath already being set, since this method does not call
        // setDataFullPath itself; a null prefix is concatenated as the text null.
        String filePath = getXmlFilePath(category);
        File dataFile = new File(filePath);
        InputStream is = null;
        boolean written = false;
        if (dataFile.exists()) {
            try {
                Document document = null;
                is = new BufferedInputStream(new FileInputStream(dataFile));
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                NodeList listByTag = document.getElementsByTagName(tagName);
                for (int i = 0; i < listByTag.getLength(); i++) {
                    Element e = ((Element) listByTag.item(i));
                    String parentTag = e.getParentNode().getNodeName();
                    if (parentName.equals(parentTag))
                        e.setAttribute(attributeName, attributeValue);
                }

                // The transform writes to the same file the input stream came from; parsing has
                // already consumed it, so the in-memory document is the only source of the new
                // contents.
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(dataFile));
                SettingParser.getInstance().repairXmlFile("updateAttribute : ", dataFile);
                written = true;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This runs in finally after the stream is closed, and sends only once the
                // new value has reached disk.
                if (fromWhere == 0 && written) {
                    sendSettingChange(toCategoryName(category), action, tagName, parentName, attributeName, attributeValue);
                }

            }


            return true;
        } else {
            return true;
        }
    }

    /**
     * Replaces the text of every element named tagName under a parent named parentName, rewrites
     * the file, and then runs follow-ups chosen by the device type and fromWhere. It returns false
     * only when parsing or writing throws; a missing file returns true with nothing changed.
     */
    private boolean updateElement(Context context, String category, String action, String tagName, String parentName, String elementValue, int fromWhere) {
        FullSettingLog.d(TAG, "updateElement () " + tagName);

        String filePath = getXmlFilePath(category);
        File dataFile = new File(filePath);

        if (dataFile.exists()) {

            InputStream is = null;
            boolean written = false;

            try {
                is = new BufferedInputStream(new FileInputStream(dataFile));
                Document document;
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                NodeList listByTag = document.getElementsByTagName(tagName);
                for (int i = 0; i < listByTag.getLength(); i++) {
                    Element e = ((Element) listByTag.item(i));
                    String parentTag = e.getParentNode().getNodeName();
                    if (parentName.equals(parentTag)) {
                        // setTextContent replaces all children of the element, so writing to an
                        // element that holds nested elements removes them.
                        e.setTextContent(elementValue);
                    }
                }

                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(dataFile));
                SettingParser.getInstance().repairXmlFile("updateElement : ", dataFile);
                written = true;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The device type is read after the file has been written, so every follow-up
                // below sees the new value. The follow-ups run only when the write succeeded.
                if (written) {
                int deviceType = HostManagerServiceImpl.getInstance().getDeviceType();
                FullSettingLog.d(TAG, "deviceType  : " + deviceType);
                // For device type 375 only fromWhere 0 is forwarded to the device, and no
                // phone-side DnD work is done. Device types other than 375 and 370 get no
                // follow-up at all.
                if (fromWhere == 0 && deviceType == 375) {
                    sendSettingChange(toCategoryName(category), action, tagName, parentName, null, elementValue);
                } else if (deviceType == 370) {
                    if (fromWhere == 0) {
                        sendSettingChange(toCategoryName(category), action, tagName, parentName, null, elementValue);

                        // Phone -> Watch DnD Settings Sync
                        if (category.equals("advancedFeatures") && !parentName.equals("dndTurnOnNow") &&
                                (tagName.equals("day") || tagName.equals("enabled") || tagName.equals("startTime") || tagName.equals("endTime"))) {
                            syncDoNotDisturb(context, 1);
                        } else if (parentName.equals("dndTurnOnNow")) {
                            if ((tagName.equals("enabled") || tagName.equals("endTime"))) {
                                // setInterruptionFilter and the automatic zen rule calls need API
                                // 23, so older releases skip the phone update.
                                if (Build.VERSION.SDK_INT >= 23)
                                    applyTurnOnNowToPhone(context);
                            }
                        }

                    } else if (fromWhere == 2) {
                        // send to watch
                        sendSettingChange(toCategoryName(category), action, tagName, parentName, null, elementValue);
                    } else if (fromWhere == 1) {

                        // Unlike fromWhere 0, a turn-on-now endTime change arriving with fromWhere
                        // 1 does not touch the phone filter; only enabled does.
                        if (category.equals("advancedFeatures") && !parentName.equals("dndTurnOnNow") &&
                                (tagName.equals("day") || tagName.equals("enabled") || tagName.equals("startTime") || tagName.equals("endTime"))) {
                            syncDoNotDisturb(context, 1);
                        } else if (parentName.equals("dndTurnOnNow")) {
                            if (tagName.equals("enabled")) {
                                if (Build.VERSION.SDK_INT >= 23)
                                    applyTurnOnNowToPhone(context);
                            }
                        }

                    }
                    // A change to syncDNDWithPhone, with any fromWhere, settles which side wins by
                    // comparing stored timestamps. When the watch changed last, its schedule and
                    // turn-on-now state go to the phone; otherwise the phone's state is copied
                    // into the file and sent to the watch.
                    if ("syncDNDWithPhone".equals(tagName) && Build.VERSION.SDK_INT >= 24) {
                        int fromWhereDND = checkLastModified2(context);
                        if (fromWhereDND == 1) {
                            syncDoNotDisturb(context, 1);
                            applyTurnOnNowToPhone(context);
                        } else {
                            syncDoNotDisturb(context, 2);
                        }
                    }
                }
                }

            }

        }
        return true;
    }

    /**
     * Writes a list of values into the element children of each element named tagName under
     * parentName, in document order, skipping text and whitespace nodes. For children <a/>,
     * whitespace, <b/> and values [x, y], a becomes x and b becomes y. Extra values are ignored.
     * Fewer values than element children throws inside the try, so the method returns false and
     * leaves the file unchanged. Each matching element starts again at the first value.
     */
    private boolean updateElementsFromList(String category, String tagName, String parentName, ArrayList<String> elementValues) {
        String filePath = getXmlFilePath(category);

        File dataFile = new File(filePath);

        if (dataFile.exists()) {
            InputStream is = null;

            try {
                is = new BufferedInputStream(new FileInputStream(dataFile));
                Document document;
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                NodeList listByTag = document.getElementsByTagName(tagName);
                for (int i = 0; i < listByTag.getLength(); i++) {
                    Element e = ((Element) listByTag.item(i));
                    String parentTag = e.getParentNode().getNodeName();
                    if (parentName.equals(parentTag)) {
                        NodeList childNodes = e.getChildNodes();

                        int k = 0;

                        for (int j = 0; j < childNodes.getLength(); j++) {
                            if (childNodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            childNodes.item(j).setTextContent(elementValues.get(k));
                            ++k;
                        }
                    }
                }

                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(dataFile));
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                sendFullSyncRequest(category);
            }
        } else {
            return true;
        }

        return true;
    }

    /**
     * Turns comma-separated day numbers 0 to 6 into dot-separated Calendar day numbers: 0 becomes
     * Calendar.SUNDAY (1), and d from 1 to 6 becomes d + 1. For example 0,1,5 gives 2.6.1. A null
     * input gives an empty string, an empty or non-numeric entry throws NumberFormatException, and
     * a value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    private String convertGearDayToPhoneDay(String gearDays) {
        String phoneDays = "";

        if (gearDays != null) {
            String[] arr = gearDays.split(",");
            // Seven slots in Calendar order from Monday to Sunday, with -1 meaning not selected;
            // filling slots rather than appending removes duplicates and fixes the output order,
            // with Sunday always last.
            int[] nums = new int[]{-1, -1, -1, -1, -1, -1, -1};
            StringBuilder sb = new StringBuilder();

            for (String day : arr) {
                int d = Integer.parseInt(day);

                if (d == 0) {
                    nums[6] = Calendar.SUNDAY;
                } else {
                    nums[d - 1] = d + 1;
                }
            }

            for (int i = 0; i < nums.length; ++i) {
                if (nums[i] != -1) {
                    sb.append(nums[i]).append(".");
                }
            }

            // Strips the trailing dot; when no day was selected the result stays empty.
            if (sb.toString().length() > 0) {
                phoneDays = sb.toString().substring(0, sb.toString().length() - 1);
                FullSettingLog.d(TAG, "convertGearDayToPhoneDay : " + phoneDays);
            }
        }

        return phoneDays;
    }

    /**
     * Rewrites HH:mm as hour.minute without zero padding, so 06:05 becomes 6.5 and 22:00 becomes
     * 22.0; convertPhoneTimeToGearTime restores the padding. Input without a colon throws
     * ArrayIndexOutOfBoundsException.
     */
    private String convertGearTimeToPhoneTime(String gearTime) {
        String phoneTime = "";

        if (gearTime != null) {
            String[] arr = gearTime.split(":");
            StringBuilder sb = new StringBuilder();

            int hour = Integer.parseInt(arr[0]);
            int minute = Integer.parseInt(arr[1]);
            sb.append(hour).append(".").append(minute);

            phoneTime = sb.toString();
            FullSettingLog.d(TAG, "convertGearTimeToPhoneTime - " + phoneTime);
        }

        return phoneTime;
    }

    /**
     * Inverse of convertGearDayToPhoneDay: dot-separated values 1 to 7 map to d - 1, so 2.6.1
     * gives 0,1,5 and 1.7 gives 0,6. Values outside 1 to 7 throw ArrayIndexOutOfBoundsException.
     */
    private String convertPhoneDayToGearDay(String phoneDays) {
        String gearDays = "";

        if (phoneDays != null) {
            // split takes a regular expression, so the dot is escaped; an unescaped dot would
            // match every character and leave no usable entries.
            String[] arr = phoneDays.split("\\.");
            // Slot d - 1 holds the watch day d - 1, so the output is sorted in ascending order
            // whatever order the input used.
            int[] nums = new int[]{-1, -1, -1, -1, -1, -1, -1};
            StringBuilder sb = new StringBuilder();

            for (String day : arr) {
                int d = Integer.parseInt(day);
                nums[d - 1] = d - 1;
            }

            for (int i = 0; i < nums.length; ++i) {
                if (nums[i] != -1) {
                    sb.append(nums[i]).append(",");
                }
            }
            if (sb.toString().length() > 0) {
                gearDays = sb.toString().substring(0, sb.toString().length() - 1);
                FullSettingLog.d(TAG, "convertPhoneDayToGearDay : " + gearDays);
            }

        }

        return gearDays;
    }

    /**
     * Copies a text file to the writer line by line; a missing or unreadable file is only logged,
     * and the writer keeps whatever was copied before the failure.
     */
    private void writeDataFromFileToWriter2(String strFileFullPath, PrintWriter writer) {
        BufferedReader br = null;
        FileReader fr = null;
        String line = null;
        try {
            File file = new File(strFileFullPath);
            fr = new FileReader(file);
            br = new BufferedReader(fr);

            while ((line = br.readLine()) != null) {
                writer.println(line);
            }
        } catch (Exception exception) {
            FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter()", exception);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception exception) {
                    FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter() while closing br");
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception exception) {
                    FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter() while closing fr");
                }
            }
        }
    }

    /**
     * Parses hour.minute and formats it as zero-padded HH:mm through a Calendar set to today's
     * date, so 6.5 becomes 06:05. Calendar is lenient by default, so an out-of-range minute rolls
     * into the hour; for example 6.75 gives 07:15. Input without a dot throws
     * ArrayIndexOutOfBoundsException.
     */
    private String convertPhoneTimeToGearTime(String phoneTime) {
        String gearTime = "";

        if (phoneTime != null) {
            String[] arr = phoneTime.split("\\.");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(arr[1]));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            gearTime = sdf.format(calendar.getTime());
            FullSettingLog.d(TAG, "convertPhoneTimeToGearTime - " + gearTime);
        }

        return gearTime;
    }

    /**
     * Writes a fresh advancedFeatures.xml with default values. The tree repeats the tag names
     * enabled and endTime under both dndTurnOnNow and dndScheduled, which is why every update
     * method matches on the parent name as well as the tag. Low-brightness children use an lb
     * prefix instead. Exceptions are printed and swallowed, so the caller's existence check is the
     * only sign of failure.
     */
    private void createAdvanceSettingXml(File dataFile) {
        FullSettingLog.d(TAG, "createAdvanceSettingXML() :: " + dataFile.getAbsolutePath());
        String filePath = dataFile.getAbsolutePath();

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootElement = doc.createElement("advancedFeatures");
            doc.appendChild(rootElement);

            // wake up gesture
            Element wakeUpGesture = doc.createElement("wakeUpGesture");
            wakeUpGesture.setTextContent("true");
            rootElement.appendChild(wakeUpGesture);

            // dndTurnOnNow
            Element dndTurnOnNow = doc.createElement("dndTurnOnNow");
            rootElement.appendChild(dndTurnOnNow);
            // The lastModifiedTime attributes start empty; sendSettingChange later stamps the one
            // on dndTurnOnNow with seconds since the epoch.
            dndTurnOnNow.setAttribute("lastModifiedTime", "");

            Element enabled = doc.createElement("enabled");
            enabled.setTextContent("false");
            dndTurnOnNow.appendChild(enabled);

            Element userClick = doc.createElement("userClick");
            userClick.setTextContent("false");
            dndTurnOnNow.appendChild(userClick);

            Element endTime = doc.createElement("endTime");
            dndTurnOnNow.appendChild(endTime);

            Element endTimeDisplay = doc.createElement("endTimeDisplay");
            dndTurnOnNow.appendChild(endTimeDisplay);


            // dndScheduled
            Element dndScheduled = doc.createElement("dndScheduled");
            rootElement.appendChild(dndScheduled);
            dndScheduled.setAttribute("lastModifiedTime", "");

            enabled = doc.createElement("enabled");
            enabled.setTextContent("false");
            dndScheduled.appendChild(enabled);

            Element day = doc.createElement("day");
            // All seven day numbers 0 to 6, in the comma-separated form that
            // convertGearDayToPhoneDay parses.
            day.setTextContent("0,1,2,3,4,5,6");
            dndScheduled.appendChild(day);

            Element startTime = doc.createElement("startTime");
            // HH:mm, the form that convertGearTimeToPhoneTime splits on the colon.
            startTime.setTextContent("22:00");
            dndScheduled.appendChild(startTime);

            endTime = doc.createElement("endTime");
            endTime.setTextContent("06:00");
            dndScheduled.appendChild(endTime);

            // lowBrightnessTurnOnNow
            Element lowBrightnessTurnOnNow = doc.createElement("lowBrightnessTurnOnNow");
            rootElement.appendChild(lowBrightnessTurnOnNow);

            enabled = doc.createElement("lbenabled");
            enabled.setTextContent("false");
            lowBrightnessTurnOnNow.appendChild(enabled);

            userClick = doc.createElement("lbuserClick");
            userClick.setTextContent("false");
            lowBrightnessTurnOnNow.appendChild(userClick);

            endTime = doc.createElement("lbendTime");
            lowBrightnessTurnOnNow.appendChild(endTime);

            endTimeDisplay = doc.createElement("lbendTimeDisplay");
            lowBrightnessTurnOnNow.appendChild(endTimeDisplay);

            // lowBrightnessScheduled
            Element lowBrightnessScheduled = doc.createElement("lowBrightnessScheduled");
            rootElement.appendChild(lowBrightnessScheduled);

            enabled = doc.createElement("lbenabled");
            enabled.setTextContent("false");
            lowBrightnessScheduled.appendChild(enabled);

            day = doc.createElement("lbday");
            day.setTextContent("0,1,2,3,4,5,6");
            lowBrightnessScheduled.appendChild(day);

            startTime = doc.createElement("lbstartTime");
            startTime.setTextContent("22:00");
            lowBrightnessScheduled.appendChild(startTime);

            endTime = doc.createElement("lbendTime");
            endTime.setTextContent("06:00");
            lowBrightnessScheduled.appendChild(endTime);

            // pressAndHold
            Element pressAndHold = doc.createElement("pressAndHold");
            rootElement.appendChild(pressAndHold);

            Element pressAndHoldKeyenabled = doc.createElement("pressAndHoldKeyenabled");
            pressAndHoldKeyenabled.setTextContent("true");
            pressAndHold.appendChild(pressAndHoldKeyenabled);

            Element appID = doc.createElement("appID");
            appID.setTextContent("1");
            pressAndHold.appendChild(appID);

            // touchWakeUp
            Element touchWakeUp = doc.createElement("touchWakeUp");
            // The touchWakeUp default depends only on whether the file path, which setDataFullPath
            // builds from the model number, contains R375.
            if (filePath.contains("R375")) {
                touchWakeUp.setTextContent("false");
            } else {
                touchWakeUp.setTextContent("true");
            }
            rootElement.appendChild(touchWakeUp);

            // waterLock
            Element waterLockMode = doc.createElement("waterLockMode");
            waterLockMode.setTextContent("false");
            rootElement.appendChild(waterLockMode);

            // DnD with Phone
            Element sycnDNDWithPhone = doc.createElement("syncDNDWithPhone");
            sycnDNDWithPhone.setTextContent("true");
            rootElement.appendChild(sycnDNDWithPhone);

            // GoodNight mode
            Element goodNightModeElement = doc.createElement("goodNightMode");
            goodNightModeElement.setTextContent("false");
            rootElement.appendChild(goodNightModeElement);

            //Status Indicator
            Element statusIndicatorElement = doc.createElement("statusIndicator");
            statusIndicatorElement.setTextContent("true");
            rootElement.appendChild(statusIndicatorElement);

            //Alert
            Element alertElement = doc.createElement("alert");
            alertElement.setTextContent("false");
            rootElement.appendChild(alertElement);

            //Use while sleeping
            Element useWhileSleepingElement = doc.createElement("useWhileSleeping");
            useWhileSleepingElement.setTextContent("false");
            rootElement.appendChild(useWhileSleepingElement);

            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(dataFile));
            SettingParser.getInstance().repairXmlFile("createAdvanceSettingXML : ", dataFile);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes displaySetting.xml with brightness 7 for device type 370 and 3 for any other type,
     * and stores the screen timeout as an index into a constant list rather than as a value.
     */
    private void createDisplaySettingXml(File dataFile) {
        FullSettingLog.d(TAG, "createDisplaySettingXML() :: " + dataFile.getAbsolutePath());
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // root element
            Element rootElement = doc.createElement("displaySetting");
            doc.appendChild(rootElement);

            Element brightness = doc.createElement("brightness");

            int deviceType = HostManagerServiceImpl.getInstance().getDeviceType();

            if (deviceType == 370) {
                brightness.setTextContent("7");
            } else {
                brightness.setTextContent("3");
            }
            rootElement.appendChild(brightness);


            Element screenTimeout = doc.createElement("screenTimeout");
            rootElement.appendChild(screenTimeout);
            int index;
            if (deviceType == 370) {
                // indexOf returns -1 when the entry is not in the list, and that -1 is then
                // written as the index.
                index = FullSettingConstants.screenTimeoutList.indexOf("7");
            } else {
                index = FullSettingConstants.screenTimeoutList_lite.indexOf("5");
            }
            FullSettingLog.d(TAG, "index : " + index);

            screenTimeout.setAttribute("index", String.valueOf(index));
            // Only the three listed exception types are caught; any other exception from building
            // or writing propagates to the caller.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(dataFile));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes soundSetting.xml with vibration on and longVibration off; exceptions are handled the
     * same way as for the display file.
     */
    private void createSoundSettingXml(File dataFile) {
        FullSettingLog.d(TAG, "createSoundSettingXML() :: " + dataFile.getAbsolutePath());
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // root element
            Element rootElement = doc.createElement("soundSetting");
            doc.appendChild(rootElement);

            Element vibration = doc.createElement("vibration");
            vibration.setTextContent("true");
            rootElement.appendChild(vibration);

            Element longVibration = doc.createElement("longVibration");
            longVibration.setTextContent("false");
            rootElement.appendChild(longVibration);

            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(dataFile));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an XML file name to the lower-case category name used in packets: soundSetting to
     * sound, displaySetting to display, advancedFeatures to advancedfeatures. Any other name gives
     * null, which makes sendSettingChange return without sending.
     */
    private String toCategoryName(String settingsName) {
        String category = null;

        if (settingsName.equals("soundSetting")) {
            category = "sound";
        } else if (settingsName.equals("displaySetting")) {
            category = "display";
        } else if (settingsName.equals("advancedFeatures")) {
            category = "advancedfeatures";
        }

        return category;
    }

    /**
     * Returns the days query parameter of the phone's SCHEDULED_DEFAULT_RULE condition URI, for
     * example 2.6.1, or null when the rule is missing; syncDoNotDisturb then uses the watch value
     * instead.
     */
    private String getDnDScheduleDayOnPhone(Context context) {
        String days = null;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> rules = nm.getAutomaticZenRules();

        if (rules != null && rules.get("SCHEDULED_DEFAULT_RULE") != null) {
            Uri conditionId = rules.get("SCHEDULED_DEFAULT_RULE").getConditionId();
            days = conditionId.getQueryParameter("days");
            FullSettingLog.d(TAG, "getDnDScheduleDayOnPhone :" + days);
        }


        return days;
    }

    /**
     * Reads the day list from the cached features without reloading, so mAdvancedFeatures must
     * already be loaded.
     */
    private String getDnDScheduleDayOnWatch() {
        return mAdvancedFeatures.getCode();
    }

    /**
     * Same lookup as the day getter, on the end parameter, in hour.minute form such as 6.0.
     */
    private String getDnDScheduleEndTimeOnPhone(Context context) {
        String endTime = null;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> rules = nm.getAutomaticZenRules();

        if (rules != null && rules.get("SCHEDULED_DEFAULT_RULE") != null) {
            Uri conditionId = rules.get("SCHEDULED_DEFAULT_RULE").getConditionId();
            endTime = conditionId.getQueryParameter("end");
            FullSettingLog.d(TAG, "getDnDScheduleStartTimeOnPhone :" + endTime);
        }

        return endTime;
    }

    /**
     * End time in HH:mm from the cached features' detail field, read without reloading.
     */
    private String getDnDScheduleEndTimeOnWatch() {
        return mAdvancedFeatures.getDetail();
    }

    /**
     * Start parameter of the same rule, for example 22.0, or null when the rule is missing.
     */
    private String getDnDScheduleStartTimeOnPhone(Context context) {
        String startTime = null;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> rules = nm.getAutomaticZenRules();

        if (rules != null && rules.get("SCHEDULED_DEFAULT_RULE") != null) {
            Uri conditionId = rules.get("SCHEDULED_DEFAULT_RULE").getConditionId();
            startTime = conditionId.getQueryParameter("start");
            FullSettingLog.d(TAG, "getDnDScheduleStartTimeOnPhone :" + startTime);
        }

        return startTime;
    }

    /**
     * Start time in HH:mm from the cached features' summary field, read without reloading.
     */
    private String getDnDScheduleStartTimeOnWatch() {
        return mAdvancedFeatures.getSummary();
    }

    /**
     * Maps one of the three file names to its full path under mDataFullPath; any other name gives
     * null, and the callers' new File(null) then throws NullPointerException.
     */
    private String getXmlFilePath(String settingsFileName) {
        String filePath = null;
        if (settingsFileName.equals("soundSetting")) {
            filePath = mDataFullPath + "soundSetting.xml";
        } else if (settingsFileName.equals("displaySetting")) {
            filePath = mDataFullPath + "displaySetting.xml";
        } else if (settingsFileName.equals("advancedFeatures")) {
            filePath = mDataFullPath + "advancedFeatures.xml";
        }
        return filePath;
    }

    /**
     * The unsynchronized first check avoids taking the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Parses advancedFeatures.xml, setting mDataFullPath first when needed. A null parse result is
     * replaced by an object of empty strings and a zero, so callers can read fields without null
     * checks. Every boolean parsed from that object is false, so syncDoNotDisturb and
     * applyTurnOnNowToPhone skip their DnD work.
     */
    private AdvancedFeatures loadAdvancedFeatures() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getAdvancedFeatures - mDataFullPath is null!!!");
            setDataFullPath();
        }
        AdvancedFeatures advancedFeatures2 = SettingParser.getInstance().getAdvancedFeatures2(mDataFullPath + "advancedFeatures.xml");
        if (advancedFeatures2 == null) {
            advancedFeatures2 = new AdvancedFeatures("", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        }
        return advancedFeatures2;
    }

    /**
     * Sets the path when needed and passes on the parser's result directly, without the fallback
     * object that loadAdvancedFeatures adds.
     */
    public SoundSetting loadSoundSetting() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getSoundSetting - mDataFullPath is null!!!" + mDataFullPath);
            setDataFullPath();
        }
        return SettingParser.getInstance().getSoundSetting(mDataFullPath + "soundSetting.xml");
    }

    /**
     * Asks NotificationManager whether this app may change the Do Not Disturb policy; the
     * phone-side DnD writes in this class reach NotificationManager only after this check passes
     * through isDnDSyncAvailable.
     */
    public boolean isNotificationPolicyAccessGranted(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        FullSettingLog.d(TAG, "isNotificationPolicyAccessGranted :" + nm.isNotificationPolicyAccessGranted());
        return nm.isNotificationPolicyAccessGranted();
    }

    /**
     * Recomputes mDataFullPath on every call, unlike the getters, so it follows a change of
     * connected device; the result is true only when all three XML files exist.
     */
    public boolean isSettingsFileExists2() {
        boolean result;
        setDataFullPath();
        FullSettingLog.d(TAG, "isSettingsFileExists() mDataFullPath:: " + mDataFullPath);
        File displaySettingFile = new File(mDataFullPath + "displaySetting.xml");
        File soundSettingFile = new File(mDataFullPath + "soundSetting.xml");
        File advanceFeatureFile = new File(mDataFullPath + "advancedFeatures.xml");

        result = displaySettingFile.exists() && soundSettingFile.exists() && advanceFeatureFile.exists();
        return result;
    }

    /**
     * All three conditions must hold: the DnD feature flag, API 28 or later, and notification
     * policy access.
     */
    public boolean isDnDSyncAvailable(Context context) {
        if(DebugFlags.isDndSupported() && Build.VERSION.SDK_INT >= 28 && isNotificationPolicyAccessGranted(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves the connected device id for the type string Gear and reads its
     * sync_do_not_disturb_value preference, which defaults to true when unset.
     */
    public boolean isSyncDoNotDisturbOn2(Context context) {
        boolean ret = true;

        String deviceType = "Gear";
        deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2(deviceType);

        ret = PreferenceUtils.getHostManagerBoolean(context, deviceType, "sync_do_not_disturb_value", true);

        FullSettingLog.d(TAG, "isSyncDoNotDisturbOn() - " + ret);

        return ret;
    }

    /**
     * Returns the whole file with each line followed by a newline, so a non-empty result always
     * ends in one. An IOException is printed, and the text read so far, possibly empty, is
     * returned.
     */
    public String readXml(String category) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;

        try {
            File dataFile = new File(getXmlFilePath(category));
            reader = new BufferedReader(new FileReader(dataFile));

            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FullSettingLog.d(TAG, "readXml ::" + text.toString());
        }
        return text.toString();
    }

    /**
     * Stores a DnD last-modified time under the lastModified key of the bnr_hm_shared_preference
     * file. fromWhere 0 stores the current time in seconds, 1 copies the watch's extraInfo
     * timestamp from advancedFeatures.xml and returns early when that is null, and any other value
     * writes nothing.
     */
    public void saveLastModified2(Context context, int fromWhere) {
        long curTime = System.currentTimeMillis() / 1000;
        String strLastModified = null;

        switch (fromWhere) {
            case 0:
                FullSettingLog.d(TAG, "saveLastModified() - CHANGED_DND_SETTING_DURING_DEVICE_DISCONNECTED : " + curTime);
                strLastModified = String.valueOf(curTime);
                break;
            case 1:
                mAdvancedFeatures = loadAdvancedFeatures();

                if (mAdvancedFeatures == null || mAdvancedFeatures.getExtraInfo() == null) {
                    return;
                }
                FullSettingLog.d(TAG, "saveLastModified() - CLEAR_DND_SETTING_WHEN_DEVICE_DISCONNECTED : " + mAdvancedFeatures.getExtraInfo());
                strLastModified = mAdvancedFeatures.getExtraInfo();
                break;
            default:
                // don't update the value
                return;
        }

        PreferenceUtils.setStringInFile(context, null, "bnr_hm_shared_preference", "lastModified", strLastModified);

    }

    public void sendZenDuration(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            getInstance().setSettingValue(context, 302, null, null, null, String.valueOf(getZenDuration(context)), 2);
        }
    }

    /**
     * Runs one direction of the DnD sync, and only when sync is available and the target field of
     * the freshly loaded features parses as true. fromWhere 2 copies the phone state into
     * advancedFeatures.xml and on to the watch, 1 pushes the file's schedule to the phone, and any
     * other value does nothing.
     */
    public void syncDoNotDisturb(Context context, int fromWhere) {
        mAdvancedFeatures = loadAdvancedFeatures();
        if (isDnDSyncAvailable(context) && Boolean.parseBoolean(mAdvancedFeatures.getTarget())) {
            FullSettingLog.d(TAG, "syncDoNotDisturb : " + fromWhere);
            switch (fromWhere) {
                case 2:
                    // Phone -> Watch Sync Do Not Disturb Changes
                    boolean phoneEnableDnDNow = isTurnOnNowEnabledOnPhone(context);
                    // Writing with fromWhere 2 makes updateElement, for device type 370, send the
                    // new turn-on-now value to the watch without applying it back to the phone.
                    if (hasBooleanDiff(isTurnOnNowEnabledOnWatch(), phoneEnableDnDNow)) {
                        setSettingValue(context,
                                21,
                                "enabled",
                                "dndTurnOnNow",
                                null,
                                String.valueOf(phoneEnableDnDNow),
                                fromWhere);
                    }

                    // The scheduled rule is mirrored only below API 29; on newer releases only the
                    // turn-on-now state is copied.
                    if (Build.VERSION.SDK_INT < 29){
                    boolean phoneEnableDnDSchedule = isDnDScheduleEnabledOnPhone(context);
                    String phoneScheduleDay = getDnDScheduleDayOnPhone(context);
                    String phoneScheduleStartTime = getDnDScheduleStartTimeOnPhone(context);
                    String phoneScheduleEndTime = getDnDScheduleEndTimeOnPhone(context);

                    String watchDay = null;
                    String watchStartTime = null;
                    String watchEndTime = null;


                    // A missing rule or parameter falls back to the watch's own value, so
                    // hasStringDiff finds no change and that field is not written. Otherwise the
                    // phone form is converted, so a day list of 1.7 becomes 0,6 and a start of
                    // 22.0 becomes 22:00.
                    if (phoneScheduleDay != null)
                        watchDay = convertPhoneDayToGearDay(phoneScheduleDay);
                    else
                        watchDay = getDnDScheduleDayOnWatch();

                    if (phoneScheduleStartTime != null)
                        watchStartTime = convertPhoneTimeToGearTime(phoneScheduleStartTime);
                    else
                        watchStartTime = getDnDScheduleStartTimeOnWatch();

                    if (phoneScheduleEndTime != null)
                        watchEndTime = convertPhoneTimeToGearTime(phoneScheduleEndTime);
                    else
                        watchEndTime = getDnDScheduleEndTimeOnWatch();

                    // Day and times are written with fromWhere 3, which stores them without
                    // sending a packet or touching the phone; the schedule's enabled flag below
                    // uses fromWhere 2, so for device type 370 it is sent.
                    if (hasStringDiff(getDnDScheduleDayOnWatch(), watchDay)) {
                        setSettingValue(context,
                                21,
                                "day",
                                "dndScheduled",
                                null,
                                watchDay,
                                3);
                    }

                    if (hasStringDiff(getDnDScheduleStartTimeOnWatch(), watchStartTime)) {
                        setSettingValue(context,
                                21,
                                "startTime",
                                "dndScheduled",
                                null,
                                watchStartTime,
                                3);
                    }

                    if (hasStringDiff(getDnDScheduleEndTimeOnWatch(), watchEndTime)) {
                        setSettingValue(context,
                                21,
                                "endTime",
                                "dndScheduled",
                                null,
                                watchEndTime,
                                3);
                    }


                    if (hasBooleanDiff(isDnDScheduleEnabledOnWatch(), phoneEnableDnDSchedule)) {
                        setSettingValue(context,
                                21,
                                "enabled",
                                "dndScheduled",
                                null,
                                String.valueOf(phoneEnableDnDSchedule),
                                fromWhere);
                    }

                    // When the phone has both the turn-on-now filter and the schedule on, the
                    // schedule's end time is stored in endTimeDisplay under dndTurnOnNow;
                    // sendSettingChange has no packet for endTimeDisplay, so only the file
                    // changes.
                    if (phoneEnableDnDNow && phoneEnableDnDSchedule) {
                        setSettingValue(context,
                                21,
                                "endTimeDisplay",
                                "dndTurnOnNow",
                                null,
                                watchEndTime,
                                fromWhere);
                    }
                }

                    break;
                case 1:
                    applyScheduleToPhone(context);
                    break;
            }
        }
    }

    public void refreshZenDuration(Context context){
        if (Build.VERSION.SDK_INT >= 29) {
            sendZenDuration(context);
        }
    }


    /**
     * Compares the phone's stored lastModified with the watch's extraInfo, both parsed as seconds
     * with Long.parseLong; for example phone 100 and watch 150 give 1, and an empty phone time
     * gives 2. A non-numeric value throws NumberFormatException.
     */
    public int checkLastModified2(Context context) {
        // 1: the watch changed last, 2: the phone changed last (or no watch time)
        int fromWhere = 2;
        String strPhoneLastModified = PreferenceUtils.getStringFromFile(context, null, "bnr_hm_shared_preference", "lastModified");

        FullSettingLog.d(TAG, "checkLastModified() - Phone lastModified Time :" + strPhoneLastModified);

        mAdvancedFeatures = loadAdvancedFeatures();

        if (TextUtils.isEmpty(strPhoneLastModified))
            return fromWhere;

        if (!TextUtils.isEmpty(mAdvancedFeatures.getExtraInfo())) {
            FullSettingLog.d(TAG, "checkLastModified() - Watch lastModified Time :" + mAdvancedFeatures.getExtraInfo());
            // The nested check leaves fromWhere at 2 when the two times are equal, so a tie goes
            // to the phone.
            if ((Long.parseLong(strPhoneLastModified) <= Long.parseLong(mAdvancedFeatures.getExtraInfo()))) {
                if ((Long.parseLong(strPhoneLastModified) < Long.parseLong(mAdvancedFeatures.getExtraInfo()))) {
                    fromWhere = 1;
                }
            } else
                fromWhere = 2;
        }
        FullSettingLog.d(TAG, "checkLastModified() - fromWhere :" + fromWhere);

        return fromWhere;
    }

    /**
     * Maps category ids 1, 11 and 21 to the sound, display and advanced-features files, the same
     * ids that setSettingValue uses for element writes, and returns false for any other id.
     */
    public boolean updateXmlElements(int categoryId, String tagName, String parentName, ArrayList<String> values) {
        String category = null;

        switch (categoryId) {
            case 1:
                category = "soundSetting";
                break;
            case 11:
                category = "displaySetting";
                break;
            case 21:
                category = "advancedFeatures";
                break;
            default:
                return false;
        }

        return updateElementsFromList(category, tagName, parentName, values);
    }

    /**
     * Dispatches on the category id. 5 only sends a prelisten sound packet without touching a
     * file; 1, 11 and 21 replace element text in the sound, display and advanced files; 4, 14 and
     * 24 set attributes in the same three files. 300 and 301 return the sync preference and DnD
     * availability instead of writing, and any other id returns false.
     */
    public boolean setSettingValue(Context context, int category, String tagName, String parentName, String attributeName, String elementValue, int fromWhere) {
        String mCategory = null;
        String action = "changed";
        boolean result = false;

        switch (category) {
            case 5:
                mCategory = "soundSetting";
                // sendSettingChange switches on tagName only, so a prelisten for a tag it knows
                // produces the same packet as a change.
                sendSettingChange(toCategoryName(mCategory), "prelisten", tagName, parentName, null, elementValue);
                result = true;
                break;
            case 4:
                mCategory = "soundSetting";
                result = updateAttribute(mCategory, action, tagName, parentName, attributeName, elementValue, fromWhere);
                break;
            case 1:
                mCategory = "soundSetting";
                result = updateElement(context, mCategory, action, tagName, parentName, elementValue, fromWhere);
                break;
            case 11:
                mCategory = "displaySetting";
                result = updateElement(context, mCategory, action, tagName, parentName, elementValue, fromWhere);
                break;
            case 14:
                mCategory = "displaySetting";
                result = updateAttribute(mCategory, action, tagName, parentName, attributeName, elementValue, fromWhere);
                break;

            case 21:
                mCategory = "advancedFeatures";
                mAdvancedFeatures = loadAdvancedFeatures();
                // On API 29 or later, turning syncDNDWithPhone on at the root while the schedule
                // option is true and DnD sync is available first writes enabled=false under
                // dndScheduled with the same fromWhere. The schedule is therefore already off in
                // the file when the sync setting is stored and its follow-up sync runs.
                if (Build.VERSION.SDK_INT >= 29) {
                   if ("true".equals(mAdvancedFeatures.getOption())) {
                       if (isDnDSyncAvailable(context)) {
                           if (("syncDNDWithPhone".equals(tagName)) && "advancedFeatures".equals(parentName)) {
                               if (Boolean.valueOf(elementValue) == true) { // if the syncDNDWithPhone set to true then turn off the dndScheduled feature
                                   FullSettingLog.d(TAG, "------------------------> SyncDND turned on for Q os device so turning off dndSchedule <------------------------");
                                   updateElement(context, mCategory, action, "enabled", "dndScheduled", String.valueOf(false), fromWhere);

                               }
                           }
                       }

                   }
                }
                result = updateElement(context, mCategory, action, tagName, parentName, elementValue, fromWhere);
                break;
            case 24:
                mCategory = "advancedFeatures";
                result = updateAttribute(mCategory, action, tagName, parentName, attributeName, elementValue, fromWhere);
                break;
            case 300:
                result = isSyncDoNotDisturbOn2(context);
                break;
            case 301:
                result = isDnDSyncAvailable(context);
                break;
            default:
                result = false;
        }

        return result;
    }


    /**
     * Recomputes the path, deletes any existing copies of the three files and writes them again
     * with defaults. The create helpers swallow their own exceptions and the delete results are
     * only logged, so the returned existence check of all three files is the only measure of
     * success.
     */
    public boolean createSettingsXmlWithDefaultValues() {
        setDataFullPath();
        File displaySettingFile = null;
        File soundSettingFile = null;
        File advanceFeatureFile = null;
        FullSettingLog.d(TAG, "createSettingsXmlWithDefaultValues mDataFullPath = " + mDataFullPath);
        displaySettingFile = new File(mDataFullPath + "displaySetting.xml");
        soundSettingFile = new File(mDataFullPath + "soundSetting.xml");
        advanceFeatureFile = new File(mDataFullPath + "advancedFeatures.xml");

        boolean result = false;

        if (displaySettingFile.exists()) {
            result = displaySettingFile.delete();
            FullSettingLog.d(TAG, "file delete result = " + result);
        }

        if (soundSettingFile.exists()) {
            result = soundSettingFile.delete();
            FullSettingLog.d(TAG, "file delete result = " + result);
        }

        if (advanceFeatureFile.exists()) {
            result = advanceFeatureFile.delete();
            FullSettingLog.d(TAG, "file delete result = " + result);
        }

        createSoundSettingXml(soundSettingFile);
        createDisplaySettingXml(displaySettingFile);
        createAdvanceSettingXml(advanceFeatureFile);

        return (displaySettingFile.exists() && soundSettingFile.exists() && advanceFeatureFile.exists());
    }

    /**
     * Prints each of the three XML files under a bracketed header; a null writer returns at once,
     * and a missing file leaves its header with nothing under it.
     */
    public void dumpSettingsData2(PrintWriter printWriter) {
        if (printWriter == null) {
            return;
        }
        try {
            if (mDataFullPath == null) {
                FullSettingLog.d(TAG, "dumpSettingsData - mDataFullPath is null!!!" + mDataFullPath);
                setDataFullPath();
            }

            printWriter.print("\n\n[Sound Settings]\n");
            writeDataFromFileToWriter2(mDataFullPath + "soundSetting.xml", printWriter);

            printWriter.print("\n\n[Display Settings]\n");
            writeDataFromFileToWriter2(mDataFullPath + "displaySetting.xml", printWriter);

            printWriter.print("\n\n[Advanced Features]\n");
            writeDataFromFileToWriter2(mDataFullPath + "advancedFeatures.xml", printWriter);

            printWriter.print("\n\n");

        } catch (Exception exception) {
            FullSettingLog.e(TAG, "exception in dumpSettingsData()", exception);
        }
    }

    /**
     * Same lookup as loadAdvancedFeatures but without the empty fallback, so the parser's result,
     * including null, is passed through.
     */
    public AdvancedFeatures readAdvancedFeatures() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getAdvancedFeatures - mDataFullPath is null!!!");
            setDataFullPath();
        }
        return SettingParser.getInstance().getAdvancedFeatures2(mDataFullPath + "advancedFeatures.xml");
    }


    /**
     * Sets the path when needed and parses displaySetting.xml; sendSettingChange reads it to pick
     * the screen timeout value at the stored level.
     */
    public DisplaySetting getDisplaySetting() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getDisplaySetting - mDataFullPath is null!!! " + mDataFullPath);
            setDataFullPath();
        }
        return SettingParser.getInstance().getDisplaySetting(mDataFullPath + "displaySetting.xml");
    }


    /**
     * Reads zen_duration from Settings.Secure as an int; a missing or empty value counts as 0,
     * while a non-numeric value throws NumberFormatException.
     */
    public int getZenDuration(Context context) {
        int parseLnt = 0;
        String duration = Settings.Secure.getString(context.getContentResolver(), "zen_duration");
        FullSettingLog.d(TAG, "duration : " + duration);
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        }

        parseLnt = Integer.parseInt(duration);
        return parseLnt;
    }


    /**
     * Lists the quick-message database for this device and, when present, its -shm and -wal
     * companion files, which SQLite keeps beside a database in write-ahead-log mode. The main
     * database path is added whether or not it exists, and a missing id or model number gives an
     * empty list.
     */
    public ArrayList<String> getQuickMessageFiles(){
        FullSettingLog.d(TAG, "getFilesForBNR for Quick Messages");

        ArrayList <String> filelist = new ArrayList<>();

        String deviceId = DataSyncManager.getWearableConnectionMgr2().getState();
        String deviceType = BandInfoStore.getInstance().getModelNumber(deviceId);

        if(deviceId == null || deviceType == null){

            FullSettingLog.d(TAG, "cannot get name because devieType/deviceId null");

        }else{

            // The path comes from the device-protected storage context of the shared application
            // context.
            Context originalCtx = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());


            String path = originalCtx.getFilesDir().getPath();
            // Drops the last five characters, the trailing files segment of getFilesDir, and
            // appends databases/, so .../files becomes
            // .../databases/<model>_<id>_quickMessagesData.db.
            path = path.substring(0,path.length()-5) + "databases/" + getQuickMessageAppDataDbName(deviceType,deviceId);

            HmLog.logDebug(TAG, "db path: " + path );
            filelist.add(path);

            File shmfile = new File(path + "-shm");
            if (shmfile.exists()) {
                HmLog.logDebug(TAG, "db path: " + shmfile.getAbsolutePath() + " exists");
                filelist.add(path + "-shm");
            }

            File walfile = new File(path + "-wal");
            if (walfile.exists()){
                HmLog.logDebug(TAG, "db path: "+walfile.getAbsolutePath() +" exists");
                filelist.add(path + "-wal");
            }
        }

        return filelist;
    }


    /**
     * Collects the paths for backup: the three XML files always, plus the quick-message database
     * files and QuickSettingsList's files for device type 370 only. The XML paths are listed
     * whether or not the files exist.
     */
    public ArrayList<String> getSettingsFilePaths() {
        ArrayList<String> fileList = new ArrayList<String>();

        if (mDataFullPath == null) {
            setDataFullPath();
        }

        fileList.add(mDataFullPath + "displaySetting.xml");
        fileList.add(mDataFullPath + "soundSetting.xml");
        fileList.add(mDataFullPath + "advancedFeatures.xml");

        int deviceType = HostManagerServiceImpl.getInstance().getDeviceType();

        if (deviceType == 370) {
            ArrayList<String> quickMessageFiles = getQuickMessageFiles();

            for (int i = 0; i < quickMessageFiles.size(); i++) {
                FullSettingLog.d(TAG, " QuickMessage list " + i + " = " + quickMessageFiles.get(i));
                fileList.add(quickMessageFiles.get(i));
            }

            ArrayList<String> quickSettingsList = QuickSettingsList.getBnrFiles();
            FullSettingLog.d(TAG, " QuickSettings list = " + quickSettingsList.toString());
            fileList.addAll(quickSettingsList);
        }

        FullSettingLog.d(TAG, "db path: " + fileList.toString());
        SafeLog.logDebug(TAG, "db path: " + fileList.toString());

        return fileList;
    }
}
