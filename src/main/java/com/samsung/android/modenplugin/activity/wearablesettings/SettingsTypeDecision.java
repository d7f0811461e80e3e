/*
 * Opens another app's settings screen as described by an XML settings file. startSetting reads the
 * file and picks the AppSetting or ClockSetting block, depending on whether the request came from
 * clocks, or else the root element. verifySettingTag then uses the Mother* elements to choose a
 * launch by explicit component or by intent action. goLinkActivity builds and starts that intent
 * with one key/value extra and the FROM_CLOCKS flag. It shows a dialog instead when neither email
 * package is installed, or when the weather version check returns 3. Call startSetting on an
 * object built with the eight-argument constructor, since the one-argument form leaves the file
 * name null and startSetting just returns.
 */
package com.samsung.android.modenplugin.activity.wearablesettings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.GalaxyApps;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SettingsTypeDecision {
    private static final String TAG = SettingsTypeDecision.class.getSimpleName();

    private Context mContext;

    /**
     * These selector values are passed to goLinkActivity. 0 builds an explicit ComponentName
     * intent; 1 builds an implicit intent from an action string.
     */
    private final int LINK_SETTING_OF_COMPONENT_METHOD = 0;
    private final int LINK_SETTING_OF_INTENTACTION_METHOD = 1;

    private String mAppName;
    private String mPackageName;
    private String mSettingFileName;
    private String mImageFileName;
    /**
     * mShowStatus and mPreloadStatus are only logged by startSetting.
     */
    private boolean mShowStatus;
    private boolean mPreloadStatus;
    /**
     * Chooses ClockSetting over AppSetting in the file, and is passed to the launched activity as
     * the FROM_CLOCKS extra.
     */
    private boolean mIsFromClocks;

    public SettingsTypeDecision(Context context) {
        mContext = context;
    }

    public SettingsTypeDecision(String appName, String packageName, String settingFileName,
                                String imageFileName, boolean mShowStatus, boolean mPreloadStatus, boolean isFromClocks, Context context) {

        mAppName = appName;
        mPackageName = packageName;
        mSettingFileName = settingFileName;
        mImageFileName = imageFileName;
        this.mShowStatus = mShowStatus;
        this.mPreloadStatus = mPreloadStatus;
        mIsFromClocks = isFromClocks;
        mContext = context;
    }

    public void startSetting() {
        Log.i(TAG, "startSetting()" +
                " - mAppName : " + mAppName +
                " / mSettingFileName : " + mSettingFileName +
                " / mImageFileName : " + mImageFileName +
                " / mShowStatus : " + mShowStatus +
                " / mPreloadStatus : " + mPreloadStatus +
                " / mIsFromClocks : " + mIsFromClocks);

        // The usage event is recorded before any file check, so it is logged even when nothing is
        // launched.
        LoggerUtil.insertLog(mContext, "S006", "App Pkgname", mAppName);

        if (mSettingFileName == null) {
            Log.e(TAG, "mSettingFileName is null!!!");
            return;
        }

        // A missing file just returns, and the user sees nothing.
        File file = new File(mSettingFileName);
        if (file == null || !file.exists()) {
            Log.e(TAG, "Settings file does not exist..  mSettingFileName = " + mSettingFileName);
            return;
        }

        InputStream stream = null;

        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            Document settingsInfo = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream, null);

            NodeList appSettingList = settingsInfo.getElementsByTagName("AppSetting");
            NodeList clockSettingList = settingsInfo.getElementsByTagName("ClockSetting");

            Log.d(TAG, "appSetting : " + appSettingList.getLength() + ", clockSetting : " + clockSettingList.getLength());

            Node settingTag;
            // Only the first matching block is used. Example: with mIsFromClocks true and a file
            // that has only an AppSetting block, neither of the first two branches matches, so the
            // whole document element is searched instead.
            if (appSettingList.getLength() > 0 && !mIsFromClocks) {
                Log.d(TAG, "____ Enter AppSetting Tag ___");
                settingTag = appSettingList.item(0);
                verifySettingTag((Element) settingTag);
            } else if (clockSettingList.getLength() > 0 && mIsFromClocks) {
                Log.d(TAG, "____ Enter ClockSetting Tag ___");
                settingTag = clockSettingList.item(0);
                verifySettingTag((Element) settingTag);
            } else {
                Log.d(TAG, "____ Enter Normal Tag - There's no <AppSetting> or <ClockSetting> Tag ___");
                settingTag = settingsInfo.getDocumentElement();
                verifySettingTag((Element) settingTag);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SAXException sax) {
            Log.d(TAG, "Settings file is not valid", sax);
        } catch (NullPointerException nulExp) {
            android.util.Log.wtf(TAG, "Required element(s) is missing in " + file.getName(), nulExp);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Log.e(TAG, "inside finally block enabling the gridview");

            // The stream is closed here on every path, including after the handled exceptions.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    android.util.Log.wtf(TAG, "I/O exception while trying to close XML file", e);
                }
            }
        }
    }

    /**
     * Verify Setting TAG
     */
    private void verifySettingTag(Element settingInfo) {
        Log.i(TAG, "verifySettingTag()");

        NodeList nodeList;
        Element nodeElement;

        // getElementsByTagName searches all descendants, so these elements may sit at any depth
        // inside the chosen block.
        nodeList = settingInfo.getElementsByTagName("MotherPackageName");

        // Without MotherPackageName, nothing is launched; the XML method branch only logs.
        if (nodeList.getLength() > 0) {
            // LINK Method
            Log.d(TAG, "____ LINK Method  ___");

            String packageName = nodeList.item(0).getTextContent();
            String actionOrActivity;
            String key, value;

            nodeList = settingInfo.getElementsByTagName("MotherActivity");
            NodeList nodeList2 = settingInfo.getElementsByTagName("MotherPackageIntentAction");

            // An intent action wins when both MotherPackageIntentAction and MotherActivity are
            // present. With neither, nothing is launched.
            if (nodeList2.getLength() > 0) {
                Log.d(TAG, "____ LINK Method: MotherPackageIntentAction Method ___");

                actionOrActivity = nodeList2.item(0).getTextContent();

                // Only the first Key and Value of the first MotherExtra become the single extra
                // passed on.
                nodeElement = (Element) settingInfo.getElementsByTagName("MotherExtra").item(0);

                key = nodeElement.getElementsByTagName("Key").item(0).getTextContent();
                value = nodeElement.getElementsByTagName("Value").item(0).getTextContent();

                goLinkActivity(LINK_SETTING_OF_INTENTACTION_METHOD, packageName, actionOrActivity, key, value);
            } else if (nodeList.getLength() > 0) {
                Log.d(TAG, "____ LINK Method: MotherActivity Method ___");

                String active_activity = nodeList.item(0).getTextContent();

                nodeElement = (Element) settingInfo.getElementsByTagName("MotherExtra").item(0);

                key = nodeElement.getElementsByTagName("Key").item(0).getTextContent();
                value = nodeElement.getElementsByTagName("Value").item(0).getTextContent();

                // Here active_activity is a class name, and packageName supplies the package,
                // forming an explicit component.
                goLinkActivity(LINK_SETTING_OF_COMPONENT_METHOD, packageName, active_activity, key, value);
            }

        } else {
            // XML Method
            Log.d(TAG, "____ XML Method  ___");
        }
    }

    private void goLinkActivity(int sendMethod, String motherPackageName, String active_action, String key, String value) {

        Log.i(TAG, "goLinkActivity >> sendMethod : " + sendMethod + ", motherPackageName : " + motherPackageName
                + ", actionOrActivity : " + active_action + ", key : " + key + " value : " + value);

        PackageManager packageManager = mContext.getPackageManager();

        // If the action or activity name contains saemail, at least one of the two email packages
        // must be installed. If neither is found, the not-installed dialog is shown and no intent
        // is started.
        if (active_action != null && active_action.contains("saemail") && packageManager != null) {
            try {
                packageManager.getPackageInfo("com.android.email", PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    packageManager.getPackageInfo("com.samsung.android.email.provider", PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException ex) {
                    String appName = mContext.getString(R.string.sa_email);
                    showPackageNotInstalledPopUp(appName);
                    return;
                }
            }
        }

        if (sendMethod == LINK_SETTING_OF_COMPONENT_METHOD) {
            Log.d(TAG, "LINK_SETTING_OF_COMPONENT_METHOD");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(motherPackageName, active_action));
            intent.putExtra(key, value);
            intent.putExtra("FROM_CLOCKS", mIsFromClocks);
            // ActivityNotFoundException is only logged, so a wrong package or class name fails
            // without any message to the user.
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        } else if (sendMethod == LINK_SETTING_OF_INTENTACTION_METHOD) {
            Log.d(TAG, "LINK_SETTING_OF_INTENTACTION_METHOD");

            // The update dialog replaces the launch only for the weather package, and only when
            // checkWeatherAppVersion returns 3. mPackageName must be non-null here.
            if (mPackageName.equalsIgnoreCase("com.samsung.weather") && TipsSetting.checkWeatherAppVersion(mContext) == 3) {
                showUpdateDialog();
            } else {
                // The intent carries only an action and no package, so the system resolves the
                // handling activity. motherPackageName is used only in the log on this path.
                Intent intent = new Intent(active_action);
                intent.putExtra(key, value);
                intent.putExtra("FROM_CLOCKS", mIsFromClocks);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

        }
    }

    /**
     * Fills both format arguments of the message with the same name, and the OK button only closes
     * the dialog.
     */
    private void showPackageNotInstalledPopUp(String appName) {
        Log.d(TAG, "showPackageNotInstalledPopUp");

        new AlertDialog.Builder(mContext)
                .setTitle(R.string.attention_popup_title)
                .setMessage(mContext.getString(R.string.attention_popup_body_app_is_not_installed, appName, appName))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setCancelable(true)
                .create().show();
    }

    /**
     * Builds the notice through CommonDialog. Its OK button passes the weather package name and
     * the ProductDetail URI prefix to the helper created in the listener, then dismisses the
     * dialog.
     */
    public void showUpdateDialog() {
        Log.d(TAG, "showUpdateDialog");

        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 1);
        commonDialog.createDialog();
        commonDialog.setTitle(mContext.getResources().getString(R.string.samsung_apps_notice));
        commonDialog.setMessage(mContext.getResources().getString(R.string.weather_update_content));
        commonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.button_view_update));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GalaxyApps(mContext, 13, "samsungapps://ProductDetail/", "com.samsung.weather", null);
                commonDialog.dismiss();
            }
        });
    }
}
