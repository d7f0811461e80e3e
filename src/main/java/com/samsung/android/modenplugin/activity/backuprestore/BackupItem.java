package com.samsung.android.modenplugin.activity.backuprestore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a watch backup (its name, size and time of the last backup) and its state while a
 * backup or restore runs: stage (101 listed, 102 selected, 103 in progress, 104 done), status
 * text from the host and percentage.
 */
public class BackupItem {
    public String itemName;
    public long backupSize;
    public long lastBackupTimeStamp;
    public int stage = 101;
    public String status = "";
    public int percentage = 0;

    /**
     * Reads "backup_item", "backup_size" and "timestamp". A missing key leaves the value read so
     * far and the defaults.
     */
    public static BackupItem getBackupItem(JSONObject data) {
        BackupItem item = new BackupItem();
        try {
            item.itemName = data.getString("backup_item");
            item.backupSize = data.getLong("backup_size");
            item.lastBackupTimeStamp = data.getLong("timestamp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    public JSONObject converToJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("backup_item", itemName);
            json.put("timestamp", lastBackupTimeStamp);
            json.put("backup_size", backupSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only the name is sent for a restore.
     */
    public JSONObject getNameJSONForRestore() {
        JSONObject json = new JSONObject();
        try {
            json.put("restore_item", itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return converToJSON().toString();
    }
}
