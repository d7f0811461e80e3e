/*
 * Backs up and restores the settings files listed by SettingManager as one zip in the settings
 * backup folder. It uses the same copy-zip-delete and unzip-match-copy steps as the notification
 * and widget managers, and calculateSize reports the zip length. After the files are restored, it
 * pushes the full settings and quick messages to the watch. It then rebuilds and sends the quick
 * settings order; an exception in either step is only logged.
 */
package com.samsung.android.hostmanager.backup;

import app.resources3.DataSyncManager;
import restore.BackupFileUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import app.account3.FolderZipper;
import app.account3.AssetUnzipper;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** @class SettingsBackupManager
 * It is used to backup and restore the settings files.
 */
public class SettingsBackupManager implements BackUpManager {
    private static final String TAG = "SetingsBackupManager" ;

    private static SettingsBackupManager settingsBackupManager;

    /**
     * Created lazily on the first call; all callers share one instance.
     */
    public static SettingsBackupManager getInstance(){
        if(settingsBackupManager == null){
            settingsBackupManager = new SettingsBackupManager();
        }
        return settingsBackupManager;
    }

    @Override
    public String backup() {
        return null;
    }

    /**
     * prepareBackup() copies the settings files into the backup folder in internal
     * storage and zips them
     * @return always true
     */
    @Override
    public boolean prepareBackup() {

        SettingManager settingsMgr = SettingManager.getInstance();
        ArrayList<String> settingsList = settingsMgr.getFilesForBNR();
        // A null list skips cleanup, copying and zipping, yet the method still returns true.
        if (settingsList != null) {
            // Files that an earlier restore extracted here would be zipped too.
            BackupUtils.recursiveDelete(new File(BackupUtils.getSettingsBackupFolder()), false);

            for (String path : settingsList) {
                Log.d(TAG,"settingBackupFilepath:"+ path);
                File src_file = new File(path);
                String[] name = path.split("/");

                if(src_file.exists()) {
                    File dest_file = new File(BackupUtils.getSettingsBackupFolder()
                            + "/" + name[name.length-1]);

                    String prefType = "preferences";
                    // Only names ending in ".db" count as databases here; every other file is
                    // copied as "preferences".
                    if(path.endsWith(".db")){
                        prefType = "databases";
                    }
                    //call to copy details
                    BackupFileUtils.copyFileWithPermissions(src_file, dest_file, prefType);
                }
            }
            File settingFolder = new File(BackupUtils.getSettingsBackupFolder());
            if (settingFolder.exists()) {
                FolderZipper c = new FolderZipper(BackupUtils.getSettingsBackupFolder() + ".zip",
                        BackupUtils.getSettingsBackupFolder());
                c.zipFolder();
                // The true flag also removes the folder itself, leaving just the zip beside it.
                BackupUtils.recursiveDelete(new File(BackupUtils.getSettingsBackupFolder()), true);
            }
        }
        return true;
    }

    @Override
    public long calculateSize() {
        File zipFile = new File(BackupUtils.getSettingsBackupFolder() + ".zip");
        return zipFile.length();

    }

    @Override
    public boolean restore() {
        SettingManager settingsMgr = SettingManager.getInstance();
        // Current source paths, used as restore destinations for the extracted files.
        ArrayList<String> settingsList = settingsMgr.getFilesForBNR();

        File srcFile = new File(BackupUtils.getSettingsBackupFolder());
        // Clears leftovers from an earlier extraction before the zip is unpacked.
        if (srcFile.exists()) {
            BackupFileUtils.recursiveDelete(srcFile, true);
        }

        File widgets_zip = new File(BackupUtils.getSettingsBackupFolder() + ".zip");
        // Unpacks into the parent backup folder; the listing reads the settings folder beneath it.
        AssetUnzipper decomp = new AssetUnzipper(BackupUtils.getSettingsBackupFolder() + ".zip",
                BackupUtils.getBackupFolder());
        decomp.unzipArchive();
        boolean isDeleteSuccess = widgets_zip.delete();
        Log.d(TAG, "isDeleteSuccess : " + isDeleteSuccess);
        File[] list = new File(BackupUtils.getSettingsBackupFolder()).listFiles();

        Log.d(TAG, "listSettingsFiles : " + (list != null ? Arrays.toString(list) : "null"));
        if (list != null) {

            for (File src : list) {
                // Text after the last underscore; for example, "M_D_setting.xml" gives
                // "setting.xml".
                String[] fineNameStrings = src.getName().split("_");
                String filename = fineNameStrings[fineNameStrings.length-1];
                for (String fileSrc : settingsList) {

                    Log.d(TAG,"fileSrc : "+ fileSrc);
                    String[] name = fileSrc.split("_");
                    String fileDestDetails = name[name.length-1];

                    // There is no break, so the file is copied to every listed path ending with
                    // that name.
                    if (fileSrc.endsWith(filename)) {

                        File dest = new File(fileSrc);
                        Log.d(TAG,"setting Paths : "+ fileSrc);

                        String prefType = "preferences";
                        if(fileSrc.endsWith(".db")){
                            prefType = "databases";
                        }

                        BackupFileUtils.copyFileWithPermissions(src, dest, prefType);
                    }
                }
            }
            //restore the setting and quick messages
            try{
                // If the first send throws, the quick messages are not sent.
                SAMessageDataPacketConstructor.sendFullSettingInfo();
                SAMessageDataPacketConstructor.sendQuickMessagesToModen();
            }catch(Exception e){
                e.printStackTrace();
            }
            //restore the quick settings data
            try{
                String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
                SetupManager setupManager = ManagerUtils.getSetupMgr(connectedDeviceId);
                // Runs before the quick settings order is read. Any exception here or in the send
                // is caught and logged, and the restored files stay in place.
                setupManager.manageSetupInfo(30);
                byte[] quickSettingsOrderList = SAMessageDataPacketConstructor.constructQuickSettingsPacketSetInfo(setupManager.getQuickSettingsOrderList());
                IUHostManager.getInstance().sendMessageFromQS(quickSettingsOrderList);
            }catch (Exception quickSettingsException){
                Log.d(TAG,"Problem in restoring quick settings data");
                quickSettingsException.printStackTrace();
            }
        }else{
            // False when the extracted folder cannot be listed; nothing is sent to the watch then.
            return false;
        }
        return true;
    }
}
