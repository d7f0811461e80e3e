/*
 * Runs the accessory-protocol provider agent that accepts watch connections and tracks each one
 * until its first data exchange. The constructor initialises the accessory and file-transfer SDKs
 * and registers an account listener. For each accepted connection,
 * processServiceConnectionResponse registers the socket with JSONSender and WearableDeviceFactory,
 * and send_Timer arms a 180-second readiness timer. onDataAvailable treats any incoming data as
 * the readiness reply: it cancels that timer, marks the socket connected and broadcasts the
 * status. onConnectionLost cancels the timer, stops sending and clears the status. The static
 * handlers map and connection manager are shared by every instance, and timers are keyed by the
 * same address string throughout.
 */
package com.samsung.android.hostmanager.service;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWSocketManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.samsungaccount.ISamsungAccountListener;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers HMSAPSASocket as its socket class, so every socket the SDK hands back can be cast to
 * HMSAPSASocket, as the connection code does. The agent is also that socket's listener and data
 * reader, which is how onDataAvailable and onConnectionLost reach it.
 */
public class HMSAPProviderService extends SAAgentV2 implements HMSAPSASocket.SAPSocketListener,  HMSAPSASocket.SAPDataReader {
    private static final String TAG = HMSAPProviderService.class.getSimpleName();
    /**
     * Passed to the superclass constructor so the SDK creates sockets of this type; the casts in
     * processServiceConnectionResponse depend on it.
     */
    private static final Class<HMSAPSASocket> SASOCKET_CLASS = HMSAPSASocket.class;
    /**
     * Returned by onBind so that in-process clients can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Both delays are in milliseconds and only schedule System.gc through sendBootCleanupMsg: 5 s
     * after a readiness reply, 30 s after onCreate.
     */
    private static final long CONNECTION_CLEANUP_DELAY_DURATION = 5000; // connection established
    private static final long BOOTUP_CLEANUP_DELAY_DURATION = 30000; // bootup
    /**
     * Assigned in the constructor before onCreate is called, because onCreate passes it to
     * SAft.initialize.
     */
    private Context mContext;
    /**
     * Holds the socket from the most recent successful connection response and is overwritten by
     * each new one, so closeConnection can close only the latest.
     */
    private HMSAPSASocket mConnectionHandler = null;
    /**
     * The pending readiness timer of each device id; resetting a device cancels its timer and no
     * other.
     */
    private static final Map<String, MyHandler> handlers = Collections.synchronizedMap(new HashMap<String, MyHandler>());
    /**
     * Static and reassigned by every constructor call, so it reflects the last instance created
     * and stays null until one exists.
     */
    private static IWSocketManager mConnectionManager;


    /**
     * Returns null if no HMSAPProviderService has been constructed yet.
     */
    public static IWSocketManager getConnectManager() {
        Log.d(TAG, "CM::getConnectManager() mConnectionManager = " + mConnectionManager);
        return mConnectionManager;
    }


    /**
     * Binder handed out by onBind; getService returns the enclosing agent instance, not a copy.
     */
    public class LocalBinder extends Binder {
        public HMSAPProviderService getService() {
                return HMSAPProviderService.this;
        }
    }

    /**
     * Returns true only when a socket was held. Because the field is cleared, a second call in a
     * row returns false.
     */
    public boolean closeConnection() {
        if(mConnectionHandler != null) {
            mConnectionHandler.close();
            mConnectionHandler = null;
            return true;
        }else {
            return false;
        }
    }



    /**
     * Logs the cause and returns false only for LIBRARY_UPDATE_IS_RECOMMENDED. Every other type,
     * including ones not listed, returns true.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();

        switch (e.getType()) {
            case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
            case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
                // Your device does not support Samsung Accessory SDK. Your application cannot use
                // the Samsung Accessory SDK. You application should work smoothly without using
                // this SDK, or you may want to notify user and close your application gracefully.
                break;
            case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
                // You need to install Samsung Accessory SDK to use this application.
                Log.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
                // You need to update Samsung Accessory SDK to use this application.
                Log.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
                // We recommend that you update your Samsung Accessory SDK before using this application.
                Log.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
                return false;
            default:
                break;
        }
        return true;
    }

    /*
     * Cancels the pending time-out of the initial data exchange that the handler holds.
     */
    private static void resetReadyForRestoreTimer(MyHandler handler) {
        // A null handler is expected, because handlers.remove and handlers.put return null when no
        // timer is stored for the key.
        if (handler != null) {
            // A null token removes every pending message and callback of this handler, including
            // the delayed readiness message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels the device's pending timeout and, if a socket exists for the id, clears its
     * connecting flag; a null id changes nothing.
     */
    public static void resetReadyForRestoreTimer(String deviceID) {
        Log.d(TAG, "CM::resetReadyForRestoreTimer() deviceID = " + deviceID);
        // The entry is removed from the map before it is cancelled, so a later reset for the same
        // id finds nothing and is harmless.
        resetReadyForRestoreTimer(handlers.remove(deviceID));
        if (deviceID != null) {
            // SAPHolder returns the device's HMSAPSASocket, or null when none is registered, which
            // this guard handles.
            if (SAPHolder.getDeviceInfo(deviceID) != null) {
                SAPHolder.getDeviceInfo(deviceID).isConnecting = false;
            }
        }
    }

    /**
     * Registers the agent under TAG with the socket class, then calls onCreate explicitly.
     * File-transfer setup and the account listener therefore come before the accessory SDK is
     * initialised.
     */
    public HMSAPProviderService(Context ctx) {
        super(TAG, ctx, SASOCKET_CLASS);
        Log.d(TAG, "HMSAPProviderService() constructor");
        mContext = ctx;
        mConnectionManager = (IWSocketManager) DataSyncManager.getWearableConnectionMgr2();
        onCreate();

        SA sAgent = new SA();
        try {
            sAgent.initialize(ctx);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            if (processUnsupportedException(e) == true) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives callers the LocalBinder created with this instance, so every bind returns the same
     * binder.
     */
    public IBinder onBind() {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    /**
     * If the file-transfer SDK fails to initialise, it shows a toast and returns early. In that
     * case the account listener is never registered and no clean-up is scheduled.
     */
    public void onCreate() {
        Log.d(TAG, "G1G2Switch::IU:: HMSAPProviderService is onCreate()");
        SAft mSAFileTransfer = new SAft();
        try {
            mSAFileTransfer.initialize(mContext);

        } catch (SsdkUnsupportedException e) {
            if (e.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED){
                DebugFlags.showToast("Cannot initialize, DEVICE_NOT_SUPPORTED");
            }else if ( e.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED){
                DebugFlags.showToast("Cannot initialize, LIBRARY_NOT_INSTALLED.");
            }else{
                DebugFlags.showToast("Cannot initialize, unknown.");
            }
            e.printStackTrace();
            return;
        } catch (Exception e) {
            DebugFlags.showToast("Cannot initialize, SAFileTransfer.");
            e.printStackTrace();
            return;
        }
        // Hands samsungAccountListener to the controller; this is how the account code finds and
        // flags the socket used to send user data.
        SamsungAccountController.getInstance().init(samsungAccountListener);

        sendBootCleanupMsg(BOOTUP_CLEANUP_DELAY_DURATION);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; Android throws otherwise.
     */
    private void sendBootCleanupMsg(long delay) {
    /*
     * Requests a garbage collection after the given delay.
     */
        Log.d(TAG, "sendBootCleanupMsg() for " + delay);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Inside sendBootCleanupMsg case");
                System.gc();
            }
        }, delay);

    }

    /**
     * Only logs. For PEER_AGENT_FOUND each non-null peer is printed; any other result outside the
     * listed ones produces no log.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.i(TAG,  "onFindPeerAgentResponse  result = " + result);
        if (result == SAAgentV2.PEER_AGENT_FOUND) {
            for (SAPeerAgent peerAgent: peerAgents) {
                if (peerAgent != null) {
                    printPeerInfo(peerAgent);
                    peerAgent.getAccessory().getTransportType();
                } else {
                    Log.e(TAG,  "SAP::onFindPeerAgentResponse : peerAgent is null !!!!");
                }
            }
        } else if (result == SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED) {
            Log.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == SAAgentV2.FINDPEER_SERVICE_NOT_FOUND) {
            Log.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_SERVICE_NOT_FOUND");
        } else if (result == 3085) {
            Log.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DUPLICATE_REQUEST");
        }
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        Log.d(TAG, "CM::onServiceConnectionRequested");
        printPeerInfo(peerAgent);
        acceptServiceConnectionRequest(peerAgent);
    }

    /**
     * Forwards only when the socket, its peer agent and that agent's accessory are all non-null,
     * because onServiceConnectionResponse reads the accessory right away. The result code is
     * passed through unchanged.
     */
    public void onServiceConnectionResponseForLogin(SAPeerAgent peerAgent, SASocket socket, int result, String remoteDeviceID) {
        Log.d(TAG, "SCS::CM::onServiceConnectionResponseForLogin result = " + result);
        if(socket != null && socket.getConnectedPeerAgent() != null && socket.getConnectedPeerAgent().getAccessory() != null) {
            onServiceConnectionResponse(peerAgent, socket, result);
        } else {
            Log.d(TAG, "SCS::Socket is null. deviceID = " + remoteDeviceID);
        }
    }

    /*
     * Connections over transport type 2 are accepted only for known Gear / Galaxy Watch device names.
     */
    private boolean isValidForSAPConnection(SAPeerAgent peerAgent, String peerId) {

        // Any transport type other than 2 skips the name check and is accepted.
        if (peerAgent.getAccessory().getTransportType() != 2) return true;

        boolean isValid = false;
        String deviceName = DebugFlags.getDeviceName(peerId);

        // The match is a case-insensitive substring test on the stored name, so a null name, or a
        // name containing none of the listed strings, yields false.
        if (deviceName != null && deviceName.toLowerCase().contains("Gear S2".toLowerCase())) {
            isValid = true;
        }else if (deviceName != null && deviceName.toLowerCase().contains("Gear S3".toLowerCase())) {
            isValid = true;
        } else if (deviceName != null && deviceName.toLowerCase().contains("Gear C".toLowerCase())) {
            isValid = true;
        } else if (deviceName != null && deviceName.toLowerCase().contains("Gear POP".toLowerCase())) {
            isValid = true;
        } else if (deviceName != null && deviceName.toLowerCase().contains("Gear Sport".toLowerCase())) {
            isValid = true;
        } else if (deviceName != null && deviceName.toLowerCase().contains("Gear S4".toLowerCase())) {
            isValid = true;
        } else if (deviceName != null && deviceName.toLowerCase().contains("Galileo".toLowerCase())) {
            isValid = true;
        } else if (deviceName != null && deviceName.toLowerCase().contains("Galaxy Watch".toLowerCase())) {
            isValid = true;
        } else {
            Log.d(TAG, "CM::isValidForSAPConnection ("+ deviceName +") is not supportable at this plugin.");
        }
        return isValid;
    }


    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.d(TAG, "CM::onServiceConnectionResponse result = " + result);
        if (result == 0) {
            DebugFlags.showToast("SAP CONNECTED");
            Log.d(TAG, "SAP connected");
            if (socket != null) {
                // Stored before validation, so closeConnection can close even a socket that is
                // rejected below.
                mConnectionHandler = ((HMSAPSASocket)socket);
                SAPeerAgent mAgent = mConnectionHandler.getConnectedPeerAgent();
                if(mAgent == null || mAgent.getAccessory() == null)
                {
                    Log.d(TAG, "CM:: mAgent or Accessory is null.");
                    return;
                }
                Log.d(TAG, "CM:: mAgent.getAccessory().getTransportType() == " + SAPHolder.getTransportName(mAgent.getAccessory().getTransportType()));
                printPeerInfo(mAgent);

                String peerID = mAgent.getAccessory().getAddress();

                // A rejected peer is reported to IUHostManager with code 2 and returns without any
                // registration or timer.
                if(!isValidForSAPConnection(mAgent, peerID)) {
                    try {
                        IUHostManager.getInstance().manageConnectionInfo(mAgent.getAccessory().getAddress(), 2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Transport type 1 is not processed here.
                if (mAgent.getAccessory().getTransportType() != 1) {
                    processServiceConnectionResponse(mAgent, socket);
                }
            }
        } else if (result == 1029) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_ALREADY_EXIST");
            DebugFlags.showToast("CONNECTION_ALREADY_EXIST");
        } else if (result == 1028) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_DEVICE_UNREACHABLE");
            DebugFlags.showToast("CONNECTION_FAILURE_DEVICE_UNREACHABLE");
        } else if (result == 1280) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_NETWORK");
            DebugFlags.showToast("CONNECTION_FAILURE_NETWORK");
        } else if (result == 1030) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
            DebugFlags.showToast("CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
        } else if (result == 1031) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_REJECTED");
            DebugFlags.showToast("CONNECTION_FAILURE_PEER_AGENT_REJECTED");
        } else if (result == 1037) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
            DebugFlags.showToast("CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
        }
    }



    /**
     * The order matters. The socket is registered with JSONSender and the device factory, and the
     * readiness timer is armed under bt_address, before the socket's own fields are filled in. The
     * same bt_address is the key that onDataAvailable and onConnectionLost later use to cancel the
     * timer.
     */
    private void processServiceConnectionResponse(SAPeerAgent mAgent, SASocket socket) {

        String peerID = mAgent.getAccessory().getAddress();
        String bt_address = DebugFlags.changeAddressToBTaddress(peerID);

        // When the accessory address is not a valid Bluetooth address, the accessory id is used
        // instead, and both peerID and bt_address are derived from it.
        if(!DebugFlags.validateBTAddress(peerID)) {
            peerID = mAgent.getAccessory().getAccessoryId();
            bt_address = DebugFlags.changeAddressToBTaddress(peerID);
        }
        Log.d(TAG, "CM::onServiceConnectionResponse btAddress = " + bt_address);

        ((HMSAPSASocket)socket).setDataReader(this);
        ((HMSAPSASocket)socket).isConnected = false;
        // Setting the data reader to this routes incoming data to onDataAvailable. JSONSender
        // stores the socket under bt_address, and onConnectionLost stops it by that key.
        JSONSender.getInstance().add(bt_address, this, ((HMSAPSASocket)socket));

        try {
            WearableDeviceFactory.getInstance().addDevice(bt_address, ((HMSAPSASocket)socket).mDeviceSimpleName);
        } catch (DeviceNotSupportedException e) {
            Log.e(TAG, "CM::onServiceConnectionResponse addDevice Failed DeviceNotSupportedException!!!!");
        }

        // Arms the timer under bt_address. A pending timer for the same address is cancelled
        // first, so a reconnect within 180 s restarts the countdown.
        send_Timer(bt_address);

        // Broadcasts status 1 here; connectStatus 2 is sent only later, once onDataAvailable
        // receives data.
        mConnectionManager.broadcastSAPConnectionStatus(bt_address, 1);

        ((HMSAPSASocket)socket).isInitialedGear = false;
        ((HMSAPSASocket)socket).setConnectType(mAgent.getAccessory().getTransportType());
        ((HMSAPSASocket)socket).setDeviceBTAddress(bt_address);
        ((HMSAPSASocket)socket).setServiceConnectionInd(this);

        startSendingJson(bt_address);

        // If no name is stored for the address, the model name saved in the bnr_deviceinfo
        // preferences is used, or an empty string when that is missing too.
        String deviceName = DebugFlags.getDeviceName(bt_address);
        if(TextUtils.isEmpty(deviceName)) {
            SharedPreferences bnrInfoPrefs = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            deviceName = bnrInfoPrefs.getString("MODEL_NAME", "");
            Log.d(TAG, "CM::onServiceConnectionResponse mDeviceName from Pref = " + deviceName);
        }
        ((HMSAPSASocket)socket).mDeviceName = deviceName;
        ((HMSAPSASocket)socket).mDeviceSimpleName = HostManagerUtils.getSimpleBTName(deviceName);
        ((HMSAPSASocket)socket).mDeviceAliasName= DebugFlags.getDeviceAliasName(bt_address);
        printWearableConnectionManager();
        WearableDeviceFactory.getInstance().print(bt_address);

    }


    /**
     * Only starts discovery; the results arrive asynchronously in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        Log.i(TAG, "CM::findPeers");
        findPeerAgents();
    }

    @Override
    public void onDataAvailable(int channelId, String data, String deviceId) {

        // Limits the log to the first 5000 characters: a 12000-character payload logs characters 0
        // through 4999.
        if(data != null && data.length() > 5000) {
            try {
                Log.i(TAG, "onDataAvailable() channelId=" + channelId + ", data [" + data.substring(0, 5000) + "], deviceId = " +deviceId);

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.i(TAG, "onDataAvailable() channelId=" + channelId + ", data [" + data + "], deviceId = " +deviceId);
        }

        if(deviceId == null) {
            String type = "Gear";
            deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(type);
        }

        if(deviceId == null) {
            Log.e(TAG, "onDataAvailable() deviceid is null...");
            return;
        }

        String msgId = null;
        if(data != null) {

            Log.i(TAG, "CM::RECEIVE_JSON_msgId [" + msgId + "], deviceId = " + deviceId);
            /* Since now Wearable is ready for restore, reset timer */
            Log.i(TAG, "SCS::CM::Received MGR_WEARABLE_READY_FOR_RESTORE_RES");
            // Cancels this device's 180-second timer so its time-out handler never fires.
            resetReadyForRestoreTimer(handlers.remove(deviceId));
             // Requires a socket registered for deviceId, since the result is dereferenced
             // directly here and below.
             SAPHolder.getDeviceInfo(deviceId).isConnecting = false;

            /*
             * On receiving MGR_WEARABLE_READY_FOR_RESTORE_RES, change the connection status
             * and notify the clients by broadcast
             */

            SAPHolder.getDeviceInfo(deviceId).isConnected = true;

            DeviceManager deviceManager = null;
            try {
                deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
                Log.d(TAG, "MGR_WEARABLE_READY_FOR_RESTORE_RES deviceManager = " + deviceManager);
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }
            // The broadcast is sent only when the factory has a manager for the device. Model
            // number and software version are added only when a status manager and its wearable
            // status exist.
            if(deviceManager!=null){
                Intent statusChanged = new Intent("com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED");
                Bundle extras = new Bundle();
                extras.putInt("connectStatus", 2);
                extras.putString("deviceAddress", deviceId);
                extras.putString("deviceName", DebugFlags.getDeviceName(deviceId));
                extras.putInt("connectType", SAPHolder.getConnectType(deviceId));

                IStatusManager statusManager = deviceManager.getStatusManager();
                if (statusManager != null) {
                    DeviceInfo info = statusManager.getWearableStatus();
                    if(info!=null){
                        extras.putString("deviceNumber", info.getModelNumber());
                        extras.putString("OSversion", info.getSwVersion());
                    }
                }

                statusChanged.putExtras(extras);
                BroadcastSender.sendBroadcast(mContext, statusChanged);
                Log.d(TAG,"send connect status changed broadcast Connect!" + deviceId);
            }
            // Schedules a garbage collection 5 s after the readiness reply.
            sendBootCleanupMsg(CONNECTION_CLEANUP_DELAY_DURATION);
            Log.i(TAG, "SCS::CM::Received MGR_WEARABLE_READY_FOR_RESTORE_RES");

            try {
                IUHostManager.getInstance().getWearableInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null peer is only logged, but a non-null peer whose accessory is null is not guarded
     * against.
     */
    private void printPeerInfo(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            Log.e(TAG,  "can not print SAPeerAgent");
            return;
        }

        Log.i(TAG,  "printPeerInfo  AccessoryId: " + peerAgent.getAccessoryId());
        Log.i(TAG,  "printPeerInfo  AppName: " + peerAgent.getAppName());
        Log.i(TAG,  "printPeerInfo  ProfileVersion: " + peerAgent.getProfileVersion());
        Log.i(TAG,  "printPeerInfo  PeerId: " + peerAgent.getPeerId());
        Log.i(TAG,  "printPeerInfo  DeviceName: " + peerAgent.getAccessory().getName());
        Log.i(TAG,  "printPeerInfo  ProductId: " + peerAgent.getAccessory().getProductId());
        Log.i(TAG,  "printPeerInfo  VendorId: " + peerAgent.getAccessory().getVendorId());
        Log.i(TAG,  "printPeerInfo  TransportType: " + peerAgent.getAccessory().getTransportType());
    }

    @Override
    public void onConnectionLost(int reason, String deviceId) {
        /* Clearing the timer since wearable device is disconnected */
        Log.d(TAG, "CM::onConnectionLost : " + reason + ", deviceId = " + deviceId);
        resetReadyForRestoreTimer(deviceId);
        switch (reason){
            case 512:
                Log.e(TAG, "SAP::CONNECTION_LOST_UNKNOWN_REASON");
                break;
            case 513:
                Log.e(TAG, "SAP::CONNECTION_LOST_PEER_DISCONNECTED");
                break;
            case 521:
                Log.e(TAG, "SAP::CONNECTION_LOST_DEVICE_DETACHED");
                break;
            case 522:
                Log.e(TAG, "SAP::CONNECTION_LOST_RETRANSMISSION_FAILED");
                break;
            case 2048:
                Log.e(TAG, "SAP::ERROR_FATAL");
                break;
        }
        JSONSender.getInstance().stopSending(deviceId);

        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if(statusManager != null) {
            statusManager.clear();
        } else {
            Log.e(TAG, "onConnectionLost::statusManager is null");
        }

    }

    /**
     * Schedules an immediate garbage collection. It does not close sockets, cancel timers or stop
     * JSONSender.
     */
    public void onDestroy() {
        Log.d(TAG, "G1G2Switch::IU:: HMSAPProviderService is onDestroy()");
        DebugFlags.showToast("HM:SAP killed");
        sendBootCleanupMsg(0);
    }


    /**
     * Arms a readiness timeout only when the connect type is not 16; a timer still pending for the
     * same device is cancelled.
     */
    private void send_Timer(String deviceId) {
        Log.d(TAG,"CM::send_Timer() !!");
        int connectType = SAPHolder.getConnectType(deviceId);
        if (connectType != 16)
        {
            Log.d(TAG,"CM::send_Timer() 180 seconds for BT!!");
            MyHandler handler = new MyHandler(deviceId);
            // put returns the handler it replaced, which is cancelled. If the same address
            // connects twice within 180 s, only the second handler's message remains pending.
            resetReadyForRestoreTimer(handlers.put(deviceId, handler));
            // The message carries what 4114 and fires after 180000 ms unless
            // resetReadyForRestoreTimer removes it first.
            Message message = Message.obtain(handler, MyHandler.MESSAGE);
            // Invoke call back at 180 seconds.
            handler.sendMessageDelayed(message, 180 * 1000);
        }
    }


    /**
     * Each instance serves one device id and is created on the thread that calls send_Timer, so
     * its message is delivered on that thread's Looper.
     */
    static class MyHandler extends Handler {
        private static final int MESSAGE = 4114;
        private String deviceId;

        MyHandler(String deviceId) {
            this.deviceId = deviceId;

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG,"CM::Initial Json Data Exchange fail...time out(180s)");
            {
                SAPHolder.getDeviceInfo(deviceId).isConnecting = false;
            }
        }
    }

    /**
     * Returns true only if a socket exists for deviceID, after setting its sending-user-info flag
     * to value.
     */
    private boolean setSendingUserDataSocket(String deviceID, boolean value) {
        boolean found = false;
        HMSAPSASocket socket = SAPHolder.getDeviceInfo(deviceID);
        if (socket != null) {
            socket.setSendingUserInfo(value);
            found = true;
        }

        Log.d(TAG, "user::setSendingUserDataSocket():: result [" + found + "]");
        return found;
    }

    /**
     * Returns the first connected socket, in SAPHolder iteration order, whose sending flag is set,
     * or null if none is.
     */
    private HMSAPSASocket getSendingUserDataSocket() {
        Log.d(TAG, "user::getSendingUserDataSocket()");
        HMSAPSASocket foundSocket = null;
        for (HMSAPSASocket socket : SAPHolder.getConnectedPeers()) {
            if (socket.isSendingUserInfo()) {
                Log.d(TAG, "user::getSendingUserDataSocket():: " + socket.getDeviceBTAddress());
                foundSocket = socket;
                break;
            }
        }
        return foundSocket;
    }


    /**
     * Registered with the account controller in onCreate. It reports the address of the socket
     * flagged as sending user data, sets that flag, and triggers user-data sends once the account
     * side is ready.
     */
    private ISamsungAccountListener samsungAccountListener = new ISamsungAccountListener() {
        @Override
        public String onGetSendingUserDataSocket() {
            Log.d(TAG, "onGetSendingUserDataSocket starts");
            String sendingDeviceAddress = null;
            HMSAPSASocket socket = getSendingUserDataSocket();
            if (socket != null) {
                sendingDeviceAddress = socket.getDeviceBTAddress();
            }
            Log.d(TAG, "onGetSendingUserDataSocket, address [" + sendingDeviceAddress + "]");
            return sendingDeviceAddress;
        }

        @Override
        public void onSetSendingUserDataSocket(String sendingDeviceAddress, boolean isSending) {
            Log.d(TAG, "onSetSendingUserDataSocket deviceID [" + sendingDeviceAddress + "], value [" + isSending + "]");
            setSendingUserDataSocket(sendingDeviceAddress, isSending);
            Log.d(TAG, "onSetSendingUserDataSocket ends");
        }

        @Override
        public void onSAReady() {
            for (HMSAPSASocket socket : SAPHolder.getConnectedPeers()) {
                if (!socket.isSendingUserInfo()) {
                    String deviceAddress = socket.getDeviceBTAddress();
                    if (deviceAddress != null) {
                        Log.d(TAG, "user::onreceive android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED():: " + deviceAddress);
                        if (StatusUtils.isSupportFeatureWearable2(deviceAddress, "scs")) {
                            Log.d(TAG, "user::[" + deviceAddress + "] is supportable for SCS. skip this action.");
                            return;
                        }

                        SharedPreferences pref = mContext.getSharedPreferences("user_data_setting_value", Context.MODE_PRIVATE);
                        if (pref != null && pref.getBoolean(deviceAddress, false)) {
                            Log.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() " + deviceAddress + " is already sent userdata");
                            return;
                        } else {
                            Log.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() sendUserData()");
                            SamsungAccountController.getInstance().sendUserData(deviceAddress);
                        }
                    }
                } else {
                    Log.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() device is sending " + socket.getDeviceBTAddress());
                }
            }
        }

        // Does nothing; the SCS preference change is ignored by this agent.
        @Override
        public void onSetScsPreference(boolean isEnabled) {}
    };

    private void printWearableConnectionManager() {
        for (HMSAPSASocket socket : SAPHolder.getConnectedPeers()) {
        }
    }


    private void startSendingJson(String address) {
    }
}
