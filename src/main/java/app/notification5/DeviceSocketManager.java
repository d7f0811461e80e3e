/*
 * Keeps the socket used to send JSON messages to the connected wearable, looked up by device id.
 * addDevice replaces the whole static map with one weakly held entry and also keeps the socket
 * strongly as the default. getSocketByDeviceId2 returns the mapped socket, falling back to that
 * default or to a freshly made one. getSockets snapshots the sockets still alive, and the logging
 * helpers only write to the log.
 */
package app.notification5;

import android.os.RemoteException;

import app.account3.SafeLog;
import app.connection.SapSocket;
import app.dump.HmLog;

import com.samsung.android.hostmanager.service.HostManagerServiceImpl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSocketManager {

    private static final String logTag = "e";
    private static DeviceSocketManager instance;
    /**
     * The map is static and holds weak references, so an entry's socket can disappear once nothing
     * else refers to it; lookups treat a cleared reference like a missing entry.
     */
    private static final Map<String, SocketRef> sockets = new HashMap<String, SocketRef>();
    /**
     * Strong reference to the last socket passed to addDevice; it keeps that socket from being
     * collected and is the fallback for any unknown device id.
     */
    private SapSocket _defaultSocket;

    private DeviceSocketManager() {
    }


    public static DeviceSocketManager getInstance() {
        if (instance == null) {
            instance = new DeviceSocketManager();
        }
        return instance;
    }

    public void addDevice(final String deviceId, final SapConnectionManager manager, final SapSocket socket) {
        _defaultSocket = socket;
        SafeLog.logDebug(logTag, "add device [" +
                deviceId +
                "]. From now we can send JSON messages for this socket.");

        // Clearing first leaves only this device mapped, so once a second device is added, the
        // first device's id resolves to the default, which is now the new socket.
        sockets.clear();
        sockets.put(deviceId, new SocketRef(manager, socket));
    }

    public SapSocket getSocketByDeviceId2(String deviceId) {

        SocketRef socketRef = sockets.get(deviceId);
        SapSocket socket;

        if (socketRef == null || socketRef.socketRef.get() == null) {

            socket = _defaultSocket;
            if (socket == null) {
                // fallback socket is registered for the device but not kept as the default one
                socket = new SapSocket(null);
                // The new socket is held only by this weak entry and by the caller, so once the
                // caller drops it, a later call may build another one.
                sockets.put(deviceId, new SocketRef(null, socket));
                HmLog.logError(logTag, "getSocketByDeviceId() socket is null, create socket again ... ");
            }
        } else {
            socket = socketRef.socketRef.get();
            // -1 means no connect type yet, and it is derived from the SAP version: version 1 sets
            // 2, version 2 sets 16, and any other version leaves -1, so the check repeats on the
            // next lookup.
            if (socket.getConnectType2() == -1) {
                try {
                    if (HostManagerServiceImpl.getInstance().getSapVersion(deviceId) == 1) {
                        socket.setConnectType2(2);
                    } else if (HostManagerServiceImpl.getInstance().getSapVersion(deviceId) == 2) {
                        socket.setConnectType2(16);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return socket;
    }

    public Set<SapSocket> getSockets() {

        SafeLog.logDebug(logTag, "getSockets starts");

        Set<SapSocket> socketsCopy = new HashSet<SapSocket>();
        // A new set is returned, so callers can iterate it while addDevice changes the map;
        // cleared references are skipped.
        for (Map.Entry<String, SocketRef> e : sockets.entrySet()) {
            SapSocket socket = e.getValue().socketRef.get();
            if (socket != null) {
                socketsCopy.add(socket);
            }
        }

        return socketsCopy;
    }

    public void logNotSecureMessage(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // Input that is not JSON or lacks msgId ends in the catch, which logs the raw text.
            String msgId = json.getString("msgId");
            if (msgId.equals("mgr_appControl_ind")) {
                // the payload of app control messages is not logged
                String className = json.getString("className");
                SafeLog.logDebug(logTag, "sendNotSecureMessage [" + msgId + " = " + msgId + " className = "
                        + className + " data = Confidential ]");
            } else {
                SafeLog.logDebug(logTag, "sendNotSecureMessage [" + data + "]");
            }
        } catch (JSONException e) {
            SafeLog.logDebug(logTag, "sendNotSecureMessage [" + data + "]");
        }
    }

    public void stopSending(String deviceId) {

        // Only logs; the map and the default socket stay as they are, so lookups still return the
        // socket.
        SafeLog.logError(logTag, "stopSending device [" +
                deviceId +
                "]. From now we can NOT send JSON messages for this socket.");

    }

    static class SocketRef {
        final WeakReference<SapConnectionManager> handlerRef;
        final WeakReference<SapSocket> socketRef;

        public SocketRef(final SapConnectionManager manager, final SapSocket socket) {
            handlerRef = new WeakReference<SapConnectionManager>(manager);
            socketRef = new WeakReference<SapSocket>(socket);
        }
    }


}
