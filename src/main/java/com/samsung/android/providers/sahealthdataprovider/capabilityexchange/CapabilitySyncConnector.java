/*
 * Turns an incoming capability message into a JSON payload tagged with a generic capability type,
 * sender and receiver, then forwards it through CynoZaManager. parseIncomingMessage takes the
 * capability type from the ModenCapability and passes it with the raw JSON text to
 * sendDataToSHealth. sendDataToSHealth only logs unless FunctionUtil.isSupportCynoZa() is true.
 * Before the device payload goes out, ManagerToShealthCapability.checkAndSendCapability sends this
 * application's own capability request, so each forwarded message leads to two CynoZa sends.
 */
package com.samsung.android.providers.sahealthdataprovider.capabilityexchange;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.samsung.android.providers.sahealthdataprovider.constants.Constants;
import com.samsung.android.providers.sahealthdataprovider.cynoza.CynoZaManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CapabilitySyncConnector {

    private static final String TAG = "CapabilitySyncConnector";
    private static SharedPreferences mSharedPreferences;
    private static Handler mHandler;

    /**
     * actionType picks the routing, and capabilityInfo must be a JSON object string. Otherwise the
     * JSONException path prints the trace and returns before anything is sent.
     */
    private void sendDataToSHealth(String actionType, String capabilityInfo) {

        WLOG.i(TAG, "[CAPA_FLOW] sendDataToSHealth() : CapabilityInfo = " + capabilityInfo);

        // Without CynoZa support nothing is parsed or sent, and the message is only logged above.
        if (!FunctionUtil.isSupportCynoZa()) {
            return;
        }

        String fixedCapabilityInfo;
        try {
            JSONObject sendData = new JSONObject(capabilityInfo);
            // Rewrite the device-specific action into the generic capability type and routing
            switch (actionType) {
                // Example: a GEAR_TO_HOST request with text {"a":1} becomes
                // {"a":1,"capability_type":REQUEST_CAPABILITY,"sender":"wearable","receiver":"shealth"}.
                // put replaces any of these three keys already present in the input.
                case Constants.DATA_TYPE_GEAR_TO_HOST_REQUEST_CAPABILITY:
                    sendData.put("capability_type", Constants.REQUEST_CAPABILITY);
                    sendData.put("sender", Constants.CAPABILITY_FOR_WEARABLE);
                    sendData.put("receiver", Constants.CAPABILITY_FOR_SHEALTH);
                    break;
                case Constants.DATA_TYPE_HOST_TO_GEAR_REQUEST_CAPABILITY:
                    sendData.put("capability_type", Constants.REQUEST_CAPABILITY);
                    sendData.put("sender", Constants.CAPABILITY_FOR_SHEALTH);
                    sendData.put("receiver", Constants.CAPABILITY_FOR_WEARABLE);
                    break;
                case Constants.DATA_TYPE_HOST_TO_GEAR_RESPONSE_CAPABILITY:
                    sendData.put("capability_type", Constants.RESPONSE_CAPABILITY);
                    sendData.put("sender", Constants.CAPABILITY_FOR_SHEALTH);
                    sendData.put("receiver", Constants.CAPABILITY_FOR_WEARABLE);
                    break;
                case Constants.DATA_TYPE_GEAR_TO_HOST_RESPONSE_CAPABILITY:
                    sendData.put("capability_type", Constants.RESPONSE_CAPABILITY);
                    sendData.put("sender", Constants.CAPABILITY_FOR_WEARABLE);
                    sendData.put("receiver", Constants.CAPABILITY_FOR_SHEALTH);
                    break;
                // Unknown action types are still forwarded, re-serialised but without any routing
                // keys added.
                default:
                    WLOG.d(TAG, "sendDataToSHealth   Nothing....  : " + actionType);
                    break;
            }
            fixedCapabilityInfo = sendData.toString();
            WLOG.i(TAG, "[CAPA_FLOW] sendDataToSHealth() : Fixed capabilityInfo = " + fixedCapabilityInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Runs before the device send, and its own boolean result is ignored here.
        ManagerToShealthCapability.checkAndSendCapability();

        // The connected device's Bluetooth address is the target. The send result is only logged,
        // and getConnectedDeviceInfo is called a second time for that log line.
        boolean result = CynoZaManager.getInstance().sendCapability
                (CynoZaManager.CapabilityPassType.DEVICE_HEALTH,
                        FunctionUtil.getConnectedDeviceInfo().getBtAddress(),
                        fixedCapabilityInfo);
        WLOG.d(TAG, "[CAPA_FLOW] This device support Connectivity lib. getId() : "
                + FunctionUtil.getConnectedDeviceInfo().getBtAddress() + ", result : " + result);
    }

    /**
     * Wraps capabilityInfo in an Intent whose action is actionType, under the
     * DATA_TYPE_CAPABILITY_INFO extra key.
     */
    private void sendDataToWearable(String actionType, String capabilityInfo) {
        WLOG.i(TAG, "[CAPA_FLOW] sendDataToWearable() : CapabilityInfo = " + capabilityInfo);
        Intent intent2wearable = new Intent(actionType);
        intent2wearable.putExtra(Constants.DATA_TYPE_CAPABILITY_INFO, capabilityInfo);
    }

    public void parseIncomingMessage(ModenCapability capability, String capabilityInfo) {

        // Only the capability type decides the routing, and receiver is read just for logging.
        String capabilityType = capability.getCapabilityType();
        String receiver = capability.getReceiver();
        String sender = capability.getSender();

        WLOG.i(TAG, "[CAPA_FLOW] parseIncomingMessage() : CapabilityType = " + capabilityType);
        WLOG.i(TAG, "[CAPA_FLOW] parseIncomingMessage() : Receiver = " + receiver);

        sendDataToSHealth(capabilityType, capabilityInfo);
    }
}
