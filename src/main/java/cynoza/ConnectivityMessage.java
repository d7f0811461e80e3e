package cynoza;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides APIs for sending request and response message.
 */
public class ConnectivityMessage {

    /**
     * Callback interface for received data.
     */
    public interface MessageListener {
        void onReceived(byte[] data, int command);
    }

    /**
     * Generate exception according to activation parameters.
     *
     * @param sessionId     Session ID
     * @param sequenceNum   Sequence number
     * @param sender        Sender
     * @param receiver      Receiver
     * @param version       Wearable message version
     * @param deviceType    Device type
     * @param type          Message type
     * @param body          Message body
     */
    @Deprecated
    private static void validateDeviceArgs(String sessionId, int sequenceNum
            , String sender, String receiver, String deviceType, double version, String type, String body) {

        // Only null is rejected here; empty strings pass. The checks run in order and throw on the
        // first failure, so callers get an IllegalArgumentException rather than a false return.
        if (sessionId == null) {
            throw new IllegalArgumentException("sessionId is null");
        }

        // Sequence numbers must be positive; zero and negative values are refused.
        if (sequenceNum <= 0) {
            throw new IllegalArgumentException("sequence less than 0 or same as 0");
        }

        if (sender == null) {
            throw new IllegalArgumentException("sender is null");
        }

        if (receiver == null) {
            throw new IllegalArgumentException("receiver is null");
        }

        if (deviceType == null) {
            throw new IllegalArgumentException("deviceType is null");
        }

        // The version must be at least 4.01, so 4.0 is refused while 4.01 and 4.1 pass.
        if (version < 4.01) {
            throw new IllegalArgumentException("not support wearable message version");
        }

        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }

        if (body == null) {
            throw new IllegalArgumentException("body is null");
        }

    }

    /**
     * Generate exception according to activation parameters.
     *
     * @param sessionId           Session ID
     * @param sequenceNum         Sequence number
     * @param sender              Sender
     * @param receiver            Receiver
     * @param version             Wearable message version
     * @param sourceNode          Source Node
     * @param destinationNode     Destination Node
     * @param type                Message type
     * @param body                Message body
     */
    private static void validateNodeArgs(String sessionId, int sequenceNum
            , String sender, String receiver, String sourceNode, String destinationNode
            , double version, String type, String body) {

        // Same rules as the device check, with the two node names required in place of the device
        // type.
        if (sessionId == null) {
            throw new IllegalArgumentException("sessionId is null");
        }

        if (sequenceNum <= 0) {
            throw new IllegalArgumentException("sequence less than 0 or same as 0");
        }

        if (sender == null) {
            throw new IllegalArgumentException("sender is null");
        }

        if (receiver == null) {
            throw new IllegalArgumentException("receiver is null");
        }

        if (sourceNode == null) {
            throw new IllegalArgumentException("sourceNode is null");
        }

        if (destinationNode == null) {
            throw new IllegalArgumentException("destinationNode is null");
        }

        if (version < 4.01) {
            throw new IllegalArgumentException("not support wearable message version");
        }

        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }

        if (body == null) {
            throw new IllegalArgumentException("body is null");
        }

    }

    /**
     * Device sessions are tried before application sessions, so an ID held by both goes out on the
     * device session. Returns false when neither holds the ID.
     */
    private static boolean sendMessage(String sessionId, int command, JSONObject data, String logMessage) {
        // The JSON text is encoded as UTF-8 once, before the lookup; these bytes are what is sent.
        byte[] msg = data.toString().getBytes(StandardCharsets.UTF_8);
        if (DeviceSession.getInstance().hasSession(sessionId)) {
            Log.d("[CynoZa]", "CynoZaMessage >> " + logMessage
                    + ", [Device Session] message size : " + data.length());
            return DeviceSession.getInstance().sendData(sessionId, command, msg);
        } else if (ApplicationSession.getInstance().hasSession(sessionId)) {
            Log.d("[CynoZa]", "CynoZaMessage >> " + logMessage
                    + ", [Application Session] message size : " + data.length());
            return ApplicationSession.getInstance().sendData(sessionId, command, msg);
        } else {
            Log.w("[CynoZa]", "CynoZaMessage >> " + logMessage + ", session is not found.");
        }
        return false;
    }

    /**
     * This method sends a request message.
     *
     * @param sessionId           Session ID
     * @param sequenceNum         Sequence Number
     * @param sender              Sender
     * @param receiver            Receiver
     * @param version             Wearable message version
     * @param deviceType          Device Type
     * @param type                Message type defined by sender and receiver
     * @param body                Message body
     *
     * @return True if request message is sent successfully, false otherwise.
     *
     * @see #requestMessage(String, int, String, String, String, String, double, String, String) to send message using node.
     */
    @Deprecated
    public static boolean requestMessageByDevice(String sessionId, int sequenceNum
            , String sender, String receiver, String deviceType, double version, String type, String body) {

        // Validation runs before any JSON is built, so bad arguments throw instead of returning
        // false.
        validateDeviceArgs(sessionId, sequenceNum, sender, receiver, deviceType, version, type, body);

        JSONObject msgJsonObj = new JSONObject();
        try {
            // "message" tells a request from a response; the other keys are the same for both
            // kinds.
            msgJsonObj.put("message", "REQUEST");
            msgJsonObj.put("sequence_num", sequenceNum);
            msgJsonObj.put("sender", sender);
            msgJsonObj.put("receiver", receiver);
            msgJsonObj.put("version", version);
            msgJsonObj.put("device", deviceType);
            msgJsonObj.put("type", type);
            msgJsonObj.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[CynoZa]", "CynoZaMessage >> Exception : " + e.toString());
            return false;
        }

        // Requests go out with command 401; responses use 403.
        return sendMessage(sessionId, 401, msgJsonObj, " requestMessage(), sequence : " + sequenceNum);
    }

    /**
     * This method sends a request message using source and destination nodes.
     *
     * @param sessionId           Session ID
     * @param sequenceNum         Sequence Number
     * @param sender              Sender
     * @param receiver            Receiver
     * @param version             Wearable message version (at least 4.01)
     * @param sourceNode          Source node (sender)
     * @param destinationNode     Destination node (receiver)
     * @param type                Message type defined by sender and receiver
     * @param body                Message body
     *
     * @return True if request message is sent successfully, false otherwise.
     */
    public static boolean requestMessage(String sessionId, int sequenceNum
            , String sender, String receiver, String sourceNode, String destinationNode
            , double version, String type, String body) {

        // In the node variant, "source_node" and "destination_node" take the place of "device".
        validateNodeArgs(sessionId, sequenceNum, sender, receiver, sourceNode, destinationNode, version, type, body);

        JSONObject msgJsonObj = new JSONObject();

        try {
            msgJsonObj.put("message", "REQUEST");
            msgJsonObj.put("sequence_num", sequenceNum);
            msgJsonObj.put("sender", sender);
            msgJsonObj.put("receiver", receiver);
            msgJsonObj.put("version", version);
            msgJsonObj.put("source_node", sourceNode);
            msgJsonObj.put("destination_node", destinationNode);
            msgJsonObj.put("type", type);
            msgJsonObj.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[CynoZa]", "CynoZaMessage >> Exception : " + e.toString());
            return false;
        }

        // Uses the same command and log text as the device variant, so the two differ only in
        // their keys.
        return sendMessage(sessionId, 401, msgJsonObj, " requestMessage(), sequence : " + sequenceNum);
    }

    /**
     * This method sends a response message.
     *
     * @param sessionId           Session ID
     * @param sequenceNum         Sequence Number
     * @param sender              Sender
     * @param receiver            Receiver
     * @param version             Wearable message version
     * @param deviceType          Device Type
     * @param type                Message type defined by sender and receiver
     * @param body                Message body
     *
     * @return True if response message is sent successfully, false otherwise.
     *
     * @see #responseMessage(String, int, String, String, String, String, double, String, String) to send message using node.
     */
    @Deprecated
    public static boolean responseMessageByDevice(String sessionId, int sequenceNum
            , String sender, String receiver, String deviceType, double version, String type, String body) {

        validateDeviceArgs(sessionId, sequenceNum, sender, receiver, deviceType, version, type, body);

        JSONObject msgJsonObj = new JSONObject();
        try {
            msgJsonObj.put("message", "RESPONSE");
            msgJsonObj.put("sequence_num", sequenceNum);
            msgJsonObj.put("sender", sender);
            msgJsonObj.put("receiver", receiver);
            msgJsonObj.put("version", version);
            msgJsonObj.put("device", deviceType);
            msgJsonObj.put("type", type);
            msgJsonObj.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[CynoZa]", "CynoZaMessage >> Exception : " + e.toString());
            return false;
        }

        // Responses use command 403.
        return sendMessage(sessionId, 403, msgJsonObj, " responseMessage(), sequence : " + sequenceNum);
    }

    /**
     * This method sends a response message using source and destination nodes.
     *
     * @param sessionId           Session ID
     * @param sequenceNum         Sequence Number
     * @param sender              Sender
     * @param receiver            Receiver
     * @param version             Wearable message version (at least 4.01)
     * @param sourceNode          Source node (sender)
     * @param destinationNode     Destination node (receiver)
     * @param type                Message type defined by sender and receiver
     * @param body                Message body
     *
     * @return True if response message is sent successfully, false otherwise.
     */
    public static boolean responseMessage(String sessionId, int sequenceNum
            , String sender, String receiver, String sourceNode, String destinationNode
            , double version, String type, String body) {

        validateNodeArgs(sessionId, sequenceNum, sender, receiver, sourceNode, destinationNode, version, type, body);

        JSONObject msgJsonObj = new JSONObject();
        try {
            msgJsonObj.put("message", "RESPONSE");
            msgJsonObj.put("sequence_num", sequenceNum);
            msgJsonObj.put("sender", sender);
            msgJsonObj.put("receiver", receiver);
            msgJsonObj.put("version", version);
            msgJsonObj.put("source_node", sourceNode);
            msgJsonObj.put("destination_node", destinationNode);
            msgJsonObj.put("type", type);
            msgJsonObj.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[CynoZa]", "CynoZaMessage >> Exception : " + e.toString());
            return false;
        }

        return sendMessage(sessionId, 403, msgJsonObj, " responseMessage(), sequence : " + sequenceNum);
    }
}
