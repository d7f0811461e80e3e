package message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A health-app message to or from the watch, read back from its JSON form. A missing key reads as
 * null or 0.
 */
public class WearableMessage {

    private final JSONObject json;

    public WearableMessage(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public WearableMessage(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public String getMessageType() {
        return getString("message");
    }

    public int getSequenceNumber() {
        return json.optInt("sequence_num", 0);
    }

    public String getSender() {
        return getString("sender");
    }

    public String getReceiver() {
        return getString("receiver");
    }

    public String getSourceNode() {
        return getString("source_node");
    }

    public String getDestinationNode() {
        return getString("destination_node");
    }

    public String getDeviceType() {
        return getString("device");
    }

    public double getVersion() {
        return json.optDouble("version", 0);
    }

    public String getType() {
        return getString("type");
    }

    /**
     * The body as text, also when it was stored as a JSON object or array.
     */
    public String getBody() {
        return getString("body");
    }

    private String getString(String key) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
