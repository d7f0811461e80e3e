/*
 * Builds the file system paths under the app's files directory where per-device widget data is
 * kept, and loads the base widget list from an XML file there. Each path method, and the asset
 * name method, picks the m_widgets_data or ml_widgets_data branch by comparing the status from
 * HostManagerServiceImpl against 370. Callers therefore get matching folders and files only while
 * that status stays the same. getWidgetsDataFolderPath takes model and device id from a
 * shared-preferences file and BuildInfo, while the other path methods take them from the wearable
 * connection manager and BandInfoStore. All methods are static and keep no state of their own.
 */
package app.account3;

import android.content.SharedPreferences;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;

import app.band.BandInfoStore;
import app.resources3.DataSyncManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WidgetData {

    private static final String TAG = "p";

    public static ArrayList<MyWidgetsSetup> getBaseWidgetList() {
        // The folder path already ends with a separator, so the file name is appended directly to
        // it.
        File file = new File(getWidgetsDataFolderPath()  + "base_widgetlist.xml");
        SafeLog.logDebug(TAG,"getBaseWidgetList :: "+ file.getAbsolutePath());
        ArrayList<MyWidgetsSetup> widgetList = new ArrayList<MyWidgetsSetup>();

        Document doc = null;
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        BufferedInputStream bin = null;

        // Any failure to open or parse is logged and leaves doc null; the finally block closes the
        // stream whether or not parsing succeeded.
        try {
            bin = new BufferedInputStream(new FileInputStream(file));
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            doc = db.parse(bin);
        } catch (ParserConfigurationException pce) {
            SafeLog.logDebug(TAG,pce.getMessage());
        } catch (FileNotFoundException fe) {
            SafeLog.logDebug(TAG,fe.getMessage());
        } catch (IOException ie) {
            SafeLog.logDebug(TAG,ie.getMessage());
        } catch (SAXException se) {
            SafeLog.logDebug(TAG,se.getMessage());
        } finally {
            try {
                if (bin != null)
                    bin.close();
            } catch (IOException ie) {
                SafeLog.logDebug(TAG,ie.getMessage());
            }
        }

        // A missing or unparsable file yields an empty list rather than an exception.
        if (doc == null) {
            SafeLog.logDebug(TAG,"getBaseWidgetList :: doc is null");
            return widgetList;
        }

        NodeList nodeList = doc.getElementsByTagName("item");
        SafeLog.logDebug(TAG,"nodelist size = " + nodeList.getLength());
        Element element;
        String widNameString, appNameString, packageNameString, classNameString, imageNameString, maxCountString;
        // Each item element must contain all six child tags; if one is absent, item(0) returns
        // null and the getTextContent call throws, which stops the whole load.
        for (int i = 0, nodeLen = nodeList.getLength(); i < nodeLen; i++) {
            element = (Element) nodeList.item(i);

            widNameString = element.getElementsByTagName("WidgetName").item(0).getTextContent();
            appNameString = element.getElementsByTagName("AppName").item(0).getTextContent();
            packageNameString = element.getElementsByTagName("PackageName").item(0).getTextContent();
            classNameString = element.getElementsByTagName("ClassName").item(0).getTextContent();
            imageNameString = element.getElementsByTagName("ImageFileName").item(0).getTextContent();
            maxCountString = element.getElementsByTagName("MaxCount").item(0).getTextContent();
            SafeLog.logDebug(TAG,"widget name: "+widNameString + " appName: " +appNameString+ " maxCountString: "+maxCountString);

            // -1 is kept when the MaxCount text is the literal "null"; text such as "3" becomes 3,
            // and any other non-numeric text makes parseInt throw NumberFormatException.
            int maxCountInt = -1;
            if (maxCountString != null && !maxCountString.equals("null")) {
                maxCountInt = Integer.parseInt(maxCountString);
            }

            widgetList.add(new MyWidgetsSetup(widNameString, appNameString, packageNameString, classNameString, imageNameString, maxCountInt));

        }

        return widgetList;

    }

    public static ArrayList<String> getWidgetOrderFiles() {
        SafeLog.logDebug(TAG,"getFilesForBNR");

        ArrayList<String> filePaths = new ArrayList<String>();

        // Returns a single-entry list; with model M, device D and status 370 the entry is
        // <filesDir>/M/D/m_widgets_data/M_D_widgetlistOrder.xml.
        filePaths.add(getWidgetsDataFolderPathWithDeviceId()+"widgetlistOrder.xml");

        SafeLog.logDebug(TAG,"db path: " +filePaths.toString());

        return filePaths;
    }

    public static String getVersion() {

        // The same literal is returned on every call.
        String version = "1.3";
        return version;

    }

    public static String getSharedPrefFileName( String deviceId, String prefFileName) {

        SafeLog.logDebug(TAG,"getSharedPrefFileNameWithDeviceId()  deviceId : " + deviceId );
        BandInfoStore info =  BandInfoStore.getInstance();
        String modelNumber =  info.getModelNumber(deviceId);
        String Preffilename = prefFileName;
        // The prefix is added only when both deviceId and its model number are non-null; for
        // example, model M, device D1 and name settings give M_D1_settings, otherwise prefFileName
        // is returned unchanged.
        if(deviceId!=null && modelNumber!= null){
            Preffilename = modelNumber+"_"+deviceId+"_"+prefFileName;
        }
        SafeLog.logDebug(TAG,"getSharedPrefFileNameWithDeviceId() Preffilename : " + Preffilename );
        return  Preffilename;
    }

    public static String getWidgetsAssetFilename2() {
        String fileName;
        int modelNumber = HostManagerServiceImpl.getInstance().getStatus();
        SafeLog.logDebug(TAG,"getWidgetsAssetFilename() :: " + modelNumber);
        // Status 370 selects the m zip and any other value the ml zip, the same split the path
        // methods use for folder names.
        if (370 == modelNumber)
            fileName = "widgets/m_widgets_data.zip";
        else
            fileName = "widgets/ml_widgets_data.zip";
        return fileName;
    }

    public static String getWidgetsDataFolderPath() {

        String filePath = "";

        String devID = BuildInfo.getDeviceId(DataSyncManager.getContext());

        // Mode 0 is Context.MODE_PRIVATE; if MODEL was never stored, modelID is null and string
        // concatenation writes "null" into the path.
        final SharedPreferences pInfo = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", 0);
        String modelID = pInfo.getString("MODEL", null);

        int modelNumber = HostManagerServiceImpl.getInstance().getStatus();
        SafeLog.logDebug(TAG,"getWidgetsDataFolderPath :"+ modelID + " deviceId :"+ devID +"  modelNumber  :"+modelNumber);
        // Example result for model M and device D: <filesDir>/M/D/m_widgets_data/, always ending
        // with a separator.
        if (370 == modelNumber)
            filePath = DataSyncManager.getContext().getFilesDir() + File.separator + modelID + File.separator+ devID + File.separator + "m_widgets_data" + File.separator;
        else
            filePath = DataSyncManager.getContext().getFilesDir() + File.separator + modelID + File.separator+ devID + File.separator + "ml_widgets_data" + File.separator;
        return filePath;
    }

    public static String getWidgetsDataFolderPathWithDeviceId() {

        String filePath = "";
        // Unlike getWidgetsDataFolderPath, the device id and model here come from the connection
        // manager and BandInfoStore.
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getDeviceId();
        BandInfoStore info =  BandInfoStore.getInstance();

        String modelID = info.getModelNumber(deviceId);
        int modelNumber = HostManagerServiceImpl.getInstance().getStatus();
        SafeLog.logDebug(TAG,"getWidgetsDataFolderPathWithDeviceID :"+ modelID + " deviceId :"+ deviceId +"  modelNumber  :"+modelNumber);
        // The result is a file-name prefix, not a folder: it ends with model_deviceId_, so callers
        // append only the bare file name.
        if (370 == modelNumber)
            filePath = DataSyncManager.getContext().getFilesDir() + File.separator + modelID + File.separator+ deviceId + File.separator + "m_widgets_data" + File.separator+modelID + "_"+deviceId + "_";
        else
            filePath = DataSyncManager.getContext().getFilesDir() + File.separator + modelID + File.separator+ deviceId + File.separator + "ml_widgets_data" + File.separator + modelID + "_"+deviceId + "_";
        return filePath;
    }

    public static File getWidgetImageFile(String imageName) {
        String filePath = "";
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getDeviceId();
        BandInfoStore info =  BandInfoStore.getInstance();

        String modelID = info.getModelNumber(deviceId);
        int modelNumber = HostManagerServiceImpl.getInstance().getStatus();
        SafeLog.logDebug(TAG,"getWidgetsImagePath :"+ modelID+ " deviceId :"+ deviceId +"  modelNumber  :"+modelNumber);
        if (370 == modelNumber)
            filePath = DataSyncManager.getContext().getFilesDir() + File.separator + modelID + File.separator+ deviceId + File.separator + "m_widgets_data" + File.separator;
        else
            filePath = DataSyncManager.getContext().getFilesDir() + File.separator + modelID + File.separator+ deviceId + File.separator + "ml_widgets_data" + File.separator;

        // The locale folder name is language_country, for example en_US; with an empty country it
        // becomes en_.
        String imgLocalePath = filePath + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        SafeLog.logDebug(TAG, "localeCode : " + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()
                + "  localePath : " + imgLocalePath + "  file exits " + (new File(imgLocalePath)).exists());

        // fall back to the "en" folder when no locale-specific image exists
        File imageFile;
        // Existence is checked on the locale folder first and then on the image inside it; the en
        // path is returned without an existence check, so callers must test the returned File
        // themselves.
        if ((new File(imgLocalePath)).exists()) {
            imgLocalePath += File.separator;
            imageFile = new File(imgLocalePath+ imageName);
            if (!imageFile.exists()) {
                imageFile = new File(filePath + "en" + File.separator + imageName);
            }
        } else {
            imageFile = new File(filePath + "en" + File.separator + imageName);
        }
        SafeLog.logDebug(TAG,"imageFile path : " + imageFile.getAbsolutePath());
        return imageFile;

    }

}
