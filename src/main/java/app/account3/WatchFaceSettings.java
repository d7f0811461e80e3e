/*
 * Keeps a per-device watch-face setup as a JSON string in shared preferences and extracts
 * watch-face archives from the app's assets into a per-model folder under the app's files
 * directory. The preferences name comes from the current model name and its model number, and
 * methods that use it return early or -1 when it is null. The setup JSON holds the two positions
 * and a WF_VER version. getWatchFaceVersion reads the same "watcface_setup" entry under that name
 * through PreferenceUtils, and unzipWatchFaces uses that version to pick a versioned archive.
 */
package app.account3;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.band.BandInfoStore;
import app.resources3.DataSyncManager;

public class WatchFaceSettings {
    private static final String logTag;

    static {
        logTag = "o7.o";
    }

    /**
     * Children are emptied before they are deleted because File.delete only removes empty
     * directories. listFiles returns null for a plain file, in which case only the file itself is
     * deleted.
     */
    private static void deleteRecursively(final File file) {
        final File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File child = listFiles[i];
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                child.delete();
            }
        }
        file.delete();
    }

    /**
     * Returns -1 when the context or preferences name is null, no setup string is stored, or
     * WF_VER is missing or invalid. Otherwise the int is cast to short, so 70000 becomes 4464.
     */
    public static short getWatchFaceVersion() {
        final Context context = DataSyncManager.getContext();
        if (context == null) {
            SafeLog.logError(WatchFaceSettings.logTag, "appcontext null");
            return -1;
        }
        final String watchFacePrefsName = getWatchFacePrefsName();
        short version = -1;
        if (watchFacePrefsName != null) {
            final String stringFromFile = PreferenceUtils.getStringFromFile(context, DebugFlags.getModelName(context), watchFacePrefsName, "watcface_setup");
            if (stringFromFile != null) {
                try {
                    version = (short)new JSONObject(stringFromFile).getInt("WF_VER");
                    return version;
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                    return -1;
                }
            }
        }
        return version;
    }

    public static String getWatchFacePrefsName() {
        final String modelName = DebugFlags.getModelName(DataSyncManager.getContext());
        final String modelNumber = BandInfoStore.getInstance().getModelNumber(modelName);
        if (modelName == null || modelNumber == null) {
            SafeLog.logWarning(WatchFaceSettings.logTag, "wfPreffilename:null");
            return null;
        }
        // For example, model number "A1" and model "B" give "A1_B_watchfaceSettings".
        final String prefsName = modelNumber + "_" + modelName + "_watchfaceSettings";
        SafeLog.logWarning(WatchFaceSettings.logTag, "wfPreffilename:" + prefsName);
        return prefsName;
    }

    public static boolean isR370Model(final String modelName) {
        final String modelNumber = BandInfoStore.getInstance().getModelNumber(modelName);
        SafeLog.logWarning(WatchFaceSettings.logTag, "model:" + modelNumber);
        // This is a substring match, so any model number containing the text counts.
        return modelNumber != null && modelNumber.contains("SM-R370");
    }

    public static void saveSetupBeforeRoaming(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getWatchFacePrefsName(), 0);
        final String string = sharedPreferences.getString("watcface_setup", (String)null);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        // When no setup is stored, putString receives null, which SharedPreferences treats as
        // removing the key.
        edit.putString("watchface_before_roaming", string);
        edit.apply();
    }

    /**
     * Merges into the stored JSON, so other keys survive while both positions are overwritten.
     */
    public static void saveWatchFaceSetup(final int watchFacePosition, final int samplerPosition, final int version) {
        final String watchFacePrefsName = getWatchFacePrefsName();
        if (watchFacePrefsName == null) {
            return;
        }
        final SharedPreferences sharedPreferences = DataSyncManager.getContext().getSharedPreferences(watchFacePrefsName, 0);
        JSONObject setup = null;
        final String string = sharedPreferences.getString("watcface_setup", (String)null);
        try {
            if (string != null) {
                // If the stored string is not valid JSON, setup stays null and nothing is written
                // back.
                setup = new JSONObject(string);
            } else {
                setup = new JSONObject();
            }
            setup.put("WATCH_FACE_POSITION", watchFacePosition);
            setup.put("SAMPLER_POSITION", samplerPosition);
            // -1 leaves the stored version untouched
            if (version != -1) {
                setup.put("WF_VER", version);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // If a put fails after parsing, the partly updated object is still saved.
        if (setup != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("watcface_setup", setup.toString());
            edit.apply();
        }
    }

    public static boolean unzipWatchFaces(final String modelName) {
        final String currentModelName = DebugFlags.getModelName(DataSyncManager.getContext());
        final String modelNumber = BandInfoStore.getInstance().getModelNumber(currentModelName);
        // Extraction target is files dir/model number/model name; the old "watchfaces" folder
        // under it is wiped first.
        final String basePath = DataSyncManager.getContext().getFilesDir().getAbsolutePath() + File.separator + modelNumber + File.separator + currentModelName;
        SafeLog.logWarning(WatchFaceSettings.logTag, "unzipResourcesfromAssets:" + basePath);
        // When getWatchFaceVersion returns -1, the name ends in "_-1.zip".
        final String versionedZipName = "watchfaces_SM-R375_" + getWatchFaceVersion() + ".zip";
        final File file = new File(basePath + "/watchfaces/");
        if (file.exists() && file.isDirectory()) {
            deleteRecursively(file);
        }
        AssetUnzipper assetUnzipper;
        if (isR370Model(modelName)) {
            assetUnzipper = new AssetUnzipper("watchfaces_SM-R370.zip", basePath);
        }
        else if ((assetUnzipper = new AssetUnzipper(versionedZipName, basePath)).unzipFromAssetsWithCode(DataSyncManager.getContext()) == 1) {
            // Fall back to the unversioned archive
            assetUnzipper.setAssetName("watchfaces_SM-R375.zip");
        }
        return assetUnzipper.unzipFromAssetsWithCode(DataSyncManager.getContext()) == 0;
    }
}
