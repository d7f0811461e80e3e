/*
 * Routes a JSON-encoded request to the session registry chosen by its sender key: wearable
 * requests go to DeviceSession and wearable_manager requests go to ApplicationSession, both sent
 * as type 203 with the original bytes unchanged.
 */
package cynoza;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthCapability {

    public interface DataListener {
        void onReceived(byte[] data, int size);
        void onResponsed(int functionId, byte[] data, int dataLength);
    }

    public enum SendResult {
        SUCCESS,
        FAIL_DISCONNECT_SESSION
    }

    /**
     * A null sessionId throws; a body that does not parse as a JSON object or has no sender key
     * returns false without sending. The bytes are decoded with the platform default charset only
     * to read the key. Example: {"sender":"wearable"} becomes DeviceSession.sendData(sessionId,
     * 203, data).
     */
    public static boolean request(String sessionId, byte[] data) {
        String sender = null;
        if(sessionId == null) {
            throw new IllegalArgumentException("sessionId is null");
        }
        Log.d("[CynoZa]", "CynoZaCapability >> request(), sessionId : " + sessionId);
        try {
            JSONObject requestJson = new JSONObject(new String(data));
            sender = requestJson.has("sender") ? requestJson.getString("sender") : null;
            if(sender == null) {
                Log.e("[CynoZa]", "CynoZaCapability >> request(), sender key is empty");
                return false;
            }
        } catch (JSONException e) {
            Log.e("[CynoZa]", "CynoZaCapability >> request(), JSONException : " + e.toString());
            return false;
        }

        // The string switch compares with equals, so matching is case-sensitive, and any other
        // sender value returns false.
        switch (sender) {
        case "wearable":
            return DeviceSession.getInstance().sendData(
                    sessionId, 203, data);
        case "wearable_manager":
            return ApplicationSession.getInstance().sendData(
                    sessionId, 203, data);
        default:
            Log.e("[CynoZa]", "CynoZaCapability >> request(), invalid sender : " + sender);
            return false;
        }
    }

}
