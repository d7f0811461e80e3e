/*
 * Builds file paths to widget data and widget images stored for the connected device, and checks
 * whether the music widget (ID 6) is offered and placed. getWidgetsFolderPath returns a per-device
 * directory ending in a separator, and getWidgetsImagePath appends a locale folder and image name
 * to it. isMusicWidgetNotAdded runs isMusicWidgetSupport first, then makes a second host-manager
 * query for the widget order list, so each call asks the host manager for the device ID and widget
 * data again.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.File;
import java.util.ArrayList;

public class WidgetUtils {

    private static final String TAG = WidgetUtils.class.getSimpleName();
    private static final int MUSIC_WIDGET_ID = 6;
    public static final String M_WIDGET_DATA_FOLDER = "m_widgets_data";
    public static final String ML_WIDGET_DATA_FOLDER = "ml_widgets_data";

    /**
     * Path is filesDir/type/deviceId/<folder>/, where type comes from getInfo(2, deviceId), and
     * the folder is m_widgets_data when the device type number is 370 and ml_widgets_data for
     * every other value. The trailing separator lets callers append a locale code directly.
     */
    public static String getWidgetsFolderPath(final Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String type = HostManagerInterface.getInstance().getInfo(2, deviceId);
        int modelNumber = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "getWidgetsFolderPath deviceType :" + type + " deviceId :" + deviceId + "  modelNumber  :" + modelNumber);
        String WidgetPath;
        if (370 == modelNumber) {
            WidgetPath = HostManagerUtils.getEncryptionContext(context).getFilesDir() + File.separator + type + File.separator + deviceId + File.separator + M_WIDGET_DATA_FOLDER + File.separator;
        } else {
            WidgetPath = HostManagerUtils.getEncryptionContext(context).getFilesDir() + File.separator + type + File.separator + deviceId + File.separator + ML_WIDGET_DATA_FOLDER + File.separator;
        }
        Log.d(TAG, "getWidgetsFolderPath image folder path : " + WidgetPath);
        return WidgetPath;
    }

    /**
     * Expects widgetsFolderPath to end with a separator, as returned by getWidgetsFolderPath.
     * Example: folder ".../ml_widgets_data/", locale "fr", image "a.png" gives ".../fr/a.png" only
     * if both the fr folder and that file exist; otherwise ".../en/a.png". The English path is
     * returned without checking that it exists.
     */
    public static String getWidgetsImagePath (final String widgetsFolderPath, final String currentLocale, final String imageFile) {
        String widgetsImagePath;
        String imageFilePath = widgetsFolderPath + currentLocale;
        File file = new File(imageFilePath);
        Log.d(TAG, "getWidgetsImagePath localeCode : " + currentLocale + "  localePath : " + imageFilePath + "  file exits " + file.exists());
        if (file.exists()) {
            File imageFileDir = new File(imageFilePath + File.separator + imageFile);
            widgetsImagePath = imageFilePath + File.separator + imageFile;
            if (!imageFileDir.exists()){
                widgetsImagePath = widgetsFolderPath + "en" + File.separator + imageFile;
            }
        } else {
            widgetsImagePath = widgetsFolderPath + "en" + File.separator + imageFile;
        }
        Log.d(TAG, "getWidgetsImagePath image File path : " + widgetsImagePath);
        return widgetsImagePath;
    }

    /**
     * Looks in the widget setup list and parses each class name as an integer. A non-numeric class
     * name throws NumberFormatException, which is not caught here. A null list or a list with no
     * entry equal to 6 gives false.
     */
    public static boolean isMusicWidgetSupport(final Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        ArrayList<MyWidgetsSetup> widgetOrderList;
        widgetOrderList = HostManagerInterface.getInstance().getMyWidgetsSetup(deviceId);
        if (widgetOrderList != null) {
            for (int i = 0; i < widgetOrderList.size(); i++) {
                if (Integer.parseInt(widgetOrderList.get(i).getmClassName()) == MUSIC_WIDGET_ID) {
                    Log.d(TAG, "isMusicWidgetSupport");
                    return true;
                }
            }
            Log.d(TAG, "not isMusicWidgetSupport");
        } else {
            Log.d(TAG, "widgetOrderList is null");
        }
        return false;
    }

    /**
     * Returns true only when the music widget is supported but absent from the widget order list,
     * and also when that order list is null. Returns false when the widget is unsupported or
     * already placed.
     */
    public static boolean isMusicWidgetNotAdded(final Context context) {
        if (isMusicWidgetSupport(context)) {
            String deviceId = HostManagerUtils.getCurrentDeviceID(context);
            ArrayList<WidgetOrderList> widgetOrderList = HostManagerInterface.getInstance().getMyWidgetOrder(deviceId);
            if (widgetOrderList != null) {
                for (int i = 0; i < widgetOrderList.size(); i++) {
                    if (Integer.parseInt(widgetOrderList.get(i).getWidgetID()) == MUSIC_WIDGET_ID) {
                        Log.d(TAG, "isMusicWidgetNotAdded :: Widget is added");
                        // Once the widget is placed, the tips flag with ID 19 is set to false
                        // before returning.
                        TipsSetting.setFlag(context, false, 19);
                        return false;
                    }
                }
                Log.d(TAG, "isMusicWidgetNotAdded :: HR Widget is not added");
            } else {
                Log.d(TAG, "isMusicWidgetNotAdded is null");
            }
            return true;
        }
        return false;
    }
}
