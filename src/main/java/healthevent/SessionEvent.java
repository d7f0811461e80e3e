package healthevent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session change reported by the health service, read from its JSON payload: the event name
 * and its status, detail and extra codes (0 when absent).
 */
public class SessionEvent {

    private final String name;
    private final int status;
    private final int detail;
    private final int extra;

    /**
     * @throws IllegalArgumentException when data is null or not a JSON object.
     */
    public SessionEvent(String data) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            throw new IllegalArgumentException("invalid session event: " + e.getMessage());
        }
        name = json.optString("event", null);
        status = json.optInt("status", 0);
        detail = json.optInt("detail", 0);
        extra = json.optInt("extra", 0);
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getDetail() {
        return detail;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "SessionEvent{" + name + ", status=" + status + ", detail=" + detail + ", extra=" + extra + "}";
    }
}
