/*
 * Keeps one wearable's sound, display and advanced-feature settings as three XML files under the
 * app's files directory, and pushes changed values to the connected watch as binary packets on
 * channel 11. A path prefix, mDataFullPath, is built from the watch's model number and Bluetooth
 * address. The getters build it when it is null, so the first call needs a connected device. Edits
 * enter through updateXML, which routes a numeric type to a DOM parse, modify and rewrite of one
 * file. Element writes then go to sendUpdateResultToBand, which sends packets and mirrors Do Not
 * Disturb state to or from the phone's NotificationManager. The class also lists files for backup,
 * creates default files, compares last-modified stamps and dumps the files to a PrintWriter.
 */
package com.samsung.android.hostmanager.setting;

import android.app.AutomaticZenRule;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.parser.SettingParser;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import com.samsung.android.hostmanager.utils.QuickSettingsUtils;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SettingManager {
    /**
     * Settings schema version string, returned unchanged by getLocalFSVesrion.
     */
    public static final String CURRENT_FULL_SETTINGS_VERSION = "1.6";
    private static final String TAG = "SettingManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile SettingManager mSettingManager = null;
    /**
     * Read and cleared by setDnDTurnOnNowOnPhone. On Q and later a true value skips one phone
     * update and is reset to false, so each set suppresses a single pass.
     */
    public Boolean isFromPhoneSettings = false;
    /**
     * Cached advanced-feature values. Several methods reload it through
     * getNonNullAdvancedFeatures, but the ...OnWatch getters read it without reloading, so they
     * depend on a reload earlier in the same call chain.
     */
    private AdvancedFeatures mAdvancedFeatures;
    /**
     * A prefix, not a directory: it ends in "<model>_<address>_" and file names are appended
     * directly. The lazy getters compute it only while it is null. isSettingsFileExists and
     * createSettingsXmlWithDefaultValues recompute it on every call.
     */
    private String mDataFullPath = null;

    /**
     * Lazy singleton. The unsynchronized first check avoids locking once the instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static SettingManager getInstance() {
        if (mSettingManager == null) {
            synchronized (SettingManager.class) {
                if (mSettingManager == null) {
                    mSettingManager = new SettingManager();
                }
            }
        }
        return mSettingManager;
    }

    /**
     * Builds <filesDir>/<model>/<address>/, creating missing parent directories too, then stores
     * the full prefix. For example, model "M1" and address "AA:BB" give
     * ".../files/M1/AA:BB/M1_AA:BB_", so the sound file becomes ".../M1_AA:BB_soundSetting.xml".
     */
    private void setmDataFullPath() {
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        String deviceType = BandInfoManager.getInstance().getModelNumber(deviceId);
        String dataFullPath = DataSyncManager.getContext().getFilesDir()
                .getAbsolutePath() + File.separator + deviceType + File.separator + deviceId;
        File dataFullPathDir = new File(dataFullPath);
        if (!dataFullPathDir.exists()) {
            FullSettingLog.d(TAG, "dataFullPathDir not exists");
            dataFullPathDir.mkdirs();
        }
        FullSettingLog.d(TAG,
                "setmDataFullPath) dataFullPathDir = " + dataFullPathDir + " exists = " + dataFullPathDir.exists());
        // The prefix repeats the directory path and adds the "<model>_<address>_" stem. Every
        // settings file name, such as "soundSetting.xml", is appended to it.
        mDataFullPath = DataSyncManager.getContext().getFilesDir()
                .getAbsolutePath() + File.separator + deviceType + File.separator + deviceId
                + File.separator + deviceType + "_" + deviceId + "_";
        FullSettingLog.d(TAG, "setmDataFullPath  : " + mDataFullPath);
    }

    /**
     * Ensures the prefix exists, then lets SettingParser read and map the sound file. Whatever the
     * parser returns for a missing or bad file is passed through.
     */
    public SoundSetting getSoundSetting() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getSoundSetting - mDataFullPath is null!!!" + mDataFullPath);
            setmDataFullPath();
        }
        return SettingParser.getInstance().getSoundSetting(mDataFullPath + "soundSetting.xml");
    }

    /**
     * Same lazy-prefix pattern as getSoundSetting, for the display file. sendSettingDataToGear
     * calls this to find the current screen-timeout index.
     */
    public DisplaySetting getDisplaySetting() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getDisplaySetting - mDataFullPath is null!!! " + mDataFullPath);
            setmDataFullPath();
        }
        return SettingParser.getInstance().getDisplaySetting(mDataFullPath + "displaySetting.xml");
    }

    /**
     * Same lazy-prefix pattern for the advanced-features file. The result is passed through as is,
     * so callers that need a non-null object use getNonNullAdvancedFeatures.
     */
    public AdvancedFeatures getAdvancedFeatures() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getAdvancedFeatures - mDataFullPath is null!!!");
            setmDataFullPath();
        }
        return SettingParser.getInstance().getAdvancedFeatures(mDataFullPath + "advancedFeatures.xml");
    }

    /**
     * Returns the parsed advanced features, or a placeholder with 0 and empty strings when parsing
     * gives null. Boolean.parseBoolean("") is false, so a missing file reads as every Do Not
     * Disturb option being off, and callers never need a null check.
     */
    private AdvancedFeatures getNonNullAdvancedFeatures() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getAdvancedFeatures - mDataFullPath is null!!!");
            setmDataFullPath();
        }
        AdvancedFeatures advancedFeatures = SettingParser.getInstance()
                .getAdvancedFeatures(mDataFullPath + "advancedFeatures.xml");
        if (advancedFeatures == null) {
            advancedFeatures = new AdvancedFeatures("", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "");
        }
        return advancedFeatures;
    }

    /**
     * Dispatches on type. 1, 11 and 21 set element text in the sound, display and advanced files.
     * 4, 14 and 24 set an attribute. 5 sends a sound "prelisten" packet without writing. 300 and
     * 301 answer Do Not Disturb queries. Any other type returns false and does nothing. target is
     * passed through to decide forwarding.
     */
    public boolean updateXML(Context context, int type, String tag_name, String parentName,
            String attributeName, String value, int target) {
        switch (type) {
            case 1:
                return updateElement(context, "soundSetting", "changed", tag_name, parentName, value, target);
            case 4:
                return updateAttribute("soundSetting", "changed", tag_name, parentName, attributeName, value, target);
            case 5:
                // attributeName is null here. The result is true whether or not
                // sendSettingDataToGear finds a packet for the tag.
                sendSettingDataToGear(getCategroy("soundSetting"), "prelisten", tag_name, parentName, null, value);
                return true;
            case 11:
                return updateElement(context, "displaySetting", "changed", tag_name, parentName, value, target);
            case 14:
                return updateAttribute("displaySetting", "changed", tag_name, parentName, attributeName, value,
                        target);
            case 21:
                // Reloaded on every type-21 edit, so this object reflects the file before the
                // write below. syncDoNotDisturb relies on this reload between its steps.
                mAdvancedFeatures = getNonNullAdvancedFeatures();
                // On Q and later, turning syncDNDWithPhone on while the watch schedule is enabled
                // first writes dndScheduled/enabled = false with the same target. That write
                // forwards and mirrors like any other, and then the requested value is written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && "true".equals(mAdvancedFeatures.getIsDndScheduledEnabled())
                        && "syncDNDWithPhone".equals(tag_name) && "advancedFeatures".equals(parentName) && "true"
                        .equalsIgnoreCase(value)) {
                    FullSettingLog.d(TAG,
                            "------------------------> SyncDND turned on for Q os device so turning off dndSchedule <------------------------");
                    updateElement(context, "advancedFeatures", "changed", "enabled", "dndScheduled", String.valueOf(
                            false), target);
                }
                return updateElement(context, "advancedFeatures", "changed", tag_name, parentName, value, target);
            case 24:
                return updateAttribute("advancedFeatures", "changed", tag_name, parentName, attributeName, value,
                        target);
            case 300:
                return isSyncDoNotDisturbOn(context);
            case 301:
                return isSupportSyncDoNotDisturb(context);
        }
        return false;
    }

    /**
     * List form, only for types 1, 11 and 21: the element children of each matching element get
     * the values of v in order. Any other type returns false.
     */
    public boolean updateXML(int type, String tag_name, String parentName, ArrayList<String> v) {
        switch (type) {
            case 1:
                return updateList("soundSetting", tag_name, parentName, v);
            case 11:
                return updateList("displaySetting", tag_name, parentName, v);
            case 21:
                return updateList("advancedFeatures", tag_name, parentName, v);
        }
        return false;
    }

    /**
     * Maps the three logical file names to paths under the current prefix. Any other name gives
     * null, so callers pass only these names.
     */
    private String getFilePath(String file) {
        if (file.equals("soundSetting")) {
            return mDataFullPath + "soundSetting.xml";
        }
        if (file.equals("displaySetting")) {
            return mDataFullPath + "displaySetting.xml";
        }
        if (file.equals("advancedFeatures")) {
            return mDataFullPath + "advancedFeatures.xml";
        }
        return null;
    }

    /**
     * Null-tolerant close. An IOException is only printed, so a close failure never changes a
     * caller's result.
     */
    private void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Forwards one successful element write according to device type and target. Type 375 sends
     * only when target is 0. Type 370 treats target 0 as send plus mirror to the phone, 2 as send
     * only and 1 as mirror only. Other targets, such as 3, do neither. Other device types get
     * nothing.
     */
    private void sendUpdateResultToBand(Context context, String file, String action, String tag_name, String parentName,
            String value, int target) {

        int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        FullSettingLog.d(TAG, "deviceType  : " + deviceType);
        if (target == 0 && deviceType == 375) {
            sendSettingDataToGear(getCategroy(file), action, tag_name, parentName, null, value);
        } else if (deviceType == 370) {
            if (target == 0) {
                sendSettingDataToGear(getCategroy(file), action, tag_name, parentName, null, value);
                // Schedule fields under any parent other than dndTurnOnNow push the watch schedule
                // to the phone with syncDoNotDisturb(…, 1). Changes to dndTurnOnNow enabled or
                // endTime instead set the phone's interruption filter, on M and later.
                if (file.equals("advancedFeatures") && (!parentName.equals("dndTurnOnNow")) && (
                        tag_name.equals("day") || tag_name.equals("enabled") || tag_name.equals(
                                "startTime") || tag_name.equals("endTime"))) {
                    syncDoNotDisturb(context, 1);
                } else if (parentName.equals("dndTurnOnNow") && (tag_name.equals(
                        "enabled") || tag_name.equals("endTime")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setDnDTurnOnNowOnPhone(context);
                }
            } else if (target == 2) {
                sendSettingDataToGear(getCategroy(file), action, tag_name, parentName, null, value);
            } else if (target == 1) {
                if (file.equals("advancedFeatures") && (!parentName.equals("dndTurnOnNow")) && (
                        tag_name.equals("day") || tag_name.equals("enabled") || tag_name.equals(
                                "startTime") || tag_name.equals("endTime"))) {
                    syncDoNotDisturb(context, 1);
                } else if (parentName.equals("dndTurnOnNow") && tag_name.equals(
                        "enabled") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setDnDTurnOnNowOnPhone(context);
                }
            }
            // For type 370, this runs after whichever target branch ran. checkLastModified picks
            // the direction: 1 pushes the watch schedule and turn-on-now state to the phone.
            // Anything else, including equal or missing stamps, pulls the phone's state into the
            // XML with target 2.
            if ("syncDNDWithPhone".equals(tag_name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int fromWhere = checkLastModified(context);
                if (fromWhere == 1) {
                    syncDoNotDisturb(context, 1);
                    setDnDTurnOnNowOnPhone(context);
                } else {
                    syncDoNotDisturb(context, 2);
                }
            }
        }
    }

    /**
     * Parses the whole file into a DOM and sets the text of every tag_name element whose direct
     * parent is parentName. It rewrites the same file and then forwards. If nothing matches, the
     * file is still rewritten and forwarding still runs. Any exception returns false and skips
     * forwarding.
     */
    private boolean updateElement(Context context, String file, String action, String tag_name, String parentName,
            String value, int target) {
        FullSettingLog.d(TAG, "updateElement () " + tag_name);

        String path = getFilePath(file);
        File src = new File(path);

        if (!src.exists()) {
            // A missing file counts as success, so callers cannot tell a skipped edit from a
            // completed one.
            return true;
        }

        InputStream is = null;

        try {
            is = new BufferedInputStream(new FileInputStream(src));

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(is);

            // getElementsByTagName searches the whole document. Names such as "enabled" and
            // "endTime" occur under both dndTurnOnNow and dndScheduled, so the parent check is the
            // only thing that keeps "enabled" plus "dndScheduled" from also changing the
            // turn-on-now flag.
            NodeList tag = document.getElementsByTagName(tag_name);
            for (int i = 0; i < tag.getLength(); i++) {
                Element e = (Element) tag.item(i);
                String p = e.getParentNode().getNodeName();
                if (parentName.equals(p)) {
                    e.setTextContent(value);
                }
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            // Parsing has already finished, so the document is fully in memory before the same
            // file is overwritten through this result.
            StreamResult result = new StreamResult(src);

            transformer.transform(source, result);
            // Debug print of the rewritten file. It runs inside the try, so a failure here also
            // returns false.
            SettingParser.getInstance().printXML("updateElement : ", src);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStream(is);
        }
        // Sent only after the write succeeded. A missing file returns true before this point and
        // sends nothing.
        sendUpdateResultToBand(context, file, action, tag_name, parentName, value, target);

        return true;
    }

    // Returns 1 when the watch holds the newer DnD setting, otherwise 2.
    public int checkLastModified(Context context) {
        // Reads the phone-side stamp that saveLastModified writes, in epoch seconds as text, and
        // compares it with the watch's DnD stamp. For example, phone "100" and watch "150" give 1.
        // An empty value on either side, or equal stamps, keeps 2. Text that is not a number
        // throws NumberFormatException.
        String phoneLastModified = PreferenceUtils
                .getStringFromFile(context, null, "bnr_hm_shared_preference",
                        "lastModified");
        int fromWhere = 2;

        FullSettingLog.d(TAG, "checkLastModified() - Phone lastModified Time :" + phoneLastModified);

        mAdvancedFeatures = getNonNullAdvancedFeatures();
        if (TextUtils.isEmpty(phoneLastModified)) {
            return 2;
        } else if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDLastModified())) {
            FullSettingLog.d(TAG,
                    "checkLastModified() - Watch lastModified Time :" + mAdvancedFeatures.getDnDLastModified());
            if (Long.parseLong(phoneLastModified) > Long.parseLong(mAdvancedFeatures.getDnDLastModified())) {
                fromWhere = 2;
            } else if (Long.parseLong(phoneLastModified) < Long.parseLong(mAdvancedFeatures.getDnDLastModified())) {
                fromWhere = 1;
            }
        }
        FullSettingLog.d(TAG, "checkLastModified() - fromWhere :" + fromWhere);
        return fromWhere;
    }

    /**
     * Makes the phone's interruption filter match the watch's turn-on-now flag. It writes only on
     * a mismatch: watch on and phone at ALL sets PRIORITY on P and later, and watch off with the
     * phone not at ALL sets ALL. It requires sync support and syncDNDWithPhone true in the XML.
     * The one-shot isFromPhoneSettings check comes first.
     */
    private void setDnDTurnOnNowOnPhone(Context context) {
        mAdvancedFeatures = getNonNullAdvancedFeatures();
        FullSettingLog.i(TAG, "isFromPhoneSettings  ::: " + isFromPhoneSettings);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isFromPhoneSettings) {
            isFromPhoneSettings = false;
            FullSettingLog.i(TAG, "isFromPhoneSettings  is changed ::: " + isFromPhoneSettings);
        } else if (isSupportSyncDoNotDisturb(context) && Boolean.parseBoolean(mAdvancedFeatures.getIsDNDSyncWithPhone())) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            boolean turnOnNowModeOnPhone = isTurnOnNowEnabledOnPhone(context);

            FullSettingLog
                    .d(TAG, "setDnDTurnOnNowOnPhone() - mAdvancedFeatures.getIsTurnOnNowEnabled: "
                            + mAdvancedFeatures.getIsTurnOnNowEnabled() + ", isTurnOnNowEnabledOnPhone: "
                            + turnOnNowModeOnPhone);

            if (Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled())) {
                if (!turnOnNowModeOnPhone) {
                    notificationManager.setInterruptionFilter(
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? NotificationManager.INTERRUPTION_FILTER_PRIORITY
                                    : NotificationManager.INTERRUPTION_FILTER_ALARMS);
                }
            } else {
                FullSettingLog.d(TAG, "setDnDModeOnPhone : " + mAdvancedFeatures.getIsTurnOnNowEnabled());
                if (turnOnNowModeOnPhone) {
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                }
            }
        }
    }

    /**
     * Same parse, match-by-parent and rewrite cycle as updateElement, but it sets attributeName on
     * each match. For example, sendSettingDataToGear stamps lastModifiedTime on dndTurnOnNow under
     * the advancedFeatures root. A missing file returns true, and any exception returns false.
     */
    private boolean updateAttribute(String file, String action, String tag_name, String parentName,
            String attributeName, String value, int target) {
        FullSettingLog.d(TAG, "updateAttribute () " + tag_name);

        String path = getFilePath(file);
        File src = new File(path);

        if (!src.exists()) {
            return true;
        }

        InputStream is = null;

        try {
            is = new BufferedInputStream(new FileInputStream(src));

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(is);

            NodeList tag = document.getElementsByTagName(tag_name);
            for (int i = 0; i < tag.getLength(); i++) {
                Element e = (Element) tag.item(i);
                String p = e.getParentNode().getNodeName();
                if (parentName.equals(p)) {
                    e.setAttribute(attributeName, value);
                }
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(src);

            transformer.transform(source, result);
            SettingParser.getInstance().printXML("updateAttribute : ", src);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStream(is);
        }
        // Only target 0 sends, and only after the write succeeded. The nested write in
        // sendSettingDataToGear uses target 3, so it does not send again.
        if (target == 0) {
            sendSettingDataToGear(getCategroy(file), action, tag_name, parentName, attributeName, value);
        }
        return true;
    }

    /**
     * For each match, assigns v.get(0), v.get(1)… to its element children in document order,
     * skipping text and whitespace nodes. With children a, b, c and v = [x, y, z], a gets x. Extra
     * values are ignored. Too few values throw IndexOutOfBoundsException, which is caught and
     * returns false.
     */
    private boolean updateList(String file, String tag_name, String parentName, ArrayList<String> v) {
        String path = getFilePath(file);
        File src = new File(path);

        if (!src.exists()) {
            return true;
        }

        InputStream is = null;

        try {
            is = new BufferedInputStream(new FileInputStream(src));

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(is);

            NodeList tag = document.getElementsByTagName(tag_name);
            for (int i = 0; i < tag.getLength(); i++) {
                Element e = (Element) tag.item(i);
                String p = e.getParentNode().getNodeName();

                if (parentName.equals(p)) {
                    NodeList child = e.getChildNodes();
                    int value_idx = 0;
                    for (int j = 0; j < child.getLength(); j++) {
                        if (child.item(j).getNodeType() == Element.ELEMENT_NODE) {
                            child.item(j).setTextContent(v.get(value_idx));
                            value_idx++;
                        }
                    }
                }
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(src);

            transformer.transform(source, result);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStream(is);
            // In finally, so it runs after a failed parse or write as well as after success, but
            // not when the file is missing.
            sendSettingFullDataToGear(file);
        }
        return true;
    }

    /**
     * Maps tagName, and for some tags parentName, to one packet builder. The packet goes to the
     * watch on channel 11 only when a connection manager exists and a packet was built. A null
     * category, from an unknown file name, or a null tag returns early. Unknown tags are logged
     * and send nothing.
     */
    private void sendSettingDataToGear(String category, String action, String tagName, String parentName,
            String attributeName, String value) {
        FullSettingLog.d(TAG,
                "category=" + category + "; action=" + action + "; tagName=" + tagName + "; parentName=" + parentName
                        + "; attributeName=" + attributeName + "; value=" + value);

        if (category == null || tagName == null) {
            FullSettingLog.d(TAG, "category/tag_name is null, don't send the data to band...");
            return;
        }

        byte[] data = null;
        switch (tagName) {
            case "vibration":
                data = SAMessageDataPacketConstructor.constructVibrationInfoPacket(value);
                break;
            case "longVibration":
                data = SAMessageDataPacketConstructor.constructLongVibrationInfoPacket(value);
                break;
            case "brightness":
                data = SAMessageDataPacketConstructor.constructBrightnessInfoPacket(value);
                break;
            case "screenTimeout":
                // value is ignored here. The packet uses the list entry at the stored timeout
                // index, read back from the display file. Callers therefore send only after the
                // file write, as updateElement does.
                data = SAMessageDataPacketConstructor.constructScreenTimeoutInfoPacket(
                        getDisplaySetting().getScreenTimeoutList().get(getDisplaySetting().getTimeoutIndex()));
                break;
            case "wakeUpGesture":
                data = SAMessageDataPacketConstructor.constructWakeUpGestureInfoPacket(value);
                break;
            case "enabled":
            case "backSave":
                // Epoch seconds, e.g. 1700000000123 ms gives 1700000000. Only parent
                // "dndScheduled" (any case) builds the schedule packet, and every other parent
                // builds the turn-on-now packet.
                long currentTime = System.currentTimeMillis() / 1000;
                if (parentName.equalsIgnoreCase("dndScheduled")) {
                    data = SAMessageDataPacketConstructor.constructDNDTurnOnScheduledPacket(value);
                } else {
                    data = SAMessageDataPacketConstructor.constructDNDTurnOnNowPacket(value);
                }
                // Target 3 matches neither forwarding branch in updateAttribute, so this stamp is
                // written without re-entering this method. The stamp goes on dndTurnOnNow even
                // when the schedule changed.
                updateAttribute("advancedFeatures", "changed", "dndTurnOnNow",
                        "advancedFeatures", "lastModifiedTime", String.valueOf(currentTime), 3);
                break;
            case "endTime":
                // Only the turn-on-now end time has a packet. A dndScheduled endTime leaves data
                // null, so nothing is sent.
                if (parentName.equalsIgnoreCase("dndTurnOnNow")) {
                    data = SAMessageDataPacketConstructor.constructDNDTurnOnNowEndTimePacket(value);
                }
                break;
            case "lbenabled":
            case "lbbackSave":
                if (parentName.equalsIgnoreCase("lowBrightnessScheduled")) {
                    data = SAMessageDataPacketConstructor.constructLBTurnOnScheduledPacket(value);
                } else {
                    data = SAMessageDataPacketConstructor.constructLBTurnOnNowPacket(value);
                }
                break;
            case "lbendTime":
                data = SAMessageDataPacketConstructor.constructLBTurnOnNowEndTimePacket(value);
                break;
            case "touchWakeUp":
                data = SAMessageDataPacketConstructor.constructTouchWakeUpInfoPacket(value);
                break;
            case "waterLockMode":
                data = SAMessageDataPacketConstructor.constructSetWaterLockInfoPacket(value);
                break;
            case "syncDNDWithPhone":
                data = SAMessageDataPacketConstructor.constructDndSyncWithPhonePacket(value);
                break;
            case "goodNightMode":
                data = SAMessageDataPacketConstructor.constructGoodNightModePacket(value);
                break;
            case "statusIndicator":
                data = SAMessageDataPacketConstructor.constructStatusIndicatorPacket(value);
                break;
            case "alert":
                data = SAMessageDataPacketConstructor.constructBTAlertPacket(value);
                break;
            case "pressAndHoldKeyenabled":
                data = SAMessageDataPacketConstructor.constructPressAndHoldPacket(value);
                break;
            case "useWhileSleeping":
                data = SAMessageDataPacketConstructor.constructUseWhileSleepingPacket(value);
                break;
            default:
                FullSettingLog.d(TAG, "Unused Settings case.. to add more events here " + tagName);
                break;
        }
        IWConnectionManager connectionManager = DataSyncManager.getWearableConnectionMgr2();

        // The cast assumes the manager returned is a WearableConnectionManager, since
        // sendMessageToChannel is called on that type.
        if (null != connectionManager && null != data) {
            ((WearableConnectionManager) connectionManager).sendMessageToChannel(11, data);
        }

    }

    /**
     * Builds a "fullsync" JSON object for the file's category, holding the whole XML text from
     * readXml in "value". A JSONException is only printed.
     */
    private void sendSettingFullDataToGear(String file) {
        JSONObject node = new JSONObject();
        try {
            node.put("msgId", "gear_setting_mirroring_sync_req");
            node.put("category", getCategroy(file));
            node.put("action", "fullsync");
            node.put("value", readXml(file));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the logical file name to the category string used in packets and JSON. Any other name
     * gives null, which makes sendSettingDataToGear return without sending.
     */
    private String getCategroy(String file) {
        if (file.equals("soundSetting")) {
            return "sound";
        } else if (file.equals("displaySetting")) {
            return "display";
        } else if (file.equals("advancedFeatures")) {
            return "advancedfeatures";
        } else {
            return null;
        }
    }

    /**
     * Returns the file's lines, each followed by '\n'. After an IOException it returns whatever
     * was read before the failure, possibly "". Only IOException is caught here.
     */
    public String readXml(String file) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            File src = new File(getFilePath(file));
            bufferedReader = new BufferedReader(new FileReader(src));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        FullSettingLog.d(TAG, "readXml ::" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Static and does no lookups: "T" and "ID" give "T_ID_quickMessagesData.db". The caller
     * supplies the model and address.
     */
    public static String getQuickMessageAppDataDbName(String deviceType, String deviceId) {
        StringBuffer name = new StringBuffer("");
        FullSettingLog.d(TAG, " getQuickMessageAppDataDbName for Quick Messages");
        name.append(deviceType).append("_").append(deviceId).append("_quickMessagesData.db");
        return name.toString();
    }

    /**
     * Lists backup paths for the quick-messages database. The main database path is added without
     * checking that it exists. The "-shm" and "-wal" companions are added only when present. If
     * the address or model is null, the list is empty.
     */
    public ArrayList<String> getFilesBNRForQuickMessages() {
        FullSettingLog.d(TAG, "getFilesForBNR for Quick Messages");

        ArrayList<String> quickMessagesDBList = new ArrayList<>();

        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        String deviceType = BandInfoManager.getInstance().getModelNumber(deviceId);

        if (deviceId == null || deviceType == null) {
            FullSettingLog.d(TAG, "cannot get name because devieType/deviceId null");
        } else {

            final String QUICKMESSAGE_APP_DATA_DB_NAME = getQuickMessageAppDataDbName(deviceType, deviceId);

            Context fileEncryptionContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
            // Files directory of the context returned by FileEncryptionUtils. Its last five
            // characters are dropped next, so ".../files" becomes ".../databases/<name>". This
            // works only while the path ends in "files".
            String LINGERING_DB_FILE_DIR_PATH = fileEncryptionContext.getFilesDir().getPath();

            // Replace the trailing "files" directory with "databases"
            String db_shm = LINGERING_DB_FILE_DIR_PATH.substring(0, LINGERING_DB_FILE_DIR_PATH.length() - 5)
                    + "databases/" + QUICKMESSAGE_APP_DATA_DB_NAME;
            Log.d(TAG, "db path: " + db_shm);
            quickMessagesDBList.add(db_shm);

            File file_shm = new File(db_shm + "-shm");
            if (file_shm.exists()) {
                Log.d(TAG, "db path: " + file_shm.getAbsolutePath() + " exists");
                quickMessagesDBList.add(db_shm + "-shm");
            }

            File file_wal = new File(db_shm + "-wal");
            if (file_wal.exists()) {
                Log.d(TAG, "db path: " + file_wal.getAbsolutePath() + " exists");
                quickMessagesDBList.add(db_shm + "-wal");
            }
        }
        return quickMessagesDBList;
    }

    /**
     * Backup list: the three XML paths are always added, whether the files exist or not. For
     * device type 370 the quick-message database files and QuickSettingsUtils' files are appended
     * in that order.
     */
    public ArrayList<String> getFilesForBNR() {
        ArrayList<String> list = new ArrayList<String>();

        if (mDataFullPath == null) {
            setmDataFullPath();
        }
        list.add(mDataFullPath + "displaySetting.xml");
        list.add(mDataFullPath + "soundSetting.xml");
        list.add(mDataFullPath + "advancedFeatures.xml");

        int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        if (deviceType == 370) {
            // Adding Quick Messages Database
            ArrayList<String> quickMessagesDBFilePaths = getFilesBNRForQuickMessages();
            for (int i = 0; i < quickMessagesDBFilePaths.size(); i++) {
                FullSettingLog.d(TAG, " QuickMessage list " + i + " = " + quickMessagesDBFilePaths.get(i));
                list.add(quickMessagesDBFilePaths.get(i));
            }
            // Adding Quick Settings Data
            ArrayList<String> dtsAudioFilePaths = QuickSettingsUtils.getFilesForBNR();
            FullSettingLog.d(TAG, " QuickSettings list = " + dtsAudioFilePaths.toString());
            list.addAll(dtsAudioFilePaths);
        }
        FullSettingLog.d(TAG, "db path: " + list.toString());
        com.samsung.android.hostmanager.log.Log.d(TAG, "db path: " + list.toString());
        return list;
    }

    /**
     * Writes the default advanced-features tree. Element and parent names must match what
     * updateElement, updateList and sendSettingDataToGear look up. Failures are only printed, so
     * the file may be missing afterwards, and createSettingsXmlWithDefaultValues checks for that.
     */
    private void createAdvanceSettingXML(File src) {

        FullSettingLog.d(TAG, "createAdvanceSettingXML() :: " + src.getAbsolutePath());
        String path = src.getAbsolutePath();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            Document doc = documentBuilder.newDocument();
            // The root name doubles as a parent name. For example, updateAttribute selects
            // dndTurnOnNow by its parent "advancedFeatures".
            Element advance_features = doc.createElement("advancedFeatures");
            doc.appendChild(advance_features);
            Element wake_up_gesture = doc.createElement("wakeUpGesture");
            wake_up_gesture.setTextContent("true");
            advance_features.appendChild(wake_up_gesture);

            Element dndTurnonNow = doc.createElement("dndTurnOnNow");
            advance_features.appendChild(dndTurnonNow);
            // Starts empty. sendSettingDataToGear fills it in epoch seconds each time an "enabled"
            // or "backSave" value is sent.
            dndTurnonNow.setAttribute("lastModifiedTime", "");

            Element enabled = doc.createElement("enabled");
            enabled.setTextContent("false");
            dndTurnonNow.appendChild(enabled);
            Element dnd_userClick = doc.createElement("userClick");
            dnd_userClick.setTextContent("false");
            dndTurnonNow.appendChild(dnd_userClick);
            Element dnd_endTime = doc.createElement("endTime");
            dndTurnonNow.appendChild(dnd_endTime);
            Element dnd_endTimeDisplay = doc.createElement("endTimeDisplay");
            dndTurnonNow.appendChild(dnd_endTimeDisplay);

            Element dndScheduled = doc.createElement("dndScheduled");
            advance_features.appendChild(dndScheduled);
            dndScheduled.setAttribute("lastModifiedTime", "");

            // The variable is reused, but this is a second, separate "enabled" node. Edits to
            // either depend on parentName to tell them apart.
            enabled = doc.createElement("enabled");
            enabled.setTextContent("false");
            dndScheduled.appendChild(enabled);

            Element date = doc.createElement("day");
            // Watch day format: numbers 0 to 6, comma-separated. convertGearDayToPhoneDay reads
            // this form.
            date.setTextContent("0,1,2,3,4,5,6");
            dndScheduled.appendChild(date);

            Element startTime = doc.createElement("startTime");
            // Watch time format "HH:mm". convertGearTimeToPhoneTime splits it on ':'.
            startTime.setTextContent("22:00");
            dndScheduled.appendChild(startTime);

            Element endTime = doc.createElement("endTime");
            endTime.setTextContent("06:00");
            dndScheduled.appendChild(endTime);

            Element lowBrightnessTurnOnNow = doc.createElement("lowBrightnessTurnOnNow");
            advance_features.appendChild(lowBrightnessTurnOnNow);

            // Low-brightness tags carry an "lb" prefix, so lookups of "enabled", "day" or
            // "endTime" never reach these nodes.
            Element lb_enabled = doc.createElement("lbenabled");
            lb_enabled.setTextContent("false");
            lowBrightnessTurnOnNow.appendChild(lb_enabled);
            Element lb_userClick = doc.createElement("lbuserClick");
            lb_userClick.setTextContent("false");
            lowBrightnessTurnOnNow.appendChild(lb_userClick);
            Element lb_endTime = doc.createElement("lbendTime");
            lowBrightnessTurnOnNow.appendChild(lb_endTime);
            Element lb_endTimeDisplay = doc.createElement("lbendTimeDisplay");
            lowBrightnessTurnOnNow.appendChild(lb_endTimeDisplay);

            Element lowBrightnessScheduled = doc.createElement("lowBrightnessScheduled");
            advance_features.appendChild(lowBrightnessScheduled);

            lb_enabled = doc.createElement("lbenabled");
            lb_enabled.setTextContent("false");
            lowBrightnessScheduled.appendChild(lb_enabled);

            Element lb_date = doc.createElement("lbday");
            lb_date.setTextContent("0,1,2,3,4,5,6");
            lowBrightnessScheduled.appendChild(lb_date);

            Element lb_startTime = doc.createElement("lbstartTime");
            lb_startTime.setTextContent("22:00");
            lowBrightnessScheduled.appendChild(lb_startTime);

            Element lb_endTime2 = doc.createElement("lbendTime");
            lb_endTime2.setTextContent("06:00");
            lowBrightnessScheduled.appendChild(lb_endTime2);

            Element press_hold = doc.createElement("pressAndHold");
            advance_features.appendChild(press_hold);

            Element press_hold_enabled = doc.createElement("pressAndHoldKeyenabled");
            press_hold_enabled.setTextContent("true");
            press_hold.appendChild(press_hold_enabled);

            Element press_hold_ID = doc.createElement("appID");
            press_hold_ID.setTextContent("1");
            press_hold.appendChild(press_hold_ID);

            Element touch_wake_up = doc.createElement("touchWakeUp");
            // The path contains the model number through setmDataFullPath. When it contains
            // "R375", touchWakeUp defaults to false, and otherwise to true.
            if (path.contains("R375")) {
                touch_wake_up.setTextContent("false");
            } else {
                touch_wake_up.setTextContent("true");
            }
            advance_features.appendChild(touch_wake_up);
            Element waterLock = doc.createElement("waterLockMode");
            waterLock.setTextContent("false");
            advance_features.appendChild(waterLock);
            Element syncDND = doc.createElement("syncDNDWithPhone");
            syncDND.setTextContent("true");
            advance_features.appendChild(syncDND);

            Element goodNightMode = doc.createElement("goodNightMode");
            goodNightMode.setTextContent("false");
            advance_features.appendChild(goodNightMode);

            Element statusIndicator = doc.createElement("statusIndicator");
            statusIndicator.setTextContent("true");
            advance_features.appendChild(statusIndicator);
            Element alert = doc.createElement("alert");
            alert.setTextContent("false");
            advance_features.appendChild(alert);
            Element useWhileSleeping = doc.createElement("useWhileSleeping");
            useWhileSleeping.setTextContent("false");
            advance_features.appendChild(useWhileSleeping);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult target = new StreamResult(src);

            transformer.transform(source, target);
            SettingParser.getInstance().printXML("createAdvanceSettingXML : ", src);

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
     * Recomputes the prefix, deletes all three files, then writes fresh defaults. Delete results
     * are only logged. Returns true only when all three files exist afterwards, because the create
     * methods swallow their own errors.
     */
    public boolean createSettingsXmlWithDefaultValues() {
        setmDataFullPath();
        FullSettingLog.d(TAG, "createSettingsXmlWithDefaultValues mDataFullPath = " + mDataFullPath);

        File displaySetting = new File(mDataFullPath + "displaySetting.xml");
        File soundSetting = new File(mDataFullPath + "soundSetting.xml");
        File advanceSetting = new File(mDataFullPath + "advancedFeatures.xml");

        boolean result = false;

        if (displaySetting.exists()) {
            result = displaySetting.delete();
            FullSettingLog.d(TAG, "file delete result = " + result);
        }

        if (soundSetting.exists()) {
            result = soundSetting.delete();
            FullSettingLog.d(TAG, "file delete result = " + result);
        }

        if (advanceSetting.exists()) {
            result = advanceSetting.delete();
            FullSettingLog.d(TAG, "file delete result = " + result);
        }

        createSoundSettingXML(soundSetting);
        createDisplaySettingXML(displaySetting);
        createAdvanceSettingXML(advanceSetting);

        return displaySetting.exists() && soundSetting.exists() && advanceSetting.exists();
    }

    /**
     * Default display file. Device type 370 gets brightness "7", others "3". screenTimeout has no
     * text, only an "index" attribute. Failures are printed and leave no file.
     */
    private void createDisplaySettingXML(File src) {

        FullSettingLog.d(TAG, "createDisplaySettingXML() :: " + src.getAbsolutePath());

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            Document doc = documentBuilder.newDocument();
            Element displaySetting = doc.createElement("displaySetting");
            doc.appendChild(displaySetting);

            Element brightness = doc.createElement("brightness");

            int deviceId = IUHostManager.getInstance().getConnectedDeviceTypeInt();
            if (deviceId == 370) {
                brightness.setTextContent("7");
            } else {
                brightness.setTextContent("3");
            }
            displaySetting.appendChild(brightness);

            Element sleepTimeout = doc.createElement("screenTimeout");
            displaySetting.appendChild(sleepTimeout);

            // Stores the position of "7" in screenTimeoutList or "5" in screenTimeoutList_lite.
            // indexOf returns -1 when the value is absent, and that -1 would be written as is.
            int index = 0;
            if (deviceId == 370) {
                index = FullSettingConstants.screenTimeoutList.indexOf("7");
            } else {
                index = FullSettingConstants.screenTimeoutList_lite.indexOf("5");
            }

            FullSettingLog.d(TAG, "index : " + index);
            sleepTimeout.setAttribute("index", String.valueOf(index));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult target = new StreamResult(src);

            transformer.transform(source, target);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default sound file: vibration on, long vibration off. Failures are only printed.
     */
    private void createSoundSettingXML(File src) {
        FullSettingLog.d(TAG, "createSoundSettingXML() :: " + src.getAbsolutePath());
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            Document doc = documentBuilder.newDocument();
            Element soundSetting = doc.createElement("soundSetting");
            doc.appendChild(soundSetting);
            Element vibration = doc.createElement("vibration");
            vibration.setTextContent("true");
            soundSetting.appendChild(vibration);
            Element longVibration = doc.createElement("longVibration");
            longVibration.setTextContent("false");
            soundSetting.appendChild(longVibration);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult target = new StreamResult(src);

            transformer.transform(source, target);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the prefix on every call, so it needs a connected device. It returns true only
     * when all three files exist.
     */
    public boolean isSettingsFileExists() {
        setmDataFullPath();
        FullSettingLog.d(TAG, "isSettingsFileExists() mDataFullPath:: " + mDataFullPath);
        File displaySetting = new File(mDataFullPath + "displaySetting.xml");
        File soundSetting = new File(mDataFullPath + "soundSetting.xml");
        File advanceSetting = new File(mDataFullPath + "advancedFeatures.xml");

        if (displaySetting.exists() && soundSetting.exists() && advanceSetting.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Any filter other than INTERRUPTION_FILTER_ALL counts as turn-on-now being on, including
     * PRIORITY, ALARMS, NONE and UNKNOWN.
     */
    private boolean isTurnOnNowEnabledOnPhone(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int mode = notificationManager.getCurrentInterruptionFilter();

        FullSettingLog.d(TAG, "isTurnOnNowEnabledOnPhone :" + mode);
        if (mode == NotificationManager.INTERRUPTION_FILTER_ALL) {
            return false;
        }
        return true;
    }

    /**
     * Uses the enabled state of the rule with id "SCHEDULED_DEFAULT_RULE". Without that rule it
     * returns the watch's cached value, so the later hasDiff sees no change.
     */
    private boolean isDnDScheduleEnabledOnPhone(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> zenRuleList = notificationManager.getAutomaticZenRules();
        boolean isEnabled = false;

        if (zenRuleList != null && zenRuleList.get("SCHEDULED_DEFAULT_RULE") != null) {
            isEnabled = zenRuleList.get("SCHEDULED_DEFAULT_RULE").isEnabled();
            FullSettingLog.d(TAG, "isDnDScheduleEnabledOnPhone :" + isEnabled);
            return isEnabled;
        }

        return isDnDScheduleEnabledOnWatch();
    }

    // target 1 applies the watch settings to the phone, target 2 applies the phone settings to the watch.
    public void syncDoNotDisturb(Context context, int target) {
        // The reload here is what the ...OnWatch getters read. Each type-21 updateXML below
        // reloads again before it writes. The comparisons made between writes therefore see
        // earlier writes but not the one just made, and they check different fields.
        mAdvancedFeatures = getNonNullAdvancedFeatures();
        // Both directions need sync support on this phone and syncDNDWithPhone true in the watch
        // file. Otherwise nothing is read or written.
        if (isSupportSyncDoNotDisturb(context) && Boolean.parseBoolean(mAdvancedFeatures.getIsDNDSyncWithPhone())) {
            FullSettingLog.d(TAG, "syncDoNotDisturb : " + target);
            if (target == 1) {
                setDnDScheduleModeOnPhone(context);
            } else if (target == 2) {
                boolean turnOnNowModeOnPhone = isTurnOnNowEnabledOnPhone(context);
                if (hasDiff(isTurnOnNowEnabledOnWatch(), turnOnNowModeOnPhone)) {
                    // Target 2 makes sendUpdateResultToBand send the turn-on-now packet to the
                    // watch after the write.
                    updateXML(context, 21, "enabled",
                            "dndTurnOnNow", null, String.valueOf(turnOnNowModeOnPhone), target);
                }

                // Phone schedule values are pulled only before Q.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    boolean dndScheduleModeOnPhone = isDnDScheduleEnabledOnPhone(context);
                    String dndScheduleDayOnPhone = getDnDScheduleDayOnPhone(context);
                    String dndScheduleStartTimeOnPhone = getDnDScheduleStartTimeOnPhone(context);
                    String dndScheduleEndTimeOnPhone = getDnDScheduleEndTimeOnPhone(context);

                    // Phone values are converted to watch formats. A null value, from a missing
                    // rule or query parameter, falls back to the watch's own value, so no diff is
                    // seen.
                    String dndScheduleDayOnGear = dndScheduleDayOnPhone != null ? convertPhoneDayToGearDay(
                            dndScheduleDayOnPhone) : getDnDScheduleDayOnWatch();
                    String dndScheduleStartTimeOnGear = dndScheduleStartTimeOnPhone != null
                            ? convertPhoneTimeToGearTime(dndScheduleStartTimeOnPhone) :
                            getDnDScheduleStartTimeOnWatch();
                    String dndScheduleEndTimeOnGear = dndScheduleEndTimeOnPhone != null ? convertPhoneTimeToGearTime(
                            dndScheduleEndTimeOnPhone) : getDnDScheduleEndTimeOnWatch();

                    if (hasDiff(getDnDScheduleDayOnWatch(), dndScheduleDayOnGear)) {
                        // Day and time edits use target 3, which neither sends packets nor mirrors
                        // in sendUpdateResultToBand. Only the enabled write below uses target 2.
                        updateXML(context, 21, "day",
                                "dndScheduled", null, dndScheduleDayOnGear, 3);
                    }
                    if (hasDiff(getDnDScheduleStartTimeOnWatch(), dndScheduleStartTimeOnGear)) {
                        updateXML(context, 21, "startTime",
                                "dndScheduled", null, dndScheduleStartTimeOnGear, 3);
                    }
                    if (hasDiff(getDnDScheduleEndTimeOnWatch(), dndScheduleEndTimeOnGear)) {
                        updateXML(context, 21, "endTime",
                                "dndScheduled", null, dndScheduleEndTimeOnGear, 3);
                    }

                    if (hasDiff(isDnDScheduleEnabledOnWatch(), dndScheduleModeOnPhone)) {
                        updateXML(context, 21, "enabled",
                                "dndScheduled", null, String.valueOf(dndScheduleModeOnPhone), target);
                    }

                    // When both phone modes are on, the turn-on-now display end time is set to the
                    // schedule's end time.
                    if (turnOnNowModeOnPhone && dndScheduleModeOnPhone) {
                        updateXML(context, 21, "endTimeDisplay",
                                "dndTurnOnNow", null, dndScheduleEndTimeOnGear, target);
                    }

                }
            }
        }
    }

    /**
     * Reads the cached object without reloading; see mAdvancedFeatures.
     */
    private String getDnDScheduleDayOnWatch() {
        return mAdvancedFeatures.getDnDDate();
    }

    private String getDnDScheduleStartTimeOnWatch() {
        return mAdvancedFeatures.getDnDStartTime();
    }

    private String getDnDScheduleEndTimeOnWatch() {
        return mAdvancedFeatures.getDnDEndTime();
    }

    /**
     * Boolean form, true when the two values differ. Both values are logged for tracing.
     */
    private boolean hasDiff(boolean gearData, boolean phoneData) {
        FullSettingLog.d(TAG, "hasDiff gearData : " + gearData + " // phoneData :" + phoneData);
        return gearData != phoneData;
    }

    /**
     * String form. gearData must be non-null, because equals is called on it.
     */
    private boolean hasDiff(String gearData, String phoneData) {
        FullSettingLog.d(TAG, "hasDiff gearData : " + gearData + " // phoneData :" + phoneData);
        return !gearData.equals(phoneData);
    }

    /**
     * Boolean.valueOf on the cached string: anything other than "true", ignoring case, reads as
     * false.
     */
    private boolean isDnDScheduleEnabledOnWatch() {
        return Boolean.valueOf(mAdvancedFeatures.getIsDndScheduledEnabled());
    }

    /**
     * Needs all three: the DebugFlags device check, API level P or later, and notification policy
     * access. Every phone write path checks this first.
     */
    public boolean isSupportSyncDoNotDisturb(Context context) {
        return Boolean.valueOf(
                (DebugFlags.isSamsungDevice())
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        && isNotificationPolicyAccessGranted(context)
        );
    }

    /**
     * Without this access, NotificationManager rejects interruption-filter and zen-rule changes,
     * which is why isSupportSyncDoNotDisturb requires it.
     */
    public boolean isNotificationPolicyAccessGranted(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        FullSettingLog.d(TAG,
                "isNotificationPolicyAccessGranted :" + notificationManager.isNotificationPolicyAccessGranted());
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    /**
     * Per-device boolean keyed by the connected "Gear" device id. It defaults to true when the
     * value was never stored.
     */
    public boolean isSyncDoNotDisturbOn(Context context) {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        boolean value =
                PreferenceUtils.getHostManagerBoolean(context, deviceId, "sync_do_not_disturb_value", true);
        FullSettingLog.d(TAG, "isSyncDoNotDisturbOn() - " + value);
        return value;
    }

    /**
     * Before Q only: rebuilds the phone's default schedule rule with the same name, owner and
     * filter. Its days, start and end query parameters come from the watch file, and so does its
     * enabled flag. Without that rule, or on Q and later, nothing changes.
     */
    private void setDnDScheduleModeOnPhone(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> zenRuleList = notificationManager.getAutomaticZenRules();
        mAdvancedFeatures = getNonNullAdvancedFeatures();

        if (zenRuleList != null && zenRuleList.get("SCHEDULED_DEFAULT_RULE") != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String name = zenRuleList.get("SCHEDULED_DEFAULT_RULE").getName();
                ComponentName owner = zenRuleList.get("SCHEDULED_DEFAULT_RULE").getOwner();
                Uri conditionId = zenRuleList.get("SCHEDULED_DEFAULT_RULE").getConditionId();
                int interuptionFilter = zenRuleList.get("SCHEDULED_DEFAULT_RULE")
                        .getInterruptionFilter();
                conditionId = replaceUriParameter(conditionId, "days",
                        convertGearDayToPhoneDay(mAdvancedFeatures.getDnDDate()));
                conditionId = replaceUriParameter(conditionId, "start",
                        convertGearTimeToPhoneTime(mAdvancedFeatures.getDnDStartTime()));
                conditionId = replaceUriParameter(conditionId, "end",
                        convertGearTimeToPhoneTime(mAdvancedFeatures.getDnDEndTime()));
                FullSettingLog.d(TAG, "conditionId = " + conditionId);
                boolean isEnabled = Boolean.valueOf(mAdvancedFeatures.getIsDndScheduledEnabled());
                AutomaticZenRule zenRule = new AutomaticZenRule(name, owner, conditionId, interuptionFilter, isEnabled);
                notificationManager.updateAutomaticZenRule("SCHEDULED_DEFAULT_RULE", zenRule);
            }
        }
    }

    private Uri replaceUriParameter(Uri uri, String key, String newValue) {
        Set<String> params = uri.getQueryParameterNames();
        Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            newUri.appendQueryParameter(param,
                    param.equals(key) ? newValue : uri.getQueryParameter(param));
        }
        return newUri.build();
    }

    /**
     * Watch day n from 1 to 6 becomes phone day n+1 in slot n-1, and watch 0 becomes phone 1 in
     * the last slot. Output follows slot order, joined with '.'. For example, "0,1,2,3,4,5,6"
     * gives "2.3.4.5.6.7.1", and "0,6" gives "7.1". Null input or no days gives "".
     */
    private String convertGearDayToPhoneDay(String dateGear) {
        if (dateGear != null) {
            String[] gearDateArray = dateGear.split(",");
            int[] dateArray = {-1, -1, -1, -1, -1, -1, -1};
            int dataIndex = 0;
            StringBuilder convertedData = new StringBuilder();

            for (String data : gearDateArray) {
                dataIndex = Integer.parseInt(data);
                if (dataIndex == 0) {
                    dateArray[dateArray.length - 1] = 1;
                } else {
                    dateArray[dataIndex - 1] = dataIndex + 1;
                }
            }
            for (int index : dateArray) {
                if (index != -1) {
                    convertedData.append(index);
                    convertedData.append(".");
                }
            }
            if (convertedData.toString().length() > 0) {
                String converteData =
                        convertedData.toString().substring(0, convertedData.toString().length() - 1);
                FullSettingLog.d(TAG, "convertGearDayToPhoneDay : " + converteData);
                return converteData;
            }
        }
        return "";
    }

    /**
     * Parsing drops leading zeros: "06:05" gives "6.5" and "22:00" gives "22.0". Null gives "".
     */
    private String convertGearTimeToPhoneTime(String timeGear) {
        if (timeGear != null) {
            String[] gearTimeArray = timeGear.split(":");
            StringBuilder convertedData = new StringBuilder();
            convertedData.append(Integer.parseInt(gearTimeArray[0]));
            convertedData.append(".");
            convertedData.append(Integer.parseInt(gearTimeArray[1]));
            FullSettingLog.d(TAG, "convertGearTimeToPhoneTime - " + convertedData.toString());
            return convertedData.toString();
        }
        return "";
    }

    /**
     * Phone day n from 1 to 7 becomes watch day n-1 in slot n-1, so output is ascending. For
     * example, "7.1" gives "0,6", which reverses convertGearDayToPhoneDay. Null gives "".
     */
    private String convertPhoneDayToGearDay(String datePhone) {
        if (datePhone != null) {
            String[] phoneDateArray = datePhone.split("\\.");
            int[] dateArray = {-1, -1, -1, -1, -1, -1, -1};
            int dataIndex = 0;
            StringBuilder convertedData = new StringBuilder();

            for (String data : phoneDateArray) {
                dataIndex = Integer.parseInt(data);
                dateArray[dataIndex - 1] = dataIndex - 1;
            }
            for (int index : dateArray) {
                if (index != -1) {
                    convertedData.append(index);
                    convertedData.append(",");
                }
            }
            if (convertedData.toString().length() > 0) {
                String converteData =
                        convertedData.toString().substring(0, convertedData.toString().length() - 1);
                FullSettingLog.d(TAG, "convertPhoneDayToGearDay : " + converteData);
                return converteData;
            }
        }
        return "";
    }

    /**
     * Uses a Calendar only to format the time with zero padding: "6.5" gives "06:05". The date
     * part is ignored.
     */
    private String convertPhoneTimeToGearTime(String timePhone) {
        if (timePhone != null) {
            String[] phoneTimeArray = timePhone.split("\\.");
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(phoneTimeArray[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(phoneTimeArray[1]));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String convertedData = sdf.format(cal.getTime());
            FullSettingLog.d(TAG, "convertPhoneTimeToGearTime - " + convertedData);
            return convertedData;
        }
        return "";
    }

    /**
     * Returns the "days" query parameter of the default schedule rule's condition Uri. It is null
     * when the rule or the parameter is missing.
     */
    private String getDnDScheduleDayOnPhone(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> zenRuleList = notificationManager.getAutomaticZenRules();
        String dnDScheduleDayOnPhone = null;

        if (zenRuleList != null && zenRuleList.get("SCHEDULED_DEFAULT_RULE") != null) {
            dnDScheduleDayOnPhone = zenRuleList.get("SCHEDULED_DEFAULT_RULE").getConditionId()
                    .getQueryParameter("days");
            FullSettingLog.d(TAG, "getDnDScheduleDayOnPhone :" + dnDScheduleDayOnPhone);
        }
        return dnDScheduleDayOnPhone;
    }

    /**
     * Same lookup for the "start" parameter. A null result makes syncDoNotDisturb keep the watch's
     * value.
     */
    private String getDnDScheduleStartTimeOnPhone(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> zenRuleList = notificationManager.getAutomaticZenRules();
        String dnDScheduleStartTimeOnPhone = null;

        if (zenRuleList != null && zenRuleList.get("SCHEDULED_DEFAULT_RULE") != null) {
            dnDScheduleStartTimeOnPhone = zenRuleList.get("SCHEDULED_DEFAULT_RULE").getConditionId()
                    .getQueryParameter("start");
            FullSettingLog.d(TAG, "getDnDScheduleStartTimeOnPhone :" + dnDScheduleStartTimeOnPhone);
        }
        return dnDScheduleStartTimeOnPhone;
    }

    /**
     * Same lookup for the "end" parameter. Its log line reuses the start-time label.
     */
    private String getDnDScheduleEndTimeOnPhone(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> zenRuleList = notificationManager.getAutomaticZenRules();
        String dnDScheduleEndTimeOnPhone = null;

        if (zenRuleList != null && zenRuleList.get("SCHEDULED_DEFAULT_RULE") != null) {
            dnDScheduleEndTimeOnPhone = zenRuleList.get("SCHEDULED_DEFAULT_RULE").getConditionId()
                    .getQueryParameter("end");
            FullSettingLog.d(TAG, "getDnDScheduleStartTimeOnPhone :" + dnDScheduleEndTimeOnPhone);
        }
        return dnDScheduleEndTimeOnPhone;
    }

    /**
     * Reads the cached object without reloading. A value other than "true" reads as false.
     */
    private boolean isTurnOnNowEnabledOnWatch() {
        return Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled());
    }

    /**
     * Sets the phone-side stamp that checkLastModified compares. Type 0 stores the current epoch
     * seconds. Type 1 copies the watch's DnD stamp when it is non-null. Other types do nothing.
     */
    public void saveLastModified(Context context, int type) {
        long currentTime = 0;
        switch (type) {
            case 0:
                currentTime = System.currentTimeMillis() / 1000;

                FullSettingLog.d(TAG,
                        "saveLastModified() - CHANGED_DND_SETTING_DURING_DEVICE_DISCONNECTED : " + currentTime);
                PreferenceUtils.setStringInFile(context, null,
                        "bnr_hm_shared_preference", "lastModified",
                        String.valueOf(currentTime));
                break;
            case 1:
                mAdvancedFeatures = getNonNullAdvancedFeatures();

                if (mAdvancedFeatures != null && mAdvancedFeatures.getDnDLastModified() != null) {
                    FullSettingLog.d(TAG,
                            "saveLastModified() - CLEAR_DND_SETTING_WHEN_DEVICE_DISCONNECTED : "
                                    + mAdvancedFeatures.getDnDLastModified());
                    PreferenceUtils.setStringInFile(context, null,
                            "bnr_hm_shared_preference", "lastModified",
                            mAdvancedFeatures.getDnDLastModified());
                }
                break;
        }
    }

    /**
     * Reads the phone's "zen_duration" secure setting. Null or empty counts as 0, and other text
     * that is not a number throws NumberFormatException.
     */
    public int getDuration(Context context) {
        String duration =
                Settings.Secure.getString(context.getContentResolver(), "zen_duration");
        FullSettingLog.d(TAG, "duration : " + duration);
        return Integer.parseInt(TextUtils.isEmpty(duration) ? "0" : duration);
    }

    /**
     * Runs only on Q and later; below that it is a no-op.
     */
    public void syncDuration(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sendDNDDuration(context);
        }
    }

    /**
     * Hands the phone duration to updateXML as type 302 with target 2. The Q check is repeated for
     * callers that bypass syncDuration.
     */
    public void sendDNDDuration(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getInstance().updateXML(context, 302, null, null, null,
                    String.valueOf(getDuration(context)), 2);
        }
    }

    /**
     * Gives "<model>_<address>_fullSettingsVersion", or null when either part is unknown.
     */
    public static String getSettingsVersionSharedPrefFileName() {
        String FSPreffilename = null;
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        String deviceType = BandInfoManager.getInstance().getModelNumber(deviceId);

        if (null != deviceId && null != deviceType) {
            FSPreffilename = deviceType + "_" + deviceId + "_fullSettingsVersion";
        }
        FullSettingLog.d(TAG, "FSPreffilename: " + FSPreffilename);
        return FSPreffilename;

    }

    /**
     * Copies the file line by line to writer. Any error is logged and leaves the lines already
     * copied. A missing file writes nothing.
     */
    private void writeDataFromFileToWriter(String filePath, PrintWriter writer) {
        BufferedReader br = null;
        FileReader fr = null;

        try {
            File file = new File(filePath);
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String sCurrentLine;
            while (null != (sCurrentLine = br.readLine())) {
                writer.println(sCurrentLine);
            }
        } catch (Exception e) {
            FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter()", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter() while closing br");
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter() while closing fr");
                }
            }
        }
    }

    /**
     * A null writer gives no output. Otherwise it writes a header, then the file content, for the
     * sound, display and advanced files in that order.
     */
    public void dumpSettingsData(PrintWriter writer) {
        if (writer == null) {
            return;
        }
        try {
            if (mDataFullPath == null) {
                FullSettingLog.d(TAG, "dumpSettingsData - mDataFullPath is null!!!" + mDataFullPath);
                setmDataFullPath();
            }

            writer.print("\n\n[Sound Settings]\n");
            String filePath = mDataFullPath + "soundSetting.xml";
            writeDataFromFileToWriter(filePath, writer);

            writer.print("\n\n[Display Settings]\n");
            filePath = mDataFullPath + "displaySetting.xml";
            writeDataFromFileToWriter(filePath, writer);

            writer.print("\n\n[Advanced Features]\n");
            filePath = mDataFullPath + "advancedFeatures.xml";
            writeDataFromFileToWriter(filePath, writer);

            writer.print("\n\n");
        } catch (Exception e) {
            FullSettingLog.e(TAG, "exception in dumpSettingsData()", e);
        }
    }

    /**
     * Returns the constant CURRENT_FULL_SETTINGS_VERSION, without reading any device data.
     */
    public static String getLocalFSVesrion() {
        return CURRENT_FULL_SETTINGS_VERSION;
    }
}
