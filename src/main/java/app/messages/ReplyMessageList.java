/*
 * Reads every row of a cursor into ReplyMessage objects and returns them either as a JSON array,
 * built from each message's toJson, or as text with one message per line.
 */
package app.messages;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class ReplyMessageList {
    private ArrayList<ReplyMessage> messages = new ArrayList<>();

    public ReplyMessageList(Cursor cursor) {
        // Rewinding to before the first row makes the loop read all rows even if the cursor was
        // already moved. Columns 0 to 3 must hold id, body, checked index and time, in that order.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            this.messages.add(new ReplyMessage(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3)));
        }
    }

    public JSONArray toJsonArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Iterator<ReplyMessage> iterator = this.messages.iterator();
        while (iterator.hasNext()) {
            jsonArray.put(iterator.next().toJson());
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        // An empty list yields an empty string; otherwise each message is followed by a newline.
        String result = "";
        Iterator<ReplyMessage> iterator = this.messages.iterator();
        while (iterator.hasNext()) {
            result = result + iterator.next() + "\n";
        }
        return result;
    }
}
