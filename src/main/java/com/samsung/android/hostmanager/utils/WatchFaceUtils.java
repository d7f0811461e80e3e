/*
 * Keeps watch face setup for the last launched wearable in a per-device preferences file, and
 * installs watch face resources from bundled archives or a download task.
 * getWatchfacesSharedPrefFileName builds that file name from the model number and device ID. It
 * returns null when either is unknown, and the save methods then do nothing. The setup is one JSON
 * string under "watcface_setup": saveWatchfaceData merges into it, getCurrWatchFaceVer reads its
 * WF_VER field, and savePrevWatchface copies it aside. unzipResourcesfromAssets uses
 * getCurrWatchFaceVer to pick a versioned archive name.
 */
package com.samsung.android.hostmanager.utils;

import app.account3.DebugFlags;

import com.samsung.android.hostmanager.log.Log;

import app.account3.PreferenceUtils;
import app.account3.AssetUnzipper;
import android.content.Context;
import android.content.SharedPreferences;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.info.BandInfoManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchFaceUtils {

    private static final String TAG = WatchFaceUtils.class.getName();

     //Saves the watch face position and the sampler position.
     //The watch face version is only stored when it is not -1.
    public static void saveWatchfaceData(final int watchfacePos , final int samplerPos,
                                         final int watchfaceVer) {
        String wfPreffilename = getWatchfacesSharedPrefFileName();
        if(wfPreffilename == null) return;
        SharedPreferences prefs = DataSyncManager.getContext().getSharedPreferences(wfPreffilename, Context.MODE_PRIVATE);
        // Existing JSON is parsed and updated in place, so a WF_VER stored earlier survives a call
        // that passes -1. With nothing stored, a fresh object is started.
        String strJson = prefs.getString("watcface_setup", null);
        JSONObject mObject = null;
        try {
            if (strJson != null) {
                mObject = new JSONObject(strJson);
            } else {
                mObject = new JSONObject();
            }
            mObject.put("WATCH_FACE_POSITION", watchfacePos);
            mObject.put("SAMPLER_POSITION", samplerPos);
            if(watchfaceVer!= -1)
            mObject.put("WF_VER", watchfaceVer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mObject stays null only when the stored string fails to parse. In that case the stored
        // value is left as it was rather than overwritten.
        if(mObject!=null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("watcface_setup", mObject.toString());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    /**
     * Returns the WF_VER stored by saveWatchfaceData, or -1 when the context, file name or stored
     * string is missing, or when the JSON has no WF_VER (getInt throws and wfVer keeps -1). The
     * string is read through PreferenceUtils.getStringFromFile with the last launched device ID,
     * not through getSharedPreferences.
     */
    public static short getCurrWatchFaceVer(){
        Context wfAppContext = DataSyncManager.getContext();
        if(wfAppContext == null){
           Log.d(TAG,"appcontext null");
           return -1;
        }
        String wfPreffilename = getWatchfacesSharedPrefFileName();
        short wfVer = -1;

        if(wfPreffilename!=null) {
           String  strJson = PreferenceUtils.getStringFromFile(wfAppContext ,DebugFlags.getLastLaunchedWearableDeviceID(wfAppContext)
                                         ,wfPreffilename,"watcface_setup");
            JSONObject mObject = null;
            if (strJson != null){
               try {
                    mObject = new JSONObject(strJson);
                    // The short cast keeps only the low 16 bits, e.g. 70000 would come back as
                    // 4464.
                    wfVer =  (short)mObject.getInt("WF_VER");
                } catch (JSONException e) {
                     e.printStackTrace();
                }
            }
        }
        return wfVer;
    }

    /**
     * Configures the download task with the shared context and its own resource URL. The listener
     * only logs completion or failure, so this method reports no result to its caller.
     */
    public static void downloadResourcesfromServer(){
        AsyncWatchFaceDownloadandExtract mWatchFaceDownloadandExtract = new AsyncWatchFaceDownloadandExtract();
        mWatchFaceDownloadandExtract.setContext(DataSyncManager.getContext());
        mWatchFaceDownloadandExtract.setSERVER_URL(AsyncWatchFaceDownloadandExtract.WATCHFACE_RESOURCE_URL);
        mWatchFaceDownloadandExtract.setDownloadListener(new AsyncWatchFaceDownloadandExtract.DownloadListener() {
            @Override
            void downLoadCompleted() {
                android.util.Log.d(TAG,"downLoadCompleted");
            }

            @Override
            void downLoadFailed() {
                 android.util.Log.d(TAG,"downLoadFailed");
            }
        });

        mWatchFaceDownloadandExtract.execute();
    }

    /**
     * Extracts watch face resources under files/<model>/<device ID>/ for the last launched device.
     * Returns true only when the final unzip status is 0; deviceId here only selects the archive
     * family through isModen.
     */
    public static boolean unzipResourcesfromAssets(String deviceId) {
        String destination = DebugFlags.getLastLaunchedWearableDeviceID(DataSyncManager.getContext());
        String model = BandInfoManager.getInstance().getModelNumber(destination);
        destination = DataSyncManager.getContext().getFilesDir().getAbsolutePath() +File.separator + model+ File.separator + destination;
        Log.d(TAG, "unzipResourcesfromAssets:" + destination);
        String wfZipFileName = "watchfaces_SM-R375_";
        // With no stored version, getCurrWatchFaceVer gives -1, so the name ends in "_-1.zip".
        wfZipFileName = wfZipFileName + getCurrWatchFaceVer() + ".zip";
        // first remove the watchface dir before extracting, if it is already present
        File file = new File(destination+"/watchfaces/");

        if(file.exists() && file.isDirectory()) {
            deleteFilesrecursively(file);
        }

        int status = -1;
        if(WatchFaceUtils.isModen(deviceId)) {
            // the SM-R370 uses its own watchface archive
            status=(new AssetUnzipper("watchfaces_SM-R370.zip", destination)).unzipFromAssetsWithCode(DataSyncManager.getContext());
        }else{
             AssetUnzipper unzipWFFile = new AssetUnzipper(wfZipFileName, destination);
             int status1 = unzipWFFile.unzipFromAssetsWithCode(DataSyncManager.getContext());
            // Only a status of 1 switches the same unzipper to the unversioned archive name; any
            // other status keeps the versioned name for the next call.
            if(status1 == 1) {
               unzipWFFile.setAssetName("watchfaces_SM-R375.zip");
            }
            // unzip again, with the default archive if the versioned one failed
            status1 = unzipWFFile.unzipFromAssetsWithCode(DataSyncManager.getContext());
            // Only the second unzip's status decides the return value.
            status= status1;
        }

        if(status == 0)
            return true;
        return false;
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null for a path that is not a readable directory, and then only dir.delete is attempted;
     * delete results are not checked.
     */
    private static void deleteFilesrecursively(File dir){

        File[] files = dir.listFiles();
        if(files != null) {
            for(File tmpFile: files) {
                if(tmpFile.isDirectory())
                    deleteFilesrecursively(tmpFile);
                tmpFile.delete();
            }
        }
        dir.delete();
    }


    /**
     * Returns true only when the model number known for deviceId contains the literal below, so
     * suffixed variants match too. A null model gives false.
     */
    public  static boolean isModen(String deviceId){
        boolean status = false;
        String model = BandInfoManager.getInstance().getModelNumber(deviceId);
        Log.d(TAG,"model:"+model);
        if(model!=null && model.contains("SM-R370")){
            status = true;
        }
        return status;
    }

    /**
     * Builds "<model>_<deviceId>_watchfaceSettings" for the last launched device, e.g. model "M1"
     * and ID "AA:BB" give "M1_AA:BB_watchfaceSettings". Returns null when either part is unknown.
     */
    public static String getWatchfacesSharedPrefFileName() {
        String wfPreffilename = null;
        String deviceId =DebugFlags.getLastLaunchedWearableDeviceID(DataSyncManager.getContext());
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);

        if(deviceId != null && modelNumber != null)
           wfPreffilename = modelNumber + "_" + deviceId + "_" + "watchfaceSettings";

        Log.d(TAG, "wfPreffilename:" + wfPreffilename);
        return wfPreffilename;
    }

    /**
     * Copies the current "watcface_setup" JSON to "watchface_before_roaming" in the same file,
     * using the caller's context. When nothing is stored, putString with null removes that key.
     */
    public static void savePrevWatchface(Context context){

        String wfPreffileName = getWatchfacesSharedPrefFileName();
        if(wfPreffileName == null) return;
        SharedPreferences prefs = null;
        prefs = context.getSharedPreferences(wfPreffileName, Context.MODE_PRIVATE);
        String strJson = prefs.getString("watcface_setup", null);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("watchface_before_roaming", strJson);
        editor.apply();
    }
}
