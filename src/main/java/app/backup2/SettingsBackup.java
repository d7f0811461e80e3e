/*
 * Saves and restores the watch settings files listed by SettingManager through a settings zip in
 * the per-device backup root, then pushes the restored values to the watch. backup copies each
 * existing file flat into the settings folder, zips the folder and removes it. restore unzips the
 * archive and copies each extracted file onto every live path that ends with the file's last
 * underscore-separated part. It then sends the full settings, the quick messages and a quick
 * settings packet.
 */
package app.backup2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import wearable.device.ManagerAccess;
import app.gearsetup.DeviceInfo2;
import app.dump.HmLog;
import restore.BackupFileUtils;
import app.settings.SettingManager;
import app.resources3.DataSyncManager;
import app.account3.AssetUnzipper;
import app.account3.FolderZipper;
import app.account3.SettingsPacketFactory;

public class SettingsBackup {

	private static SettingsBackup instance = null;

	public static SettingsBackup getInstance(){
		if (instance == null){
			instance = new SettingsBackup();
		}
		return instance;
	}

	public long getBackupSize() {
		File file = new File(BackupPaths.getSettingsPath() + ".zip");
		return file.length();
	}

	public boolean backup() {
		SettingManager settingManager = SettingManager.getInstance();
		ArrayList<String> settingBackupFilepaths = settingManager.getSettingsFilePaths();
		// With no path list nothing is written, not even an archive, yet true is still returned.
		if(null !=settingBackupFilepaths)
		{
			// Files that an earlier restore extracted here would be zipped too.
			BackupPaths.recursiveDelete(new File(BackupPaths.getSettingsPath()), false);
			for (String settingBackupFilepath : settingBackupFilepaths)
			{
				HmLog.logDebug("SetingsBackupManager", "settingBackupFilepath:"+settingBackupFilepath);
				File Src = new File(settingBackupFilepath);
				String[] sPaths = settingBackupFilepath.split("/");

				if (Src.exists())
				{
					// Only a .db ending marks a database here. Every other file, including any
					// -wal or -shm file, is copied as a preference.
					BackupFileUtils.copyFileWithPermissions(Src, new File(BackupPaths.getSettingsPath() + "/" + sPaths[sPaths.length - 1]),
							settingBackupFilepath.endsWith(".db") ? "databases" : "preferences");
				}
			}
			if(new File(BackupPaths.getSettingsPath()).exists()){
				FolderZipper folderZipper = new FolderZipper(BackupPaths.getSettingsPath() + ".zip", BackupPaths.getSettingsPath());
				folderZipper.zipFolder();
				BackupPaths.recursiveDelete(new File(BackupPaths.getSettingsPath()), true);
			}
		}
		return true;
	}

	public boolean restore() {
		SettingManager settingManager = SettingManager.getInstance();
		ArrayList<String> settingBackupFilepaths = settingManager.getSettingsFilePaths();

		File backup = new File(BackupPaths.getSettingsPath());

		if (backup.exists()) {
			BackupFileUtils.recursiveDelete(backup, true);
		}

		File mBackup = new File(BackupPaths.getSettingsPath()  + ".zip");
		// The archive is extracted into the backup root and removed right after. The loop below
		// expects its entries under the settings folder.
		AssetUnzipper assetUnzipper = new AssetUnzipper(BackupPaths.getSettingsPath()  + ".zip", BackupPaths.getBackupRootPath());
		assetUnzipper.unzipArchive();

		boolean isDeleteSuccess = mBackup.delete();
		HmLog.logDebug("SetingsBackupManager", "isDeleteSuccess : "+ isDeleteSuccess);

		File path = new File(BackupPaths.getSettingsPath());
		File[] listSettingsFiles = path.listFiles();
		HmLog.logDebug("SetingsBackupManager", "listSettingsFiles : "+ (listSettingsFiles != null ? Arrays.toString(listSettingsFiles) : "null"));

		if (listSettingsFiles != null)
		{
			for (File fileSrc : listSettingsFiles)
			{
				String[] filesName = fileSrc.getName().split("_");

				String filename = filesName[filesName.length - 1];
				// A null path list becomes an empty one, so no file is copied but the packets
				// below are still sent. There is no break, so a file is copied onto every path
				// that ends with its name part.
				for (String settingBackupFilepath : settingBackupFilepaths != null ? settingBackupFilepaths : new ArrayList<String>())
				{
					HmLog.logDebug("SetingsBackupManager", "fileSrc : "+ settingBackupFilepath);
					String[] settingpaths = settingBackupFilepath.split("_");
					String settingBackupFilepath1 = settingpaths[settingpaths.length - 1];
					if (settingBackupFilepath.endsWith(filename)) {

						File settingPaths = new File(settingBackupFilepath);
						HmLog.logDebug("SetingsBackupManager", "setting Paths : "+ settingBackupFilepath);
						BackupFileUtils.copyFileWithPermissions(fileSrc, settingPaths, settingBackupFilepath.endsWith(".db") ? "databases" : "preferences");

					}
				}
			}
			// Each send step has its own try block, so a failure in the full settings step does
			// not stop the quick settings step. restore still returns true after either failure.
			try
			{
				SettingsPacketFactory.sendFullSettingInfo2();
				SettingsPacketFactory.sendQuickMessagesToModen();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			try
			{
				String peerDeviceID = DataSyncManager.getWearableConnectionMgr2().getState();
				DeviceInfo2 mDeviceInfoObj = ManagerAccess.getSetupManager(peerDeviceID);
				// Request type 30 is set on the setup record before its quick settings list is
				// packed and sent.
				mDeviceInfoObj.setRequestType(30);
				byte[] bs = SettingsPacketFactory.constructQuickSettingsPacket(mDeviceInfoObj.getQuickSettingsList());
				HostManagerServiceImpl.getInstance().sendQuickSettingsMessage(bs);
			}
			catch (Exception ex)
			{
				HmLog.logError("SetingsBackupManager", "Problem in restoring quick settings data");
				ex.printStackTrace();
			}

			return true;
		} else {
            return false;
        }
    }
}
