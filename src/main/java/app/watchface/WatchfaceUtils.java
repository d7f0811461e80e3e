/*
 * Helpers for locating, loading and unpacking watch-face resources for the currently paired
 * device, plus queries on its connection, the installed app version and the stored watch-face
 * choice. Paths are built from the model name and device address obtained through
 * HostManagerInterface or BandInfoStore. unzipWatchfaces fills the per-device watchfaces folder
 * from a bundled asset archive. isHrWatchfaceSelected reads the saved JSON settings and relies on
 * WatchfaceFragment to turn the stored positions into a display index.
 */
package app.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.modenplugin.HostManagerApplication;

import app.velvedex.RunestoneHelper;

import app.account3.AssetUnzipper;
import app.band.BandInfoStore;
import app.backup.StatusUtils;
import app.region.RegionSuffixes;
import app.resources5.HostManagerInterface;
import app.storage.StorageContextUtils;
import app.watchface2.WatchFaceLog;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchfaceUtils {
    private static final String TAG = "a";

    /**
     * Reports the connection state of the current device as returned by isConnected4; it does not
     * look at any files.
     */
    public static boolean hasWatchfaceData(Context context) {
        String addr = StatusUtils.getCurrentDeviceId(context);
        HostManagerInterface hmi = HostManagerInterface.getInstance3();
        return hmi.isConnected4(addr);
    }

    /**
     * Removes children depth-first before the directory itself, because File.delete fails on a
     * directory that still has entries. file must be an existing directory, or listFiles returns
     * null and the loop throws.
     */
    private static void deleteRecursively(File file) {
        for (File f: file.listFiles()) {
            if (f.isDirectory())
            deleteRecursively(f);
            f.delete();
        }
        file.delete();
    }

    public static boolean isVersionAbove15() {
        // Stays false when RunestoneHelper is unavailable, so the installed-version check runs
        // only when it is present.
        boolean isVersionAbove1_5 = false;
        if (RunestoneHelper.isRunestoneAvailable(HostManagerApplication.getAppContext())) {
            isVersionAbove1_5 = RunestoneHelper.isAppInstalledWithVersion(
                HostManagerApplication.getAppContext(),
                "com.samsung.android.rubin.app",
                150000000L
            );
        }
        WatchFaceLog.warning(TAG, "isVersionAbove1_5:" + isVersionAbove1_5);
        return isVersionAbove1_5;
    }

    /**
     * Load the watchface image with the highest quality possible
     */
    public static Bitmap getBitmapFromFile2(String fileName) {
      WatchFaceLog.info(TAG, "getBitmapFromFile() - fileName: "+ fileName);

      BitmapFactory.Options options = new BitmapFactory.Options();
      // ARGB_8888 keeps full colour and alpha; decodeFile returns null when the file is missing or
      // cannot be decoded.
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Find the correct image base on the local language
     */
    public static String getImageFilePath(String rscFolder, Context context, String imageName, String bandLocaleLanguage) {
        String imagefilepath = null;

        WatchFaceLog.warning(TAG, "bandLocaleLanguage :" + bandLocaleLanguage);

        // A null band language means the phone's locale picks the suffix. Otherwise the band's
        // value is a number looked up in RegionSuffixes, with _en when that number has no entry,
        // and a non-numeric value makes parseInt throw NumberFormatException.
        if (bandLocaleLanguage == null) {
            /** Get Language Suffix */
            String lang = context.getResources().getConfiguration().locale.getLanguage();
            String country = context.getResources().getConfiguration().locale.getCountry();

            if (imageName != null) {
                // Chinese is split further by country, and any country other than the simplified-
                // or traditional-Chinese one falls into the last branch.
                if (lang.equals(Locale.CHINESE.getLanguage())) {
                    if (country.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) { // China
                        imagefilepath = imageName + "_ch";
                    } else if (country.equals(Locale.TRADITIONAL_CHINESE.getCountry())) { // Taiwan
                        imagefilepath = imageName + "_tw";
                    } else { // Hong kong
                        imagefilepath = imageName + "_hk";
                    }
                } else if (lang.equals(Locale.JAPANESE.getLanguage())) { // Japan
                    imagefilepath = imageName + "_jp";
                } else if (lang.equals(Locale.KOREAN.getLanguage())) { // Korea
                    imagefilepath = imageName + "_kr";
                } else { // English
                    imagefilepath = imageName + "_en";
                }
            }
        } else {
            int region_suffixes = Integer.parseInt(bandLocaleLanguage);
            if (imageName != null) {
                String suffix = RegionSuffixes.regionSuffixes.get(region_suffixes);
                if (suffix != null) {
                    imagefilepath = imageName + suffix;
                } else {
                    imagefilepath = imageName + "_en";
                }
            }
        }

        // With a null imageName, imagefilepath is still null here and string concatenation turns
        // it into the text null.png.
        imagefilepath += ".png";

        WatchFaceLog.warning(TAG, "imagefilepath:" + imagefilepath);

        File f = new File(imagefilepath);
        // Example: imageName /d/big_time on a Korean phone tries /d/big_time_kr.png; if that file
        // is absent, /d/big_time.png is returned without checking whether it exists.
        if (!f.exists()) {
            imagefilepath = imageName + ".png";
        }

        return imagefilepath;
    }

    public static String getRegionCode(String sku) {
        // Needs at least 11 characters and returns the two at indexes 8 and 9; shorter or null
        // SKUs are logged and give null.
        if (sku != null && sku.length() > 10) {
            return sku.substring(8, 10);
        } else {
              WatchFaceLog.error(TAG, "Invalid SKU code = " + sku);
            return null;
        }
    }

    public static String getWatchfaceFolder(Context context, String region) {
        String addr = StatusUtils.getCurrentDeviceId(context);
        HostManagerInterface hmi = HostManagerInterface.getInstance3();
        String modelName = hmi.getStringByIdAndKey(2, addr);
        String watchfaceRscfolder = null;
        // Without a model name no path is built and null is returned; otherwise the folder sits
        // under the app's files directory, keyed by model and then region.
        if (modelName != null) {
            String path = HostManagerApplication.getAppContext().getFilesDir().getAbsolutePath();
            watchfaceRscfolder = path + File.separator + modelName + File.separator + region + "/watchfaces/";
        }
        WatchFaceLog.warning(TAG, "watchfaceRscfolder:" + watchfaceRscfolder);

        return watchfaceRscfolder;
    }

    public static String getDefaultWatchfaceFolder(Context context) {
        String addr = StatusUtils.getCurrentDeviceId(context);
        HostManagerInterface hmi = HostManagerInterface.getInstance3();
        String modelName = hmi.getStringByIdAndKey(2, addr);
        String watchfaceRscfolder = null;
        if (modelName != null) {
            // The base directory is the host string for key 4 rather than the app files directory,
            // and the last level is the device address, not a region.
            watchfaceRscfolder = hmi.getStringByIdAndKey(4, addr) + File.separator + modelName + File.separator + addr + "/watchfaces/";
        }
        WatchFaceLog.warning(TAG, "watchfaceRscfolder:" + watchfaceRscfolder);

        return watchfaceRscfolder;
    }

    public static String getWatchfaceSettingsKey(String addr) {
        HostManagerInterface hmi = HostManagerInterface.getInstance3();
        String modelName = hmi.getStringByIdAndKey(2, addr);
        // A null model name still produces a key, one that starts with the text null.
        return  modelName + "_" + addr + "_watchfaceSettings";
    }

    public static boolean isHrWatchfaceSelected(Context context) {
        String device_id = StatusUtils.getCurrentDeviceId(context);

        if (device_id == null)
            device_id = StatusUtils.getModenPluginDeviceId(context);

        WatchFaceLog.info(TAG, "btAddress:" + device_id);

        int displayIndex = 0;
        int watchface_position = 0;
        int sampler_position = 0;
        int wf_ver = 0;
        HostManagerInterface hmi = HostManagerInterface.getInstance3();
        String key = WatchfaceUtils.getWatchfaceSettingsKey(device_id);
        String WFSetup = hmi.getDeviceSetting(device_id, key, "watcface_setup");
        WatchFaceLog.warning(TAG, "WFSetup:" + WFSetup);

        int isHrWF = 0;

        if (WFSetup != null) {
            // values that could not be read stay 0
            try {
                JSONObject savedData = new JSONObject(WFSetup);
                watchface_position = savedData.getInt("WATCH_FACE_POSITION");
                sampler_position  = savedData.getInt("SAMPLER_POSITION");
                wf_ver = savedData.getInt("WF_VER");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, using whatever values were read; when no setting is
            // stored at all, the method returns false without consulting WatchfaceFragment.
            displayIndex = WatchfaceFragment.getDisplayIndex(watchface_position, sampler_position, wf_ver);
            isHrWF = (WatchfaceFragment.isHrWatchface(displayIndex)) ? 1 : 0 ;
            WatchFaceLog.warning(TAG, "isHrWatchfaceSelected value: " + (isHrWF == 1));
        }

        return isHrWF == 1;
    }



    public static boolean unzipWatchfaces(String addr, boolean delete_flist, int wf_ver) {
        String modelname = BandInfoStore.getInstance().getModelNumber(addr);
        String appfilesdir = null;

        Context context = StorageContextUtils.getDeviceProtectedContext(HostManagerApplication.getAppContext());

        String path = context.getFilesDir().getAbsolutePath();
        // Files go under the device-protected storage files directory, then the model number, then
        // the address, so each paired device has its own folder.
        appfilesdir = path + File.separator + modelname + File.separator + addr;
        WatchFaceLog.warning(TAG, "unzipResourcesfromAssets:" + appfilesdir);

        // The version is appended to the asset base name, so wf_ver 2 asks for an archive whose
        // name ends in _2.zip.
        String assetName = "watchfaces_SM-R370_" + wf_ver + ".zip";
        WatchFaceLog.info(TAG, "unzipResourcesfromAssets zipFileName : " + assetName);

        File f = new File(appfilesdir + "/watchfaces/");
        // Any existing watchfaces folder is removed whether or not delete_flist asks for a new
        // unzip.
        if (f.exists() && f.isDirectory()) {
            deleteRecursively(f);
        }

        boolean ret = true;
        // Starts at 2, a nonzero value, so when delete_flist is false nothing is unpacked and the
        // method returns false.
        int unzip_status = 2;
        if (delete_flist) {
            AssetUnzipper dir = new AssetUnzipper(assetName, appfilesdir);
            unzip_status = dir.unzipFromAssetsWithCode(context);
            WatchFaceLog.info(TAG, "unzipResourcesfromAssets result : " + unzip_status);

            // status 1: switch to the unversioned archive before the next run
            if (unzip_status == 1) {
                assetName = "watchfaces_SM-R370.zip";
                dir.setAssetName(assetName);
            }
            // This call runs whatever the first call returned, and only its status decides the
            // result: 0 gives true, anything else false.
            unzip_status = dir.unzipFromAssetsWithCode(context);
            WatchFaceLog.info(TAG, "unzipResourcesfromAssets decompress result : " + unzip_status);
        }

        if (unzip_status != 0) {
            ret = false;
        }

        return ret;
    }

}
