/*
 * Backs up and restores one watchface preferences XML, named by WatchFaceSettings, through a
 * watchfaces zip in the per-device backup root. backup copies the XML from the app's shared_prefs
 * folder, zips it and deletes the working folder. restore unzips the archive and passes the
 * matching extracted file to restorePref. restorePref overwrites the live watcface_setup value
 * only when the backed-up WF_VER equals the current one. restore then sends a WATCHFACE_RESTORE
 * message to the watch.
 */
package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.providers.WatchfaceSAMessageData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.connection.DeviceStore;
import app.connection.WearableConnectionManager;
import app.dump.HmLog;
import restore.BackupFileUtils;
import app.resources3.DataSyncManager;
import app.account3.AssetUnzipper;
import app.account3.FolderZipper;
import app.account3.WatchFaceSettings;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class WatchfaceBackup {

    private static String TAG = "f";
    private static WatchfaceBackup instance = null;

    public static WatchfaceBackup getInstance(){
        if (instance == null){
            instance = new WatchfaceBackup();
        }
        return instance;
    }

    public long getBackupSize() {
        File file = new File(BackupPaths.getWatchfacesPath() + ".zip");
        return file.length();
    }

    public boolean backup(){

        Context mContext = DataSyncManager.getContext();
        String watchfacePrefsName = WatchFaceSettings.getWatchFacePrefsName() + ".xml";

        // Without the source file no archive is made, though true is still returned. No older
        // working folder is cleared before the copy.
        File Src = new File(BackupPaths.getSharedPrefsPath(mContext) +"/"+ watchfacePrefsName );
        if(Src.exists()){
            File dest  = new File(BackupPaths.getWatchfacesPath() +"/"+ watchfacePrefsName );
            BackupFileUtils.copyFileWithPermissions(Src, dest, "preferences");
            if(new File(BackupPaths.getWatchfacesPath()).exists()){
                FolderZipper folderZipper = new FolderZipper(BackupPaths.getWatchfacesPath() + ".zip", BackupPaths.getWatchfacesPath());
                folderZipper.zipFolder();
                BackupPaths.recursiveDelete(new File(BackupPaths.getWatchfacesPath()),true);
            }
        } else {
            HmLog.logError(TAG,"prepareBackup file not present : " + watchfacePrefsName);
        }
        return true;

    }

    public boolean restore(){
        String watchfacePrefsName = WatchFaceSettings.getWatchFacePrefsName();
        String watchfacePrefs;

        // A null prefs name ends the restore with false before any unzipping.
        if(watchfacePrefsName != null){
            watchfacePrefs = watchfacePrefsName + ".xml";
        }else{
            return false;
        }

        File backup = new File(BackupPaths.getWatchfacesPath());

        if(backup.exists()){
            BackupFileUtils.recursiveDelete(backup,true);
        }

        File mBackup = new File(BackupPaths.getWatchfacesPath() + ".zip");
        // Extracts into the backup root and deletes the archive afterwards whatever the outcome.
        // The loop then reads the watchfaces folder.
        AssetUnzipper assetUnzipper = new AssetUnzipper(BackupPaths.getWatchfacesPath() + ".zip",BackupPaths.getBackupRootPath());
        assetUnzipper.unzipArchive();

        boolean isDeleteSuccess = mBackup.delete();
        HmLog.logDebug(TAG,"isDeleteSuccess : " + isDeleteSuccess);

        File path = new File(BackupPaths.getWatchfacesPath());
        File[] listWFFiles = path.listFiles();
        HmLog.logDebug(TAG,"listWFFiles : " + (listWFFiles != null ? Arrays.toString(listWFFiles) : "null"));

        if(listWFFiles != null){

            for(File src : listWFFiles){
                String[] filesName = src.getName().split("_");

                String filename = filesName[filesName.length -1];
                HmLog.logDebug(TAG,"filename : " + filename + " src : " + src);
                // The test runs the other way from the other backup classes. The extracted name's
                // last underscore part must be a suffix of the expected file, so with prefs name
                // wf_prefs, an extracted wf_prefs.xml gives prefs.xml, which wf_prefs.xml ends
                // with.
                if(watchfacePrefs.endsWith(filename)){
                    HmLog.logDebug(TAG,"src : " + src.getAbsolutePath() + " src.exists() : " + src.exists());
                    // If restorePref fails for any reason, including a version mismatch, the
                    // method returns true at once and sends no restore message.
                    if (!restorePref(src, watchfacePrefsName)) {
                        HmLog.logDebug(TAG,"pref not copied");
                        return true;
                    }
                }
            }
            // Reached when no file matched or every match was restored. The message goes out only
            // when it was built and a connection store exists; otherwise the method returns false.
            byte[] data = WatchfaceSAMessageData.buildMSGData("WATCHFACE_RESTORE", null);
            DeviceStore mDeviceStore = DataSyncManager.getWearableConnectionMgr2();
            if (data != null && mDeviceStore != null) {
                ((WearableConnectionManager) mDeviceStore).sendToAgent(6, data);
                return true;
            }
        }
        return false;

    }

    // copies the backed-up watchface setup only if its version matches the current one
    private boolean restorePref(File src, String id){
        Context context = DataSyncManager.getContext();
        BufferedInputStream in = null;

        // Any parse, read or JSON error is printed and the method falls through to false. The
        // finally block closes the stream on every path.
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(in);

            // Takes the first string element inside the first map element, which is the layout of
            // a SharedPreferences XML file, and parses its text as JSON carrying WF_VER.
            Element map = (Element) doc.getElementsByTagName("map").item(0);
            String jsonTag = ((Element)map.getElementsByTagName("string").item(0)).getTextContent();

            JSONObject jObj = new JSONObject(jsonTag);

            int bkVersion = jObj.getInt("WF_VER");

            // Nothing is written when id is null or the live prefs hold no watcface_setup value;
            // both cases return false.
            if (id != null) {
                SharedPreferences pref = context.getSharedPreferences(id, Context.MODE_PRIVATE);
                String set = pref.getString("watcface_setup", null);

                if(set != null) {
                    JSONObject jsonObj = new JSONObject(set);
                    // The current version is narrowed to short before the int comparison, so a
                    // stored 70000 reads as 4464 and matches only a backup version of 4464.
                    short wfVer = (short) jsonObj.getInt("WF_VER");
                    HmLog.logDebug(TAG, "currWatchFaceVer:" + wfVer + "  backupVersion:" + bkVersion);
                    if (wfVer == bkVersion) {
                        HmLog.logDebug(TAG, "watchfaceversion match");
                        SharedPreferences.Editor editor = pref.edit();
                        // The whole backed-up JSON replaces the setup string, and apply writes it
                        // to disk asynchronously.
                        editor.putString("watcface_setup", jsonTag);
                        editor.apply();
                        return true;
                    } else {
                        HmLog.logError(TAG, "watchfaceversion did not match");
                        return false;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
