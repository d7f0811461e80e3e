package com.samsung.android.hostmanager.backup;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources3.DataSyncManager;
import restore.BackupFileUtils;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.log.Log;
import app.account3.FolderZipper;
import app.account3.AssetUnzipper;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.providers.WatchfaceSAMessageData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Backs up and restores the watch face shared preferences file. prepareBackup stages the XML in
 * the watch face backup folder and zips it, and calculateSize reports the archive's size. restore
 * unpacks the archive, applies the preferences if the versions match, then tells the wearable to
 * restore.
 */
public class WatchfaceBackupMgr implements BackUpManager {

    private static String TAG = WatchfaceBackupMgr.class.getSimpleName();
    private static WatchfaceBackupMgr watchfaceBackupMgr = null;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static WatchfaceBackupMgr getInstance() {
        if(null == watchfaceBackupMgr) {
            watchfaceBackupMgr = new WatchfaceBackupMgr();
        }
        return watchfaceBackupMgr;
    }

    /**
     * Copies the preferences XML into the watch face backup folder, zips that folder into a
     * sibling file with a ".zip" suffix, then deletes the folder. If the source XML is absent,
     * nothing is written, and the method still returns true because status is never changed.
     */
    @Override
    public boolean prepareBackup() {
        Context context = DataSyncManager.getContext();
        boolean status = true;
        String pkgName =  WatchFaceUtils.getWatchfacesSharedPrefFileName() + ".xml";
        File sourceXMLFile = new File(BackupUtils.getSharedPrefPath(context) + "/" + pkgName);
        if(sourceXMLFile.exists())
        {
            File destinationXMLFile = new File(BackupUtils.getWatchFaceBackupFolder() + "/" + pkgName);
            BackupFileUtils.copyFileWithPermissions(sourceXMLFile, destinationXMLFile, "preferences");

            // The zip step runs only when the folder exists after the copy.
            File sourcePath = new File(BackupUtils.getWatchFaceBackupFolder());
            if(sourcePath.exists()){
                FolderZipper zipMaker = new FolderZipper(BackupUtils.getWatchFaceBackupFolder() + ".zip", BackupUtils.getWatchFaceBackupFolder());
                zipMaker.zipFolder();
                // After this deletion only the archive remains, so calculateSize and restore work
                // from the archive alone.
                BackupUtils.recursiveDelete(new File(BackupUtils.getWatchFaceBackupFolder()),true);
            }
        }
        else{
            Log.d(TAG, "prepareBackup file not present : " + pkgName);
        }
        return status;
    }

    /**
     * Returns the archive length in bytes. File.length gives 0 when the archive does not exist,
     * for example when prepareBackup found no preferences file.
     */
    @Override
    public long calculateSize() {
        File file = new File(BackupUtils.getWatchFaceBackupFolder() + ".zip");
        return file.length();
    }

    /**
     * Returns false when the preference file name is unknown, the unpacked folder cannot be
     * listed, the message cannot be built, or there is no connection manager.
     */
    @Override
    public boolean restore() {
        String sharedPrefFileName = WatchFaceUtils.getWatchfacesSharedPrefFileName();
    if (null == sharedPrefFileName) return false;
        final String xmlName = sharedPrefFileName + ".xml";
        File backupDir = new File(BackupUtils.getWatchFaceBackupFolder());
        // Clears any leftover folder first, so stale files from an earlier restore are not listed
        // alongside the freshly unpacked ones.
        if(backupDir.exists()) {
            BackupFileUtils.recursiveDelete(backupDir, true);
        }
        File zipFile = new File(BackupUtils.getWatchFaceBackupFolder() + ".zip");
        // Unpacks into the parent backup folder. The archive is expected to hold the watch face
        // folder itself, which is then listed below.
        AssetUnzipper decompress = new AssetUnzipper(BackupUtils.getWatchFaceBackupFolder()+".zip",BackupUtils.getBackupFolder());
        decompress.unzipArchive();
        boolean isDeleteSuccess = zipFile.delete();
        Log.d(TAG,"isDeleteSuccess : " + isDeleteSuccess);
        File listWFFiles[] = new File(BackupUtils.getWatchFaceBackupFolder()).listFiles();
        Log.d(TAG,"listWFFiles : " + (listWFFiles != null ? Arrays.toString(listWFFiles) : "null"));

        if (listWFFiles == null)
            return false;
        for(File src : listWFFiles) {

            // Matching uses only the text after the last underscore, and a name with no underscore
            // is compared whole. For example, if xmlName is "a_b.xml", a file "x_b.xml" gives the
            // suffix "b.xml", and "a_b.xml".endsWith("b.xml") is true.
            String[] filename = src.getName().split("_");
            String suffix = filename[filename.length - 1];

            Log.d(TAG,"filename : " + suffix + " src : " + src);
            if (xmlName.endsWith(suffix)) {
                Log.d(TAG,"src : " + src.getAbsolutePath() + " src.exists() : " + src.exists());
                // When a copy is refused, restore ends here and returns true, and the wearable is
                // not sent the restore message.
                if (!copysharedPrefs(src, sharedPrefFileName)) {
                    Log.d(TAG, "pref not copied");
                    return true;
                }
            }
        }

        // Builds the "WATCHFACE_RESTORE" payload with no extra data. It is sent on channel 6
        // through the concrete class, so the connection manager must be a
        // WearableConnectionManager, or the cast throws ClassCastException.
        byte[] buffer =
                WatchfaceSAMessageData.buildMSGData("WATCHFACE_RESTORE", null);
        IWConnectionManager currentWearableConnectionManager = DataSyncManager.getWearableConnectionMgr2();
        if (buffer == null || currentWearableConnectionManager == null) return false;
        ((WearableConnectionManager) currentWearableConnectionManager).sendMessageToChannel(6, buffer);
        return true;
    }

    /**
     * Reads the first string element under the first map element of the backed-up XML and parses
     * it as JSON. It writes that text into "watcface_setup" only when a current setup is stored
     * and its WF_VER equals the backup's. Returns false on a parse or I/O error, a missing current
     * setup or a version mismatch.
     */
    private boolean copysharedPrefs(File src, String sharedPrefFileName) {
        InputStream ins = null;
        Context context = DataSyncManager.getContext();
        try {
            ins = new BufferedInputStream(new FileInputStream(src));
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // The backup file is plain shared preferences XML; refuse DTDs where the parser supports it
            try {
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            // Turning off entity expansion keeps entity references from being replaced by their
            // content during parsing.
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(ins);
            NodeList mapNode = doc.getElementsByTagName("map");
            Node parent = mapNode.item(0);
            // Only the first string entry is read, and any other entries in the backed-up file are
            // ignored.
            Node child = ((Element) parent).getElementsByTagName("string").item(0);
            String content = child.getTextContent();
            JSONObject json = new JSONObject(content);
            int backupVersion = json.getInt("WF_VER");
            if (sharedPrefFileName != null) {
                final SharedPreferences prefs = context.getSharedPreferences(sharedPrefFileName, Context.MODE_PRIVATE);
                String watchfaceSetup = prefs.getString("watcface_setup", null);
                if (watchfaceSetup != null) {
                    JSONObject currJsonObject = new JSONObject(watchfaceSetup);
                    // The current version is narrowed to 16 bits before it is compared with the
                    // int backup version, so a stored 65537 becomes 1.
                    short currWatchFaceVer = (short) currJsonObject.getInt("WF_VER");
                    Log.d(TAG,"currWatchFaceVer:"+currWatchFaceVer+"  backupVersion:"+backupVersion);
                    if (currWatchFaceVer == backupVersion) {
                        Log.d(TAG,"watchfaceversion match");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("watcface_setup", content);
                        // apply writes to disk asynchronously, so this method can return true
                        // before the write finishes.
                        editor.apply();
                    } else {
                        Log.d(TAG, "watchfaceversion did not match");
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early false returns, so the input stream is closed
            // once it has been opened.
            if (ins!=null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Returns null, because the archive is produced by prepareBackup instead.
     */
    @Override
    public String backup() {
        return null;
    }

}
