package messaging;

import app.account3.SafeLog;

import org.json.JSONException;
import org.json.JSONObject;

import tc.ToolbarHost;

public class JsonPacketBuilder {

    public static final String TAG = "c";

    private static void putValue(JSONObject json, String name, Object obj) throws JSONException {
        json.put(name, obj);
    }

    /**
     * Convert a template and its param values to a JSON object. The message name is stored under
     * "msgId", and each value is stored under the second part of its param spec.
     *
     * @param meta Message template for the message
     * @param params &nbsp;An array of parameter values, one for each param spec.
     * @return Returns a JSONObject from the prepared params and values.
     * @see MessageTemplate
     */

    public static JSONObject prepareJSON(MessageTemplate meta, Object... params) {
        ToolbarHost.checkNotNull(meta);
        String[] paramSpecs = meta.getSpecs();
        JSONObject json = new JSONObject();
        try {
            // Values are matched to specs by position, one value per spec.
            ToolbarHost.checkEquals("Parameter length is not correct", paramSpecs.length, params.length);
            putValue(json, "msgId", meta.getName());
            for (int i = 0; i < paramSpecs.length; i++) {
                String specName = meta.getParamName(i);
                String paramType = meta.getParamType(i);
                ToolbarHost.checkNotNull(specName);
                ToolbarHost.checkNotNull(paramType);
                // The value is keyed by the spec's type part, not its name; the name is only
                // checked for null. If two specs share a type part, only the later value is kept.
                putValue(json, paramType, params[i]);
            }
        } catch (JSONException e) {
            // A JSONException is logged and the object built so far is returned, so callers never
            // see the exception.
            SafeLog.logError(TAG, "Exception at prepareJSON [" + meta.getName() + "]");
            e.printStackTrace();
        }
        return json;
    }
}
