/*
 * Loads three watch setting XML files into value objects: advanced features, display and sound.
 * Each public getter logs the raw file, parses it into a DOM with a new DocumentBuilder and reads
 * child tag text only where hasTag finds the tag, then builds its result object.
 * getAdvancedFeatures can also append missing tags to its in-memory document and rewrite the whole
 * file through the add helpers, each of which then calls repairXmlFile. When that file is absent
 * or fails to parse, runRecovery deletes it and asks the agent for setting info, and the getter
 * returns null. The three getters synchronize on the single shared instance, so their parses and
 * rewrites do not interleave with each other.
 */
package settings.parser;

import app.connection.DeviceStore;
import app.connection.WearableConnectionManager;

import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import com.samsung.android.providers.fullsettings.FullSettingConstants;
import com.samsung.android.providers.fullsettings.FullSettingLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.account3.SettingsPacketFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.resources3.DataSyncManager;

public class SettingParser {
    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed object.
     */
    private static volatile SettingParser instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static SettingParser getInstance() {
        if (instance == null) {
            synchronized (SettingParser.class) {
                if (instance == null) {
                    instance = new SettingParser();
                }
            }
        }
        return instance;
    }

    /**
     * getElementsByTagName searches every descendant, not just direct children, so a tag nested at
     * any depth counts. With a null parent or no match, item(0) is null and the call throws, the
     * exception is swallowed, nodeName stays null, and the method returns false.
     */
    private boolean hasTag(Element parentElement, String tag) {
        String nodeName = null;
        try {
            nodeName = parentElement.getElementsByTagName(tag).item(0).getNodeName();
        } catch (Exception e) {
            // missing tag or element: treated as absent
        }
        return !TextUtils.isEmpty(nodeName);
    }

    /** Parses the file and closes it, whether or not the parse succeeds. */
    private static Document parse(DocumentBuilder builder, File file) throws IOException, SAXException {
        // The stream is closed in finally whether parse returns or throws, and parse or IO errors
        // still propagate to the caller.
        InputStream inputStream = new FileInputStream(file);
        try {
            return builder.parse(new InputSource(inputStream));
        } finally {
            inputStream.close();
        }
    }

    /**
     * Debug-only: logs each line of the file, prefixed by the caller's label. A null file does
     * nothing. Read errors are logged and not rethrown, so a bad file never stops the caller's
     * parse that follows. Errors other than Exceptions are rethrown after the readers are closed.
     */
    private void printFileContent(String fromWhere, File file) {
        BufferedReader br = null;
        FileReader fr = null;
        if (file != null) {
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                // readLine returns null at end of file, which is the only way out of the loop
                // without an exception.
                while (true) {
                    String str = br.readLine();
                    if (str != null) {
                        FullSettingLog.d("SettingParser", fromWhere + " ---> " + str);
                    } else {
                        break;
                    }
                }
                // Closing br also closes the wrapped FileReader, so the fr.close that follows acts
                // on an already-closed reader.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        FullSettingLog.e("SettingParser", "exception in printXMLFileContent() while closing br");
                    }
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (Exception e2) {
                        FullSettingLog.e("SettingParser", "exception in printXMLFileContent() while closing fr");
                    }
                }
            } catch (Exception e3) {
                // On a read failure both readers are still closed here, because the normal-path
                // closes above were skipped.
                FullSettingLog.e("SettingParser", "exception in printXMLFileContent()", e3);
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e22) {
                        FullSettingLog.e("SettingParser", "exception in printXMLFileContent() while closing br");
                    }
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (Exception e222) {
                        FullSettingLog.e("SettingParser", "exception in printXMLFileContent() while closing fr");
                    }
                }
            } catch (Throwable th) {
                // Catches non-Exception throwables such as Errors, closes both readers, then
                // rethrows so they are not hidden.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e2222) {
                        FullSettingLog.e("SettingParser", "exception in printXMLFileContent() while closing br");
                    }
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (Exception e22222) {
                        FullSettingLog.e("SettingParser", "exception in printXMLFileContent() while closing fr");
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Deletes the settings file and then asks the watch agent for the settings again. The request
     * is skipped only when deletion reports failure or throws. An empty path or an absent file
     * leaves erasedSuccessfully true, so the request is still sent.
     */
    private void runRecovery(String filePath) {
        boolean erasedSuccessfully = true;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            try {
                if (file.exists()) {
                    if (file.delete()) {
                        FullSettingLog.d("SettingParser", "getAdvancedFeatures() - file deleted successfully");
                    } else {
                        FullSettingLog.d("SettingParser", "getAdvancedFeatures() - error in deleting file");
                        erasedSuccessfully = false;
                    }
                }
            } catch (Exception e) {
                FullSettingLog.e("SettingParser", "exception in recovery", e);
                erasedSuccessfully = false;
            }
        }
        if (erasedSuccessfully) {
            try {
                // A null connection manager is logged and no request is sent. Any exception from
                // sending is logged, so recovery never throws to getAdvancedFeatures.
                DeviceStore iwConnectionManager = DataSyncManager.getWearableConnectionMgr2();
                if (iwConnectionManager != null) {
                    ((WearableConnectionManager) iwConnectionManager).sendToAgent(11, SettingsPacketFactory.constructSettingInfoRequestPacket());
                } else {
                    FullSettingLog.e("SettingParser", "iwConnectionManager == null");
                }
            } catch (Exception e2) {
                FullSettingLog.e("SettingParser", "exception in recovery", e2);
            }
        }
    }

    /**
     * Returns null, after runRecovery, when the file is absent or when any step throws. That
     * covers unparsable XML, a missing required child such as enabled under dndTurnOnNow, and a
     * non-numeric appID. Optional tags left out of the file stay null in the result. dndUserClick
     * and useWhileSleeping start at "false", so a default written back to the file matches the
     * returned value.
     */
    public synchronized AdvancedFeatures getAdvancedFeatures(String filePath) {
        AdvancedFeatures advancedFeatures;
        String wakeUpGestureValue = null;
        String touchWakeUpValue = null;
        String waterLockModeValue = null;
        String dndEnabledValue = null;
        String dndEndTimeValue = null;
        String dndEndTimeDisplayValue = null;
        String dndEnabledScheduledValue = null;
        String dndDayScheduledValue = null;
        String dndStartTimeScheduledValue = null;
        String dndEndTimeScheduledValue = null;
        String lbEnabledValue = null;
        String lbEndTimeValue = null;
        String lbEndTimeDisplayValue = null;
        String lbEnabledScheduledValue = null;
        String lbDayScheduledValue = null;
        String lbStartTimeScheduledValue = null;
        String lbEndTimeScheduledValue = null;
        String gnmValue = null;
        String syncDNDWithPhone = null;
        String stateIndicator = null;
        String alert = null;
        String pressAndHoldKeyEnabled = null;
        String dndLastModifiedTime = null;
        String dndUserClick = "false";
        String lbUserClick = null;
        String useWhileSleeping = "false";
        int appId = 0;
        boolean needRecovery = false;
        FullSettingLog.d("SettingParser", "filePath : " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            try {
                printFileContent("getAdvancedFeatures", file);
                DocumentBuilderFactory docBuilderFactory2 = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder2 = docBuilderFactory2.newDocumentBuilder();
                Document doc2 = parse(docBuilder2, file);
                // If no advancedFeatures element exists, element2 is null and every hasTag on it
                // is false. The missing-tag branches below then still append their defaults to the
                // document root.
                Element element2 = (Element) doc2.getElementsByTagName("advancedFeatures").item(0);
                if (hasTag(element2, "wakeUpGesture")) {
                    wakeUpGestureValue = element2.getElementsByTagName("wakeUpGesture").item(0).getTextContent();
                }
                if (hasTag(element2, "touchWakeUp")) {
                    touchWakeUpValue = element2.getElementsByTagName("touchWakeUp").item(0).getTextContent();
                }
                if (hasTag(element2, "waterLockMode")) {
                    waterLockModeValue = element2.getElementsByTagName("waterLockMode").item(0).getTextContent();
                }
                if (hasTag(element2, "dndTurnOnNow")) {
                    // Searches the whole document, not just element2, so the first dndTurnOnNow
                    // anywhere in the file is used.
                    Element element = (Element) doc2.getElementsByTagName("dndTurnOnNow").item(0);
                    if (element.hasAttribute("lastModifiedTime")) {
                        dndLastModifiedTime = element.getAttribute("lastModifiedTime");
                    }
                    dndEnabledValue = element.getElementsByTagName("enabled").item(0).getTextContent();
                    // A missing userClick is written to the file as "false", and dndUserClick
                    // keeps its "false" default, so the returned value matches the file.
                    if (!hasTag(element, "userClick")) {
                        addChildTextTag(file, doc2, "userClick", "false", "dndTurnOnNow");
                    } else {
                        dndUserClick = element.getElementsByTagName("userClick").item(0).getTextContent();
                    }
                    // endTime and endTimeDisplay are optional and stay null when absent. enabled,
                    // above, is required.
                    if (hasTag(element, "endTime")) {
                        dndEndTimeValue = element.getElementsByTagName("endTime").item(0).getTextContent();
                    }
                    if (hasTag(element, "endTimeDisplay")) {
                        dndEndTimeDisplayValue = element.getElementsByTagName("endTimeDisplay").item(0).getTextContent();
                    }
                }
                if (hasTag(element2, "dndScheduled")) {
                    // All four scheduled children are required. If any is missing, item(0) is
                    // null, the call throws, and the whole read falls into recovery.
                    Element element3 = (Element) doc2.getElementsByTagName("dndScheduled").item(0);
                    dndEnabledScheduledValue = element3.getElementsByTagName("enabled").item(0).getTextContent();
                    dndDayScheduledValue = element3.getElementsByTagName("day").item(0).getTextContent();
                    dndStartTimeScheduledValue = element3.getElementsByTagName("startTime").item(0).getTextContent();
                    dndEndTimeScheduledValue = element3.getElementsByTagName("endTime").item(0).getTextContent();
                }
                if (hasTag(element2, "syncDNDWithPhone")) {
                    syncDNDWithPhone = element2.getElementsByTagName("syncDNDWithPhone").item(0).getTextContent();
                }
                if (hasTag(element2, "goodNightMode")) {
                    gnmValue = element2.getElementsByTagName("goodNightMode").item(0).getTextContent();
                }
                if (hasTag(element2, "statusIndicator")) {
                    stateIndicator = element2.getElementsByTagName("statusIndicator").item(0).getTextContent();
                }
                if (hasTag(element2, "alert")) {
                    alert = element2.getElementsByTagName("alert").item(0).getTextContent();
                }
                if (hasTag(element2, "pressAndHold")) {
                    NodeList pressAndHoldNodeList = doc2.getElementsByTagName("pressAndHold");
                    // hasTag on element2 already found pressAndHold, so this empty-list branch
                    // only logs.
                    if (pressAndHoldNodeList == null || pressAndHoldNodeList.getLength() <= 0) {
                        FullSettingLog.d("SettingParser", "pressAndHoldNodeList length is zero");
                    } else {
                        Element element4 = (Element) pressAndHoldNodeList.item(0);
                        if (hasTag(element4, "pressAndHoldKeyenabled")) {
                            pressAndHoldKeyEnabled = element4.getElementsByTagName("pressAndHoldKeyenabled").item(0).getTextContent();
                        } else {
                            FullSettingLog.d("SettingParser", "ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_ENABLED does not exist");
                        }
                        if (hasTag(element4, "appID")) {
                            // Non-numeric appID text makes parseInt throw, which sends the whole
                            // call into recovery.
                            appId = Integer.parseInt(element4.getElementsByTagName("appID").item(0).getTextContent());
                        } else {
                            FullSettingLog.d("SettingParser", "ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_APP_ID does not exist");
                        }
                    }
                }
                // Keeps appId only in 0..PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH inclusive;
                // otherwise it becomes 1. For example, -3 or LENGTH+1 becomes 1, while a missing
                // appID stays 0.
                if (appId < 0 || appId > FullSettingConstants.PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH) {
                    appId = 1;
                }
                // If the low-brightness block is missing, both the turn-on-now and scheduled
                // blocks are appended and the file is rewritten. When the document root is
                // advancedFeatures, the check below then finds the new elements and reads their
                // defaults, such as lbenabled "false".
                if (!hasTag(element2, "lowBrightnessTurnOnNow")) {
                    addLowBrightnessTags(file, doc2);
                }
                // lbenabled is required here. A block without it throws and triggers recovery.
                if (hasTag(element2, "lowBrightnessTurnOnNow")) {
                    Element element5 = (Element) doc2.getElementsByTagName("lowBrightnessTurnOnNow").item(0);
                    lbEnabledValue = element5.getElementsByTagName("lbenabled").item(0).getTextContent();
                    // This test runs on element2, but hasTag searches descendants, so an
                    // lbuserClick nested inside lowBrightnessTurnOnNow is found. When absent,
                    // "false" is written and lbUserClick stays null in the result.
                    if (!hasTag(element2, "lbuserClick")) {
                        addChildTextTag(file, doc2, "lbuserClick", "false", "lowBrightnessTurnOnNow");
                    } else {
                        lbUserClick = element5.getElementsByTagName("lbuserClick").item(0).getTextContent();
                    }
                    if (hasTag(element5, "lbendTime")) {
                        lbEndTimeValue = element5.getElementsByTagName("lbendTime").item(0).getTextContent();
                    }
                    if (hasTag(element5, "lbendTimeDisplay")) {
                        lbEndTimeDisplayValue = element5.getElementsByTagName("lbendTimeDisplay").item(0).getTextContent();
                    }
                }
                // Empty text falls back as follows: enabled becomes "false", start time becomes
                // "22:00" and end time becomes "6:00". lbday is replaced with all seven days only
                // when the text is null.
                if (hasTag(element2, "lowBrightnessScheduled")) {
                    Element element6 = (Element) doc2.getElementsByTagName("lowBrightnessScheduled").item(0);
                    lbEnabledScheduledValue = element6.getElementsByTagName("lbenabled").item(0).getTextContent();
                    if (lbEnabledScheduledValue == null || "".equals(lbEnabledScheduledValue)) {
                        lbEnabledScheduledValue = "false";
                    }
                    lbDayScheduledValue = element6.getElementsByTagName("lbday").item(0).getTextContent();
                    if (lbDayScheduledValue == null) {
                        lbDayScheduledValue = "0,1,2,3,4,5,6";
                    }
                    lbStartTimeScheduledValue = element6.getElementsByTagName("lbstartTime").item(0).getTextContent();
                    if ("".equals(lbStartTimeScheduledValue) || lbStartTimeScheduledValue == null) {
                        lbStartTimeScheduledValue = "22:00";
                    }
                    lbEndTimeScheduledValue = element6.getElementsByTagName("lbendTime").item(0).getTextContent();
                    if ("".equals(lbEndTimeScheduledValue) || lbEndTimeScheduledValue == null) {
                        lbEndTimeScheduledValue = "6:00";
                    }
                }
                // When absent, the "false" default is appended under the document root and written
                // to the file, and the same value is returned.
                if (hasTag(element2, "useWhileSleeping")) {
                    useWhileSleeping = element2.getElementsByTagName("useWhileSleeping").item(0).getTextContent();
                } else {
                    addTextTag(file, doc2, "useWhileSleeping", useWhileSleeping);
                }
                // Values are passed in the constructor's positional order. A changed
                // AdvancedFeatures signature must be matched argument by argument here.
                advancedFeatures = new AdvancedFeatures(pressAndHoldKeyEnabled, appId, wakeUpGestureValue, touchWakeUpValue, waterLockModeValue, dndEnabledValue, dndEndTimeValue, dndEndTimeDisplayValue, dndEnabledScheduledValue, dndDayScheduledValue, dndStartTimeScheduledValue, dndEndTimeScheduledValue, lbEnabledValue, lbEndTimeValue, lbEndTimeDisplayValue, lbEnabledScheduledValue, lbDayScheduledValue, lbStartTimeScheduledValue, lbEndTimeScheduledValue, gnmValue, syncDNDWithPhone, stateIndicator, alert, dndLastModifiedTime, dndUserClick, lbUserClick, useWhileSleeping);
                FullSettingLog.i("SettingParser", "Advance :::::: " + advancedFeatures);
                return advancedFeatures;
            } catch (Exception e) {
                // Any failure above, including one inside an add helper, turns into recovery
                // rather than an exception for the caller.
                FullSettingLog.d("SettingParser", "SettingParser Exception " + e);
                needRecovery = true;
            }
        } else {
            FullSettingLog.d("SettingParser", "filePath : " + filePath + " does not exists..");
            needRecovery = true;
        }
        FullSettingLog.d("SettingParser", "getAdvancedFeatures() - needRecovery: " + needRecovery + " Returning null!!");
        // Both paths that reach here set needRecovery, so a null return is always preceded by the
        // delete-and-re-request step.
        if (needRecovery) {
            runRecovery(filePath);
        }
        return null;
    }

    /**
     * Returns null only when the file is absent; no recovery runs here. A parse failure still
     * returns a DisplaySetting holding whatever was read before the failure. The defaults are a
     * null brightness, selected 1 and an empty list.
     */
    public synchronized DisplaySetting getDisplaySetting(String filePath) {
        ArrayList<String> usingTimeObject;
        String brightnessValue = null;
        int selected = 1;
        FullSettingLog.d("SettingParser", "getDisplaySetting filePath : " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            ArrayList<String> usingTimeObject2 = new ArrayList<>();
            try {
                printFileContent("getDisplaySetting", file);
                DocumentBuilderFactory docBuilderFactory1 = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder1 = docBuilderFactory1.newDocumentBuilder();
                Document doc = parse(docBuilder1, file);
                Element element = (Element) doc.getElementsByTagName("displaySetting").item(0);
                if (hasTag(element, "brightness")) {
                    brightnessValue = element.getElementsByTagName("brightness").item(0).getTextContent();
                }
                if (hasTag(element, "screenTimeout")) {
                    // Scans every screenTimeout in the document but uses only those whose direct
                    // parent is displaySetting. If several match, the last one wins.
                    NodeList timeNodeList = doc.getElementsByTagName("screenTimeout");
                    for (int i = 0; i < timeNodeList.getLength(); i++) {
                        Element childElement = (Element) timeNodeList.item(i);
                        if (childElement.getParentNode().getNodeName().equals("displaySetting")) {
                            // A missing index attribute yields an empty string, so parseInt
                            // throws. selected and the list then keep their earlier values, and
                            // the partial result is still returned.
                            selected = Integer.parseInt(childElement.getAttribute("index"));
                            // The status value picks either the full or the lite timeout list. The
                            // list only changes from empty when a matching screenTimeout is found.
                            if (HostManagerServiceImpl.getInstance().getStatus() == 370) {
                                usingTimeObject = FullSettingConstants.screenTimeoutList;
                            } else {
                                usingTimeObject = FullSettingConstants.screenTimeoutList_lite;
                            }
                            // Assigns a reference, so DisplaySetting receives the constant list
                            // object itself; no copy is made here.
                            usingTimeObject2 = usingTimeObject;
                        }
                    }
                }
            } catch (Exception e) {
                FullSettingLog.d("SettingParser", "SettingParser Exception " + e);
            }
            return new DisplaySetting(brightnessValue, selected, usingTimeObject2);
        } else {
            FullSettingLog.d("SettingParser", "filePath : " + filePath + " does not exists..");
            return null;
        }
    }

    /**
     * Like getDisplaySetting: an absent file returns null, and a parse failure returns a
     * SoundSetting with null values.
     */
    public synchronized SoundSetting getSoundSetting(String filePath) {
        String vibrationrValue = null;
        String longVibrationValue = null;
        FullSettingLog.d("SettingParser", "getSoundSetting filePath : " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            try {
                printFileContent("getSoundSetting", file);
                // vibration and longVibration are each optional and stay null when missing.
                Document doc = parse(DocumentBuilderFactory.newInstance().newDocumentBuilder(), file);
                Element element = (Element) doc.getElementsByTagName("soundSetting").item(0);
                if (hasTag(element, "vibration")) {
                    vibrationrValue = element.getElementsByTagName("vibration").item(0).getTextContent();
                }
                if (hasTag(element, "longVibration")) {
                    longVibrationValue = element.getElementsByTagName("longVibration").item(0).getTextContent();
                }
            } catch (Exception e) {
                FullSettingLog.d("SettingParser", "SettingParser Exception" + e);
            }
            return new SoundSetting(vibrationrValue, longVibrationValue);
        }
        FullSettingLog.d("SettingParser", "filePath : " + filePath + " does not exists..");
        return null;
    }

    /**
     * Appends the tag as the last child of the document root, then serializes the whole document
     * back over the file. The caller keeps using the same in-memory document. Transformer errors
     * are only logged, so the file can miss a tag that the in-memory document holds.
     */
    private void addTextTag(File xmlSo, Document doc, String tagName, String text) {
        FullSettingLog.d("SettingParser", "addTag tagName :: " + tagName);
        Element rootNode = doc.getDocumentElement();
        Element contactElement = doc.createElement(tagName);
        contactElement.appendChild(doc.createTextNode(text));
        rootNode.appendChild(contactElement);
        try {
            // Every rewrite is followed by repairXmlFile, which rechecks the written file for a
            // doubled closing '>'.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xmlSo));
            repairXmlFile("addingTag : ", xmlSo);
        } catch (TransformerConfigurationException e1) {
            FullSettingLog.d("SettingParser", e1.getMessage());
        } catch (TransformerException e2) {
            FullSettingLog.d("SettingParser", e2.getMessage());
        }
    }

    /**
     * The parent is the first descendant of the root named prntNode. If none exists, rootNode is
     * null and appendChild throws an exception that is not caught here. In getAdvancedFeatures
     * that exception leads to recovery.
     */
    private void addChildTextTag(File xmlSo, Document doc, String tagName, String text, String prntNode) {
        FullSettingLog.d("SettingParser", "addTag tagName :: " + tagName);
        Element rootNode = (Element) doc.getDocumentElement().getElementsByTagName(prntNode).item(0);
        Element contactElement = doc.createElement(tagName);
        contactElement.appendChild(doc.createTextNode(text));
        rootNode.appendChild(contactElement);
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xmlSo));
            repairXmlFile("addingTag : ", xmlSo);
        } catch (TransformerConfigurationException e1) {
            FullSettingLog.d("SettingParser", e1.getMessage());
        } catch (TransformerException e2) {
            FullSettingLog.d("SettingParser", e2.getMessage());
        }
    }

    /**
     * Builds both low-brightness blocks with defaults: turn-on-now with enabled and userClick
     * "false" and empty end-time tags, and scheduled with enabled "false", all days
     * "0,1,2,3,4,5,6", start "22:00" and end "06:00". It then rewrites the file once for all of
     * them.
     */
    private void addLowBrightnessTags(File xmlSo, Document doc) {
        FullSettingLog.d("SettingParser", "addLBTag");
        Element rootNode = doc.getDocumentElement();
        Element lbTurnOnNow = doc.createElement("lowBrightnessTurnOnNow");
        rootNode.appendChild(lbTurnOnNow);
        Element lbEnabled = doc.createElement("lbenabled");
        lbEnabled.setTextContent("false");
        lbTurnOnNow.appendChild(lbEnabled);
        Element lbUserClick = doc.createElement("lbuserClick");
        lbUserClick.setTextContent("false");
        lbTurnOnNow.appendChild(lbUserClick);
        Element lbEndTime = doc.createElement("lbendTime");
        lbTurnOnNow.appendChild(lbEndTime);
        Element lbEndTimeDisplay = doc.createElement("lbendTimeDisplay");
        lbTurnOnNow.appendChild(lbEndTimeDisplay);
        Element lbScheduled = doc.createElement("lowBrightnessScheduled");
        rootNode.appendChild(lbScheduled);
        Element lbEnabledScheduled = doc.createElement("lbenabled");
        lbEnabledScheduled.setTextContent("false");
        lbScheduled.appendChild(lbEnabledScheduled);
        Element lbDayScheduled = doc.createElement("lbday");
        lbDayScheduled.setTextContent("0,1,2,3,4,5,6");
        lbScheduled.appendChild(lbDayScheduled);
        Element lbStartTimeScheduled = doc.createElement("lbstartTime");
        lbStartTimeScheduled.setTextContent("22:00");
        lbScheduled.appendChild(lbStartTimeScheduled);
        Element lbEndTimeScheduled = doc.createElement("lbendTime");
        lbEndTimeScheduled.setTextContent("06:00");
        lbScheduled.appendChild(lbEndTimeScheduled);
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xmlSo));
            repairXmlFile("addingTag : ", xmlSo);
        } catch (TransformerConfigurationException e1) {
            FullSettingLog.d("SettingParser", e1.getMessage());
        } catch (TransformerException e2) {
            FullSettingLog.d("SettingParser", e2.getMessage());
        }
    }

    // Drops a trailing duplicated '>' from the file and rewrites it as parsed XML.
    public void repairXmlFile(String fromWhere, File xmlFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(xmlFile);
            // Sizes the buffer with available() and reads the file in a single read call. A read
            // of zero bytes skips the repair.
            byte[] b = new byte[is.available()];
            if (is.read(b) > 0) {
                // Decodes with the platform default charset.
                String xmlString = new String(b);
                FullSettingLog.d(" XML string :: ", "fromWhere   :  " + fromWhere + "   " + xmlString);
                // Only a file ending in ">>" is changed. For example, "...</advancedFeatures>>"
                // loses its last character to become "...</advancedFeatures>". That text is
                // reparsed and written back, so a reparse failure leaves the file untouched. A
                // file shorter than two characters makes substring throw, which is caught below.
                if (xmlString.substring(xmlString.length() - 2).equals(">>")) {
                    FullSettingLog.d(" XML string :: ", "omg >>  :: " + xmlString);
                    String xmlString2 = xmlString.substring(0, xmlString.length() - 1);
                    FullSettingLog.d(" XML string :: ", "hurray >>  :: " + xmlString2);
                    DocumentBuilderFactory docBuilderFactory1 = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder1 = docBuilderFactory1.newDocumentBuilder();
                    Document xmlDoc = docBuilder1.parse(new InputSource(new StringReader(xmlString2)));
                    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xmlDoc), new StreamResult(xmlFile));
                }
            }
        } catch (Exception e1) {
            FullSettingLog.d("SettingParser", "printXML : " + e1);
            // A null stream means the file could not be opened, so there is nothing to close and
            // the method returns.
            if (is == null) {
                return;
            }
        } catch (Throwable th) {
            // For non-Exception throwables the stream is closed before rethrowing.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FullSettingLog.d("SettingParser", e.getMessage());
                }
            }
            throw th;
        }
        try {
            // Reached after success or after a logged exception with an open stream, so the input
            // stream is closed on both paths.
            is.close();
        } catch (IOException e2) {
            FullSettingLog.d("SettingParser", e2.getMessage());
        }
    }
}
