/*
 * Watches for devices by two routes, a filtered BLE scan and an RFCOMM listening socket, and
 * broadcasts a switch request for the device found. Both routes post message 2000 carrying the
 * device to restartHandler, which runs on BluetoothConnectionManager's looper. Handling it stops
 * both routes, sends the broadcast and posts message 1000 for 20 seconds later, whose handling
 * calls startAutoSwitch to begin the next round. startAutoSwitch must run before anything can be
 * detected, and stopAutoSwitch and restartIfEnabled act on the listener it creates. The state
 * field is read and written under this object's monitor, so the accept thread can stop once a
 * connection has been taken.
 */
package autoswitch;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.bluetooth.BluetoothDeviceState;
import app.sap.accessory.BluetoothConnectionManager;
import broadcast.BroadcastSender;
import connection.ConnectionLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class AutoSwitchManager {
    private static AutoSwitchManager instance = null;
    /**
     * Service UUID that the listening socket registers under; a peer reaches the accept thread
     * only by connecting with this UUID.
     */
    private static final UUID SECURE_UUID = UUID.fromString("0E4D4A34-00A0-B708-EAAC-6043A45596ED");
    /**
     * Used only when an AcceptThread is built with secure false, and startAutoSwitch always passes
     * true.
     */
    private static final UUID INSECURE_UUID = SECURE_UUID;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Current listener; startAutoSwitch replaces it and stopAutoSwitch cancels it and sets it to
     * null.
     */
    private AutoSwitchManager.AcceptThread acceptThread = null;
    private Context context = null;
    private BluetoothDeviceState statusChecker = null;
    private BleScanManager bleScanManager = null;
    /**
     * Holds 0 after stopAutoSwitch, 1 after startAutoSwitch and 3 once the accept thread has taken
     * a connection; the thread ends its loop when it sees 3.
     */
    private int state;
    /**
     * Receives matches from BleScanManager's filtered scan and hands each device to
     * checkSwitchCondition, so repeated reports only replace the pending request.
     */
    private ScanCallback bleScanCallback = new ScanCallback() {
        @Override
        @TargetApi(21)
        public void onScanFailed(int errorCode) {
            // Failure is only logged; the scan starts again only when startAutoSwitch runs.
            ConnectionLog.logInfo("AutoSwitchManager", "onScanFailed : " + errorCode);
        }

        @Override
        @TargetApi(21)
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            ConnectionLog.logInfo("AutoSwitchManager", "onScanResult : " + device.getAddress());
            AutoSwitchManager.this.checkSwitchCondition(device);
        }
    };
    /**
     * Runs the switch and restart steps one at a time on one looper thread: message 1000 restarts
     * detection and message 2000, whose obj is a BluetoothDevice, performs a switch.
     */
    private Handler restartHandler;

    private AutoSwitchManager(Context context) {
        super();
        // Assigned first in the constructor, before the scan manager that delivers results to
        // checkSwitchCondition is created.
        this.restartHandler = new Handler(BluetoothConnectionManager.getLooper()) {
            // Declared on the anonymous subclass, so only this handler can call it; it removes any
            // pending restart before posting, so at most one message 1000 is queued.
            public void scheduleRestart(int delayMillis) {
                ConnectionLog.logCaught("AutoSwitchManager",
                        "It will be restart after 20s");
                // The message is obtained before removeMessages but is not queued yet, so the
                // removal cannot drop it.
                Message message = this.obtainMessage(1000);
                this.removeMessages(1000);
                this.sendMessageDelayed(message, (long) delayMillis);
            }

            @Override
            public void handleMessage(Message message) {
                ConnectionLog.logInfo("AutoSwitchManager",
                        "mRestartHandler : Received message");
                if (message == null) {
                    ConnectionLog.logCaught("AutoSwitchManager", "msg is null");
                } else {
                    switch (message.what) {
                        case 1000:
                            ConnectionLog.logCaught("AutoSwitchManager",
                                    "MSG_RESTART_MESSAGE");
                            AutoSwitchManager.this.startAutoSwitch();
                            break;
                        case 2000:
                            ConnectionLog.logCaught("AutoSwitchManager",
                                    "MSG_SEND_INTENT");
                            // stopAutoSwitch must come first, because it cancels the listener and
                            // cancel2 drops a pending message 1000; it also stops the scan so no
                            // new result arrives mid-switch. Only afterwards is the 20 s restart
                            // posted, so cancel2 cannot remove it.
                            AutoSwitchManager.this.stopAutoSwitch();
                            BluetoothDevice device = (BluetoothDevice) message.obj;
                            AutoSwitchManager.this.sendAutoSwitchRequest(device);
                            this.scheduleRestart(20000);
                            break;
                        default:
                            ConnectionLog.logCaught("AutoSwitchManager",
                                    "it is unexpected message. error case");
                    }

                }
            }
        };
        ConnectionLog.logInfo("AutoSwitchManager",
                "AutoSwitchManager - BR-EDR & BLE");
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.state = 0;
        this.context = context;
        this.statusChecker = BluetoothDeviceState.getInstance();
        this.bleScanManager = new BleScanManager(this.context, this.bleScanCallback);
        this.bleScanManager.buildScanSettings();
        ConnectionLog.logInfo("AutoSwitchManager",
                "AutoSwitchManager - mBLEScanManager created");
    }

    /**
     * Defers the switch by 100 ms through message 2000 and replaces any pending one, so a burst of
     * results yields one switch for the latest device. Returns false once the message is posted,
     * and true only when there is no handler.
     */
    private boolean checkSwitchCondition(BluetoothDevice device) {
        ConnectionLog.logInfo("AutoSwitchManager", "checkSwitchCondition");
        if (this.restartHandler == null) {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "run() : mCallbackHandler is null");
            return true;
        } else {
            Message message = new Message();
            message.what = 2000;
            message.obj = device;
            ConnectionLog.logMessage("AutoSwitchManager",
                    "[AUTO_SWITCH] device was connected : " + device.getAddress());
            this.restartHandler.removeMessages(2000);
            this.restartHandler.sendMessageDelayed(message, 100L);
            ConnectionLog.logInfo("AutoSwitchManager",
                    "it should disconnect in " + 100 + " ms ");
            // The restart is reset on every result. Example: a result at t=0 puts the restart at
            // 20 s, and when the switch runs at 0.1 s, scheduleRestart moves it to 20.1 s.
            this.restartHandler.removeMessages(1000);
            this.restartHandler.sendEmptyMessageDelayed(1000, 20000L);
            return false;
        }
    }

    /**
     * Builds the manager on the first call and keeps that call's context; later callers get the
     * same object whatever context they pass.
     */
    public static AutoSwitchManager getInstance(Context context) {
        if (instance == null) {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "create IntentHandler with new thread");
            instance = new AutoSwitchManager(context);
        }

        return instance;
    }

    /**
     * Synchronized on the manager, the same monitor the accept thread holds when it reads or
     * writes state.
     */
    private synchronized void setState2(int newState) {
        ConnectionLog.logInfo("AutoSwitchManager",
                "setState() " + this.state + " -> " + newState);
        this.state = newState;
    }

    /**
     * Does nothing while Bluetooth is off or before startAutoSwitch has made a listener. Otherwise
     * it closes the listener and leaves reopening to a startAutoSwitch posted 20 s later.
     */
    public synchronized void restartIfEnabled() {
        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            ConnectionLog.logCaught("AutoSwitchManager",
                    "Bluetooth Adapter get");
        }

        if (!this.bluetoothAdapter.isEnabled()) {
            ConnectionLog.logCaught("AutoSwitchManager",
                    "Bluetooth was not enabled");
        } else {
            if (this.acceptThread != null) {
                ConnectionLog.logInfo("AutoSwitchManager",
                        "mSecureAcceptThread will restart");
                this.acceptThread.restart2();
            }

        }
    }

    /**
     * Broadcasts the request with the device's address and name as extras, to receivers holding
     * the given permission. Any exception, including one from a null device, is logged and
     * swallowed, so the handler still goes on to schedule its restart.
     */
    public synchronized void sendAutoSwitchRequest(BluetoothDevice device) {
        Intent intent = new Intent("com.samsung.android.hostmanager.ACTION_AUTO_SWITCH_REQUEST");

        try {
            String address = device.getAddress();
            String name = device.getName();
            ConnectionLog.logInfo("AutoSwitchManager",
                    "AutoSwitch::Switching to " + name);
            intent.putExtra("device_address", address);
            intent.putExtra("MODEL_NAME", name);
            ConnectionLog.logInfo("AutoSwitchManager",
                    "AutoSwitch::startActivity for Auto Switch Gear Device!");
            BroadcastSender.send(this.context, intent,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        } catch (Exception e) {
            ConnectionLog.logCaught("AutoSwitchManager",
                    "startActivity exception");
        }

    }

    /**
     * Tears down any existing listener and scan first, so a second call still leaves one accept
     * thread and at most one scan. The scan may not start (see BleScanManager.startLEScan), but
     * the thread is started regardless. This method keeps the monitor until state is 1, so the new
     * thread's first check waits and never sees a leftover 3.
     */
    public synchronized void startAutoSwitch() {
        ConnectionLog.logInfo("AutoSwitchManager", "start AutoSwitch Thread");
        if (this.acceptThread != null) {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "thread was already exist! so stop & restart");
            this.acceptThread.cancel2();
            this.acceptThread = null;
        }

        if (this.bleScanManager != null) {
            if (this.bleScanManager.isScanning()) {
                ConnectionLog.logInfo("AutoSwitchManager",
                        "mBLEScanManager exist! so stop & restart");
                this.bleScanManager.stopLEScan();
            }

            this.bleScanManager.startLEScan();
        }

        ConnectionLog.logInfo("AutoSwitchManager", "mSecureAcceptThread start");
        this.acceptThread = new AutoSwitchManager.AcceptThread(true, this.restartHandler);
        this.acceptThread.setName("THR:CM_AutoSwitch");
        this.acceptThread.start();
        this.setState2(1);
    }

    /**
     * With nothing running, it only logs and sets state to 0.
     */
    public synchronized void stopAutoSwitch() {
        ConnectionLog.logInfo("AutoSwitchManager", "stop AutoSwitch Thread");
        if (this.acceptThread != null) {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "mSecureAcceptThread stop");
            this.acceptThread.cancel2();
            this.acceptThread = null;
        } else {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "mSecureAcceptThread was already null");
        }

        if (this.bleScanManager != null && this.bleScanManager.isScanning()) {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "mBLEScanManager exist! so stop & restart");
            this.bleScanManager.stopLEScan();
        }

        this.setState2(0);
    }

    /**
     * Listens on an RFCOMM server socket for one incoming connection, reports the peer through
     * message 2000 and then ends, so each round needs a new thread.
     */
    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;
        private String socketType;
        private Handler callbackHandler;

        /**
         * Opens the listening socket here. If that fails, the socket stays null, run() returns at
         * once, and a restart is posted for 5 s later so startAutoSwitch tries again.
         */
        public AcceptThread(boolean secure, Handler handler) {
            super("THR:CM:AcceptThread");
            BluetoothServerSocket socket = null;
            this.callbackHandler = null;
            this.socketType = secure ? "Secure" : "Insecure";
            // Must be set before the try block, because the failure path schedules its retry
            // through this handler.
            this.callbackHandler = handler;

            try {
                if (secure) {
                    socket = AutoSwitchManager.this.bluetoothAdapter.listenUsingRfcommWithServiceRecord("AutoSwitchSecure", AutoSwitchManager.SECURE_UUID);
                } else {
                    socket = AutoSwitchManager.this.bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("AutoSwitchInSecure", AutoSwitchManager.INSECURE_UUID);
                }
            } catch (IOException e) {
                ConnectionLog.logException("AutoSwitchManager",
                        "Socket Type: " + this.socketType + "listen() failed", e);
                this.startServerWithTimeout2(5000);
            }

            this.serverSocket = socket;
        }

        /**
         * Closing the server socket makes a blocked accept() in run() throw, which ends the
         * thread. Pending restarts are dropped only when a socket existed, so a retry posted by a
         * failed constructor still fires.
         */
        public void cancel2() {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "[AUTO_SWITCH] Socket Type" + this.socketType
                            + "cancel " + this);
            if (this.serverSocket == null) {
                ConnectionLog.logInfo("AutoSwitchManager",
                        "mmServerSocket is null");
            } else {
                try {
                    this.serverSocket.close();
                } catch (IOException e) {
                    ConnectionLog.logException("AutoSwitchManager",
                            "Socket Type" + this.socketType
                                    + "close() of server failed", e);
                }

                if (this.callbackHandler != null) {
                    this.callbackHandler.removeMessages(1000);
                    ConnectionLog.logInfo("AutoSwitchManager",
                            "cancel() : remove restart message");
                }

            }
        }

        public void restart2() {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "restart() requested from outside");
            this.cancel2();
            this.startServerWithTimeout2(20000);
        }

        /**
         * Replaces any pending restart, so the latest call's delay wins; for example, 5000 after
         * an earlier 20000 means a restart in 5 s.
         */
        public void startServerWithTimeout2(int delayMillis) {
            if (this.callbackHandler == null) {
                ConnectionLog.logInfo("AutoSwitchManager",
                        "startServerWithTimeout() : mCallbackHandler is null");
            } else {
                this.callbackHandler.removeMessages(1000);
                this.callbackHandler.sendEmptyMessageDelayed(1000, delayMillis);
            }
        }

        private void closeSocket2(BluetoothSocket socket) {
            try {
                socket.close();
            } catch (IOException e) {
                ConnectionLog.logException("AutoSwitchManager",
                        "Socket Type: " + this.socketType + "close() of accepted socket failed", e);
            }
        }

        @Override
        public void run() {
            ConnectionLog.logInfo("AutoSwitchManager",
                    "[AUTO_SWITCH] Socket Type: " + this.socketType + "BEGIN mAcceptThread"
                            + this);
            if (this.serverSocket == null) {
                ConnectionLog.logInfo("AutoSwitchManager",
                        "it will re-try get object again after 5 sec");
                return;
            }
            while (true) {
                // State 3 is set once a remote device has been accepted.
                synchronized (AutoSwitchManager.this) {
                    if (AutoSwitchManager.this.state == 3) {
                        return;
                    }
                }

                BluetoothSocket socket;
                try {
                    // Blocks until a peer connects or cancel2 closes the socket.
                    socket = this.serverSocket.accept();
                } catch (IOException e) {
                    ConnectionLog.logException("AutoSwitchManager",
                            "Socket Type: " + this.socketType + "accept() failed",
                            e);
                    // Any accept failure, including the one cancel2 causes, ends the thread
                    // without scheduling a restart.
                    return;
                }

                if (socket != null) {
                    synchronized (AutoSwitchManager.this) {
                        // Setting 3 first makes the next loop pass return, so each thread handles
                        // at most one connection; a socket without a remote device is closed and
                        // the following state check exits.
                        AutoSwitchManager.this.state = 3;
                        BluetoothDevice remoteDevice = socket.getRemoteDevice();
                        BluetoothDevice connectedDevice = AutoSwitchManager.this.statusChecker.getDevice();
                        if (remoteDevice != null) {
                            // A peer whose address matches statusChecker.getDevice() is not
                            // switched to; listening resumes through the 20 s restart.
                            if (connectedDevice != null && remoteDevice.getAddress().equals(connectedDevice.getAddress())) {
                                ConnectionLog.logInfo("AutoSwitchManager",
                                        "AutoSwitch start by only one device & the status of AC is true.");
                                this.startServerWithTimeout2(20000);
                                this.closeSocket2(socket);
                                return;
                            }
                            Message message = new Message();
                            message.what = 2000;
                            message.obj = remoteDevice;
                            if (this.callbackHandler == null) {
                                ConnectionLog.logInfo("AutoSwitchManager",
                                        "run() : mCallbackHandler is null");
                                this.closeSocket2(socket);
                                return;
                            }

                            ConnectionLog.logMessage("AutoSwitchManager",
                                    "[AUTO_SWITCH] device was connected : " + remoteDevice.getAddress());
                            this.callbackHandler.removeMessages(2000);
                            // Uses the same 100 ms deferral and message code as
                            // checkSwitchCondition, so a scan hit and a socket hit within that
                            // window produce one switch.
                            this.callbackHandler.sendMessageDelayed(message, 100L);
                            ConnectionLog.logInfo("AutoSwitchManager",
                                    "it should disconnect in " + 100 + " ms ");
                            this.startServerWithTimeout2(20000);

                            try {
                                OutputStream outputStream = socket.getOutputStream();
                                outputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            this.closeSocket2(socket);
                            return;
                        }
                        this.closeSocket2(socket);
                    }
                }

                // Reached only when accept returned null or the remote device was null; in the
                // second case the next state check ends the loop.
                ConnectionLog.logInfo("AutoSwitchManager",
                        "END mAcceptThread, socket Type: " + this.socketType);
            }
        }
    }
}
