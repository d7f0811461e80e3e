/*
 * Accessory agent that turns service connection callbacks into registered device sockets and
 * tracks one ready timer per device. A successful onServiceConnectionResponse checks that the
 * device is supported, then finishConnection derives a device id, registers the socket with
 * DeviceSocketManager and WearableDeviceFactory, and starts a 180-second timer in the shared
 * static readyTimers map. Incoming data, a lost connection or an outside resetReadyTimer call
 * cancels that timer; if it fires instead, ReadyTimeoutHandler clears the socket's closing flag.
 * onDataReceived also marks the socket as connecting, broadcasts a connection status change and
 * tells the host service that restore is ready.
 */
package app.notification5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessory.SAAgentV2;

import app.account3.DebugFlags;
import app.broadcast.BroadcastSender;
import app.connection.ExtendedDeviceStore;
import app.connection.SapSocket;
import app.dump.HmLog;
import app.exception.ConnectionException;
import app.resources3.DataSyncManager;
import wearable.device.DeviceManager;
import wearable.device.ManagerAccess;
import wearable.device.StatusManager;
import wearable.device.WearableDeviceFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SapConnectionManager extends SAAgentV2 implements SapSocket.ConnectionLostListener, SapSocket.ConnectionListener {
    private static final String TAG = "b";
    /**
     * Used to cast the SDK's SASocket arguments to SapSocket; a socket of any other class makes
     * the cast throw ClassCastException.
     */
    private static final Class<SapSocket> socketClass = SapSocket.class;
    /**
     * This is the what of the single message posted to each ready timer.
     * ReadyTimeoutHandler.handleMessage does not check msg.what.
     */
    private final static int MESSAGE_TIME_OUT = 4114;
    private static ExtendedDeviceStore statusNotifier = null;

    /**
     * Holds the last socket passed to onServiceConnectionResponse with result 0. Each success
     * overwrites it, and the local of the same name in finishConnection does not touch it.
     */
    private SapSocket socket;
    private Context context;
    /**
     * The pending ready timer of each device id; resetting a device cancels its timer and no other.
     */
    private static final Map<String, ReadyTimeoutHandler> readyTimers = Collections.synchronizedMap(new HashMap<String, ReadyTimeoutHandler>());

    /**
     * Passes null for both SAAgentV2 constructor arguments and takes the context from
     * DataSyncManager, so the context is whatever DataSyncManager holds at construction time.
     */
    protected SapConnectionManager() {
        super(null, null);
        this.context = DataSyncManager.getContext();
    }

    /**
     * The response is forwarded only when the socket, its peer agent and that agent's accessory
     * are all non-null. Otherwise only deviceId is logged and result is ignored.
     */
    public void onServiceConnectionResponseForLogin (final SAPeerAgent agent, final SASocket socket, final int result, final String deviceId) {
        HmLog.logDebug(TAG, "SCS::CM::onServiceConnectionResponseForLogin result = " + result);
        if (socket != null && socket.getConnectedPeerAgent() != null && socket.getConnectedPeerAgent().getAccessory() != null) {
            onServiceConnectionResponse(agent, socket, result);
        }else{
            HmLog.logDebug(TAG, "SCS::Socket is null. deviceID = " + deviceId);
        }
    }

    /**
     * Starts the SDK's peer search; its outcome arrives later in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        HmLog.logInfo(TAG, "CM::findPeers");
        findPeerAgents();
    }

    private void refreshSockets() {
        for (SapSocket item : SAPHolder.getSocketList()) {
        }
    }

    /**
     * A null agent logs an error and returns before any of its fields are read.
     */
    private void printPeerInfo(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            HmLog.logError(TAG, "can not print SAPeerAgent");
            return;
        }
        HmLog.logInfo(TAG, "printPeerInfo  AccessoryId: " + peerAgent.getAccessoryId());
        HmLog.logInfo(TAG, "printPeerInfo  AppName: " + peerAgent.getAppName());
        HmLog.logInfo(TAG, "printPeerInfo  ProfileVersion: " + peerAgent.getProfileVersion());
        HmLog.logInfo(TAG, "printPeerInfo  PeerId: " + peerAgent.getPeerId());
        HmLog.logInfo(TAG, "printPeerInfo  DeviceName: " + peerAgent.getAccessory().getName());
        HmLog.logInfo(TAG, "printPeerInfo  ProductId: " + peerAgent.getAccessory().getProductId());
        HmLog.logInfo(TAG, "printPeerInfo  VendorId: " + peerAgent.getAccessory().getVendorId());
        HmLog.logInfo(TAG, "printPeerInfo  TransportType: " + peerAgent.getAccessory().getTransportType());
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        HmLog.logInfo(TAG, "onFindPeerAgentResponse  result = " + result);
        if (result == 0) {
            for (SAPeerAgent peerAgent : peerAgents) {
                if (peerAgent != null) {
                    printPeerInfo(peerAgent);
                    peerAgent.getAccessory().getTransportType();
                } else {
                    HmLog.logError(TAG, "SAP::onFindPeerAgentResponse : peerAgent is null !!!!");
                }
            }
        } else {
            if (result == 1793) {
                HmLog.logError(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DEVICE_NOT_CONNECTED");
            } else if (result == 1794) {
                HmLog.logError(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_SERVICE_NOT_FOUND");
            } else if (result == 3085) {
                HmLog.logError(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DUPLICATE_REQUEST");
            }
        }
    }

    @Override
    protected void onServiceConnectionResponse(final SAPeerAgent agent_value, final SASocket socket_value, final int result) {
        HmLog.logDebug(TAG, "CM::onServiceConnectionResponse result = " + result);
        if (result == 0) {
            DebugFlags.showToast("SAP CONNECTED");
            HmLog.logDebug(TAG, "SAP connected");

            if (socket_value != null) {
                // Assigned before the peer checks below, so the field changes even when the method
                // returns early.
                socket = socketClass.cast(socket_value);

                SAPeerAgent mAgent = socket_value.getConnectedPeerAgent();

                // Without a peer agent and an accessory, neither the support check nor the id
                // derivation can run, so nothing is registered.
                if (mAgent == null || mAgent.getAccessory() == null) {
                    HmLog.logDebug(TAG, "CM:: mAgent or Accessory is null.");
                    return;
                }

                HmLog.logDebug(TAG, "CM:: mAgent.getAccessory().getTransportType() == " + SAPHolder.getTransportName(mAgent.getAccessory().getTransportType()));
                printPeerInfo(mAgent);

                // For an unsupported device, listeners get request 2 with the accessory address and
                // finishConnection is skipped. No ready timer starts and nothing is registered.
                if (!isSupportedDevice(mAgent, mAgent.getAccessory().getAddress())) {
                    try {
                        HostManagerServiceImpl.getInstance().sendWearableRequestToListeners(mAgent.getAccessory().getAddress(), 2);
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Transport type 1 is left to complete elsewhere
                if (mAgent.getAccessory().getTransportType() != 1) {
                    finishConnection(mAgent, socket_value);
                }
            }
        } else if (result == 1029) {
            HmLog.logError(TAG, "SAP::onServiceConnectionResponse CONNECTION_ALREADY_EXIST");
            DebugFlags.showToast("CONNECTION_ALREADY_EXIST");
        } else if (result == 1028) {
            HmLog.logError(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_DEVICE_UNREACHABLE");
            DebugFlags.showToast("CONNECTION_FAILURE_DEVICE_UNREACHABLE");
        } else if (result == 1280) {
            HmLog.logError(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_NETWORK");
            DebugFlags.showToast("CONNECTION_FAILURE_NETWORK");
        } else if (result == 1030) {
            HmLog.logError(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
            DebugFlags.showToast("CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
        } else if (result == 1031) {
            HmLog.logError(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_REJECTED");
            DebugFlags.showToast("CONNECTION_FAILURE_PEER_AGENT_REJECTED");
        } else if (result == 1037) {
            HmLog.logError(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
            DebugFlags.showToast("CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
        }
    }

    @Override
    protected void onServiceConnectionRequested(final SAPeerAgent agent) {
        HmLog.logDebug(TAG, "CM::onServiceConnectionRequested");
        printPeerInfo(agent);
        // Every request is accepted without any check on the agent; only its details are logged
        // first.
        acceptServiceConnectionRequest(agent);
    }

    @Override
    public void onDataReceived(final int channelId, String data, String deviceId) {
        // Logging is capped at the first 5000 characters, so a 6000-character payload logs only
        // substring(0, 5000). A null payload takes the else branch and is logged as "null".
        if (data != null && data.length() > 5000) {
            try {
                HmLog.logInfo(TAG, "onDataAvailable() channelId=" + channelId + ", data [" + data.substring(0, 5000) + "], deviceId = " + deviceId);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            HmLog.logInfo(TAG, "onDataAvailable() channelId=" + channelId + ", data [" + data + "], deviceId = " + deviceId);
        }

        // When no id comes with the data, the id of the currently connected device of the given
        // type is used. If that is also null, the data is dropped after an error log.
        String deviceId2 = deviceId;
        if (deviceId2 == null) {
            deviceId2 = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        }

        if (deviceId2 == null) {
            HmLog.logError(TAG, "onDataAvailable() deviceid is null...");
            return;
        }

        // Any non-null payload is handled as the ready-for-restore response; its content is not
        // parsed here.
        if (data != null) {
            String messageId = null;

            HmLog.logInfo(TAG, "CM::RECEIVE_JSON_msgId [" + messageId + "], deviceId = " + deviceId2);

            HmLog.logInfo(TAG, "SCS::CM::Received MGR_WEARABLE_READY_FOR_RESTORE_RES");
            // Removing and cancelling in one step keeps a late timeout from firing after the
            // response. A device with no pending timer yields null, which cancelReadyTimer
            // ignores.
            cancelReadyTimer(readyTimers.remove(deviceId2));

            SapSocket eachDevice = SAPHolder.getDeviceInfo(deviceId2);
            // Requires an SAPHolder entry for deviceId2, because the entry is dereferenced
            // directly; afterwards it reads not closing and connecting.
            eachDevice.closing = false;
            eachDevice.connecting = true;

            DeviceManager deviceManager = null;
            // A ConnectionException leaves deviceManager null. That skips the broadcast, but not
            // the cleanup or the restore notification below.
            try {
                deviceManager = WearableDeviceFactory.getInstance().getDeviceManager2(deviceId2);
                HmLog.logDebug(TAG, "MGR_WEARABLE_READY_FOR_RESTORE_RES deviceManager = " + deviceManager);
            } catch (ConnectionException e) {
                e.printStackTrace();
            }

            if (deviceManager != null) {
                // The broadcast always carries connectStatus 2 with the address, name and connect
                // type. Device number and OS version are added only when both the status manager
                // and its wearable device info exist.
                Intent connectionStatus = new Intent("com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED");
                Bundle connectionStatusBundle = new Bundle();
                connectionStatusBundle.putInt("connectStatus", 2);
                connectionStatusBundle.putString("deviceAddress", deviceId2);
                connectionStatusBundle.putString("deviceName", DebugFlags.getDeviceName(deviceId2));
                connectionStatusBundle.putInt("connectType", SAPHolder.getConnectType(deviceId2));
                StatusManager statusManager = deviceManager.getStatusManager();
                if (statusManager != null) {
                    DeviceInfo deviceInfo = statusManager.getWearableDeviceInfo();
                    if (deviceInfo != null) {
                        connectionStatusBundle.putString("deviceNumber", deviceInfo.getDeviceNumber());
                        connectionStatusBundle.putString("OSversion", deviceInfo.getOSVersion());
                    }
                }
                connectionStatus.putExtras(connectionStatusBundle);
                BroadcastSender.sendBroadcast(context, connectionStatus);
                HmLog.logDebug(TAG, "send connect status changed broadcast Connect!" + deviceId2);
            }

            // Queues a garbage-collection request 5000 ms later on the calling thread's looper.
            scheduleBootCleanup(5000L);
            HmLog.logInfo(TAG, "SCS::CM::Received MGR_WEARABLE_READY_FOR_RESTORE_RES");
            try {
                // A RemoteException from the host service is printed and not rethrown.
                HostManagerServiceImpl.getInstance().notifyRestoreReady();
            } catch (android.os.RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the pending ready timer of deviceID. The closing flag is cleared only when
     * deviceID resolves in SAPHolder.
     */
    public static void resetReadyTimer(String deviceID) {
        HmLog.logDebug(TAG, "CM::resetReadyForRestoreTimer() deviceID = " + deviceID);
        // A null or unknown id finds no timer in the map, so nothing is cancelled; the closing
        // flag is handled separately below.
        cancelReadyTimer(readyTimers.remove(deviceID));
        if (deviceID != null && SAPHolder.getDeviceInfo(deviceID) != null) {
            SAPHolder.getDeviceInfo(deviceID).closing = false;
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message of that handler, including its
     * MESSAGE_TIME_OUT, so the timeout never fires. A null argument does nothing.
     */
    private static void cancelReadyTimer(ReadyTimeoutHandler readyTimer) {
        if (readyTimer != null) {
            readyTimer.removeCallbacksAndMessages(null);
        }
    }

    /**
     * new Handler() binds to the looper of the calling thread, so the caller's thread needs a
     * prepared looper. The delay is in milliseconds.
     */
    private void scheduleBootCleanup(long delay) {
        HmLog.logDebug(TAG, "sendBootCleanupMsg() for " + delay);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HmLog.logDebug(TAG, "Inside sendBootCleanupMsg case");
                System.gc();
            }
        }, delay);
    }

    @Override
    public void onConnectionLost(final int ret, String deviceId) {
        HmLog.logDebug(TAG, "CM::onConnectionLost : " + ret + ", deviceId = " + deviceId);
        resetReadyTimer(deviceId);
        if (ret == 521) {
            HmLog.logError(TAG, "SAP::CONNECTION_LOST_DEVICE_DETACHED");
        } else if (ret == 513) {
            HmLog.logError(TAG, "SAP::CONNECTION_LOST_PEER_DISCONNECTED");
        } else if (ret == 512) {
            HmLog.logError(TAG, "SAP::CONNECTION_LOST_UNKNOWN_REASON");
        } else if (ret == 522) {
            HmLog.logError(TAG, "SAP::CONNECTION_LOST_RETRANSMISSION_FAILED");
        } else if (ret == 2048) {
            HmLog.logError(TAG, "SAP::ERROR_FATAL");
        }

        DeviceSocketManager.getInstance().stopSending(deviceId);

        StatusManager statusManager = null;
        try {
            // A ConnectionException leaves statusManager null, which is then logged as an error
            // rather than rethrown.
            statusManager = ManagerAccess.getStatusManager(deviceId);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            statusManager.clear();
        } else {
            HmLog.logError(TAG, "onConnectionLost::statusManager is null");
        }
    }

    /**
     * Only transport type 2 of the accessory is filtered; every other type passes. Matching is a
     * case-insensitive substring test on the name returned by DebugFlags.getDeviceName. A null
     * name is rejected.
     */
    private boolean isSupportedDevice(SAPeerAgent peerAgent, String deviceName) {
        if (peerAgent.getAccessory().getTransportType() != 2) {
            return true;
        }

        // The parameter arrives as the accessory address and is replaced by the name that
        // DebugFlags resolves for it.
        deviceName = DebugFlags.getDeviceName(deviceName);

        // Both sides are lowercased, so a resolved name passes if it contains any listed string in
        // any mix of case, with any prefix or suffix. The checks are independent, and the first
        // match returns true.
        if (deviceName != null && deviceName.toLowerCase().contains("Gear S2".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains("Gear S3".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains("Gear C".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains("Gear POP".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains("Gear Sport".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains("Gear S4".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains("Galileo".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains("Galaxy Watch".toLowerCase())) {
            return true;
        }

        HmLog.logDebug(TAG, "CM::isValidForSAPConnection (" + deviceName + ") is not supportable at this plugin.");
        return false;
    }

    /**
     * The id comes from the accessory address when DebugFlags.isValidAddress accepts it, otherwise
     * from the accessory id.
     * Both are passed through DebugFlags.normalizeAddress.
     */
    private void finishConnection(SAPeerAgent mAgent, SASocket socket0) {
        // Alias for this, passed as listener and owner in the registrations below.
        SapConnectionManager that = SapConnectionManager.this;
        String deviceName = mAgent.getAccessory().getAddress();
        // The id is normalized from the raw address, but validity is tested on the raw address. An
        // address that fails the test switches the id to the normalized accessory id.
        String deviceId = DebugFlags.normalizeAddress(deviceName);
        if (!DebugFlags.isValidAddress(deviceName)) {
            deviceId = DebugFlags.normalizeAddress(mAgent.getAccessory().getAccessoryId());
        }

        HmLog.logDebug(TAG, "CM::onServiceConnectionResponse btAddress = " + deviceId);

        // This local shadows the socket field, so the field set in onServiceConnectionResponse is
        // left unchanged here.
        SapSocket socket = SapConnectionManager.socketClass.cast(socket0);
        socket.setConnectionListener(that);
        socket.connecting = false;

        DeviceSocketManager.getInstance().addDevice(deviceId, that, socket);

        try {
            // socket.deviceId is read here before it is reassigned from the device name further
            // down, so the factory receives the earlier value. Reordering these steps would change
            // what gets registered. A ConnectionException is logged and setup continues.
            WearableDeviceFactory.getInstance().addDevice2(deviceId, socket.deviceId);
        } catch (ConnectionException e) {
            HmLog.logError(TAG, "CM::onServiceConnectionResponse addDevice Failed DeviceNotSupportedException!!!!");
        }

        // Starts the 180-second wait for the device's first data; onDataReceived cancels it when
        // data arrives.
        this.startReadyTimer(deviceId);
        // statusNotifier starts as null in this class; the status is recorded only once it is set.
        if (statusNotifier != null) {
            statusNotifier.putInt(deviceId, 1);
        }

        // Marks the socket as not yet connected and records the transport type and the normalized
        // id as its address. The lost-connection listener routes link failures to
        // onConnectionLost.
        socket.connected = false;
        socket.setConnectType2(mAgent.getAccessory().getTransportType());
        socket.setDeviceAddress(deviceId);
        socket.setConnectionLostListener(that);

        notifyDeviceReady(deviceId);

        deviceName = DebugFlags.getDeviceName(deviceId);
        // When DebugFlags has no name for the id (null or empty), the MODEL_NAME saved in the
        // bnr_deviceinfo preferences is used, with an empty string as the default.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = that.context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL_NAME", "");
            HmLog.logDebug(TAG, "CM::onServiceConnectionResponse mDeviceName from Pref = " + deviceName);
        }

        socket.deviceName = deviceName;
        // deviceId is looked up from the resolved name, while deviceModel comes from the
        // normalized id.
        socket.deviceId = DebugFlags.getDeviceIdByName(deviceName);
        socket.deviceModel = DebugFlags.getDeviceModel(deviceId);

        that.refreshSockets();

        WearableDeviceFactory.getInstance().printStatus(deviceId);
    }

    private void startReadyTimer(String deviceAddress) {
        HmLog.logDebug(TAG, "CM::send_Timer() !!");

        // Connect type 16 gets no timer at all; every other type, including any unknown one, gets
        // one.
        if (SAPHolder.getConnectType(deviceAddress) != 16) {
            HmLog.logDebug(TAG, "CM::send_Timer() 180 seconds for BT!!");
            ReadyTimeoutHandler readyTimer = new ReadyTimeoutHandler(deviceAddress);
            // put returns the timer already stored for this address, and that timer is cancelled,
            // so each device has at most one pending timeout. Calling this twice for the same
            // address cancels the first timer and keeps the second.
            cancelReadyTimer(readyTimers.put(deviceAddress, readyTimer));
            Message msg = Message.obtain(readyTimer, MESSAGE_TIME_OUT);
            // 180 * 1000 = 180000 ms, the 180 seconds named in the log.
            readyTimer.sendMessageDelayed(msg, 180 * 1000);
        }
    }

    private void notifyDeviceReady(String deviceId) {
    }

    /**
     * One handler per device id. It is created with Handler(), so it is tied to the looper of the
     * thread that calls startReadyTimer.
     */
    static class ReadyTimeoutHandler extends Handler {

        private String deviceId;

        ReadyTimeoutHandler(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HmLog.logDebug(TAG, "CM::Initial Json Data Exchange fail...time out(180s)");
            SAPHolder.getDeviceInfo(deviceId).closing = false;
        }
    }

}
