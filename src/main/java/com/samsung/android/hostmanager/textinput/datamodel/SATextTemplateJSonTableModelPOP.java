/*
 * Builds a list of quick-reply template strings from a database cursor, then turns that list into
 * JSON for a sync message or rebuilds it from JSON. The constructor reads every row once and
 * closes the cursor. For each row it takes either the row's own text or a predefined reply looked
 * up in GlobalConst.QUICK_MSG_REPLY_LIST. toJSON, getJSONArray and toString only read the
 * resulting list, while fromJSON replaces it.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonTableModelPOP implements SAModel {
    private static final String TAG = SATextTemplateJSonTableModelPOP.class.getSimpleName();
    private static final String KEY_RECORDS = "quick_response";

    private ArrayList<String> mData = new ArrayList<>();

    /**
     * Consumes and closes the cursor, so the caller must not use it afterwards; column 1 holds the
     * template text and column 2 the checked index.
     */
    public SATextTemplateJSonTableModelPOP(Cursor cursor) {
        // Rewinding to before the first row lets the loop read all rows even if the cursor was
        // already moved.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String string = null;
            int checkedIndex = cursor.getInt(2);
            Log.d(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " String value: " + cursor.getString(1));
            // A checked index of -1 marks a row whose text is used exactly as stored.
            if (checkedIndex == -1) {
                string = cursor.getString(1);
            } else {
                // predefined templates are stored with an offset of 12
                checkedIndex -= 12;
                // Example: a checked index of 14 becomes 2 and selects the third predefined reply;
                // a stored index below 12 or past the list end leaves the string null, so the row
                // is skipped.
                if (checkedIndex >= 0 && checkedIndex < GlobalConst.QUICK_MSG_REPLY_LIST.size()) {
                    string = (GlobalConst.QUICK_MSG_REPLY_LIST.get(checkedIndex));
                    if( (string!=null) && (string.equals("emoticon_smile"))){
                        string= getEmijoByUnicode();
                    }
                }
            }

            if (string != null) {
                mData.add(string);
            }
        }
        cursor.close();
    }

    public String getEmijoByUnicode() {
        // Code point 0x1F603 lies outside the basic plane, so toChars returns a two-char surrogate
        // pair.
        String val = new String(Character.toChars(0x1F603));
        return val;
    }

    public JSONArray getJSONArray() throws JSONException {
        JSONArray arr = new JSONArray();
        for (String s : mData) {
            arr.put(s);
        }
        return arr;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONArray arr = new JSONArray();
        for (String s : mData) {
            arr.put(s);
        }
        JSONObject obj = new JSONObject();
        obj.put(KEY_RECORDS, arr);
        obj.put("msgId", getAction());
        return obj;
    }

    @Override
    public void fromJSON(String json) throws JSONException {
        mData.clear();
        JSONObject obj = new JSONObject(json);
        // org.json's getJSONArray throws JSONException when the key is absent, and by then mData
        // has already been cleared.
        JSONArray arr = obj.getJSONArray(KEY_RECORDS);
        final int size = arr.length();
        for (int i=0 ; i < size ; ++i) {
            String data = arr.getString(i);
            mData.add(data);
        }
    }

    @Override
    public String toString() {
        String result = "";
        for (String s : mData) {
            // Every entry, including the last, is followed by a newline; an empty list gives an
            // empty string.
            result += s + "\n";
        }
        return result;
    }

    @Override
    public String getAction() {
        return "mgr_text_template_db_sync_req";
    }
}
