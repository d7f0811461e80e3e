/*
 * Drives one device connection attempt and one disconnection through HostManagerInterface, keeping
 * all progress in static fields, so only one attempt is tracked at a time. connectDevice3 checks
 * the current connection, usually opens a ConnectDialog, stores the caller's handlers and device
 * id, and registers stateListener and connectHandler for updates. connectHandler turns timeout,
 * user cancel and ready-for-restore messages into a 0 or 1 on resultHandler, and finishConnect
 * then unregisters the listeners and closes the dialog. disconnectDevice runs separately and
 * reports through disconnectHandler after a disconnect message or a 10-second timeout. The
 * remaining static helpers read pairing, adapter and registry data.
 */
package app.alreto.connection;

import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.ConnectDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.backup.Logger;
import app.registry.RegistryDbManagerWithProvider;
import app.sysinfo.SystemInfo;

import java.util.ArrayList;
import java.util.Set;

public class DeviceConnector {
    private static String tag = "i";
    /**
     * Receives 1 when the disconnect times out and 0 when a disconnect message arrives first.
     */
    private static Handler disconnectHandler;
    /**
     * Gets 0 when a connect attempt is cancelled or times out, and 1 on success. A later
     * connectDevice3 call that does not return -1 replaces it.
     */
    private static Handler resultHandler;
    /**
     * Gets 2 alongside the success result, and nothing on cancel.
     */
    private static Handler successHandler;
    /**
     * Address of the device being connected. stateListener ignores state changes for any other
     * address, and the cancel paths pass it to manageConnectionInfo with 2.
     */
    private static String deviceId;
    /**
     * Stored as the application context, so this static field never holds the caller's Activity;
     * used for the timeout toast.
     */
    private static Context appContext = null;
    /**
     * Consumed by one connectDevice3 call and then reset to true, so setForceConnect(false) skips
     * the dialog for the next call only.
     */
    private static boolean forceConnect = true;
    /**
     * At most one dialog is tracked. startConnection refuses a new one while this is showing, and
     * every dismiss path sets it back to null in a finally block.
     */
    private static ConnectDialog connectDialog = null;

    /**
     * Dropping any pending 102 and 101 before sending a single 102 means handleCancel runs once:
     * it reports 0 to resultHandler and tears the attempt down. The dialog is also dismissed here
     * at once, and connectDialog is cleared even if dismiss throws.
     */
    public static void cancelConnectDevice2() {
        HostManagerInterface.getInstance().logging(tag, "cancelConnectDevice()");
        if (connectHandler != null) {
            Logger.verbose(tag, "cancelConnectDevice, mConnectHandler = " + connectHandler);
            connectHandler.removeMessages(102);
            connectHandler.removeMessages(101);
            connectHandler.sendEmptyMessage(102);
        }
        try {
            if (connectDialog != null && connectDialog.isShowing()) {
                connectDialog.dismiss();
            }
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            connectDialog = null;
        }
    }

    /**
     * @return -1 if a connect dialog is already showing, otherwise the connect result
     */
    public static int connectDevice3(String mDeviceID, Handler resultH, Context cxt, Handler successH) {
        Logger.debug(tag, "CM::connectDevice() try to connectDevice");
        int connectRet = 0;
        // Always queries the connection state and clears a pending 101 timeout; the result is 1
        // when the device is already connected and 0 otherwise.
        connectRet = checkConnectionInfo(cxt, mDeviceID);
        // With forceConnect set, startConnection's answer replaces the check. An already-connected
        // 1 therefore becomes 0 once the dialog opens, or -1 if a dialog is already showing.
        if (forceConnect) {
            connectRet = startConnection(cxt, mDeviceID);
        }
        forceConnect = true; // initialise

        // A connect dialog is already showing, keep the current state.
        if (connectRet == -1) {
            return connectRet;
        }
        // Caller handlers and the device id are stored only after the -1 check, so a rejected call
        // leaves the running attempt's state untouched.
        appContext = cxt.getApplicationContext();
        resultHandler = resultH;
        successHandler = successH;
        deviceId = mDeviceID;

        HostManagerInterface hmFake = HostManagerInterface.getInstance();
        // Both listeners stay registered until finishConnect clears them.
        if (hmFake != null) {
            hmFake.setCMBondStateChangedSetupListener2(stateListener);
            hmFake.setConnectSetupListener(connectHandler);
        }

        Logger.debug(tag, "return CM::Constant.CONNECT_RESULT_SUCCESS");
        return connectRet;
    }

    /**
     * Handles message 100, which carries BTAddress, type and state. Traced: state 1 only logs.
     * State 3 or 4 with type 6 cancels the attempt, with type 5 cancels it only when Bluetooth is
     * off, and with any other type leaves it running.
     */
    private static final Handler stateListener = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100: {
                    String recvAddress = msg.getData().getString("BTAddress");
                    int reason = msg.getData().getInt("type");
                    int state = msg.getData().getInt("state");
                    HostManagerInterface.getInstance().logging(tag,
                            "CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + recvAddress + "type = " + reason + " state = " + state);
                    HostManagerInterface.getInstance().logging(tag, "CMListener:: mDeviceID : " + deviceId);
                    // Updates can name any device, so an empty deviceId or a different address is
                    // ignored.
                    if (TextUtils.isEmpty(deviceId) || !TextUtils.equals(deviceId, recvAddress)) {
                        break;
                    }

                    if (state == 1) {
                        if (reason == 6
                                || reason == 0) {
                            Logger.debug(tag, "CM::Listener:: Device is connected ");

                        }
                    } else if (state == 3
                            || state == 4) {
                        if (reason == 6) {
                            Logger.debug(tag, "CM::Listener:: Device is disconnected ");

                        } else if (reason == 5) {
                            if (!HostManagerUtils.isBluetoothEnable()) {
                                Logger.debug(tag, "CM::Listener:: BT is off after connectDevice, connection should be cancelled");
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                        // Reached only for type 6, or for type 5 with Bluetooth off; the other
                        // branches break before it.
                        cancelConnectDevice2();
                    }
                    break;

                }
            }
        }
    };

    /**
     * Armed by disconnectDevice. Message 1 is the 10-second timeout and reports 1. Message 3 also
     * removes the pending timeout, so that timeout cannot report 1 afterwards, and reports 0.
     */
    private static Handler disconnectTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    Logger.debug(tag, "CM::disconnection time out 10sec");
                    try {
                        // The toast is shown only when SystemInfo.isEngBuildSafe() is true. Any
                        // exception from that check or the toast is logged, and the result is
                        // still sent.
                        if (SystemInfo.isEngBuildSafe()) {
                            Toast.makeText(appContext, "disconnection time out", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Logger.debug(tag, e.toString());
                    }
                    sendDisconnectResult(1);
                    break;

                case 3:
                    Logger.debug(tag, "CMListener:: Device is disconnected ");
                    removeMessages(1);
                    sendDisconnectResult(0);
                    break;
            }
        }

        // Unregisters this handler from ConnectionManager and forwards key; with no
        // disconnectHandler the result is dropped.
        void sendDisconnectResult(int key) {
            ConnectionManager.getInstance().removeCMHandler(this);
            if (disconnectHandler != null) {
                disconnectHandler.sendEmptyMessage(key);
            }
        }
    };

    /**
     * Asks for disconnection with manageConnectionInfo code 2, then arms the 10-second timeout and
     * registers disconnectTimeoutHandler with ConnectionManager. A second call before a result
     * queues another message 1 and replaces disconnectHandler.
     */
    public static void disconnectDevice(String address, Handler resultH, Context cxt) {
        HostManagerInterface.getInstance().logging(tag, "CM::disconnectDevice was called");
        HostManagerInterface.getInstance().manageConnectionInfo(address, 2);

        appContext = cxt.getApplicationContext();
        disconnectHandler = resultH;

        disconnectTimeoutHandler.sendEmptyMessageDelayed(1, 10000);
        ConnectionManager.getInstance().addCMHandler(disconnectTimeoutHandler);
    }

    public static void setForceConnect(boolean forceConnectOption) {
        forceConnect = forceConnectOption;
    }

    /**
     * Unlike cancelConnectDevice2, sends no cancel message, so resultHandler hears nothing and the
     * listeners stay registered.
     */
    public static void dismissConnectDialog() {
        try {
            if (connectDialog != null && connectDialog.isShowing()) {
                connectDialog.dismiss();
            } else {

                Logger.debug(tag, "connectDialog is NULL");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            connectDialog = null;
        }
    }

    /**
     * Queries connection info with code 6. A result of 1 marks ConnectionManager as connected and
     * is returned as is. Any other non-zero code only shows a failure toast and falls through to
     * 0, the same as a 0 answer.
     */
    private static int checkConnectionInfo(Context context, String address) {

        HostManagerInterface.getInstance().logging(tag, "CM::connectDevice was called");

        int connectRet = HostManagerInterface.getInstance().manageConnectionInfo(address, 6);

        // A new attempt cancels any connection timeout left from the previous one.
        if (connectHandler != null) {
            Logger.verbose(tag, "CM::connectDevice remove all callback before new connect");
            connectHandler.removeMessages(101);
        }

        if (connectRet != 0) {
            if (connectRet == 1) {
                Logger.verbose(tag, "CM::manageConnectionInfo(" + address + ")) = ALREADY CONNECTED");
                ConnectionManager.getInstance().setConnectionStatus(true);

                try {
                    if (SystemInfo.isEngBuildSafe()) {
                        Toast.makeText(context, "mBtAddress is Already Connected", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logger.debug(tag, e.toString());
                }

                return connectRet;
            } else {
                Logger.verbose(tag, "CM::manageConnectionInfo(" + address + ")) = connection FAIL by " + connectRet);
                try {
                    if (SystemInfo.isEngBuildSafe()) {
                        Toast.makeText(context, "Can not connect by fail code " + connectRet, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Logger.debug(tag, e.toString());
                }
            }
        }

        // If result is failed, start connecting popup.
        return 0;
    }

    /**
     * Shared with ConnectDialog and HostManagerInterface. 101 (timeout) and 103 (user cancel) both
     * request disconnection with code 2 and end in 102. 102 reports 0 and finishes, 4006 reports
     * success, and 4005 is only logged. Like the other handlers here, it is built with Handler(),
     * so it uses the Looper of the thread that first initializes DeviceConnector.
     */
    private static Handler connectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.verbose(tag, "UHM::mConnectHandler msg.what = " + msg.what);

            switch (msg.what) {
                case 101:
                    HostManagerInterface.getInstance().logging(tag, "CM::MSG_CONNECTION_TIMEOUT120 sec");
                    handleCancelImmediate();
                    break;

                case 102:
                    Logger.verbose(tag, "CM::MSG_DISCONNECT_WITHOUT_CANCELDIALOG");
                    handleCancel();
                    break;

                case 103:
                    HostManagerInterface.getInstance().logging(tag, "CM::MSG_USER_CANCEL_DIALOG_FROM_USER");
                    handleCancelFromUserDelayed();
                    break;

                case 4005:
                    Logger.verbose(tag, "CM:JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE");
                    Logger.verbose(tag, "CM:we should get readyforrestore msg when connected. ignore!!");
                    break;

                case 4006:
                    HostManagerInterface.getInstance().logging(tag,
                            "CM:JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE");
                    handleSuccess();
                    break;
            }
        }

        // Waits up to 15 seconds for the disconnect. If connectionListener reports onDisconnected
        // first, cancelConnectDevice2 removes this pending 102 and sends one at once, so the
        // cancel runs once either way.
        private void handleCancelFromUserDelayed() {

            Logger.info(tag, "handleCancelFromUser()");

            ConnectionManager.getInstance().subscribe(connectionListener);

            HostManagerInterface.getInstance().manageConnectionInfo(deviceId, 2);
            connectHandler.sendEmptyMessageDelayed(102, 15000);
        }

        // Timeout path: requests disconnection and cancels at once, without waiting for a
        // disconnect event.
        private void handleCancelImmediate() {
            Logger.info(tag, "handleCancelFromUser()");

            HostManagerInterface.getInstance().manageConnectionInfo(deviceId, 2);
            connectHandler.sendEmptyMessage(102);
        }

        private void handleCancel() {
            Logger.info(tag, "handleCancel()");
            if (resultHandler != null) {
                resultHandler.sendEmptyMessage(0);
            }
            finishConnect();
        }

        // Sends 1 to resultHandler and 2 to successHandler before cleanup; each is skipped when
        // null.
        private void handleSuccess() {
            Logger.info(tag, "handleSuccess()");

            if (resultHandler != null) {
                resultHandler.sendEmptyMessage(1);
            }

            if (successHandler != null) {
                successHandler.sendEmptyMessage(2);
            }
            finishConnect();
        }

        // Common end of both cancel and success. It clears both HostManagerInterface listeners,
        // unsubscribes connectionListener, closes the dialog and drops any pending timeout.
        // Handlers and deviceId stay in the static fields until the next accepted connectDevice3
        // call replaces them.
        private void finishConnect() {

            Logger.info(tag, "finishConnect()");

            HostManagerInterface.getInstance().setConnectSetupListener(null);
            HostManagerInterface.getInstance().setCMBondStateChangedSetupListener2(null);
            ConnectionManager.getInstance().unsubscribe(connectionListener);
            try {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                connectDialog = null;
            }

            if (connectHandler == null) {
                Logger.info(tag, "mConnectHandler is null!! return error case");
                return;
            }

            connectHandler.removeMessages(101);

        }

    };

    /**
     * Subscribed only during a user cancel; onDisconnected turns the pending 15-second wait into
     * an immediate cancel.
     */
    private static ConnectionManager.IEvents connectionListener = new ConnectionManager.IEvents() {
        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            Logger.debug(tag, "mConnectionManager: onDisconnected: ");
            cancelConnectDevice2();
        }
    };

    /**
     * Returns -1 without building a new dialog while one is showing. Title and name come from the
     * registry record when one exists, and otherwise from the Bluetooth name and alias. The new
     * dialog is handed connectHandler.
     */
    private static int startConnection(Context mContext, String mDeviceID) {

        if (connectDialog != null && connectDialog.isShowing()) {
            Logger.debug(tag, "return CM::Constant.CONNECT_RESULT_FAIL");
            return -1;
        }

        String connectTitle = "";
        String connectName = "";
        DeviceRegistryData deviceRegistryData = DeviceConnector.getDeviceRegistryData(mDeviceID, mContext);
        if (deviceRegistryData == null) {
            connectTitle = HostManagerUtils.getOriginalBTName(mDeviceID, mContext);
            connectName = HostManagerUtils.getAliasName(mDeviceID);
        } else {
            connectTitle = deviceRegistryData.deviceFixedName;
            connectName = deviceRegistryData.deviceName;
        }

        connectDialog = new ConnectDialog(mContext, connectTitle, connectName, mDeviceID, connectHandler);
        connectDialog.createDialog();
        connectDialog.show();
        return 0;
    }

    /**
     * Returns the first record matching deviceID, or null when the query finds none; later matches
     * are ignored.
     */
    public static DeviceRegistryData getDeviceRegistryData(String deviceID, Context context) {
        Logger.debug(tag, "getDeviceRegistryDataByDeviceId Id : " + deviceID);
        ArrayList<DeviceRegistryData> mDrd = (ArrayList) new RegistryDbManagerWithProvider().queryDeviceByDeviceId(deviceID, context);
        if (mDrd.size() == 0) {
            Logger.warn(tag, "getDeviceRegistryDataByDeviceId has 0 value");
            return null;
        } else {
            return mDrd.get(0);
        }
    }

    /**
     * A missing adapter gives false, and a disabled one gives true without checking bonds.
     * Otherwise the bonded devices are scanned for an address exactly equal to deviceId, so letter
     * case must match. Errors while reading them are logged and yield false.
     */
    public static boolean isPaired(String deviceId) {
        BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        Logger.debug(tag, "BTAdapter = " + mBTAdapter);
        Set<BluetoothDevice> device = null;
        if (mBTAdapter == null) {
            return false;
        } else if (!mBTAdapter.isEnabled()) {
            return true;
        }
        Logger.debug(tag, "isPairder(), deviceID = " + deviceId);
        // This can be exception throws.
        try {
            device = mBTAdapter.getBondedDevices();
            if (device != null && device.size() > 0) {
                for (BluetoothDevice dd : device) {
                    Logger.debug(tag, "isPairder(), founded deviceID = " + dd.getAddress());
                    if (dd.getAddress().equals(deviceId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "isPairder(), founded deviceID = " + e);
        }
        return false;
    }

    /**
     * True whenever the device has a default adapter, whether or not it is enabled.
     */
    public static boolean isBluetoothAvailable() {
        boolean isBluetoothAvailable = false;

        BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        Logger.debug(tag, "BTAdapter = " + mBTAdapter);
        if (mBTAdapter != null) {
            isBluetoothAvailable = true;
        }
        return isBluetoothAvailable;
    }

    /**
     * Returns the number of rows updated: 0 when no record exists or the name is unchanged. The
     * record's deviceName is changed in memory before the update is written.
     */
    public static int renameDevice(String address, String name, Context context) {
        int rowsAffected = 0;

        DeviceRegistryData deviceRegistryData = DeviceConnector.getDeviceRegistryData(address, context);
        // If user changes the name of a device, update new name to DB.
        if (deviceRegistryData != null && !TextUtils.equals(deviceRegistryData.deviceName, name)) {
            Logger.debug(tag, "rename DeviceName from " + deviceRegistryData.deviceName + " to " + name);
            deviceRegistryData.deviceName = name;
            rowsAffected += new RegistryDbManagerWithProvider().updateDeviceName(deviceRegistryData, context);
            Logger.debug(tag, "renamed [" + rowsAffected + "] entry");
        }
        return rowsAffected;
    }
}
