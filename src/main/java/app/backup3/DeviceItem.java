package app.backup3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.backup.BackupUtils;
import app.backup.Logger;

public class DeviceItem
{
    public String name;
    public String id;
    public long timestamp;
    public List<BackupItem> backupItems;
    public long totalSize;

    public DeviceItem(JSONObject data)
    {
        // A missing required key stops parsing here. The fields after it keep their defaults, and
        // the item sizes below are still summed when no total_size was given.
        try {
            this.name = data.getString("device_name");
            this.id = data.getString("device_id");
            this.timestamp = data.getLong("timestamp");
            this.backupItems = null;

            if (data.has("backup_item_list")) {
                // The list is handed on in its string form.
                this.backupItems = BackupUtils.parseBackupItems(
                        "" + data.get("backup_item_list"));
            }

            this.totalSize = 0;

            if (data.has("total_size")) {
                this.totalSize = data.getLong("total_size");
            }
            Logger.info("DeviceItem", "DeviceItem mDeviceName : " + name + " mBackupItemList = " + backupItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // total_size already holds the whole backup, so item sizes are summed only without it. For
        // example, items of 30 and 20 and no total_size give 50.
        if (this.backupItems != null && !data.has("total_size")) {
            for (int i = 0; i < this.backupItems.size(); i++) {
                BackupItem item = this.backupItems.get(i);
                this.totalSize += item.size;
            }
        }
    }

    /**
     * Only the device id is written.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try {

            json.put("device_id", this.id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
