/*
 * Static helpers for the clock screens. They build and cache the app-private folder paths for
 * watch face resources, decode and mask bitmaps, and match the connected device's Bluetooth name
 * against fixed strings. They also unpack the watch face zip from assets, pick a locale-suffixed
 * image file, and read the saved watch face setup to decide whether the selected face is an HR
 * face. Device identity comes from HostManagerUtils and most device data from
 * HostManagerInterface.getInstance(), so both must be ready before these methods are called. The
 * two cached path fields are filled on first use and are not cleared afterwards.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.Log;

import app.region.RegionSuffixes;
import com.samsung.android.hostmanager.info.BandInfoManager;
import app.account3.AssetUnzipper;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.clocks.logs.WLOG;
import com.samsung.android.modenplugin.activity.setting.RunestoneUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.watchface.WatchfaceFragment;
public class ClockUtils {
    private static final String TAG = "ClockUtils";
    public static final String GALLERY_EXTENSION = ".png";
    /**
     * Built lazily by getGMFolderFullPath as the files directory plus a trailing separator.
     */
    private static String GM_FOLDER_FULL_PATH = null;
    /**
     * Filled once by getGMDeviceFolderFullPath and stays null until a device type is known.
     */
    private static String GM_DEVICE_FOLDER_FULL_PATH = null;
    private static String CLOCK_RESOURCE_FOLDER_FULL_PATH = null;

    private static String getGMFolderFullPath(Context context) {
        // The first caller's Context fixes the value; later calls ignore their context.
        if (GM_FOLDER_FULL_PATH == null) {
            GM_FOLDER_FULL_PATH = context.getFilesDir()
                    + File.separator;
        }
        return GM_FOLDER_FULL_PATH;
    }


    /**
     * Returns <files dir>/<device type>/ for the current device, so device type "X" gives
     * ".../files/X/". When the device type lookup is null, it logs and returns whatever is cached,
     * which is null if no earlier call succeeded. Once the path is set, it is returned without
     * checking the device again.
     */
    public static String getGMDeviceFolderFullPath(Context context) {
        if (HostManagerUtils.getDeviceType(HostManagerUtils.getCurrentDeviceID(context)) == null) {
            WLOG.e(TAG, "HostManagerUtils.getDeviceType() is null /  getCurrentDeviceID : " + HostManagerUtils.getCurrentDeviceID(context));
        } else if (GM_DEVICE_FOLDER_FULL_PATH == null) {
            GM_DEVICE_FOLDER_FULL_PATH = getGMFolderFullPath(context)
                    + HostManagerUtils.getDeviceType(HostManagerUtils.getCurrentDeviceID(context))
                    + File.separator;
        }

        return GM_DEVICE_FOLDER_FULL_PATH;
    }

    /**
     * Builds the preference file name as <getInfo(2, address)>_<address>_watchfaceSettings.
     */
    public static String getWatchfacesSharedPref(String currentBtAddress) {
        return HostManagerInterface.getInstance().getInfo(2, currentBtAddress) + "_" + currentBtAddress + "_watchfaceSettings";
    }

    /**
     * Decodes to ARGB_8888 so the bitmap has an alpha channel for getMaskedBitmap.
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String fileName) {
        WLOG.i(TAG,"getBitmapFromFile() - fileName: " + fileName);
        Bitmap bm = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bm = BitmapFactory.decodeFile(fileName, options);
        return bm;
    }

    /**
     * Exact, case-sensitive match of the Bluetooth name against two fixed names. A null name
     * yields false because equals is called on the literal.
     */
    public static boolean isSolis(Context context) {
        String btName = HostManagerUtils.getBTName(context);
        boolean result = false;

        if ("Gear C".equals(btName) ||
            "Gear S3".equals(btName) ){
            result = true;
        }
        WLOG.d(TAG, "isSolis() - result : " + result);
        return result;
    }

    /**
     * Same exact-match rule as isSolis, with a single name.
     */
    public static boolean isGearSport(Context context) {
        String btName = HostManagerUtils.getBTName(context);
        boolean result = false;
        if ("Gear Sport".equals(btName)) {
            result = true;
        }
        WLOG.d(TAG, "isGearSport() - result : " + result);
        return result;
    }

     /**
      * Same exact-match rule as isSolis, with two other names.
      */
     public static boolean isGalileo(Context context) {
        String btName = HostManagerUtils.getBTName(context);
        boolean result = false;
        if ("Gear S4".equals(btName) ||
            "Galaxy Watch".equals(btName)) {
            result = true;
        }
        WLOG.i(TAG, "isGalileo : " + result);
        return result;
    }

    /**
     * Enabled only while HostManagerInterface reports the current device ID as connected.
     */
    public static boolean canWFTabBeEnabled(Context context) {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        return HostManagerInterface.getInstance().isConnected(currentDeviceID);
    }

    /**
     * Returns a new mutable ARGB_8888 copy of src with mask drawn over it at the origin using the
     * given Porter-Duff mode; src itself is not changed. With DST_IN, for example, src pixels
     * remain only where mask is opaque. The mask is not scaled, so any part outside the copy's
     * bounds is clipped.
     */
    public static Bitmap getMaskedBitmap(Bitmap src, Bitmap mask, PorterDuff.Mode mode) {
        // The copy must be mutable (second argument true) because a Canvas can only draw into a
        // mutable bitmap.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        result.setHasAlpha(true);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint();
        // Here in place of Mode you will have to define a particular mode like,
        // ADD,CLEAR,DARKEN,DST,DST_ATOP,DST_IN,DST_OUT,DST_OVER,LIGHTEN,MULTIPLY,OVERLAY,SCREEN,SRC,SRC_ATOP,SRC_IN,SRC_OUT,SRC_OVER,XOR and etc...
        Xfermode mXfermode = new PorterDuffXfermode(mode);
        Canvas overLayCanvas = mCanvas;
        paint.setXfermode(mXfermode);
        overLayCanvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /**
     * Deletes any existing <files>/<model number>/<address>/watchfaces/ folder. Then, only when
     * forceUpdate is true, it unzips a versioned asset zip into <files>/<model number>/<address>,
     * switching to the unversioned zip name when the versioned one reports code 1. Returns true
     * only for status 0, so with forceUpdate false the folder is still deleted and false is
     * returned.
     */
    public static boolean unzipResourcesfromAssets(String connected_btaddress, boolean forceUpdate, int version) {

        String productId = BandInfoManager.getInstance().getModelNumber(connected_btaddress);

        Context context = HostManagerApplication.getAppContext();
        String destinationFolderPath = context.getFilesDir().getAbsolutePath() + File.separator + productId + File.separator + connected_btaddress;
        Log.d(TAG, "unzipResourcesfromAssets:" + destinationFolderPath);
        String zipFileName = "watchfaces_" + "SM-R370" + "_" + version + ".zip";
        File watchfacesDir = new File(destinationFolderPath + "/watchfaces/");
        if (watchfacesDir.exists() && watchfacesDir.isDirectory()) {
            // Removing the old folder first keeps files from an earlier zip from mixing with the
            // new ones.
            deleteFilesrecursively(watchfacesDir);
        }
        // unzip status: 0 = successful, 1 = no such file, 2 = failed
        int status = 2;
        if (forceUpdate) {

            AssetUnzipper decomp_latest = new AssetUnzipper(zipFileName, destinationFolderPath);

            // This call's code only decides whether the asset name changes. The call on the next
            // line runs in every case, and its code alone sets status.
            if (decomp_latest.unzipFromAssetsWithCode(context) == 1){
                decomp_latest.setAssetName("watchfaces_"+ "SM-R370" + ".zip");
            }
             status = decomp_latest.unzipFromAssetsWithCode(context);
        }
        return status == 0;

    }

    /**
     * Depth-first delete: children, recursing into subfolders, go before the folder itself, since
     * File.delete fails on a non-empty directory. Delete results are not checked.
     */
    private static void deleteFilesrecursively(File watchfacesDir) {
        File[] files = watchfacesDir.listFiles();
        for (File index : files) {
            if (index.isDirectory()) {
                deleteFilesrecursively(index);
            }
            index.delete();
        }

        watchfacesDir.delete();
    }

    /**
     * True when model contains the fixed model string; a null model gives false.
     */
    public static boolean isModen(String model, String watchfaceversion) {
        Log.d(TAG, "model:" + model);
        if(model!=null && model.contains("SM-R370"))
            return  true;
        else
            return false;
    }


    /**
     * Returns <files>/<getInfo(2, current device ID)>/<connected_btaddress>/watchfaces/, or null
     * when getInfo returns null. The files directory comes from the application context, not the
     * argument.
     */
    public static String getWatchFaceRscFolder(Context context, String connected_btaddress) {

        String watchfaceRscfolder = null;
        String productId = HostManagerUtils.getCurrentDeviceID(context);
        String version = HostManagerInterface.getInstance().getInfo(2, productId);
        if (version != null) {
            watchfaceRscfolder = HostManagerApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + version + File.separator + connected_btaddress + "/watchfaces/";
        }

        WLOG.d(TAG, "watchfaceRscfolder:" + watchfaceRscfolder);
        return watchfaceRscfolder;
    }

    /**
     * Same layout as getWatchFaceRscFolder, but the base path comes from getInfo(4, ...) and the
     * current device ID fills the slot the address takes there. Returns null when getInfo(2, ...)
     * is null.
     */
    public static String getWatchFaceRscFolderFromHM(Context context) {

        String watchfaceRscfolder = null;
        String productId = HostManagerUtils.getCurrentDeviceID(context);
        HostManagerInterface hmInstance = HostManagerInterface.getInstance();

        String version = hmInstance.getInfo(2, productId);
        if (version != null) {
            watchfaceRscfolder = hmInstance.getInfo(4,productId) + File.separator + version + File.separator + productId + "/watchfaces/";
        }

        WLOG.d(TAG, "watchfaceRscfolder:" + watchfaceRscfolder);
        return watchfaceRscfolder;
    }

    /**
     * Appends a language suffix to filename, adds .png, and falls back to filename + .png if the
     * suffixed file is absent. With language null, the phone locale decides: zh with country CN
     * gives _ch, TW gives _tw, any other Chinese country _hk, ja gives _jp, ko gives _kr, else
     * _en. Otherwise language is parsed as an integer ID and looked up in
     * RegionSuffixes.regionSuffixes, with _en when absent. Example: filename "/d/face" with locale
     * zh_TW gives "/d/face_tw.png", or "/d/face.png" if that file does not exist.
     */
    public static String getLocaleimageName(String fpath, Context context, String filename, String language) {
        String bandLocaleLanguage = language;
        WLOG.d(TAG, "bandLocaleLanguage :" + bandLocaleLanguage);
        String imagefilename = filename;
        if (bandLocaleLanguage == null) {
            String systemLocaleLanguage = context.getResources().getConfiguration().locale.getLanguage();
            String systemLocaleCountry = context.getResources().getConfiguration().locale.getCountry();
            if (imagefilename != null) {
                if (systemLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                    if (systemLocaleCountry.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        imagefilename = imagefilename + "_ch";
                    } else if (systemLocaleCountry.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                        imagefilename = imagefilename + "_tw";
                    } else {
                        imagefilename = imagefilename + "_hk";
                    }
                } else if (systemLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                    imagefilename = imagefilename + "_jp";
                } else if (systemLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                    imagefilename = imagefilename + "_kr";
                } else {
                    imagefilename = imagefilename + "_en"; //by default if it is else set it to _en folder
                }
            }
        } else {
            // Throws NumberFormatException, not caught here, when language is not a decimal
            // integer.
            int languageId = Integer.parseInt(bandLocaleLanguage);
            if (imagefilename != null) {
                String language_filename = RegionSuffixes.regionSuffixes.get(languageId);
                if (language_filename != null) {
                    imagefilename = imagefilename + language_filename;
                } else {
                    imagefilename = imagefilename + "_en"; //by default if it is else set it to _en folder
                }
            }
        }
        imagefilename = imagefilename + GALLERY_EXTENSION;
        WLOG.d(TAG, "imagefilepath:" + imagefilename);

        // The existence check is on this string alone, so filename must already be a complete path
        // for the localized image to be chosen.
        if (!new File(imagefilename).exists())
            imagefilename = filename + GALLERY_EXTENSION; //if localised image is not available fall back to the unsuffixed image

        return imagefilename;
    }

    /**
     * Returns the characters at index 8 and 9 when sku has more than 10 characters, otherwise
     * null. Example: "ABCDEFGHZSX" (11 characters) gives "ZS", while a 10-character SKU gives
     * null.
     */
    public static String getSkuColorcode(String sku) {
        final int SKU_COLOR_CODE_START = 8;
        final int SKU_COLOR_CODE_END = 10;
        final int MINIMUM_SKU_LENGTH = 10;
        String skuColorcode = null;
        if (sku != null && sku.length() > MINIMUM_SKU_LENGTH)
            skuColorcode = sku.substring(SKU_COLOR_CODE_START, SKU_COLOR_CODE_END);
        else
            WLOG.d(TAG, "Invalid SKU code = " + sku);
        return skuColorcode;
    }

    /**
     * True only when the Runestone availability check passes and RunestoneUtils.isSupportVersion
     * accepts the fixed minimum version code for the given package. If availability fails, the
     * version is not checked.
     */
    public static boolean enableRoamingClock() {
        boolean isVersionAbove1_5 = false;
        if (RunestoneUtils.checkRunestoneAvailability(HostManagerApplication.getAppContext()))
            isVersionAbove1_5 = RunestoneUtils.isSupportVersion(HostManagerApplication.getAppContext(), "com.samsung.android.rubin.app", 150000000L);

        Log.d(TAG,"isVersionAbove1_5:" + isVersionAbove1_5);
        return isVersionAbove1_5;
    }

    /**
     * Reads the saved setup JSON from the current device's watch face preference file, or the last
     * launched device's when there is no current one. It maps the three ints to a display index
     * through WatchfaceFragment and returns false when no setup is stored.
     */
    public static boolean isHrWatchfaceSelected(Context context){
        String btAddress = HostManagerUtils.getCurrentDeviceID(context);
        if(btAddress == null)
            btAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(context);

        String sharedPref = ClockUtils.getWatchfacesSharedPref(btAddress);
        int watchFacePosition = 0;
        int samplerPosition = 0;
        int WFversion = 0;
        WLOG.d(TAG, "btAddress:" + btAddress);

        String WFsetup = HostManagerInterface.getInstance().getPreferenceWithFilename(btAddress, sharedPref, "watcface_setup");
        WLOG.d(TAG, "WFSetup:" + WFsetup);
        if (WFsetup != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(WFsetup);
                watchFacePosition = jsonObject.getInt("WATCH_FACE_POSITION");
                samplerPosition = jsonObject.getInt("SAMPLER_POSITION");
                WFversion = jsonObject.getInt("WF_VER");
            } catch (JSONException e) {
                // A parse error is only printed. Fields not read before the failure keep 0, so a
                // setup missing SAMPLER_POSITION still runs the check below with sampler and
                // version both 0.
                e.printStackTrace();
            }
            int displayIndex = WatchfaceFragment.getDisplayIndex(watchFacePosition, samplerPosition, WFversion);
            boolean isHRWf = WatchfaceFragment.isHrWatchface(displayIndex);
            Log.d(TAG, "isHrWatchfaceSelected value: " + isHRWf);
            return isHRWf;
        }
        return false;
    }

}
