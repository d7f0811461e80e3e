package app.account2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PersistableBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns job extras into an intent's extras and bundles into text for the log.
 */
public final class BundleConverter {
    private BundleConverter() {
    }

    /** A Bundle holding the values of {@code extras}; an empty Bundle for null. */
    public static Bundle toBundle(PersistableBundle extras) {
        if (extras == null) {
            return new Bundle();
        }
        return new Bundle(extras);
    }

    /** The keys and values of {@code bundle} as a JSON object; "{}" for null. */
    public static String toJsonString(Bundle bundle) {
        return toJson(bundle).toString();
    }

    private static JSONObject toJson(BaseBundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                if (value instanceof BaseBundle) {
                    json.put(key, toJson((BaseBundle) value));
                } else {
                    json.put(key, JSONObject.wrap(value));
                }
            } catch (JSONException e) {
                // JSONObject.put only rejects a null key or a non-finite number; such an entry is left out.
            }
        }
        return json;
    }
}
