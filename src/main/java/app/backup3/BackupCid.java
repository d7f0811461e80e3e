/*
 * Holds one content id with its timestamp and writes both into a JSON object under the keys cid
 * and timestamp.
 */
package app.backup3;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupCid {

    public String cid;

    public long timestamp;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {

            json.put("cid", cid);
            json.put("timestamp", timestamp);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
