/*
 * Backs up and restores the widget data files listed by WidgetUtils as the widgets zip in the
 * backup folder. prepareBackup copies each existing listed file into the widgets folder, zips it
 * and removes the folder; calculateSize reports the zip length. restore clears any leftover
 * folder, unpacks and deletes the zip, and copies each extracted file onto every listed path
 * ending with its name after the last underscore. It then rebuilds the widget order and sends it
 * to the watch.
 */
package com.samsung.android.hostmanager.backup;

import app.resources3.DataSyncManager;
import restore.BackupFileUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import app.account3.FolderZipper;
import app.account3.AssetUnzipper;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import java.io.File;
import java.util.ArrayList;

/** @class WidgetBackupMgr
 * It is used to backup and restore the widget data files.
 */

public class WidgetBackupMgr implements BackUpManager{

    private static final String TAG = "WidgetBackupMgr";
    private static WidgetBackupMgr widgetBackupMgr;

    /**
     * Created lazily on the first call; all callers share one instance.
     */
    public static WidgetBackupMgr getInstance(){
        if(widgetBackupMgr == null){
            widgetBackupMgr = new WidgetBackupMgr();
        }
        return widgetBackupMgr;
    }


    @Override
    public String backup() {
        return null;
    }

    /**
     * prepareBackup() copies the widget data files into the backup folder in internal
     * storage and zips them
     * @return always true
     */
    @Override
    public boolean prepareBackup() {

        //WidgetUtils gives the list of widget data locations
        ArrayList<String> widgetList = WidgetUtils.getFilesForBNR();
        // A null list skips all work, yet the method still returns true.
        if (widgetList != null) {
            // Files that an earlier restore extracted here would be zipped too.
            BackupUtils.recursiveDelete(new File(BackupUtils.getWidgetsBackupFolder()), false);

            for (String widgetBackupFilepath : widgetList) {

                Log.d(TAG,"widgetBackupFilepath:"+ widgetBackupFilepath);

                File src_file = new File(widgetBackupFilepath);
                // The last path segment names the copy; for example, "a/b/w.db" gives "w.db".
                String[] name = widgetBackupFilepath.split("/");
                if(src_file.exists()) {
                    File dest_file = new File(BackupUtils.getWidgetsBackupFolder()
                            + "/" + name[name.length - 1]);
                    
                    String fileType = "preferences";
                    // Only ".db" names are copied as "databases"; all other files are copied as
                    // "preferences".
                    if(widgetBackupFilepath.endsWith(".db")){
                        fileType = "databases";
                    }

                    //call the copy file
                    BackupFileUtils.copyFileWithPermissions(src_file, dest_file, fileType);

                }
            }
            File widgetFolder = new File(BackupUtils.getWidgetsBackupFolder());

            //if the widget backup folder exists
            if (widgetFolder.exists()) {
                
                //create zip file for widgets data backup
                FolderZipper c = new FolderZipper(BackupUtils.getWidgetsBackupFolder() + ".zip",
                        BackupUtils.getWidgetsBackupFolder());
                c.zipFolder();

                // once zip is created the, delete the source files
                BackupUtils.recursiveDelete(new File(BackupUtils.getWidgetsBackupFolder()), true);

            }
        }
        return true;
    }


    @Override
    public long calculateSize() {
        // Returns 0 when no zip exists, since File.length gives 0 for a missing file.
        File zipFile = new File(BackupUtils.getWidgetsBackupFolder() + ".zip");
        return zipFile.length();
    }

    @Override
    public boolean restore() {

        // Current widget paths, used as the restore destinations.
        ArrayList<String> widgetList = WidgetUtils.getFilesForBNR();

        File widgetFolder = new File(BackupUtils.getWidgetsBackupFolder());
        if (widgetFolder.exists()) {
            // Clears leftovers from an earlier extraction so that they are not copied again.
            BackupFileUtils.recursiveDelete(widgetFolder, true);
        }
        //get the Zip file, and unzip those file into folder
        File widgets_zip = new File(BackupUtils.getWidgetsBackupFolder() + ".zip");
        // Unpacks into the parent backup folder; the widgets folder under it is listed next.
        AssetUnzipper decomp = new AssetUnzipper(BackupUtils.getWidgetsBackupFolder() + ".zip",
                BackupUtils.getBackupFolder());
        decomp.unzipArchive();
        // The zip is deleted whatever extraction produced.
        boolean isDeleteSuccess = widgets_zip.delete();
        Log.d(TAG, "isDeleteSuccess : " + isDeleteSuccess);
        File[] list = new File(BackupUtils.getWidgetsBackupFolder()).listFiles();
        if (list != null) {

            for (File src : list) {
                Log.d(TAG,src.getName());
                // Text after the last underscore; for example, "M_D_w.db" gives "w.db". A name
                // without an underscore is used whole.
                String[] fineNameStrings = src.getName().split("_");
                String filename = fineNameStrings[fineNameStrings.length-1];
                for (String fileSrc : widgetList) {

                    Log.d(TAG,"fileSrc : "+ fileSrc);
                    String[] name = fileSrc.split("_");
                    String fileDestDetails = name[name.length-1];

                    // There is no break, so every listed path that ends with the name receives a
                    // copy.
                    if (fileSrc.endsWith(filename)) {

                        File dest = new File(fileSrc);
                        Log.d(TAG,"widgets Paths : "+ fileSrc);

                        String prefType = "preferences";
                        if(fileSrc.endsWith(".db")){
                            prefType = "databases";
                        }

                        BackupFileUtils.copyFileWithPermissions(src, dest, prefType);
                    }
                }
            }
            //send the restored widget order to the device
            try{
                String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
                SetupManager setupManager = ManagerUtils.getSetupMgr(connectedDeviceId);
                // Called before the widget order list is read for the packet below.
                setupManager.manageSetupInfo(29);
                byte[] widgetOrderList = SAMessageDataPacketConstructor.constructWidgetPacketSetInfo(setupManager.getWidgetOrderList());
                IUHostManager.getInstance().sendMessageFromWidgets(widgetOrderList);
            }catch (Exception widgetException){
                // Any failure while building or sending the order is logged with its stack trace,
                // and the restore still returns true.
                android.util.Log.e(TAG, widgetException.getMessage(), widgetException);
            }
        }
        else{
            // False only when the extracted folder cannot be listed; the widget order is not sent
            // then.
            return false;
        }

        return true;
    }
}
