/*
 * Holds one action of a card. parseList decodes it from JSON, and toBundle and fromBundle carry it
 * as a Bundle using the same keys as the JSON. allExecutable checks that every action in a list
 * has the fields its type needs; "ignore" and "api" types are accepted only for version "2".
 * buildReferrer turns the referrer keyword list into the text that ActionHandler attaches to each
 * launch.
 */
package app.display.card;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.Logger;

public class CardAction {
    private static final String logTag = "b";

    public String actionType = null;
    public String url = null;
    public String pkg = null;
    public String appParam = null;
    /**
     * Keywords from the JSON "ref" array, of which only "mid" affects buildReferrer. The field
     * stays null when the array is missing or empty, and buildReferrer then returns null.
     */
    public ArrayList<String> referrers = null;
    public String action = null;
    /**
     * 0 when the key is absent, a value that neither isExecutable nor launchIntent accepts.
     */
    public int component = 0;
    public String data = null;
    public String cls = null;
    public Bundle extras = null;

    /**
     * An app action needs pkg, a url action needs url, and an intent action needs pkg and a
     * component of 1 to 3. Version is consulted only when the type is none of those: with "2",
     * ignore is accepted and api needs a url. Any other combination is rejected.
     */
    private boolean isExecutable(String version) {
        if ("app".equals(this.actionType)) {
            if (!TextUtils.isEmpty(this.pkg)) {
                return true;
            }
        } else if ("url".equals(this.actionType)) {
            if (!TextUtils.isEmpty(this.url)) {
                return true;
            }
        } else if ("intent".equals(this.actionType)) {
            if (TextUtils.isEmpty(this.pkg)) {
                return false;
            }
            // 1: activity, 2: broadcast, 3: service
            if (this.component == 1 ||
                this.component == 2 ||
                this.component == 3) {
                return true;
            }
        } else if ("2".equals(version)) {
            if ("ignore".equals(this.actionType)) {
                return true;
            }
            if ("api".equals(this.actionType)) {
                if (!TextUtils.isEmpty(this.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null or empty list is rejected, so a card with no actions is not executable. A single bad
     * action rejects the whole list.
     */
    public static boolean allExecutable(ArrayList<CardAction> actions, String version) {
        if (actions == null || actions.size() <= 0) {
            return false;
        }

        for(CardAction action : actions) {
            if(!action.isExecutable(version)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The "action" array and each "type" are required, so a missing one throws JSONException; the
     * other keys fall back to null or 0. A malformed extra entry also throws and aborts the whole
     * list.
     */
    public static ArrayList<CardAction> parseList(JSONObject parent) throws JSONException {
        ArrayList<CardAction> actions = new ArrayList<>();

        JSONArray actionArray = parent.getJSONArray("action");
        for(int i = 0; i < actionArray.length(); i++) {
            JSONObject actionObj = actionArray.getJSONObject(i);

            CardAction action = new CardAction();
            action.actionType = actionObj.getString("type");
            action.pkg = actionObj.optString("pkg", null);
            action.url = actionObj.optString("url", null);
            action.appParam = actionObj.optString("appParam", null);

            // optional
            JSONArray refArr = actionObj.optJSONArray("ref");
            if (refArr != null && refArr.length() > 0) {
                action.referrers = new ArrayList<String>();
                for(int j = 0; j < refArr.length(); j++) {
                    action.referrers.add(refArr.getString(j));
                }
            }

            // optional
            action.action = actionObj.optString("action", null);
            action.component = actionObj.optInt("comp", 0);
            action.data = actionObj.optString("data", null);
            action.cls = actionObj.optString("cls", null);
            action.extras = parseExtras(actionObj);

            actions.add(action);
        }

        return actions;
    }

    /**
     * The inverse of toBundle. Keys absent from the bundle become null and comp becomes 0, so a
     * partly filled bundle yields an action that the launch methods reject for missing fields.
     */
    public static CardAction fromBundle(Bundle bundle) {
        CardAction action = new CardAction();
        action.actionType = bundle.getString("type");
        action.url = bundle.getString("url");
        action.pkg = bundle.getString("pkg");
        action.appParam = bundle.getString("appParam");
        action.referrers = bundle.getStringArrayList("ref");
        action.action = bundle.getString("action");
        action.component = bundle.getInt("comp", 0);
        action.data = bundle.getString("data");
        action.cls = bundle.getString("cls");
        action.extras = bundle.getBundle("extra");
        return action;
    }

    // optional
    private static Bundle parseExtras(JSONObject actionObj) throws JSONException {
        // Returns null when "extra" is absent or empty, and launchIntent then adds no extras. Each
        // entry's type code picks the Bundle setter. For example, [2, "count", 5] stores int 5
        // under "count" and [10, "r", 0.5] stores float 0.5. Unknown codes are skipped, and a
        // later entry with the same key replaces an earlier one.
        Bundle extras = null;
        JSONArray extraArr = actionObj.optJSONArray("extra");
        if (extraArr != null && extraArr.length() > 0) {
            extras = new Bundle();
            for (int i = 0; i < extraArr.length(); i++) {
                JSONArray kvArr = extraArr.getJSONArray(i);
                String key = kvArr.getString(1);
                int valueType = kvArr.getInt(0);
                switch (valueType) { // each entry is [value type, key, value]
                    case 2:
                        extras.putInt(key, kvArr.getInt(2));
                        break;
                    case 3:
                        extras.putIntArray(key, parseIntArray(kvArr.getJSONArray(2)));
                        break;
                    case 4:
                        extras.putIntegerArrayList(key, parseIntegerList(kvArr.getJSONArray(2)));
                        break;
                    case 5:
                        extras.putLong(key, kvArr.getLong(2));
                        break;
                    case 6:
                        extras.putString(key, kvArr.getString(2));
                        break;
                    case 7:
                        extras.putStringArray(key, parseStringArray(kvArr.getJSONArray(2)));
                        break;
                    case 8:
                        extras.putStringArrayList(key, parseStringList(kvArr.getJSONArray(2)));
                        break;
                    case 1:
                        extras.putBoolean(key, kvArr.getBoolean(2));
                        break;
                    case 9:
                        extras.putDouble(key, kvArr.getDouble(2));
                        break;
                    case 10:
                        // JSON has no float type, so the value is read as a double and narrowed.
                        extras.putFloat(key, (float)kvArr.getDouble(2));
                        break;
                    case 11:
                        extras.putShort(key, (short)kvArr.getInt(2));
                        break;
                    default:
                        break;
                }
            }
        }
        return extras;
    }

    /**
     * This and the next three helpers reject an empty array with JSONException, so an extra whose
     * value is an empty array makes parseList fail.
     */
    private static int[] parseIntArray(JSONArray arr) throws JSONException {
        if (arr == null || arr.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }
        int[] out = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            out[i] = arr.getInt(i);
        }
        return out;
    }

    private static ArrayList<Integer> parseIntegerList(JSONArray arr) throws JSONException {
        if (arr == null || arr.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }
        ArrayList<Integer> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            out.add(arr.getInt(i));
        }
        return out;
    }

    private static String[] parseStringArray(JSONArray arr) throws JSONException {
        if (arr == null || arr.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }
        String[] out = new String[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            out[i] = arr.getString(i);
        }
        return out;
    }

    private static ArrayList<String> parseStringList(JSONArray arr) throws JSONException {
        if (arr == null || arr.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            out.add(arr.getString(i));
        }
        return out;
    }

    /**
     * Adds a mid=<mid> pair, joined by '|', for every "mid" keyword and ignores other keywords.
     * For example, ["mid","x","mid"] with mid 42 gives "mid=42|mid=42". A list with no "mid"
     * entries gives the empty string, which callers skip just as they skip null.
     */
    public String buildReferrer(String mid) {
        if(this.referrers != null) {
            String referrer = new String();
            for(int i = 0; i < this.referrers.size(); i++) {
                String keyword = this.referrers.get(i);
                if("mid".equals(keyword)) {
                    if(!TextUtils.isEmpty(referrer)) {
                        referrer += "|";
                    }
                    referrer += keyword + "=" + mid;
                }
            }
            Logger.debug(logTag, "[" + mid + "] referrer : " + referrer);
            return referrer;
        } else {
            return null;
        }
    }

    /**
     * Null fields are stored as null entries, which fromBundle reads back as null.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("type", this.actionType);
        bundle.putString("url", this.url);
        bundle.putString("pkg", this.pkg);
        bundle.putString("appParam", this.appParam);
        bundle.putStringArrayList("ref", this.referrers);
        bundle.putString("action", this.action);
        bundle.putInt("comp", this.component);
        bundle.putString("data", this.data);
        bundle.putString("cls", this.cls);
        bundle.putBundle("extra", this.extras);
        return bundle;
    }
}
