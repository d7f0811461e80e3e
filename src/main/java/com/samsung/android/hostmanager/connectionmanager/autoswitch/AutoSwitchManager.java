/*
 * Watches for nearby AutoSwitch devices in two ways, with an accept thread on an RFCOMM server
 * socket and, on API 21 and later, a filtered BLE scan, and requests a switch when one shows up.
 * Both paths post MSG_SEND_INTENT to mRestartHandler, which runs on the BluetoothConnectionManager
 * looper; handling it calls stop, broadcasts the switch request naming the device, and arms
 * MSG_RESTART, whose handling calls start again 20 seconds later. mState is guarded by the
 * instance lock: start sets STATE_LISTEN, stop sets STATE_NONE, and the accept thread sets
 * STATE_CONNECTED once it accepts a socket. A single shared instance is reached through
 * getInstance.
 */
package com.samsung.android.hostmanager.connectionmanager.autoswitch;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import broadcast.BroadcastSender;
import app.sap.accessory.BluetoothConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import connection.ConnectionLog;

import java.io.IOException;
import java.util.UUID;

/**
 * This class listens for AutoSwitch devices, over an RFCOMM server socket
 * and a BLE scan, and requests a switch to a device that shows up.
 */
public class AutoSwitchManager {
    // Debugging
    private static final String TAG = "AutoSwitchManager";

    // Name for the SDP record when creating server socket
    private static final String NAME_SECURE = "AutoSwitchSecure";
    /**
     * Used only when an AcceptThread is built with secure set to false; start always passes true.
     */
    private static final String NAME_INSECURE = "AutoSwitchInSecure";

    // Unique UUID for this application
    private static final UUID MY_UUID_SECURE = UUID
            .fromString("0E4D4A34-00A0-B708-EAAC-6043A45596ED");
    /**
     * The insecure listener reuses the secure UUID, so both variants would publish the same
     * service record id.
     */
    private static final UUID MY_UUID_INSECURE = MY_UUID_SECURE;

    // Active tasks
    private AcceptThread mSecureAcceptThread = null;

    // Member fields
    private BluetoothAdapter mAdapter = null;

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0; // we're doing nothing
    public static final int STATE_LISTEN = 1; // now listening for incoming connections
    public static final int STATE_CONNECTED = 3; // now connected to a remote device
    /**
     * Read by the accept thread under the AutoSwitchManager.this lock, which is the same lock the
     * synchronized methods hold.
     */
    private int mState;

    private Context mContext = null;
    private BLEAutoSwitchManager mBLEScanManager = null;
    private DeviceData mDeviceData = null;

    /**
     * 20000 ms pause before listening and scanning again after a switch request, a rejected
     * connection or an outside restart.
     */
    public static final int RESTART_DELAYED_TIME = 20 * 1000;
    /**
     * 5000 ms before retrying when the server socket cannot be created.
     */
    public static final int RETRY_LISTEN_DELAYED_TIME = 5 * 1000;
    /**
     * 100 ms window in which repeated sightings collapse into one switch request.
     */
    public static final int SEND_INTENT_DELAYED_TIME = 100;

    private static final int MSG_RESTART = 1000;
    private static final int MSG_SEND_INTENT = 2000;
    /**
     * Created lazily by getInstance and keeps the Context from the first call.
     */
    private static AutoSwitchManager mAutoSwitchManager = null;

    /**
     * Exists only on API 21 and later; otherwise it is null and no BLE manager is built. Each scan
     * result passes its device to checkSwitchCondition.
     */
    private ScanCallback mBLEScanCallback =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? new ScanCallback() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    BluetoothDevice device = result.getDevice();
                    ConnectionLog.logInfo(TAG, "onScanResult : " + device.getAddress());
                    checkSwitchCondition(device);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onScanFailed(int errorCode) {
                    ConnectionLog.logInfo(TAG, "onScanFailed : " + errorCode);
                }
            } : null;

    private static final String ACTION_AUTO_SWITCH_REQUEST =
            "com.samsung.android.hostmanager.ACTION_AUTO_SWITCH_REQUEST";

    /**
     * Schedules the switch for a BLE sighting the same way the accept thread does, and returns
     * true only when there is no handler and nothing was scheduled. The scan callback ignores the
     * returned value.
     */
    private boolean checkSwitchCondition(BluetoothDevice device) {
        ConnectionLog.logInfo(TAG, "checkSwitchCondition");
        if (mRestartHandler == null) {
            ConnectionLog.logInfo(TAG, "run() : mCallbackHandler is null");
            return true;
        }

        Message msg = new Message();
        msg.what = MSG_SEND_INTENT;
        msg.obj = device;

        ConnectionLog.logMessage(TAG, "[AUTO_SWITCH] device was connected : " + device.getAddress());
        // Dropping the pending request first means that a burst of results within 100 ms yields
        // one broadcast, for the last device seen.
        mRestartHandler.removeMessages(MSG_SEND_INTENT);
        mRestartHandler.sendMessageDelayed(msg, SEND_INTENT_DELAYED_TIME);
        ConnectionLog.logInfo(TAG, "it should disconnect in "
                + SEND_INTENT_DELAYED_TIME + " ms ");

        // Each sighting pushes the restart back to a full 20 s from now.
        mRestartHandler.removeMessages(MSG_RESTART);
        mRestartHandler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAYED_TIME);
        return false;
    }

    /**
     * Return the current AutoSwitchManager instance.
     *
     * @param context The context
     */
    public static AutoSwitchManager getInstance(Context context) {
        // Only the first caller's context is kept; the argument of later calls is ignored.
        if (null == mAutoSwitchManager) {
            ConnectionLog.logInfo(TAG, "create IntentHandler with new thread");
            mAutoSwitchManager = new AutoSwitchManager(context);
        }
        return mAutoSwitchManager;
    }

    /**
     * Constructor.
     *
     * @param context The context
     */
    private AutoSwitchManager(Context context) {
        ConnectionLog.logInfo(TAG, "AutoSwitchManager - BR-EDR & BLE");
        // May be null on hardware without Bluetooth; restart fetches it again.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;

        mContext = context;
        mDeviceData = DeviceData.getInstance();

        // The BLE path needs API 21. Scan settings are built once here and reused by every
        // startLEScan.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            mBLEScanManager = new BLEAutoSwitchManager(mContext, mBLEScanCallback);
            mBLEScanManager.setScanSettings();
            ConnectionLog.logInfo(TAG, "AutoSwitchManager - mBLEScanManager created");
        }
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * Set the current state of the connection
     *
     * @param mState An integer defining the current connection state
     */
    private synchronized void setState(int mState) {
        ConnectionLog.logInfo(TAG, "setState() " + this.mState + " -> " + mState);
        this.mState = mState;
    }

    /**
     * The broadcast carries the device address and name as extras, and only receivers holding the
     * given permission get it. A failure is logged and swallowed, so the handler still goes on to
     * arm the restart.
     */
    public synchronized void sendSwitchIntent(BluetoothDevice device) {
        Intent intent = new Intent(ACTION_AUTO_SWITCH_REQUEST);
        String addrss = device.getAddress();
        String deviceName = device.getName();
        ConnectionLog.logInfo(TAG, "AutoSwitch::Switching to " + deviceName);
        intent.putExtra("device_address", addrss);
        intent.putExtra("MODEL_NAME", deviceName);

        ConnectionLog.logInfo(TAG, "AutoSwitch::startActivity for Auto Switch Gear Device!");
        try {
            BroadcastSender.sendBroadcast(mContext, intent,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        } catch (Exception e) {
            ConnectionLog.logInfo(TAG, "startActivity exception");
        }
    }

    /**
     * Because start holds the instance lock until it returns, the new thread's first state check
     * waits until STATE_LISTEN is set. A STATE_CONNECTED left by an earlier accept therefore
     * cannot end the new thread at once.
     */
    public synchronized void start() {
        ConnectionLog.logInfo(TAG, "start AutoSwitch Thread");

        if (mSecureAcceptThread != null) {
            ConnectionLog.logInfo(TAG, "thread was already exist! so stop & restart");
            // Closing the old server socket makes its blocked accept throw, so the old thread
            // returns.
            mSecureAcceptThread.cancel();
            mSecureAcceptThread = null;
        }

        if (mBLEScanManager != null) {
            if (mBLEScanManager.isLEScanRunning()) {
                ConnectionLog.logInfo(TAG, "mBLEScanManager exist! so stop & restart");
                mBLEScanManager.stopLEScan();
            }

            // startLEScan rebuilds its filters from the registry on every call.
            mBLEScanManager.startLEScan();
        }

        // Start the thread to listen on a BluetoothServerSocket
        ConnectionLog.logInfo(TAG, "mSecureAcceptThread start");
        mSecureAcceptThread = new AcceptThread(true, mRestartHandler);
        mSecureAcceptThread.setName("THR:CM_AutoSwitch");
        mSecureAcceptThread.start();

        setState(STATE_LISTEN);
    }

    /**
     * Stop the accept thread and the BLE scan
     */
    public synchronized void stop() {
        // cancel also removes any pending MSG_RESTART from the handler, so a stopped manager is
        // not restarted by an old timer.
        ConnectionLog.logInfo(TAG, "stop AutoSwitch Thread");

        if (mSecureAcceptThread != null) {
            ConnectionLog.logInfo(TAG, "mSecureAcceptThread stop");
            mSecureAcceptThread.cancel();
            mSecureAcceptThread = null;
        } else {
            ConnectionLog.logInfo(TAG, "mSecureAcceptThread was already null");
        }

        if (mBLEScanManager != null) {
            if (mBLEScanManager.isLEScanRunning()) {
                ConnectionLog.logInfo(TAG, "mBLEScanManager exist! so stop & restart");
                mBLEScanManager.stopLEScan();
            }
        }

        setState(STATE_NONE);
    }

    /**
     * Restart the AutoSwitch accept thread if Bluetooth is enabled
     */
    public synchronized void restart() {
        // Does not listen again directly: it cancels the current thread and schedules MSG_RESTART
        // 20 s later, whose handling runs start. Nothing happens if Bluetooth is off or no thread
        // exists.
        if (mAdapter == null) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
            ConnectionLog.logCaught(TAG, "Bluetooth Adapter get");
        }

        if (!mAdapter.isEnabled()) {
            ConnectionLog.logCaught(TAG, "Bluetooth was not enabled");
            return;
        }

        if (mSecureAcceptThread != null){
            ConnectionLog.logInfo(TAG, "mSecureAcceptThread will restart");
            mSecureAcceptThread.restart();
        }
    }

    /**
     * Runs on the BluetoothConnectionManager looper, so start, stop and sendSwitchIntent requested
     * through it run one at a time on that thread.
     */
    private Handler mRestartHandler = new Handler(BluetoothConnectionManager.getLooper()) {

        @Override
        public void handleMessage(Message msg) {
            ConnectionLog.logInfo(TAG, "mRestartHandler : Received message");
            if (null == msg) {
                ConnectionLog.logCaught(TAG, "msg is null");
                return;
            }

            switch (msg.what) {
                case MSG_RESTART:
                    ConnectionLog.logCaught(TAG, "MSG_RESTART_MESSAGE");
                    AutoSwitchManager.this.start();
                    break;
                case MSG_SEND_INTENT:
                    ConnectionLog.logCaught(TAG, "MSG_SEND_INTENT");
                    // Listening and scanning are shut down before the broadcast. The cancel inside
                    // stop removes the pending MSG_RESTART, which restartWithTimer then puts back.
                    AutoSwitchManager.this.stop();
                    // Both senders put the device in obj.
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    AutoSwitchManager.this.sendSwitchIntent(device);

                    restartWithTimer(RESTART_DELAYED_TIME);
                    break;
                default:
                    ConnectionLog.logCaught(TAG, "it is unexpected message. error case");
                    break;
            }
        }

        // Replaces any pending restart with one due after msec. The new message is not queued yet,
        // so removeMessages cannot drop it.
        public void restartWithTimer(int msec) {
            ConnectionLog.logCaught(TAG, "It will be restart after " + "20s");
            Message msg = obtainMessage(MSG_RESTART);
            removeMessages(MSG_RESTART);

            this.sendMessageDelayed(msg, msec);
        }
    };

    /**
     * A one-shot listener: it handles at most one accepted connection and then returns. Listening
     * again always goes through MSG_RESTART and start.
     */
    private class AcceptThread extends Thread {
        private final BluetoothServerSocket mmServerSocket;
        private String mSocketType;
        private Handler mCallbackHandler = null;

        public AcceptThread(boolean secure, Handler callbackHandler) {
            super("THR:CM:AcceptThread");
            BluetoothServerSocket tmp = null;
            mCallbackHandler = null;
            mSocketType = secure ? "Secure" : "Insecure";

            // Assigned before the socket is created because a listen failure in the catch block
            // needs the handler to schedule its retry.
            mCallbackHandler = callbackHandler;
            // Create a new listening server socket
            try {
                if (secure) {
                    tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME_SECURE,
                            MY_UUID_SECURE);
                } else {
                    tmp = mAdapter.listenUsingInsecureRfcommWithServiceRecord(NAME_INSECURE,
                            MY_UUID_INSECURE);
                }
            } catch (IOException e) {
                ConnectionLog.logException(TAG, "Socket Type: " + mSocketType + "listen() failed", e);
                // mmServerSocket stays null, so run returns at once and the start queued here, 5 s
                // later, builds a new thread.
                startServerWithTimeout(RETRY_LISTEN_DELAYED_TIME);

            }
            mmServerSocket = tmp;
        }

        @Override
        public void run() {
            ConnectionLog.logInfo(TAG, "[AUTO_SWITCH] Socket Type: " + mSocketType + "BEGIN mAcceptThread" + this);

            if (mmServerSocket == null) {
                ConnectionLog.logInfo(TAG, "it will re-try get object again after 5 sec");
                return;
            }

            BluetoothSocket socket = null;
            // Listen to the server socket if we're not connected
            while (true) {
                // Once any accept has set STATE_CONNECTED, the loop ends until start sets
                // STATE_LISTEN again.
                synchronized (AutoSwitchManager.this) {
                    if (mState == STATE_CONNECTED) {
                        return;
                    }
                }

                // accept blocks until a client connects or cancel closes the server socket; the
                // resulting IOException ends the thread.
                try {
                    // This is a blocking call and will only return on a
                    // successful connection or an exception
                    socket = mmServerSocket.accept();
                } catch (IOException e) {
                    ConnectionLog.logException(TAG, "Socket Type: " + mSocketType + "accept() failed", e);
                    return;
                }

                // If a connection was accepted
                if (socket != null) {
                    // mState changes under the same lock start and stop use, so it cannot
                    // interleave with them.
                    synchronized (AutoSwitchManager.this) {
                        mState = STATE_CONNECTED;

                        BluetoothDevice device = socket.getRemoteDevice();
                        BluetoothDevice lastUsedDevice = mDeviceData.getDevice();
                        if (device != null) {
                            // A connection from the device DeviceData already reports is not
                            // switched to; the socket is closed and listening resumes after 20 s.
                            if (lastUsedDevice != null
                                    && device.getAddress().equals(
                                    lastUsedDevice.getAddress())) {
                                ConnectionLog.logInfo(TAG,
                                        "AutoSwitch start by only one device & the status of AC is true.");
                                startServerWithTimeout(RESTART_DELAYED_TIME);
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return;
                            }

                            // Same scheduling as checkSwitchCondition: any pending request is
                            // replaced by one for this device, due in 100 ms.
                            Message msg = new Message();
                            msg.what = MSG_SEND_INTENT;
                            msg.obj = device;

                            if (null == mCallbackHandler) {
                                ConnectionLog.logInfo(TAG, "run() : mCallbackHandler is null");
                                return;
                            }

                            ConnectionLog.logMessage(TAG, "[AUTO_SWITCH] device was connected : "
                                    + device.getAddress());
                            mCallbackHandler.removeMessages(MSG_SEND_INTENT);
                            mCallbackHandler.sendMessageDelayed(msg, SEND_INTENT_DELAYED_TIME);
                            ConnectionLog.logInfo(TAG, "it should disconnect in "
                                    + SEND_INTENT_DELAYED_TIME + " ms ");
                            // Armed in case the switch request is never handled. If it is handled,
                            // stop removes this timer and restartWithTimer sets it again.
                            startServerWithTimeout(RESTART_DELAYED_TIME);

                            try {
                                // Each close step only prints its failure, so the thread still
                                // returns.
                                socket.getOutputStream().flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
                // Reached when accept returns null, and the loop accepts again. It is also reached
                // when the remote device is null, and then the next state check sees
                // STATE_CONNECTED and ends the thread.
                ConnectionLog.logInfo(TAG, "END mAcceptThread, socket Type: " + mSocketType);
            }
        }

        /**
         * Returns early when no socket was created, which leaves the retry queued by the failed
         * constructor in place.
         */
        public void cancel() {
            ConnectionLog.logInfo(TAG, "[AUTO_SWITCH] Socket Type" + mSocketType + "cancel " + this);
            try {
                if (mmServerSocket == null){
                    ConnectionLog.logInfo(TAG, "mmServerSocket is null");
                    return;
                }
                mmServerSocket.close();
            } catch (IOException e) {
                ConnectionLog.logException(TAG, "Socket Type" + mSocketType + "close() of server failed", e);
            }
            if (null != mCallbackHandler) {
                mCallbackHandler.removeMessages(MSG_RESTART);
                ConnectionLog.logInfo(TAG, "cancel() : remove restart message");
            }
        }

        /**
         * Restarts by scheduling rather than at once: start runs on the handler thread after 20 s.
         */
        public void restart() {
            ConnectionLog.logInfo(TAG, "restart() requested from outside");
            cancel();
            startServerWithTimeout(RESTART_DELAYED_TIME);
        }

        /**
         * Keeps only the most recent delay, because any pending MSG_RESTART is removed first.
         */
        public void startServerWithTimeout(int msec) {
            if (null == mCallbackHandler) {
                ConnectionLog.logInfo(TAG, "startServerWithTimeout() : mCallbackHandler is null");
                return;
            }
            mCallbackHandler.removeMessages(MSG_RESTART);
            mCallbackHandler.sendEmptyMessageDelayed(MSG_RESTART, msec);
        }
    }
}
