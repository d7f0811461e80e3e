package com.samsung.android.hostmanager.setting.parser;

import android.text.TextUtils;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SettingParser {

    private static volatile SettingParser mSoundSettingParser;
    private static final String TAG = "SettingParser";

    public static SettingParser getInstance(){
        if(null == mSoundSettingParser) {
            synchronized (SettingParser.class) {
                if(null == mSoundSettingParser) {
                    mSoundSettingParser = new SettingParser();
                }
            }
        }
        return mSoundSettingParser;
    }

    public synchronized SoundSetting getSoundSetting(String filePath) {
        FullSettingLog.d(TAG, "getSoundSetting filePath : " + filePath);
        SoundSetting soundSetting = null;
        String vibration = null;
        String longVibration = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                printXMLFileContent("getSoundSetting",file);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = parse(builder, file);
                Element soundSettingElement = (Element) doc.getElementsByTagName("soundSetting").item(0);
                if (isTagExisted(soundSettingElement, "vibration")) {
                    vibration = soundSettingElement.getElementsByTagName("vibration").item(0).getTextContent();
                }
                if (isTagExisted(soundSettingElement, "longVibration")) {
                    longVibration = soundSettingElement.getElementsByTagName("longVibration").item(0).getTextContent();
                }
            } catch (Exception e) {
                FullSettingLog.d(TAG, "SettingParser Exception" + e);
            }
            soundSetting = new SoundSetting(vibration, longVibration);
        } else {
            FullSettingLog.d(TAG, "filePath : " + filePath + " does not exists..");
        }
        return soundSetting;
    }

    public synchronized DisplaySetting getDisplaySetting(String filePath) {
        FullSettingLog.d(TAG, "getDisplaySetting filePath : " + filePath);
        DisplaySetting displaySetting = null;
        String brightness = null;
        int idx_of_screen_timeout = 1;
        ArrayList<String> screenTimeoutList = new ArrayList<String>();
        File file = new File(filePath);
        if (file.exists()) {
            try {
                printXMLFileContent("getDisplaySetting",file);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = parse(builder, file);
                NodeList displaySettingNodeList = doc.getElementsByTagName("displaySetting");
                Element displaySettingElement = (Element) displaySettingNodeList.item(0);

                if (isTagExisted(displaySettingElement, "brightness")) {
                    brightness = displaySettingElement.getElementsByTagName("brightness").item(0).getTextContent();
                }
                if (isTagExisted(displaySettingElement, "screenTimeout")) {
                    NodeList screenTimeoutNodeList = doc.getElementsByTagName("screenTimeout");
                    for (int i = 0; i < screenTimeoutNodeList.getLength(); i++) {
                        Element screenTimeoutElement = (Element) screenTimeoutNodeList.item(i);
                        if (screenTimeoutElement.getParentNode().getNodeName().equals("displaySetting")) {
                            idx_of_screen_timeout = Integer.parseInt(screenTimeoutElement.getAttribute("index"));
                            screenTimeoutList = FullSettingConstants.screenTimeoutList;
                            if (IUHostManager.getInstance().getConnectedDeviceTypeInt() != 370) {
                                screenTimeoutList = FullSettingConstants.screenTimeoutList_lite;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                FullSettingLog.d(TAG, "SettingParser Exception " + e);
            }
            displaySetting = new DisplaySetting(brightness, idx_of_screen_timeout, screenTimeoutList);
        } else {
            FullSettingLog.d(TAG, "filePath : " + filePath + " does not exists..");
        }
        return displaySetting;
    }

    public void printXML(String fromWhere,File file){
            String xmlString = null;
            InputStream inputStream = null;
            try{
                inputStream = new FileInputStream(file);
                byte[] data1 = new byte[inputStream.available()];
                int c = inputStream.read(data1);
                if (c > 0) {
                    xmlString = new String(data1);
                    FullSettingLog.d(" XML string :: ", "fromWhere   :  " + fromWhere + "   " + xmlString);
                    // a trailing ">>" is dropped and the corrected document written back
                    if(xmlString.substring(xmlString.length() - 2 ).equals(">>") ){
                        FullSettingLog.d(" XML string :: ", "omg >>  :: " + xmlString);
                        xmlString = xmlString.substring(0, (xmlString.length() -1));
                        FullSettingLog.d(" XML string :: ", "hurray >>  :: " + xmlString);
                        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xmlString)));
                        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
                    }
                }
            } catch (Exception e) {
                FullSettingLog.d(TAG,"printXML : "+e);
            } finally{
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        FullSettingLog.d(TAG,e.getMessage());
                    }
                }
            }
        }

    public void printXMLLastTag(String fromWhere,File file){
        String xmlString = null;
        InputStream inputStream = null;
        try{
            inputStream = new FileInputStream(file);
            byte[] data1 = new byte[inputStream.available()];
            int c = inputStream.read(data1);
            if (c > 0) {
                xmlString = new String(data1);
                int length = xmlString.length();
                FullSettingLog.d(TAG, "fromWhere   :  " + fromWhere + "  Last Tag  "
                        + xmlString.substring(length - 25,length));
            }
        } catch (Exception e) {
            FullSettingLog.d(TAG,"printXMLLastTag : "+e);
        } finally{
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    FullSettingLog.d(TAG,e.getMessage());
                }
            }
        }
    }
	
    public synchronized AdvancedFeatures getAdvancedFeatures(String filePath) {
        FullSettingLog.d(TAG, "filePath : " + filePath);
        AdvancedFeatures advancedFeatures = null;
        File file = new File(filePath);
        String wakeUpGesture = null;
        String touchWakeUp = null;
        String pressAndHold = null;
        String waterLockMode = null;
        String dndOnNow = "false";
        String dndOnNowEnable = null;
        String dndOnNowEndTime = null;
        String dndOnNowEndTimeDisplay = null;
        String dndNowLastModifiedTime = null;
        String dndScheduled = null;
        String dndScheduledDay = null;
        String dndScheduledStartTime = null;
        String dndScheduledEndTime = null;
        String syncDNDWithPhone = null;
        String goodNightMode = null;
        String statusIndicator = null;
        String alert = null;
        String useWhileSleeping = "false";

        String lowBrightnessTurnOnNowuserClick = null;
        String lowBrightnessTurnOnNowEnabled = null;
        String lowBrightnessTurnOnNowEndTime = null;
        String lowBrightnessTurnOnNowEndTimeDisplay = null;

        String lowBrightnessScheduledEnabled = null;
        String lowBrightnessScheduledDay = null;
        String lowBrightnessScheduledStartTime = null;
        String lowBrightnessScheduledEndTime = null;



        int pressAndHoldAppID = 0;

        if (file.exists()) {
            try {
                 printXMLFileContent("getAdvancedFeatures", file);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = parse(builder, file);
                Element advancedFeaturesElement = (Element) doc.getElementsByTagName(
                        "advancedFeatures").item(0);
                if (isTagExisted(advancedFeaturesElement,
                        "wakeUpGesture")) {
                    wakeUpGesture = advancedFeaturesElement.getElementsByTagName(
                            "wakeUpGesture").item(0)
                            .getTextContent();
                }
                if (isTagExisted(advancedFeaturesElement,
                        "touchWakeUp")) {
                    touchWakeUp = advancedFeaturesElement.getElementsByTagName(
                            "touchWakeUp").item(0)
                            .getTextContent();
                }
                if (isTagExisted(advancedFeaturesElement,
                        "waterLockMode")) {
                    waterLockMode = advancedFeaturesElement.getElementsByTagName(
                            "waterLockMode").item(0)
                            .getTextContent();
                }
                if (isTagExisted(advancedFeaturesElement,
                        "dndTurnOnNow")) {
                    Element dndOnNowElement = (Element) doc.getElementsByTagName(
                            "dndTurnOnNow").item(0);
                    if (dndOnNowElement.hasAttribute("lastModifiedTime")) {
                        dndNowLastModifiedTime = dndOnNowElement.getAttribute("lastModifiedTime");
                    }
                    dndOnNowEnable = dndOnNowElement.getElementsByTagName(
                            "enabled")
                            .item(0).getTextContent();
                    if(!isTagExisted(dndOnNowElement,
                            "userClick"))
                    {
                        addTag(file, doc, "userClick", "false", "dndTurnOnNow");
                    }
                    else
                    {
                        dndOnNow = dndOnNowElement.getElementsByTagName(
                                "userClick")
                                .item(0).getTextContent();
                    }
                    if (isTagExisted(dndOnNowElement,
                            "endTime")) {
                        dndOnNowEndTime = dndOnNowElement.getElementsByTagName(
                                "endTime")
                                .item(0).getTextContent();
                    }
                    if (isTagExisted(dndOnNowElement,
                            "endTimeDisplay")) {
                        dndOnNowEndTimeDisplay = dndOnNowElement.getElementsByTagName(
                                "endTimeDisplay")
                                .item(0).getTextContent();
                    }
                }
                if (isTagExisted(advancedFeaturesElement,
                        "dndScheduled")) {
                    Element dndScheduledElement = (Element) doc.getElementsByTagName(
                            "dndScheduled").item(0);
                    dndScheduled = dndScheduledElement.getElementsByTagName(
                            "enabled")
                            .item(0).getTextContent();
                    dndScheduledDay = dndScheduledElement.getElementsByTagName(
                            "day").item(
                            0).getTextContent();
                    dndScheduledStartTime = dndScheduledElement.getElementsByTagName(
                            "startTime")
                            .item(0).getTextContent();
                    dndScheduledEndTime = dndScheduledElement.getElementsByTagName(
                            "endTime")
                            .item(0).getTextContent();
                }

                if (isTagExisted(advancedFeaturesElement,
                        "syncDNDWithPhone")) {
                    syncDNDWithPhone = advancedFeaturesElement.getElementsByTagName(
                            "syncDNDWithPhone").item(0)
                            .getTextContent();
                }
                if (isTagExisted(advancedFeaturesElement,
                        "goodNightMode")) {
                    goodNightMode = advancedFeaturesElement.getElementsByTagName(
                            "goodNightMode").item(0)
                            .getTextContent();
                }
                if (isTagExisted(advancedFeaturesElement,
                        "statusIndicator")) {
                    statusIndicator = advancedFeaturesElement.getElementsByTagName(
                            "statusIndicator")
                            .item(0).getTextContent();
                }
                if (isTagExisted(advancedFeaturesElement, "alert")) {
                    alert = advancedFeaturesElement.getElementsByTagName(
                            "alert").item(0)
                            .getTextContent();
                }

                if (isTagExisted(advancedFeaturesElement,
                        "pressAndHold")) {
                    NodeList pressAndHoldNodeList = doc.getElementsByTagName("pressAndHold");
                    if(pressAndHoldNodeList != null && pressAndHoldNodeList.getLength() > 0 ) {
                        Element pressAndHoldElement = (Element) pressAndHoldNodeList.item(0);
                        if (isTagExisted(pressAndHoldElement,
                                "pressAndHoldKeyenabled")) {
                                pressAndHold = pressAndHoldElement.getElementsByTagName(
                                        "pressAndHoldKeyenabled")
                                        .item(0).getTextContent();
                        } else {
                            FullSettingLog.d(TAG, "ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_ENABLED does not exist");
                        }
                        if (isTagExisted(pressAndHoldElement,
                                "appID")) {
                            pressAndHoldAppID = Integer.parseInt(pressAndHoldElement.getElementsByTagName("appID").item(0).getTextContent());

                        } else {
                            FullSettingLog.d(TAG, "ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_APP_ID does not exist");

                        }
                    }
                    else {
                        FullSettingLog.d(TAG, "pressAndHoldNodeList length is zero");
                    }

                }

                if (pressAndHoldAppID < 0
                        || pressAndHoldAppID > FullSettingConstants.PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH) {
                    pressAndHoldAppID = 1;
                }

               if(!isTagExisted(advancedFeaturesElement,"lowBrightnessTurnOnNow")) {
                    addLBTag(file,doc);
                }


                if (isTagExisted(advancedFeaturesElement,
                        "lowBrightnessTurnOnNow")) {
                    Element lowBrightnessTurnOnNowElement = (Element) doc.getElementsByTagName(
                            "lowBrightnessTurnOnNow").item(0);

                    lowBrightnessTurnOnNowEnabled = lowBrightnessTurnOnNowElement.getElementsByTagName(
                            "lbenabled")
                            .item(0).getTextContent();

                    if(!isTagExisted(advancedFeaturesElement, "lbuserClick"))
                    {
                        addTag(file,doc,"lbuserClick","false", "lowBrightnessTurnOnNow");
                    }
                    else
                    {
                        lowBrightnessTurnOnNowuserClick = lowBrightnessTurnOnNowElement.getElementsByTagName(
                                "lbuserClick")
                                .item(0).getTextContent();
                    }

                    if(isTagExisted(lowBrightnessTurnOnNowElement,"lbendTime")) {
                    lowBrightnessTurnOnNowEndTime = lowBrightnessTurnOnNowElement.getElementsByTagName(
                            "lbendTime")
                            .item(0).getTextContent();
                    }

                    if(isTagExisted(lowBrightnessTurnOnNowElement, "lbendTimeDisplay")) {
                        lowBrightnessTurnOnNowEndTimeDisplay = lowBrightnessTurnOnNowElement.getElementsByTagName(
                                "lbendTimeDisplay")
                                .item(0).getTextContent();
                    }
                }


                if (isTagExisted(advancedFeaturesElement,
                        "lowBrightnessScheduled")) {

                    String lowBrightnessScheduledEnb;
                    String lowBrightnessScheduledDy;
                    String lowBrightnessScheduledStTime;
                    String lowBrightnessScheduledEndTm;

                    Element lowBrightnessScheduledElement = (Element) doc.getElementsByTagName(
                            "lowBrightnessScheduled").item(0);
                    lowBrightnessScheduledEnb = lowBrightnessScheduledElement.getElementsByTagName(
                            "lbenabled")
                            .item(0).getTextContent();
                    if(TextUtils.isEmpty(lowBrightnessScheduledEnb))
                    {
                        lowBrightnessScheduledEnb = "false";
                    }
                    lowBrightnessScheduledEnabled = lowBrightnessScheduledEnb;
                    lowBrightnessScheduledDy = lowBrightnessScheduledElement.getElementsByTagName(
                            "lbday").item(
                            0).getTextContent();
                    if(lowBrightnessScheduledDy == null)
                    {
                        lowBrightnessScheduledDy = "0,1,2,3,4,5,6";
                    }
                    lowBrightnessScheduledDay = lowBrightnessScheduledDy;

                    lowBrightnessScheduledStTime = lowBrightnessScheduledElement.getElementsByTagName(
                            "lbstartTime")
                            .item(0).getTextContent();
                    if(TextUtils.isEmpty(lowBrightnessScheduledStTime))
                    {
                        lowBrightnessScheduledStTime = "22:00";
                    }
                    lowBrightnessScheduledStartTime = lowBrightnessScheduledStTime;
                    lowBrightnessScheduledEndTm = lowBrightnessScheduledElement.getElementsByTagName(
                            "lbendTime")
                            .item(0).getTextContent();
                    if(TextUtils.isEmpty(lowBrightnessScheduledEndTm))
                    {
                        lowBrightnessScheduledEndTm = "6:00";
                    }
                    lowBrightnessScheduledEndTime = lowBrightnessScheduledEndTm;
                }



                if(isTagExisted(advancedFeaturesElement,"useWhileSleeping"))
                {
                    useWhileSleeping = advancedFeaturesElement.getElementsByTagName(
                            "useWhileSleeping")
                            .item(0).getTextContent();
                }
                else
                {
                    addTag(file, doc, "useWhileSleeping","false");
                }

                advancedFeatures = new AdvancedFeatures(pressAndHold, pressAndHoldAppID,
                        wakeUpGesture, touchWakeUp, waterLockMode, dndOnNowEnable, dndOnNowEndTime,
                        dndOnNowEndTimeDisplay, dndScheduled, dndScheduledDay, dndScheduledStartTime,
                        dndScheduledEndTime, lowBrightnessTurnOnNowEnabled,lowBrightnessTurnOnNowEndTime, lowBrightnessTurnOnNowEndTimeDisplay, lowBrightnessScheduledEnabled, lowBrightnessScheduledDay,lowBrightnessScheduledStartTime,
                        lowBrightnessScheduledEndTime,goodNightMode, syncDNDWithPhone, statusIndicator,
                        alert, dndNowLastModifiedTime,dndOnNow,lowBrightnessTurnOnNowuserClick,useWhileSleeping);
                FullSettingLog.i(TAG, "Advance :::::: "+advancedFeatures);
                return advancedFeatures;
            } catch (Exception e) {
                    FullSettingLog.d(TAG, "SettingParser Exception " + e);
            }
        } else {
            FullSettingLog.d(TAG, "filePath : " + filePath + " does not exists..");
        }
        FullSettingLog.d(TAG, "getAdvancedFeatures() - needRecovery: true Returning null!!");
        recoverAdvanceFeatures(filePath);
        return null;
    }
    private void recoverAdvanceFeatures(String filePath){
        // the settings are requested again unless a broken file could not be removed
        boolean isRemoved = true;
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            try{
                if(file.exists()){
                    isRemoved = file.delete();
                    if(isRemoved == true){
                        FullSettingLog.d(TAG, "getAdvancedFeatures() - file deleted successfully");
                    } else {
                        FullSettingLog.d(TAG, "getAdvancedFeatures() - error in deleting file");
                    }
                }
            } catch(Exception e){
                FullSettingLog.e(TAG, "exception in recovery", e);
                isRemoved  = false;
            }
        }
        if(isRemoved){
            try{
                IWConnectionManager iwConnectionManager = DataSyncManager.getWearableConnectionMgr2();
                if (iwConnectionManager != null) {
                    ((WearableConnectionManager) iwConnectionManager).sendMessageToChannel(11, SAMessageDataPacketConstructor.constructReqSettingInfo());
                } else {
                    FullSettingLog.e(TAG, "iwConnectionManager == null");
                }
            } catch(Exception e){
                FullSettingLog.e(TAG, "exception in recovery", e);
            }
        }

    }

    private void addLBTag(File file,Document doc) {

        FullSettingLog.d(TAG,"addLBTag");
        Element mainRootElement = doc.getDocumentElement();

        Element lowBrightnessTurnOnNow = doc
                .createElement("lowBrightnessTurnOnNow");
        mainRootElement.appendChild(lowBrightnessTurnOnNow);

        Element lowBrightnessTurnOnNowEnabled = doc.createElement("lbenabled");
        lowBrightnessTurnOnNowEnabled.setTextContent("false");
        lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowEnabled);

        Element lowBrightnessTurnOnNowUserClick = doc.createElement("lbuserClick");
        lowBrightnessTurnOnNowUserClick.setTextContent("false");
        lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowUserClick);

        Element lowBrightnessTurnOnNowEndTime = doc.createElement("lbendTime");

        lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowEndTime);

        Element lowBrightnessTurnOnNowEnablEndTimeDisplay = doc.createElement("lbendTimeDisplay");
        lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowEnablEndTimeDisplay);

        Element lowBrightnessScheduled = doc
                .createElement("lowBrightnessScheduled");
        mainRootElement.appendChild(lowBrightnessScheduled);

        Element lowBrightnessScheduledEnabled = doc.createElement("lbenabled");
        lowBrightnessScheduledEnabled.setTextContent("false");
        lowBrightnessScheduled.appendChild(lowBrightnessScheduledEnabled);

        Element lowBrightnessScheduledDay = doc.createElement("lbday");
        lowBrightnessScheduledDay.setTextContent("0,1,2,3,4,5,6");
        lowBrightnessScheduled.appendChild(lowBrightnessScheduledDay);

        Element lowBrightnessScheduledstartTime = doc.createElement("lbstartTime");
        lowBrightnessScheduledstartTime.setTextContent("22:00");
        lowBrightnessScheduled.appendChild(lowBrightnessScheduledstartTime);

        Element lowBrightnessScheduledendTime = doc.createElement("lbendTime");
        lowBrightnessScheduledendTime.setTextContent("06:00");
        lowBrightnessScheduled.appendChild(lowBrightnessScheduledendTime);

        try {

            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(doc), new StreamResult(file));

            printXML("addingTag : ", file);
        } catch (TransformerConfigurationException e) {
            FullSettingLog.d(TAG, e.getMessage());
        } catch (TransformerException e) {
            FullSettingLog.d(TAG, e.getMessage());
        }

    }
    private void addTag(File file, Document doc, String tag, String value) {
        FullSettingLog.d(TAG, "addTag tagName :: " + tag);
        Element mainRootElement = doc.getDocumentElement();
        Element element = doc.createElement(tag);
        Text textElement = doc.createTextNode(value);
        element.appendChild(textElement);
        mainRootElement.appendChild(element);
        try {
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(doc), new StreamResult(file));
            printXML("addingTag : ", file);
        } catch (TransformerConfigurationException e) {
            FullSettingLog.d(TAG, e.getMessage());
        } catch (TransformerException e) {
            FullSettingLog.d(TAG, e.getMessage());
        }
    }

    private void addTag(File file, Document doc, String tag, String value,String parentTag) {
        FullSettingLog.d(TAG, "addTag tagName :: " + tag);
        Element mainRootElement = doc.getDocumentElement();

        Element parentElement = (Element) mainRootElement.getElementsByTagName(parentTag).item(0);
        Element element = doc.createElement(tag);
        Text textElement = doc.createTextNode(value);
        element.appendChild(textElement);
        parentElement.appendChild(element);
        try {
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(doc), new StreamResult(file));
            printXML("addingTag : ", file);
        } catch (TransformerConfigurationException e) {
            FullSettingLog.d(TAG, e.getMessage());
        } catch (TransformerException e) {
            FullSettingLog.d(TAG, e.getMessage());
        }
    }

    /** Parses the file and closes it, whether or not the parse succeeds. */
    private static Document parse(DocumentBuilder builder, File file) throws IOException, SAXException {
        try (InputStream inputStream = new FileInputStream(file)) {
            return builder.parse(new InputSource(inputStream));
        }
    }

    private boolean isTagExisted(Element element, String tagName) {
        String tagExisted = null;
        try {
            tagExisted = element.getElementsByTagName(tagName).item(0).getNodeName();
        } catch (Exception e) {
            // missing element or tag counts as not existing
        }
        return !TextUtils.isEmpty(tagExisted);
    }

    private void printXMLFileContent(String tag,File file)
    {
        BufferedReader br = null;
        FileReader fr = null;
        if(file != null) {
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String sCurrentLine;
                while ((sCurrentLine = br.readLine()) != null) {
                    FullSettingLog.d(TAG, tag + " ---> " + sCurrentLine);
                }

            } catch (Exception e) {
                FullSettingLog.e(TAG, "exception in printXMLFileContent()", e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        FullSettingLog.e(TAG, "exception in printXMLFileContent() while closing br");
                    }
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (Exception e) {
                        FullSettingLog.e(TAG, "exception in printXMLFileContent() while closing fr");
                    }
                }
            }
        }
    }
}
