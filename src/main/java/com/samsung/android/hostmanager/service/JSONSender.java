/*
 * Keeps a registry that maps a device ID to weak references to the SAP provider service and
 * socket, and hands them out for sending JSON to a wearable. add replaces the whole registry with
 * one entry and keeps a strong reference to the socket as a fallback. getSocketByDeviceId tries
 * the registry first, then the fallback, and only then creates a new socket. getSocketByDeviceId
 * also fills in a socket's unknown connect type from IUHostManager. sendNotSecureMessage parses a
 * message only to choose how to log it, hiding app-control data and phone numbers. The instance is
 * created lazily by getInstance, while the map is static and shared.
 */
package com.samsung.android.hostmanager.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONSender {

    private static final String TAG = JSONSender.class.getSimpleName();

    private static final int MESSAGE_SEND_JSON_DATA =       0x1000;
    private static final int MESSAGE_SEND_FILE_VIA_BT =     0x2000;
    private static final int MESSAGE_SEND_JSON_SECURE_DATA = 0x4000;
    private static final int MESSAGE_SEND_FILE_VIA_WIFI = 0x5000;

    public static final String DEVICE_ID = "deviceid";

    private static JSONSender instance = null;
    /**
     * A strong reference to the socket from the latest add call. getSocketByDeviceId returns it
     * when the map has no live socket for the requested device.
     */
    private HMSAPSASocket mHMSAPSASocket;

    /**
     * Values hold weak references, so an entry can remain in the map after its service or socket
     * has been garbage-collected.
     */
    private static final Map<String, JSONSenderInfo> JSONSENDERS_MAP = new HashMap<String, JSONSenderInfo>();

    private JSONSender() {
    }

    public static JSONSender getInstance() {
        if (instance == null) {
            instance = new JSONSender();
        }
        return instance;
    }

    public void add(String deviceId, HMSAPProviderService service, HMSAPSASocket socket)
    {
        mHMSAPSASocket=socket;
        Log.d(TAG, "add device [" + deviceId + "]. From now we can send JSON messages for this socket.");
        // Clearing first means only one device is registered at a time; adding device B removes
        // device A's entry.
        JSONSENDERS_MAP.clear();
        JSONSENDERS_MAP.put(deviceId, new JSONSenderInfo(service, socket));

    }

    public void stopSending(String deviceId) {
        // Only logs; the map entry and the fallback socket are left in place.
        Log.e(TAG, "stopSending device ["+deviceId+"]. From now we can NOT send JSON messages for this socket.");
    }

    public Set<HMSAPSASocket> getSockets() {
        Log.d(TAG, "getSockets starts");
        Set<HMSAPSASocket> aSet = new HashSet<HMSAPSASocket>();
        for (Map.Entry<String, JSONSenderInfo> entry : JSONSENDERS_MAP.entrySet()) {
            // References that have been cleared are skipped, so the returned set can be smaller
            // than the map.
            HMSAPSASocket s = entry.getValue().mSocket.get();
            if (s != null) aSet.add(s);
        }
        return aSet;
    }

    public void sendNotSecureMessage(String aMessage) {
        try {
            JSONObject json = new JSONObject(aMessage);
            // A missing "msgId" also throws JSONException and falls through to the phone-number
            // masking path in the catch block.
            String msgId = json.getString("msgId");
            if (msgId.equals("mgr_appControl_ind")) {
                String className = json.getString("className");
                // For app-control messages only the ID and class name are logged, and the payload
                // is shown as confidential.
                Log.d(TAG, "sendNotSecureMessage [" + msgId + " = " + msgId + " className = " + className + " data = Confidential ]");
            } else {
                Log.d(TAG, "sendNotSecureMessage [" + stripPhonenumber(aMessage) + "]");
            }
        } catch (JSONException e) {
            Log.d(TAG, "sendNotSecureMessage [" + stripPhonenumber(aMessage) + "]");
        }
    }

    private Bundle getBundleForFile(String filePath, String deviceID) {
        Bundle aBundle = new Bundle();
        aBundle.putString("filePath",filePath);
        aBundle.putString("deviceid", deviceID);
        return aBundle;
    }

    public HMSAPSASocket getSocketByDeviceId(String deviceID) {
        JSONSenderInfo info = JSONSENDERS_MAP.get(deviceID);
        // This path runs when there is no entry, or when the socket has been collected. If no
        // fallback exists, a new socket is created and registered with a null service, so
        // getSAPByDeviceId still returns null for that ID. Because the map holds it only weakly
        // and mHMSAPSASocket is not set, a later call may find it collected and create another.
        if (info == null || info.mSocket.get() == null)
        {
            HMSAPSASocket socket = mHMSAPSASocket;
            if(socket == null){
                socket = new HMSAPSASocket(null);
                JSONSENDERS_MAP.put(deviceID, new JSONSenderInfo(null, socket));
                com.samsung.android.hostmanager.log.Log.e(TAG, "getSocketByDeviceId() socket is null, create socket again ... ");
            }
            return socket;
        }
        else{
            HMSAPSASocket sock = info.mSocket.get();
            // Connect type still unknown: derive it from the host manager's connected type
            if (sock.getConnectType() == -1) {
                try {
                    // Host connected type 1 maps to connect type 2, and type 2 maps to 16. Any
                    // other value leaves the connect type at -1, so the lookup runs again on the
                    // next call.
                    if (IUHostManager.getInstance().getConnectedType(deviceID) == 1) {
                        sock.setConnectType(2);
                    } else if (IUHostManager.getInstance().getConnectedType(deviceID) == 2) {
                        sock.setConnectType(16);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return sock;
        }

    }

    public HMSAPProviderService getSAPByDeviceId(String deviceID) {
        Log.d(TAG, "getSAPByDeviceId [" + deviceID + "]");
        HMSAPProviderService result = null;
        JSONSenderInfo info = JSONSENDERS_MAP.get(deviceID);
        // Null is returned when the device has no entry or when its service has been collected.
        if (info == null || info.mService.get() == null) {
            Log.e(TAG, "socket is null (" + deviceID + ")");
        } else {
            result = info.mService.get();
        }
        Log.d(TAG, "getSAPByDeviceId result [" + result + "]");
        return result;
    }

    private String stripPhonenumber(String aMessage) {
        // The greedy ".*" replaces everything from the first "phonenumber" to the last with
        // "REPLACED". Example: "a phonenumber 12 phonenumber b" becomes "a REPLACED b". A single
        // occurrence is replaced up to the next comma or closing brace, and for two occurrences
        // text after a line break is not matched.
        String regex = "(phonenumber).*(phonenumber)|(phonenumber)[^,}]*";
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
        java.util.regex.Matcher matcher = pattern.matcher(aMessage);
        return matcher.replaceAll("REPLACED");
    }

    /**
     * The weak references keep the registry from holding the service and socket in memory by
     * itself.
     */
    static class JSONSenderInfo {
        final WeakReference<HMSAPProviderService> mService;
        final WeakReference<HMSAPSASocket> mSocket;

        public JSONSenderInfo(HMSAPProviderService service, HMSAPSASocket socket) {
            mService = new WeakReference<HMSAPProviderService>(service);
            mSocket = new WeakReference<HMSAPSASocket>(socket);
        }
    }

}
