/*
 * Holds one backup entry and converts it to and from JSON. fromJson reads backup_item,
 * backup_size, timestamp and an optional cid_list into a new item, and toJson writes the same keys
 * back. toRestoreJson writes only the name, under restore_item. Each method catches and prints
 * JSONException, so it returns a partly filled object instead of throwing.
 */
package app.backup3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backup.Logger;

public class BackupItem
{
    public String name;
    public int type;
    public List<BackupCid> cidList;
    public int state;
    public long size;
    public String label;
    public long timestamp;

    public BackupItem()
    {
        this.label = "";
    }

    /**
     * A missing or mistyped key throws at that read and skips every later step. For example, an
     * entry without timestamp keeps type 0 and a null cidList.
     */
    public static BackupItem fromJson(JSONObject data) {

        BackupItem item = new BackupItem();

        try {

            item.name = data.getString("backup_item");
            item.size = data.getLong("backup_size");
            item.timestamp = data.getLong("timestamp");
            item.type = 101;
            Logger.info("BackupItem", "name="+item.name +" timeStamp="+item.timestamp);


            // Without cid_list the field stays null. A bad entry partway through the array stops
            // the loop, and the entries added before it are kept.
            if (data.has("cid_list")) {
                JSONArray cidListJson = (JSONArray)data.get("cid_list");
                item.cidList = new ArrayList<BackupCid>();

                for (int i = 0; i < cidListJson.length(); i++) {
                    JSONObject cidObj = (JSONObject)cidListJson.get(i);

                    BackupCid cid = new BackupCid();
                    cid.cid = cidObj.getString("cid");
                    cid.timestamp = cidObj.getLong("timestamp");

                    item.cidList.add(cid);
                }

            } else {
                Logger.warning("BackupItem", "no cid list");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();

        try {

            json.put("backup_item", this.name);

            json.put("timestamp", this.timestamp);

            json.put("backup_size", this.size);

            // A null cidList is written as an empty array, so reading the output back gives an
            // empty list rather than null. The label, type and state fields are not written.
            JSONArray cids = new JSONArray();
            if (this.cidList != null) {
                for (int i = 0; i < cidList.size(); i++) {
                    cids.put(cidList.get(i).toJson());
                }
            }
            json.put("cid_list", cids);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("BackupItem", json + "");
        return json;
    }

    public JSONObject toRestoreJson()
    {
        JSONObject json = new JSONObject();

        try {

            json.put("restore_item", this.name);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
