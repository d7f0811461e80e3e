/*
 * Reads quick-settings entries from an XML file under the app's files directory and builds the
 * paths used for that data and its backup. Both path helpers build
 * files/<model>/<deviceId>/quicksettings_data/, with the model read from the "bnr_deviceinfo"
 * preferences and the device id from BuildInfo, both through DataSyncManager's context.
 * getBaseQuickSettingsList parses base_quicksettingslist.xml in that folder, and getBnrFiles names
 * a per-device order file there.
 */
package app.account3;

import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;

import app.resources3.DataSyncManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class QuickSettingsList {

    private static final String TAG = "j";

    /**
     * Returns an empty list when the file is missing or cannot be parsed, since those errors are
     * only logged. Each item element must hold AppName, AppID and ImageFileName children; if one
     * is absent, item(0) is null and a NullPointerException is thrown. Entries keep document
     * order.
     */
    public static ArrayList<QuickSettingsSetup> getBaseQuickSettingsList() {
        ArrayList<QuickSettingsSetup> arrayList = new ArrayList<>();
        File file = new File(getDataFolderPath() + "base_quicksettingslist.xml");
        SafeLog.logDebug(TAG, "getBaseWidgetList :: " + file.getAbsolutePath());
        Document document = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bufferedInputStream);
        } catch (ParserConfigurationException | IOException | SAXException e) {
            SafeLog.logError(TAG, e.getMessage());
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                } else {
                    SafeLog.logDebug(TAG, "BufferedInputStream is null!!");
                }
            } catch (IOException e) {
                SafeLog.logError(TAG, "IOException: " + e.getMessage());
            }
        }
        if (document == null) {
            SafeLog.logDebug(TAG, "getBaseQuickSettingsList :: doc is null");
            return arrayList;
        }
        // getElementsByTagName searches all descendants, so nested item elements are included as
        // well.
        NodeList elementsByTagName = document.getElementsByTagName("item");
        SafeLog.logDebug(TAG, "nodelist size = " + elementsByTagName.getLength());
        int length = elementsByTagName.getLength();
        for (int i = 0; i < length; i++) {
            Element element = (Element) elementsByTagName.item(i);
            String appName = element.getElementsByTagName("AppName").item(0).getTextContent();
            String appId = element.getElementsByTagName("AppID").item(0).getTextContent();
            String imageFileName = element.getElementsByTagName("ImageFileName").item(0).getTextContent();
            SafeLog.logDebug(TAG, "app id: " + appId + " appName: " + appName + " imageFileName: " + imageFileName);
            arrayList.add(new QuickSettingsSetup(appName, appId, imageFileName));
        }
        return arrayList;
    }

    /**
     * Lists a single file, e.g. files/M/D/quicksettings_data/M_D_quicksettingslistOrder.xml for
     * model M and device D.
     */
    public static ArrayList<String> getBnrFiles() {
        SafeLog.logDebug(TAG, "getFilesForBNR");
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getDataFolderPathWithDeviceId() + "quicksettingslistOrder.xml");
        SafeLog.logDebug(TAG, "db path: " + arrayList.toString());
        return arrayList;
    }

    public static String getDataArchiveName() {
        return "quicksettings/quicksettings_data.zip";
    }

    public static String getDataFolderPath() {
        String deviceId = BuildInfo.getDeviceId(DataSyncManager.getContext());
        // A missing MODEL preference gives null, which string concatenation writes into the path
        // as the folder name "null".
        String model = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", 0).getString("MODEL", null);
        SafeLog.logDebug(TAG, "getQuickSettingsDataFolderPath :" + model);
        return DataSyncManager.getContext().getFilesDir() + File.separator + model + File.separator + deviceId + File.separator + "quicksettings_data" + File.separator;
    }

    public static String getDataFolderPathWithDeviceId() {
        String deviceId = BuildInfo.getDeviceId(DataSyncManager.getContext());
        String model = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", 0).getString("MODEL", null);
        SafeLog.logDebug(TAG, "getQuickSettingsDataFolderPathWithDeviceID :" + model);
        // Same folder as getDataFolderPath, followed by a model_deviceId_ prefix, so callers
        // append only the file name.
        return DataSyncManager.getContext().getFilesDir() + File.separator + model + File.separator + deviceId + File.separator + "quicksettings_data" + File.separator + model + "_" + deviceId + "_";
    }

}
