/*
 * Locates and reads the per-device quick settings data kept under the app's files directory. Both
 * path builders combine the files directory, the model stored under "MODEL" in the
 * "bnr_deviceinfo" preferences and the last launched wearable device ID, so every caller depends
 * on that preference and ID being set first. getBaseQuickSettingsList parses the base XML in that
 * folder into QuickSettingsSetup entries, getFilesForBNR names the order file for backup, and
 * convertStringToDocument parses XML already held as text.
 */
package com.samsung.android.hostmanager.utils;

import app.account3.DebugFlags;

import com.samsung.android.hostmanager.log.Log;

import android.app.Activity;
import android.content.SharedPreferences;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QuickSettingsUtils {

    private static final String TAG = QuickSettingsUtils.class.getSimpleName();

    public static final String QUICKSETTINGS_DATA_FOLDER = "quicksettings_data";

    /**
     * Resolves to "quicksettings/quicksettings_data.zip", so renaming the folder constant also
     * changes this asset path.
     */
    public static final String QUICKSETTINGS_ASSET_FILENAME = "quicksettings/" + QUICKSETTINGS_DATA_FOLDER + ".zip";

    public static final String XML_BASE_QUICKSETTINGS_LIST = "base_quicksettingslist.".concat("xml");

    /**
     * Returns an empty list rather than null when the file is missing or cannot be parsed, because
     * each parse failure is only logged and leaves doc null.
     */
    public static ArrayList<QuickSettingsSetup> getBaseQuickSettingsList() {
        final ArrayList<QuickSettingsSetup> quicksettingsList = new ArrayList<QuickSettingsSetup>();
        BufferedInputStream bis = null;

        Document doc = null;
        File XMLFile = new File(getQuickSettingsDataFolderPath()+ XML_BASE_QUICKSETTINGS_LIST);

        Log.d(TAG, "getBaseWidgetList :: " + XMLFile.getAbsolutePath());

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            bis = new BufferedInputStream(new FileInputStream(XMLFile));

            doc = dbf.newDocumentBuilder().parse(bis);

        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.getMessage());
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (SAXException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The stream is closed whether or not parsing succeeded; bis is still null here when
            // the FileInputStream could not be opened.
            try {
                if (bis != null) {
                    bis.close();
                } else {
                    Log.d(TAG, "BufferedInputStream is null!!");
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            }
        }

        if (doc == null) {
            Log.d(TAG, "getBaseQuickSettingsList :: doc is null");
            return quicksettingsList;
        }

        // getElementsByTagName searches the whole tree, so item elements at any depth are read, in
        // document order.
        NodeList nodeList = doc.getElementsByTagName("item");

        Log.d(TAG, "nodelist size = " + nodeList.getLength());

        for (int idx = 0; idx < nodeList.getLength(); idx++) {
            Element elem = (Element) nodeList.item(idx);

            // Each item must hold AppName, AppID and ImageFileName children; if one is missing,
            // item(0) returns null and getTextContent throws, which this method does not catch.
            // Only the first child of each name is used.
            String appName      = elem.getElementsByTagName("AppName").item(0).getTextContent();
            String appID        = elem.getElementsByTagName("AppID").item(0).getTextContent();
            String imageFilename = elem.getElementsByTagName("ImageFileName").item(0).getTextContent();
            Log.d(TAG, "app id: " + appID + " appName: " + appName + " imageFileName: " + imageFilename);

            QuickSettingsSetup qs = new QuickSettingsSetup(appName, appID, imageFilename);
            quicksettingsList.add(qs);
        }

        return quicksettingsList;
    }

    /**
     * Returns null after any parser or configuration exception, so callers must check the result
     * for null.
     */
    public static Document convertStringToDocument(String xmlStr) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;

        try {
            builder = factory.newDocumentBuilder();
            return builder.parse( new InputSource(new StringReader(xmlStr)));
        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.getMessage());
        } catch (SAXException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * A missing MODEL preference leaves profile null, which string concatenation writes as the
     * segment "null". Example: with files dir /files, model M and device D, the result is
     * /files/M/D/quicksettings_data/, and the trailing separator lets callers append file names
     * directly.
     */
    public static String getQuickSettingsDataFolderPath() {
        String currentDeviceId = DebugFlags.getLastLaunchedWearableDeviceID(DataSyncManager.getContext());

        SharedPreferences preference = DataSyncManager.getContext().getSharedPreferences(
                "bnr_deviceinfo",Activity.MODE_PRIVATE);
        String profile = preference.getString("MODEL", null);
        Log.d(TAG,"getQuickSettingsDataFolderPath :"+profile);

        String path = DataSyncManager.getContext().getFilesDir() + File.separator +
                profile + File.separator + currentDeviceId + File.separator +
                QUICKSETTINGS_DATA_FOLDER + File.separator;
        return path;
    }

    /**
     * Builds the same folder as getQuickSettingsDataFolderPath plus a file-name prefix; with model
     * M and device D the result ends in quicksettings_data/M_D_, ready for a base name to be
     * appended.
     */
    public static String getQuickSettingsDataFolderPathWithDeviceID() {
        String currentDeviceId = DebugFlags.getLastLaunchedWearableDeviceID(DataSyncManager.getContext());

        SharedPreferences preference = DataSyncManager.getContext().getSharedPreferences(
                "bnr_deviceinfo",Activity.MODE_PRIVATE);
        String profile = preference.getString("MODEL", null);
        Log.d(TAG,"getQuickSettingsDataFolderPathWithDeviceID :"+profile);

        String path = DataSyncManager.getContext().getFilesDir() + File.separator +
                profile + File.separator + currentDeviceId + File.separator +
                QUICKSETTINGS_DATA_FOLDER + File.separator +
                profile + "_" + currentDeviceId + "_" ;

        return path;
    }

    /**
     * Returns a one-element list; with model M and device D the entry ends in
     * quicksettings_data/M_D_quicksettingslistOrder.xml.
     */
    public static ArrayList<String> getFilesForBNR() {
        Log.d(TAG, "getFilesForBNR");
        ArrayList<String> db = new ArrayList<String>();
        db.add(getQuickSettingsDataFolderPathWithDeviceID() + "quicksettingslistOrder.xml");

        Log.d(TAG, "db path: " + db.toString());
        return db;
    }

    public static String getQuickSettingsAssetFilename() {
        return QUICKSETTINGS_ASSET_FILENAME;
    }

}
