/*
 * Describes one backup category for upload: its local zip path, its size, a display name, and
 * fields filled in during upload. The constructor chooses the category from a short key compared
 * case-insensitively. It reads the path from BackupUtils and the size from that category's backup
 * manager.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import com.samsung.android.hostmanager.backup.AlarmBackupMgr;
import com.samsung.android.hostmanager.backup.BackupUtils;
import com.samsung.android.hostmanager.backup.NotificationsBackupMgr;
import com.samsung.android.hostmanager.backup.SettingsBackupManager;
import com.samsung.android.hostmanager.backup.WatchfaceBackupMgr;
import com.samsung.android.hostmanager.backup.WidgetBackupMgr;

public class BackupDataItem {
    public final String fileName;
    public final String filePath;
    public final String fileKey;
    public final long filesize;
    /**
     * These mutable upload fields start as empty strings, and fileTimestamp as 0, until the upload
     * steps set them.
     */
    public String uploadToken;
    public String fileHash;
    public long fileTimestamp;

    public BackupDataItem(String key) {
        fileKey = key;
        uploadToken = "";
        fileHash = "";

        // The key is lower-cased first, so "NOT" and "not" both select notifications. A null key
        // throws NullPointerException here. An unknown key such as "xyz" leaves filePath and
        // fileName null and filesize 0.
        switch (fileKey.toLowerCase()) {
            case "not":
                // Each path is the category's backup folder plus ".zip". The size is computed
                // once, here, so it reflects the data at construction time.
                filePath = BackupUtils.getNotificationsBackupFolder() + ".zip";
                filesize = NotificationsBackupMgr.getInstance().calculateSize();
                fileName = "notifications";
                break;
            case "wat":
                filePath = BackupUtils.getWatchFaceBackupFolder() + ".zip";
                filesize = WatchfaceBackupMgr.getInstance().calculateSize();
                fileName = "watch faces";
                break;
            case "wid":
                filePath = BackupUtils.getWidgetsBackupFolder() + ".zip";
                filesize = WidgetBackupMgr.getInstance().calculateSize();
                fileName = "widgets";
                break;
            case "ala":
                filePath = BackupUtils.getAlarmsBackupFolder() + ".zip";
                filesize = AlarmBackupMgr.getInstance().calculateSize();
                fileName = "alarm";
                break;
            case "set":
                filePath = BackupUtils.getSettingsBackupFolder() + ".zip";
                filesize = SettingsBackupManager.getInstance().calculateSize();
                fileName = "settings";
                break;
            default:
                filePath = null;
                fileName = null;
                filesize = 0;
                break;
        }
    }
}
