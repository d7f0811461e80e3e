/*
 * Builds the quick-reply template list from a cursor and serializes it under the same
 * "quick_response" key and message id as the non-FOTA model. Unlike that model, it finds
 * predefined replies by matching each stored template text against an older and a newer list of
 * reply texts, translating the match into a reply list entry. The constructor is the only method
 * that reads the cursor, and it closes the cursor; the other methods work on mData.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonTableModelPOP_FOTA implements SAModel {
    private static final String TAG = SATextTemplateJSonTableModelPOP_FOTA.class.getSimpleName();
    private static final String KEY_RECORDS = "quick_response";

    private ArrayList<String> mData = new ArrayList<>();

    public SATextTemplateJSonTableModelPOP_FOTA(Cursor cursor) {
        String string = null;
        int index=0;

        cursor.moveToPosition(-1);

        ArrayList<String> oldListValues = GlobalConst.QUICK_MSG_REPLY_LIST_VALUES_OLD;
        // DataSyncManager must already hold a context when this constructor runs, because the
        // newer reply texts come from its resources.
        String[] newListValues = DataSyncManager.getContext().getResources().getStringArray(R.array.templates_b3_new);

        while (cursor.moveToNext()) {
            int checkedIndex = cursor.getInt(2);
            Log.d(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " String value: " + cursor.getString(1));
            if (checkedIndex == -1) {
                string = cursor.getString(1);
            } else {
                // For predefined rows the stored text, not the index, selects the reply. A match
                // in the old value list maps by position into QUICK_MSG_REPLY_LIST_OLD, and a
                // match only in the newer resource array maps by position into
                // QUICK_MSG_REPLY_LIST.
                string = cursor.getString(1);
                index = oldListValues.indexOf(string);
                // Example: text found at position 3 of the old values yields
                // QUICK_MSG_REPLY_LIST_OLD.get(3); text found in neither list keeps its stored
                // value, because string is left unchanged.
                if( index == -1 ) {
                    //check in new list values
                    for(int i=0;i<newListValues.length;i++) {
                        if( newListValues[i].equals(string)) {
                            index = i;
                            break;
                        }
                    }
                    Log.d(TAG, "index value: " + index);
                    if( index != -1) {
                        string = GlobalConst.QUICK_MSG_REPLY_LIST.get(index);
                    }
                } else {
                    string = GlobalConst.QUICK_MSG_REPLY_LIST_OLD.get(index);
                }
                if( (string!=null) && (string.equals("emoticon_smile"))){
                    string= getEmijoByUnicode();
                }
            }
            // Every row adds exactly one entry, so mData keeps the cursor's row count and order.
            mData.add(string);
        }
        cursor.close();
    }

    public String getEmijoByUnicode() {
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
        // Clearing first makes fromJSON replace the list built by the constructor rather than
        // append to it.
        mData.clear();
        JSONObject obj = new JSONObject(json);
        JSONArray arr = obj.getJSONArray(KEY_RECORDS);
        final int size = arr.length();
        for (int i=0 ; i < size ; ++i) {
            mData.add(arr.getString(i));
        }
    }

    @Override
    public String toString() {
        String result = "";
        for (String s : mData) {
            result += s + "\n";
        }
        return result;
    }

    @Override
    public String getAction() {
        return "mgr_text_template_db_sync_req";
    }
}
