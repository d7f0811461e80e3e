/*
 * Describes one backup category for syncing, resolved once at construction from a short category
 * code. The constructor lower-cases the code and matches it against five three-letter codes; for a
 * match it takes the archive name from the matching BackupPaths folder plus ".zip", the revision
 * from that backup singleton's current size, and a display label. name, label, archiveName and
 * revision are final, while folder, subtitle and lastUpdated stay mutable for callers to fill in.
 */
package app.gear;

import app.backup2.AlarmBackupManager;
import app.backup2.BackupPaths;
import app.backup2.NotificationBackup;
import app.backup2.SettingsBackup;
import app.backup2.WatchfaceBackup;
import app.backup2.WidgetBackup;

public class SyncCategory {
    public final String name;
    public final String label;
    public final String archiveName;
    /**
     * Holds the backup size reported at construction rather than a counter, so a widget backup
     * size of 2048 gives revision 2048.
     */
    public final long revision;
    public String folder;

    public String subtitle;
    public long lastUpdated;

    public SyncCategory(String categoryName) {
        name = categoryName;
        subtitle = "";
        folder = "";

        // Unknown categories leave label and archive name null and revision 0
        long _revision = 0L;
        String _archiveName = null;
        String _label = null;

        // Matching is case-insensitive, so "WAT" and "wat" both select watch faces, but a longer
        // name such as "watch" matches nothing; a null name throws NullPointerException here. The
        // name field keeps the original spelling.
        switch (categoryName.toLowerCase()) {
            case "wat":
                _archiveName = BackupPaths.getWatchfacesPath() + ".zip";
                WatchfaceBackup backup = WatchfaceBackup.getInstance();
                _revision = backup.getBackupSize();
                _label = "watch faces";
                break;
            case "wid":
                _archiveName = BackupPaths.getWidgetsPath() + ".zip";
                WidgetBackup widgetBackup = WidgetBackup.getInstance();
                _revision = widgetBackup.getBackupSize();
                _label = "widgets";
                break;
            case "set":
                _archiveName = BackupPaths.getSettingsPath() + ".zip";
                SettingsBackup settingsBackup = SettingsBackup.getInstance();
                _revision = settingsBackup.getBackupSize();
                _label = "settings";
                break;
            case "not":
                _archiveName = BackupPaths.getNotificationsPath() + ".zip";
                NotificationBackup notificationBackup = NotificationBackup.getInstance();
                _revision = notificationBackup.getBackupSize();
                _label = "notifications";
                break;
            case "ala":
                _archiveName = BackupPaths.getAlarmsCloudPath() + ".zip";
                AlarmBackupManager alarmBackupManager = AlarmBackupManager.getInstance();
                _revision = alarmBackupManager.getBackupSize();
                _label = "alarm";
                break;
        }

        // The finals are assigned once, after the switch, so each path, including no match, sets
        // them exactly once.
        label = _label;
        archiveName = _archiveName;
        revision = _revision;
    }
}
