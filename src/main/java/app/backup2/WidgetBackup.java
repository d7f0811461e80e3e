/*
 * Saves and restores the widget order files listed by WidgetData through a widgets zip in the
 * per-device backup root, then sends the restored widget list to the watch. backup copies each
 * existing file flat into the widgets folder, zips the folder and deletes it. restore unzips the
 * archive and copies each extracted file onto every live path ending with the file's last
 * underscore-separated part. It then builds a widget packet from the setup record and sends it.
 */
package app.backup2;

import java.io.File;
import java.util.ArrayList;

import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import wearable.device.ManagerAccess;
import app.gearsetup.DeviceInfo2;
import app.dump.HmLog;
import restore.BackupFileUtils;
import app.resources3.DataSyncManager;
import app.account3.AssetUnzipper;
import app.account3.FolderZipper;
import app.account3.SettingsPacketFactory;
import app.account3.WidgetData;

public class WidgetBackup {

    private static WidgetBackup instance = null;

    public static WidgetBackup getInstance(){
        if (instance == null){
            instance = new WidgetBackup();
        }
        return instance;
    }


    public long getBackupSize() {
        File file = new File(BackupPaths.getWidgetsPath() + ".zip");
        return file.length();
    }

    public boolean backup( ){
        ArrayList<String> widgetBackupFilepaths = WidgetData.getWidgetOrderFiles();
        // A null list skips all work, yet true is returned.
        if(null !=widgetBackupFilepaths)
        {
            // Files that an earlier restore extracted here would be zipped too.
            BackupPaths.recursiveDelete(new File(BackupPaths.getWidgetsPath()), false);
            for (String widgetBackupFilepath : widgetBackupFilepaths)
            {
                HmLog.logDebug("WidgetBackupMgr", "widgetBackupFilepath:"+widgetBackupFilepath);
                File Src = new File(widgetBackupFilepath);
                String[] wPaths = widgetBackupFilepath.split("/");

                if (Src.exists())
                {
                    // Files keep only their last path segment, so equal names from different
                    // folders overwrite each other. Only a .db ending counts as a database.
                    BackupFileUtils.copyFileWithPermissions(Src, new File(BackupPaths.getWidgetsPath() + "/" + wPaths[wPaths.length - 1]),
                            widgetBackupFilepath.endsWith(".db") ? "databases" : "preferences");
                }
            }
            if(new File(BackupPaths.getWidgetsPath()).exists()){
                FolderZipper folderZipper = new FolderZipper(BackupPaths.getWidgetsPath() + ".zip", BackupPaths.getWidgetsPath());
                folderZipper.zipFolder();
                BackupPaths.recursiveDelete(new File(BackupPaths.getWidgetsPath()), true);
            }
        }
        return true;
    }

    public boolean restore(){
        ArrayList<String> widgetBackupFilepaths = WidgetData.getWidgetOrderFiles();

        File backup = new File(BackupPaths.getWidgetsPath());

        if (backup.exists()) {
            BackupFileUtils.recursiveDelete(backup, true);
        }

        File mBackup = new File(BackupPaths.getWidgetsPath()  + ".zip");
        // Extracts into the backup root and deletes the archive afterwards. The listing below
        // reads the widgets folder.
        AssetUnzipper assetUnzipper = new AssetUnzipper(BackupPaths.getWidgetsPath()  + ".zip", BackupPaths.getBackupRootPath());
        assetUnzipper.unzipArchive();

        boolean isDeleteSuccess = mBackup.delete();
        HmLog.logDebug("WidgetBackupMgr", "isDeleteSuccess : "+ isDeleteSuccess);

        File path = new File(BackupPaths.getWidgetsPath());
        File[] listWidgetsFiles = path.listFiles();

        if (listWidgetsFiles != null)
        {
            for (File src : listWidgetsFiles)
            {
                HmLog.logDebug("WidgetBackupMgr", src.getName() );
                String[] filesName = src.getName().split("_");

                String filename = filesName[filesName.length - 1];
                // With no live path list every extracted file is skipped, but the widget message
                // is still sent.
                if (widgetBackupFilepaths == null) {
                    continue;
                }
                // There is no break, so every live path ending with the name part receives the
                // file. An extracted M_P_order.xml is copied to each path ending in order.xml.
                for (String widgetBackupFilepath : widgetBackupFilepaths)
                {
                    HmLog.logDebug("WidgetBackupMgr", "fileSrc : "+ widgetBackupFilepath);
                    String[] paths = widgetBackupFilepath.split("_");
                    String widgetBackupFilepath1 = paths[paths.length - 1];
                    if (widgetBackupFilepath.endsWith(filename)) {

                        File widgetPaths = new File(widgetBackupFilepath);
                        HmLog.logDebug("WidgetBackupMgr", "widgets Paths : "+ widgetBackupFilepath);
                        BackupFileUtils.copyFileWithPermissions(src, widgetPaths, widgetBackupFilepath.endsWith(".db") ? "databases" : "preferences");

                    }
                }
            }

            try
            {
                String peerDeviceID = DataSyncManager.getWearableConnectionMgr2().getState();
                DeviceInfo2 mDeviceInfoObj = ManagerAccess.getSetupManager(peerDeviceID);
                // Request type 29 is set on the setup record before its widget list is packed and
                // sent.
                mDeviceInfoObj.setRequestType(29);
                byte[] jsonCodeBytes = SettingsPacketFactory.constructWidgetPacketSetInfo(mDeviceInfoObj.getWidgetList());
                HostManagerServiceImpl.getInstance().sendWidgetsMessage(jsonCodeBytes);
                return true;
            }
            catch (Exception ex)
            {
                // A failure while building or sending is only logged, and the method still returns
                // true at the end.
                HmLog.logError("WidgetBackupMgr", ex.getMessage() + ex);
            }
        }
        else
        {
            // Returns false only when the widgets folder could not be listed after unzipping.
            return false;
        }
        return true;
    }
}
