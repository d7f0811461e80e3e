/*
 * Decides from an XML settings file whether a setting should be offered, based on a required
 * package and its minimum version code. The one method parses the file and finds a MotherCondition
 * element. For type RequiredMother, it compares the installed version code of the named package
 * with minVersionCode. It returns false only when that requirement is not met and the first
 * onFalse Item has setting_type noitem. Every other outcome returns true, including parse errors,
 * missing elements and unparsable numbers.
 */
package com.samsung.android.modenplugin.activity.wearablesettings;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.modenplugin.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SettingsPreCheckSettingCondition {

    private static final String TAG = SettingsPreCheckSettingCondition.class.getSimpleName();

    /**
     * Used only to reach the PackageManager for the installed-package check.
     */
    private Context mContext;

    public static final String APP_SETTING = "AppSetting";

    public SettingsPreCheckSettingCondition(Context context) {
        this.mContext = context;
    }

    public boolean getResultParsingMotherConditionOfSetting(String settingFile, String fromSetting) {
        // Starts as true, so a failure caught below leaves the setting available. Such failures
        // include an unreadable file, a missing element or a bad number.
        boolean returnValue = true;

        Log.d(TAG, "settingFile : " + settingFile + ", fromSetting : " + fromSetting);

        File file = new File(settingFile);

        InputStream stream = null;

        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(stream, null);

            Element condition_node = null;
            // Prefers the first MotherCondition inside the first element named by fromSetting.
            // With no such element, it falls back to the first MotherCondition anywhere in the
            // document. If none exists, the attribute read below throws NullPointerException, and
            // the method returns true.
            NodeList info_node = doc.getElementsByTagName(fromSetting);
            if (info_node.getLength() > 0) {
                Element SettingInfo = (Element) info_node.item(0);
                condition_node = (Element) SettingInfo.getElementsByTagName("MotherCondition").item(0);
            } else {
                info_node = doc.getElementsByTagName("MotherCondition");
                condition_node = (Element) info_node.item(0);
            }

            String condition_type = condition_node.getAttribute("type");
            String condition_packageName = condition_node.getAttribute("packageName");
            String condition_minVersionCode = condition_node.getAttribute("minVersionCode");

            Log.d(TAG, "condition_type : " + condition_type + ", condition_packageName : " + condition_packageName + ", condition_minVersionCode : " + condition_minVersionCode);

            if (condition_type.equals("RequiredMother")) {
                boolean isInstalledPackage = true;
                // An empty or non-numeric minVersionCode throws NumberFormatException here. The
                // RuntimeException handler catches it, so the result stays true.
                double verCodeOfCondition = Double.valueOf(condition_minVersionCode).doubleValue();
                // Stays -1 when the package is missing, so any non-negative minimum is greater
                // than it.
                double verCodeInstalledPackage = -1;
                try {
                    mContext.getPackageManager().getApplicationInfo(condition_packageName.toLowerCase(Locale.US), PackageManager.GET_META_DATA);
                    verCodeInstalledPackage = mContext.getPackageManager().getPackageInfo(condition_packageName, PackageManager.GET_META_DATA).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    isInstalledPackage = false;
                    verCodeInstalledPackage = -1;
                    Log.d(TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage");
                }

                // Example: minVersionCode 300 with installed versionCode 250 gives 300 > 250, so
                // the onFalse branch is read. With 300 installed, the requirement is met and true
                // is kept.
                if (!isInstalledPackage || verCodeOfCondition > verCodeInstalledPackage) {
                    Element onFalseTag = (Element) condition_node.getElementsByTagName("onFalse").item(0);

                    NodeList InfomationNode = onFalseTag.getElementsByTagName("Item");
                    Element settingItem = (Element) InfomationNode.item(0);

                    // Only the first Item under the first onFalse is checked, and any other
                    // setting_type keeps true.
                    if (settingItem.getAttribute("setting_type").equals("noitem")) {
                        returnValue = false;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.d(TAG, "XML file Close FAIL!!!");
                }
            }
        }

        Log.d(TAG, "==> returnValue:" + returnValue);
        return returnValue;
    }

}
