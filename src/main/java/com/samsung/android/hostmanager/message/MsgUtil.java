/*
 * Maps positional arguments onto a MessageTemplate's named parameters to build a JSONObject, and
 * reads one named value back out, typed by the template's declared parameter type. toJSON and
 * fromJSON both walk the template's parameter slots by index through getParamName and
 * getParamType, so both sides must use a template that describes the same slots. The String
 * overload of fromJSON parses the text and delegates. Two helpers convert between String arrays
 * and JSONArray, which is what fromJSON returns for a slot typed JSONArray.
 */
package com.samsung.android.hostmanager.message;

import messaging.MessageTemplate;
import com.samsung.android.hostmanager.log.Log;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between MessageTemplate parameter lists and org.json objects. Failures are logged and end in a
 * partial object or null instead of being thrown.
 */
public class MsgUtil {
    /**
     * Key that holds the template name in each object built by toJSON; it is put first, so a
     * parameter also named msgId would replace it.
     */
    public static final String MSG_ID = "msgId";
    public static final String TAG = MsgUtil.class.getSimpleName();

    public static JSONObject toJSON(MessageTemplate msg, Object... args) {
        Assert.assertNotNull(msg);
        String[] params = msg.getSpecs();
        JSONObject jsonObj = new JSONObject();

        try {
            // junit Assert failures throw AssertionFailedError, which the JSONException handler
            // does not catch, so a mismatch such as 2 specs against 3 args reaches the caller.
            Assert.assertEquals("Parameter length is not correct", params.length, args.length);
            addToJSON(jsonObj, MSG_ID, msg.getName());
            for (int i = 0 ; i < params.length ; i++) {
                String type = msg.getParamType(i);
                String name = msg.getParamName(i);
                Assert.assertNotNull(type);
                Assert.assertNotNull(name);
                // Argument i is stored under the name of slot i; if put throws, the entries added
                // so far are kept and returned.
                addToJSON(jsonObj, name, args[i]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Exception at prepareJSON [" + msg.getName() + "]");
            e.printStackTrace();
        }
        return jsonObj;
    }

    private static void addToJSON(JSONObject jsonObj, String key, Object value) throws JSONException {
        jsonObj.put(key, value);
    }

    public static Object fromJSON(MessageTemplate msg, JSONObject json, String key) {
        try {
            Assert.assertNotNull(msg);
            Assert.assertNotNull(json);
            Assert.assertNotNull(key);

            String[] params = msg.getSpecs();
            for (int i = 0 ; i < params.length ; i++) {
                String type = msg.getParamType(i);
                String name = msg.getParamName(i);
                Assert.assertNotNull(type);
                Assert.assertNotNull(name);

                // Only the first slot whose name equals key is used, and its declared type picks
                // the getter, so an int slot returns a boxed Integer and a JSONArray slot returns
                // the array itself.
                if (name.equals(key)) {
                    if (type.equals("String")) {
                        return json.getString(key);
                    } else if (type.equals("int")) {
                        return json.getInt(key);
                    } else if (type.equals("boolean")) {
                        return json.getBoolean(key);
                    } else if (type.equals("long")) {
                        return json.getLong(key);
                    } else if (type.equals("double")) {
                        return json.getDouble(key);
                    } else if (type.equals("JSONArray")) {
                        return json.getJSONArray(key);
                    }
                    // Reached when the name matched but the type is none of the six handled, for
                    // example a slot typed float.
                    Log.e(TAG, "Json [" + msg.getName() + "] does not have [" + key + "]");
                    return null;
                }
            }
        } catch (JSONException e) {
            // A missing key, or a value the typed getter cannot convert, lands here; control then
            // also reaches the log and null return below.
            Log.e(TAG, "Exception at fromJSON [" + msg.getName() + "]");
            e.printStackTrace();
        }

        Log.e(TAG, "Json [" + msg.getName() + "] does not have [" + key + "]");
        return null;
    }

    public static Object fromJSON(MessageTemplate msg, String JsonStr, String key) {
        JSONObject jsonObj;
        try {
            // A parse failure also returns null, the same result as a missing key; only the log
            // line differs.
            jsonObj = new JSONObject(JsonStr);
            return fromJSON(msg, jsonObj, key);
        } catch (JSONException e) {
            Log.e(TAG, "Json [" + msg.getName() + "] does not have [" + key + "] inside [" + JsonStr + "]");
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray getJSONArray(String[] array) {
        JSONArray jsonArray = new JSONArray();
        for (String value : array) {
            jsonArray.put(value);
        }
        return jsonArray;
    }

    public static String[] getStringArray(JSONArray jsonArray) {
        if (jsonArray == null) return null;

        String[] array = new String[jsonArray.length()];
        try {
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                // A non-String element throws ClassCastException, which is not caught; a
                // JSONException instead leaves this slot and later ones null in the returned
                // array.
                array[i] = (String)jsonArray.get(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
