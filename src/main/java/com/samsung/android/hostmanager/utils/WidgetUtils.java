/*
 * Handles widget data for the connected wearable: XML widget list files, image files decoded from
 * Base64, and folder, asset and preference names built from model number and device ID. Two data
 * folders and two asset archives exist, and each path method chooses between them by comparing the
 * connected device type with 370. writeWidgetsListToXML and getBaseWidgetList share one layout, a
 * "widget" root holding "item" elements with six children each. The path methods differ in how
 * they find the device: getWidgetsDataFolderPath uses the last launched ID and the model stored in
 * "bnr_deviceinfo", while the others use the connected Bluetooth address and BandInfoManager.
 */
package com.samsung.android.hostmanager.utils;

import app.account3.DebugFlags;

import com.samsung.android.hostmanager.log.Log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WidgetUtils {
    private static final String TAG = WidgetUtils.class.getSimpleName();
    public static final String XML_BASE_WIDGETLIST = "base_widgetlist.xml";
    public static final String VERSION="version";
    public static final String CURRENT_WIDGET_VERSION="1.3";
    /**
     * The M_ asset and folder are used when the device type is 370; the ML_ pair is used for any
     * other type.
     */
    public static final String M_WIDGET_ASSET_FILENAME = "widgets/m_widgets_data.zip";
    public static final String ML_WIDGET_ASSET_FILENAME = "widgets/ml_widgets_data.zip";
    public static final String M_WIDGET_DATA_FOLDER = "m_widgets_data";
    public static final String ML_WIDGET_DATA_FOLDER = "ml_widgets_data";

    /**
     * Replaces the contents of the file at path with one item per list entry, in list order. The
     * file must already exist; otherwise the method logs and returns without writing. Builder and
     * transformer errors go to the caller.
     */
    public static void writeWidgetsListToXML(ArrayList<MyWidgetsSetup> myWidgetsList, String path) throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException{
        Log.d(TAG, "writeWidgetsListToXML filePath: "+path);
        File file = new File(path);
        if (!file.exists()) {
            android.util.Log.e(TAG, "failed to create widgetlist.xml!!!");
            return;
        }
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            // Readers find "item" elements anywhere by tag name, so only this root wraps them.
            Element rootElement = doc.createElement("widget");
            doc.appendChild(rootElement);

            for(MyWidgetsSetup item : myWidgetsList){
                Element itemElement = doc.createElement("item");
                rootElement.appendChild(itemElement);

                Element widgetName = doc.createElement("WidgetName");
                widgetName.setTextContent(item.getmWidgetName());
                itemElement.appendChild(widgetName);

                Element appName = doc.createElement("AppName");
                appName.setTextContent(item.getmAppName());
                itemElement.appendChild(appName);

                Element packageName = doc.createElement("PackageName");
                packageName.setTextContent(item.getmPackageName());
                itemElement.appendChild(packageName);

                Element className = doc.createElement("ClassName");
                className.setTextContent(item.getmClassName());
                itemElement.appendChild(className);

                Element imageFileName = doc.createElement("ImageFileName");
                imageFileName.setTextContent(item.getmImageFileName());
                itemElement.appendChild(imageFileName);

                Element maxCount = doc.createElement("MaxCount");
                // MaxCount is stored as decimal text, which getBaseWidgetList parses back with
                // Integer.parseInt.
                maxCount.setTextContent(String.valueOf(item.getmMaxCount()));
                itemElement.appendChild(maxCount);
            }

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(file);
            // The StreamResult writes to the File itself, replacing whatever the file held before.
            transformer.transform(source, result);
    }

    /**
     * Reads base_widgetlist.xml from the widget data folder into MyWidgetsSetup objects, in
     * document order. Any failure to open or parse the file is logged and gives an empty list
     * instead of an exception.
     */
    public static ArrayList<MyWidgetsSetup> getBaseWidgetList(){
        File file = new File(WidgetUtils.getWidgetsDataFolderPath()+ WidgetUtils.XML_BASE_WIDGETLIST);
        Log.d(TAG, "getBaseWidgetList :: "+file.getAbsolutePath());
        ArrayList<MyWidgetsSetup> baseList = new ArrayList<MyWidgetsSetup>();
        Document doc = null;
        InputStream baseXml = null;
        try {
            baseXml = new BufferedInputStream(new FileInputStream(file));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(baseXml);
        } catch (ParserConfigurationException e) {
            Log.d(TAG,  e.getMessage());
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        } catch (SAXException e) {
            Log.d(TAG, e.getMessage());
        }finally {
            // The stream is closed whether or not parsing succeeded; a close failure is only
            // logged.
            if(baseXml != null){
                try {
                    baseXml.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }

       // A null doc means one of the catches above ran, so there is nothing to read.
       if(doc==null){
           Log.d(TAG, "getBaseWidgetList :: doc is null");
           return baseList;
       }

        NodeList nList = doc.getElementsByTagName("item");
        Log.d(TAG, "nodelist size = "+nList.getLength());
        for (int i = 0; i < nList.getLength(); i++) {
            Node nNode = nList.item(i);
            Element eElement = (Element) nNode;
            // Each item must contain all six child elements; if one is missing, item(0) is null
            // and getTextContent throws NullPointerException.
            String widgetName = eElement.getElementsByTagName("WidgetName").item(0).getTextContent();
            String appName = eElement.getElementsByTagName("AppName").item(0).getTextContent();
            String packageName = eElement.getElementsByTagName("PackageName").item(0).getTextContent();
            String className = eElement.getElementsByTagName("ClassName").item(0).getTextContent();
            String imageFileName = eElement.getElementsByTagName("ImageFileName").item(0).getTextContent();
            String maxCountString = eElement.getElementsByTagName("MaxCount").item(0).getTextContent();
            Log.d(TAG, "widget name: "+widgetName+" appName: "+appName+" maxCountString: "+maxCountString);
            int maxCount =  -1;
            // The literal text "null" maps to -1. E.g. "3" gives 3, while other non-numeric text
            // makes parseInt throw NumberFormatException.
            if(maxCountString!=null && !maxCountString.equals("null")){
                maxCount = Integer.parseInt(maxCountString);
            }

            MyWidgetsSetup setup = new MyWidgetsSetup(widgetName, appName, packageName, className, imageFileName, maxCount);
            baseList.add(setup);
        }
        return baseList;
    }


    /**
     * Decodes the Base64 text with flags 0 (Base64.DEFAULT) and hands the bytes to the setup
     * manager for deviceId, which writes them under imageName. Malformed Base64 makes decode throw
     * IllegalArgumentException.
     */
    public static void saveWdgetsImage(String deviceId, String imageName, String imageBase64){
        Log.d(TAG, "save widgets image imageName: " + imageName);
        ManagerUtils.getSetupMgr(deviceId).writeFileToDeviceDataFolder(imageName, Base64.decode(imageBase64, 0));

    }

    /**
     * Returns files/<model>/<deviceId>/<folder>/ with a trailing separator, so callers append a
     * file name directly, as getBaseWidgetList does. The model comes from the "MODEL" entry of
     * bnr_deviceinfo; when that entry is absent, it is joined as the text "null".
     */
    public static String getWidgetsDataFolderPath(){
        String deviceId = DebugFlags.getLastLaunchedWearableDeviceID(DataSyncManager.getContext());
        SharedPreferences prefBNR = DataSyncManager.getContext().getSharedPreferences(
                "bnr_deviceinfo", Context.MODE_PRIVATE);
        String modelNumber  = prefBNR.getString("MODEL", null);
        int model = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.d(TAG,"getWidgetsDataFolderPath :"+ modelNumber +" deviceId :"+ deviceId +"  modelNumber  :"+ model);
        if(370 == model){
            return DataSyncManager.getContext().getFilesDir()+File.separator+ modelNumber +File.separator+ deviceId +File.separator+WidgetUtils.M_WIDGET_DATA_FOLDER+File.separator;
        }else{
            return DataSyncManager.getContext().getFilesDir()+File.separator+ modelNumber +File.separator+ deviceId +File.separator+WidgetUtils.ML_WIDGET_DATA_FOLDER+File.separator;
        }
    }

    /**
     * Looks for imageName in a subfolder named language_country under the widget folder, and falls
     * back to the "en" subfolder when that locale folder is missing or lacks the image. The
     * returned File is not checked to exist.
     */
    public static File getWidgetsImagePath(String imageName){
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
        int model = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.d(TAG,"getWidgetsImagePath :"+modelNumber +" deviceId :"+ deviceId +"  modelNumber  :"+ model);
        String path;
        if(370 == model){
            path = DataSyncManager.getContext().getFilesDir()+File.separator+modelNumber+File.separator+ deviceId+File.separator+WidgetUtils.M_WIDGET_DATA_FOLDER+ File.separator;
        }else{
            path = DataSyncManager.getContext().getFilesDir()+File.separator+modelNumber+File.separator+ deviceId+File.separator+WidgetUtils.ML_WIDGET_DATA_FOLDER+ File.separator;
        }
        // E.g. English in the US gives "en_US"; a locale with no country gives "en_", which
        // usually has no folder and so leads to the "en" fallback.
        String localeCode = Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry();
        String localePath = path+localeCode;
        File localeFolder = new File(localePath);
        File fi;
        Log.d(TAG, "localeCode : "+localeCode+"  localePath : "+localePath+"  file exits "+localeFolder.exists());
        if(localeFolder.exists()){
            fi = new File(localePath+File.separator+imageName);
            if(!fi.exists()){
                fi = new File(path+"en"+File.separator+imageName);
            }
        }else{
            fi = new File(path+"en"+File.separator+imageName);
        }
        Log.d(TAG, "imageFile path : "+fi.getAbsolutePath());
        return fi;
    }

    public static void deleteWidgetImage(String deviceId, String imageName){
    }


    /**
     * Returns the constant CURRENT_WIDGET_VERSION, currently "1.3".
     */
    public static String getLocalWidgetVesrion(){
        return CURRENT_WIDGET_VERSION;
    }

    /**
     * Returns the same folder as getWidgetsImagePath plus a "<model>_<deviceId>_" prefix.
     * Appending a name such as "widgetlistOrder.xml" then gives a per-device file inside that
     * folder.
     */
    public static String getWidgetsDataFolderPathWithDeviceID() {
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
        int model = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.d(TAG,"getWidgetsDataFolderPathWithDeviceID :"+modelNumber +" deviceId :"+ deviceId +"  modelNumber  :"+ model);
        String filePrefix =modelNumber + "_"+ deviceId +"_";
        if(370 == model){
            return DataSyncManager.getContext().getFilesDir()+File.separator+modelNumber+File.separator+ deviceId+File.separator+WidgetUtils.M_WIDGET_DATA_FOLDER+File.separator+ filePrefix;
        }else{
            return DataSyncManager.getContext().getFilesDir()+File.separator+modelNumber+File.separator+ deviceId+File.separator+WidgetUtils.ML_WIDGET_DATA_FOLDER+File.separator+ filePrefix;
        }
    }

    /**
     * Picks the bundled widget archive by the same device type test as the folder paths.
     */
    public static String getWidgetsAssetFilename() {
        int model = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.d(TAG, "getWidgetsAssetFilename() :: "+model);
        if(370 == model){
            return WidgetUtils.M_WIDGET_ASSET_FILENAME;
        }else{
            return WidgetUtils.ML_WIDGET_ASSET_FILENAME;
        }
    }

    /**
     * Returns a one-element list holding the per-device widgetlistOrder.xml path built by
     * getWidgetsDataFolderPathWithDeviceID.
     */
    public static ArrayList<String> getFilesForBNR(){
        Log.d(WidgetUtils.TAG,"getFilesForBNR");
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(WidgetUtils.getWidgetsDataFolderPathWithDeviceID() + "widgetlistOrder.xml");
        Log.d(WidgetUtils.TAG, "db path: "+paths.toString());
        return paths;
    }

    /**
     * Prefixes sharedPref with "<model>_<deviceId>_" when both are known, e.g. "M1", "AA:BB" and
     * "prefs" give "M1_AA:BB_prefs". Otherwise it returns sharedPref unchanged rather than null,
     * unlike getWatchfacesSharedPrefFileName.
     */
    public static String getSharedPrefFileNameWithDeviceId(String deviceId,String sharedPref){
        Log.d(TAG, "getSharedPrefFileNameWithDeviceId()  deviceId : "+deviceId);
        String Preffilename = sharedPref;
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
        if(deviceId != null && modelNumber != null)
            Preffilename = modelNumber + "_" + deviceId + "_" + sharedPref;

        Log.d(TAG, "getSharedPrefFileNameWithDeviceId() Preffilename : "+Preffilename);
        return Preffilename;
    }
}
