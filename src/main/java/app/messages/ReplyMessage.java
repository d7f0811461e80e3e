/*
 * Holds one stored reply (id, body, checked index and time) and turns it into a JSON object with
 * the keys _id, body, checked and time, replacing a placeholder body with an emoji along the way.
 */
package app.messages;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMessage {
    private int id;
    private String body;
    private int checkedIndex;
    private long time;

    /**
     * Character.toChars returns two UTF-16 chars here because the code point is above 0xFFFF.
     */
    public String smileEmoji() {
        return new String(Character.toChars(128515));
    }

    public ReplyMessage(int id, String body, int checkedIndex, long time) {
        this.id = id;
        this.body = body;
        this.checkedIndex = checkedIndex;
        this.time = time;
    }

    public JSONObject toJson() throws JSONException {
        String value;
        JSONObject json = new JSONObject();
        // The stored placeholder is replaced by the actual emoji character
        if ("emoticon_smile".equals(this.body)) {
            value = smileEmoji();
        } else {
            value = this.body;
        }
        // The replacement is written back to body, so later toString and toJson calls see the
        // emoji rather than the placeholder.
        this.body = value;
        json.put("_id", this.id);
        json.put("body", this.body);
        json.put("checked", this.checkedIndex);
        json.put("time", this.time);
        return json;
    }

    @Override
    public String toString() {
        return "id:" + this.id + ",body:" + this.body + ",checkedIdx:" + this.checkedIndex + ",time:" + this.time;
    }
}
