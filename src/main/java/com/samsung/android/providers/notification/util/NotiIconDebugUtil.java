/*
 * Debug export of the app icons cached for the connected wearable. It finds the connected
 * Bluetooth address and the model number, and from them the DBProvider. It then fetches every
 * cached "APP_ICON_" image at the icon size and image type given by NotiCapabilities. Only image
 * type 3, raw RGBA, is decoded back into a bitmap and written as a PNG under external storage;
 * other types are only logged. A failure for one app is logged and the loop moves on to the next;
 * failures before the loop abort the whole export.
 */
package com.samsung.android.providers.notification.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotiCapabilities;

import com.samsung.android.hostmanager.info.BandInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.resources3.DataSyncManager;

import app.storage.StorageContextUtils;

public class NotiIconDebugUtil {

    private static final String TAG = NotiIconDebugUtil.class.getSimpleName();
    /**
     * The image type number and a slash are appended; for example, type 3 gives
     * "<external>/log/GearLog/noti_app_icons_type_3/".
     */
    private static final String IMAGE_FOLDER_PATH = "/log/GearLog/noti_app_icons_type_";

    public static void exportAllImages() {
        try {
            String connectedPeerId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
            String modelNumber = BandInfoManager.getInstance().getModelNumber(connectedPeerId);

            NotiCapabilities notiCapablities = NotificationData.getInstance()
                    .getNotiCapabilities();

            DBProvider dbProvider = DBProvider.getInstance(
                    StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()),
                    modelNumber, connectedPeerId);

            ArrayList<String> appList = dbProvider.getImageAppList();
            File folder = new File(Environment.getExternalStorageDirectory().toString()
                    + IMAGE_FOLDER_PATH + (int) notiCapablities.getSupportNotificationImage() + "/");

            // mkdir creates only the last path segment and its result is not checked, so the
            // parent folders must already exist for saveImage to succeed.
            folder.mkdir();
            for (String iconUrl : appList) {
                try {
                    // The cache key has the same "APP_ICON_" form that NotiUtil.generateAppIconUrl
                    // builds. Width and height are both the icon size, so icons are square.
                    byte[] imageData = dbProvider.getCachedImage("APP_ICON_" + iconUrl,
                            notiCapablities.getNotiIconSize(), notiCapablities.getNotiIconSize(),
                            notiCapablities.getSupportNotificationImage());
                    if (imageData != null) {
                        Log.i(TAG, "exporting image for app: " + iconUrl + ", imageType: "
                                + (int) notiCapablities.getSupportNotificationImage());
                        // Only type 3 is decoded; other types are logged as exported but produce
                        // no file.
                        if (notiCapablities.getSupportNotificationImage() == 3) {
                            exportRGBAImage(iconUrl, imageData,
                                    notiCapablities.getNotiIconSize(),
                                    notiCapablities.getNotiIconSize(),
                                    notiCapablities.getSupportNotificationImage());
                        }
                    } else {
                        Log.e(TAG, "could not get image for app: " + iconUrl);
                    }
                } catch (Exception e) {
                    Log.e(TAG,
                            "exception in exportAllImages() while iterating list- " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in exportAllImages()", e);
        }
    }



    /**
     * imageData holds 4 bytes per pixel in R, G, B, A order, row by row. It needs at least
     * width*height*4 bytes, or indexing throws.
     */
    private static void exportRGBAImage(String iconUrl, byte[] imageData,
            int width, int height, int imageType) {
        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        int i = 0;
        int index = 0;
        int pixel = 0;
        int alpha = 0;
        int red = 0;
        int green = 0;
        int blue = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Uses height as the row stride; because the only caller passes the same size for
                // width and height, this equals x + y*width.
                i = x + (y * height);
                index = i * 4;
                // Java bytes are signed, so adding 256 to negative values maps them to 0..255; for
                // example, byte -1 becomes 255.
                alpha = (imageData[index + 3] < 0 ? 256 + imageData[index + 3]
                        : imageData[index + 3]);
                // The stored alpha is inverted before use. A stored 0 becomes fully opaque 255,
                // and a stored 255 becomes fully transparent 0.
                pixel = 255 - alpha;
                red = (imageData[index] < 0 ? 256 + imageData[index] : imageData[index]);
                green = (imageData[index + 1] < 0 ? 256 + imageData[index + 1]
                        : imageData[index + 1]);
                blue = (imageData[index + 2] < 0 ? 256 + imageData[index + 2]
                        : imageData[index + 2]);
                bmp.setPixel(x, y, Color.argb(pixel, red, green, blue));

            }
        }
        saveImage(bmp, iconUrl, imageType);
    }


    /**
     * Writes to a path like ".../noti_app_icons_type_3//app_icon_<id>_png". Any existing file is
     * deleted first, and any exception is logged rather than thrown. The quality value 100 has no
     * effect on lossless PNG.
     */
    private static void saveImage(Bitmap bmp, String iconUrl, int imageType) {
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + IMAGE_FOLDER_PATH + imageType + "//app_icon_" + iconUrl + "_png");
        FileOutputStream fopen;

        try {
            if (file.exists()) {
                Log.i(TAG, "op file already exists");
                boolean deleteRet = file.delete();
                Log.i(TAG, "deleteRet: " + deleteRet);
            }

            fopen = new FileOutputStream(file);

            bmp.compress(Bitmap.CompressFormat.PNG, 100, fopen);

            fopen.close();
            Log.i(TAG, "op file exported successfully");
        } catch (Exception e) {
            Log.e(TAG, "exception in saveImage()", e);
        }

    }

}
